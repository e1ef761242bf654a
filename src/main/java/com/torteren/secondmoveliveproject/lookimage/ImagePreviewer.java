/*
 * Builder that keeps the host activity and one ImageViewInfo. start passes that info's URL to
 * PreviewActivity as the url extra. PreviewActivity fills the screen with the image on a black
 * background and closes on a tap.
 */
package com.torteren.secondmoveliveproject.lookimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.torteren.secondmoveliveproject.lookimage.bean.ImageViewInfo;
import com.torteren.secondmoveliveproject.utils.ImageLoader;

/**
 * 大图预览: ImagePreviewer.from(activity).setSingleData(图片).start() 全屏显示这张图, 点一下关闭.
 */
public class ImagePreviewer {
    private final Activity activity;
    /**
     * Null until setSingleData is called; start reads it, so setSingleData must come first.
     */
    private ImageViewInfo info;

    private ImagePreviewer(Activity activity) {
        this.activity = activity;
    }

    public static ImagePreviewer from(Activity activity) {
        return new ImagePreviewer(activity);
    }

    public ImagePreviewer setSingleData(ImageViewInfo info) {
        this.info = info;
        return this;
    }

    /* 单张图, 无可滑动的其他图 */
    public ImagePreviewer setSingleFling(boolean singleFling) {
        return this;
    }

    /* 预览页不可拖动关闭 */
    public ImagePreviewer setDrag(boolean drag) {
        return this;
    }

    public ImagePreviewer setCurrentIndex(int index) {
        return this;
    }

    public void start() {
        activity.startActivity(new Intent(activity, PreviewActivity.class).putExtra("url", info.getUrl()));
    }

    /** 全屏显示 "url" 的图片. */
    public static class PreviewActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ImageView image = new ImageView(this);
            // FIT_CENTER shows the whole image at its own aspect ratio, with black filling the
            // remaining space.
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Opaque black in ARGB.
            image.setBackgroundColor(0xFF000000);
            setContentView(image);
            // The url extra set by start is handed to ImageLoader for this view.
            ImageLoader.INSTANCE.loadImage(getIntent().getStringExtra("url"), image);
            image.setOnClickListener(v -> finish());
        }
    }
}
