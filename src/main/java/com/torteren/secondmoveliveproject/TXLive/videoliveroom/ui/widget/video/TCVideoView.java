/*
 * A frame layout whose XML constructor adds one TXCloudVideoView filling it, so inflating this
 * view from a layout always yields a full-size video surface.
 */
package com.torteren.secondmoveliveproject.TXLive.videoliveroom.ui.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 连麦观众的视频位: 一个视频画面; 没人连麦时隐藏 (布局里默认隐藏).
 */
public class TCVideoView extends FrameLayout {

    public TCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new TXCloudVideoView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
