/*
 * Binds each finished deal in a community to a list row: house photo, area and layout, floor
 * details, deal price and date, plus an optional agent block. When the deal carries agent info,
 * the block shows the agent and wires three taps, each logged as an analytics event first. The
 * taps call the agent, open an IM conversation after saving the agent's details, or open the
 * agent's shop.
 */
package cn.com.dradafen.community.adapter

import android.text.Html
import android.view.View
import android.widget.ImageView
import cn.com.dradafen.R
import cn.com.dradafen.bean.HouseBean
import cn.com.dradafen.rongCloud.RongCloudManager
import cn.com.dradafen.utils.AnalyticsUtils
import cn.com.dradafen.utils.AppUtils2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralsanex.library.utils.ImageLoader

class DealHouseAdapter : BaseQuickAdapter<HouseBean,BaseViewHolder> {
    constructor(data: List<HouseBean>) : super(R.layout.item_community_all_deal, data) {
    }

    override fun convert(helper: BaseViewHolder, item: HouseBean) {
        val ivHouseImg = helper.getView<ImageView>(R.id.iv_house_img)
        ImageLoader.get(mContext).display(item.defpic, ivHouseImg)
        helper.setText(R.id.tv_text_1,"${item.buildingarea}m² | ${item.roomtypemiddle}")
        helper.setText(R.id.tv_text_2,"${item.floor} | ${item.direction} | ${item.complete}建")
        // Html.fromHtml colours only the deal price segment; the trade price after the bar stays
        // in the default colour.
        helper.setText(R.id.tv_text_3, Html.fromHtml("<Font color=#FF4E44>成交价: ${item.price}万</Font> | ${item.tradeprice}"))
        helper.setText(R.id.tv_text_4,"成交时间: ${item.tradedate}")
        // setGone shows the agent block only when agentinfo exists; the views inside keep old data
        // from a recycled row but stay hidden.
        helper.setGone(R.id.layout_agent,item.agentinfo != null)
        if (item.agentinfo != null) {
            val ivAgentHead = helper.getView<ImageView>(R.id.iv_agent_head)
            ImageLoader.get(mContext).display(item.agentinfo.picurl, ivAgentHead)
            helper.setText(R.id.tv_agent_name,item.agentinfo.username)
            helper.setText(R.id.tv_work_year,"从业${item.agentinfo.work}年 / 评分${item.agentinfo.mark}")
            // The badge shows only when is_reliable equals "1".
            helper.setGone(R.id.iv_agent_rz,"1" == item.agentinfo.is_reliable)
            helper.getView<ImageView>(R.id.iv_agent_phone).setOnClickListener {
                AnalyticsUtils.onEvent(mContext,"Xqdetail_cjphone_tap")
                // Fully qualified because the imported AppUtils2 is a different class from this
                // library one, which is the one used for placing the call.
                com.ralsanex.library.utils.AppUtils2.callPhone(mContext,item.agentinfo.phone)
            }
            helper.getView<ImageView>(R.id.iv_agent_message).setOnClickListener {
                AnalyticsUtils.onEvent(mContext,"Xqdetail_cjim_tap")
                //保存IM对方信息
                RongCloudManager.saveLejuUserInfo(item.agentinfo.im_id, item.agentinfo.username, item.agentinfo.picurl, item.agentinfo.companyname, item.agentinfo.agentid, item.agentinfo.phone)
                RongCloudManager.startConversation(mContext,item.agentinfo.im_id, item.agentinfo.username)
            }
            helper.getView<View>(R.id.layout_agent).setOnClickListener {
                AnalyticsUtils.onEvent(mContext,"Xqdetail_imagent_tap6")
                AppUtils2.openAgentShop(mContext,item.agentinfo.agentid,item.agentinfo.tpl,item.agentinfo.role)
            }
        }
    }
}
