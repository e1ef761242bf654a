package com.torteren.secondmoveliveproject.utils

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * 图片加载: 网络地址或本地路径.
 */
object ImageLoader {

    fun loadImage(url: String?, imageView: ImageView) {
        Glide.with(imageView).load(url).into(imageView)
    }
}
