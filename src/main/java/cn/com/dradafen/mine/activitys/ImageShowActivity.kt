/*
 * Shows one image in a TouchImageView added to the TitleActivity body, using the intent's "title"
 * extra as the title text and its "url" extra as the image source, with big_image_default as
 * placeholder.
 */
package cn.com.dradafen.mine.activitys

import android.os.Bundle

import cn.com.dradafen.R
import cn.com.dradafen.base.TitleActivity
import cn.com.dradafen.views.TouchImageView

import com.ralsanex.library.utils.ImageLoader

class ImageShowActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var mImageView: TouchImageView = TouchImageView(this)
        addView(mImageView)
        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")
        setTitleText(title)
        ImageLoader.get(this).displayWithPlaceholder(url, mImageView, R.mipmap.big_image_default)
    }

}
