package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * Stand-in for DanmakuFlameMaster's danmaku view (the library can't be had here): an empty,
 * transparent layer over the video.
 */
public class DanmakuView extends View implements IDanmakuView {

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
