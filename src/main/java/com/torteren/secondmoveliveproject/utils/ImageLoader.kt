/*
 * Glide shortcuts that load a URL or path into an ImageView, plain or cropped to a circle,
 * rounded, or blurred. Each request is started with the ImageView itself, so Glide ties it to that
 * view's lifecycle. The blur is a private BitmapTransformation that Glide applies and caches per
 * radius.
 */
package com.torteren.secondmoveliveproject.utils

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import java.security.MessageDigest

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

    /* 模糊图片 (付费内容未解锁时): placeholder 为占位图资源 (0 为无), radius 越大越模糊 */
    fun loadBlurImage(url: String?, imageView: ImageView, placeholder: Int, radius: Int) {
        Glide.with(imageView).load(url).placeholder(placeholder).transform(Blur(radius)).into(imageView)
    }

    /* 缩小 radius 倍再放大, 细节就糊掉了 */
    private class Blur(private val radius: Int) : BitmapTransformation() {
        /**
         * Scales down by radius and back up with filtering. For example, a 400x300 bitmap at
         * radius 10 becomes 40x30, then 400x300 again. maxOf(1, ...) keeps each side at least 1
         * pixel when radius exceeds it. The result has the source size, not outWidth x outHeight.
         */
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            val small = Bitmap.createScaledBitmap(toTransform, maxOf(1, toTransform.width / radius), maxOf(1, toTransform.height / radius), true)
            return Bitmap.createScaledBitmap(small, toTransform.width, toTransform.height, true)
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            // Glide builds its cache key from this, so each radius is cached separately. equals
            // and hashCode use the same radius so that Glide's comparisons agree with this key.
            messageDigest.update("blur$radius".toByteArray())
        }

        override fun equals(other: Any?) = other is Blur && other.radius == radius

        override fun hashCode() = radius
    }
}
