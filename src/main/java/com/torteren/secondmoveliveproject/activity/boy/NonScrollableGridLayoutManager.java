/*
 * GridLayoutManager that reports both scroll directions as unavailable, so a RecyclerView using it
 * lays out its grid but does not scroll it.
 */
package com.torteren.secondmoveliveproject.activity.boy;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class NonScrollableGridLayoutManager extends GridLayoutManager {
    public NonScrollableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false; // 禁止竖向滚动
    }

    @Override
    public boolean canScrollHorizontally() {
        return false; // 禁止横向滚动
    }
}
