/*
 * Static Glide shortcuts tied to a Context rather than to the view. One overload takes a path or
 * URL, the other a drawable resource id.
 */
package com.torteren.secondmoveliveproject.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载: 网络地址, 本地路径或图片资源.
 */
public class ImageLoader2 {
    public static void loadImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    /* 本地图片资源 */
    public static void loadImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }
}
