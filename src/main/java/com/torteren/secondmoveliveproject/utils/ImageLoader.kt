package com.torteren.secondmoveliveproject.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * 图片加载: 网络地址或本地路径.
 */
object ImageLoader {

    fun loadImage(url: String?, imageView: ImageView) {
        Glide.with(imageView).load(url).into(imageView)
    }

    /* 圆形图片 */
    fun loadCircle(url: String?, imageView: ImageView) {
        Glide.with(imageView).load(url).circleCrop().into(imageView)
    }

    /* 圆角图片, radius 为像素 */
    fun loadRoundImage(url: String?, imageView: ImageView, radius: Int) {
        Glide.with(imageView).load(url).transform(RoundedCorners(radius)).into(imageView)
    }
}
