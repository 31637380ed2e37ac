/*
 * Lets the user write a comment on a topic and send it. Typing restyles the send button, and both
 * the button and the keyboard's send action lead to submitReply. That method posts the text with
 * the intent's "tid" and, on success, bumps the comment count for that topic and closes the
 * screen. The lazy view fields depend on onCreate setting the layout before bindListeners runs.
 */
package cn.com.dradafen.circle.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import cn.com.dradafen.R
import cn.com.dradafen.api.ApiRequest
import cn.com.dradafen.base.TitleActivity
import cn.com.dradafen.circle.baseData.CircleTopicHelper
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

class TopicReplyActivity : TitleActivity() {

    /**
     * These views are looked up on first use, so they must not be touched before setContentLayout,
     * and the !! throws if the layout lacks the id.
     */
    private val topic_reply_et by lazy { findViewById<EditText>(R.id.topic_reply_et)!! }
    private val send_reply_tv by lazy { findViewById<TextView>(R.id.send_reply_tv)!! }
    private val back_iv by lazy { findViewById<ImageView>(R.id.back_iv)!! }

    private fun bindListeners() {
        topic_reply_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The button only changes its look, not its enabled state; empty input is instead
                // ignored inside submitReply.
                send_reply_tv.background = ContextCompat.getDrawable(this@TopicReplyActivity, if (topic_reply_et.text.isNotEmpty()) R.drawable.shape_red_bg_big else R.drawable.shape_gray_border_big)
                send_reply_tv.setTextColor(ContextCompat.getColor(this@TopicReplyActivity, if (topic_reply_et.text.isNotEmpty()) R.color.text_white else R.color.text_gray_dark))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


            }

        })
        send_reply_tv.setOnClickListener {
            submitReply()
        }
        topic_reply_et.setOnEditorActionListener { v, actionId, event ->
            when (actionId){
                EditorInfo.IME_ACTION_SEND ->{
                    submitReply()
                    true
                }
                else ->{
                    false
                }
            }
        }
        back_iv.setOnClickListener {
            finish()
        }
    }

    private fun submitReply() {
        // Empty text sends nothing, which covers both the button path and the keyboard path.
        if (topic_reply_et.text.isNotEmpty()){
            val tid = intent.getStringExtra("tid")
            val service = ApiRequest.provideEsfService(this)
            ApiRequest.doAsyncRequest(this, service.topicAddComment(hashMapOf("tid" to tid, "content" to topic_reply_et.text.toString())),
                    object : ApiRequest.RequestCallBack<String>() {
                        override fun requestSuccess(data: String) {
                            showShortToast("评论成功")
                            // Adds one to the comment count kept by CircleTopicHelper for this tid
                            // before the screen closes.
                            CircleTopicHelper.updateCommentCount(tid, 1)
                            finish()
                        }

                        override fun requestFailure(msg: String, code: String) {
                            showShortToast(msg)
                        }
                    })

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_topic_reply)
        hideHeader()
        setTitleText("评论动态")
        bindListeners()
    }
}
