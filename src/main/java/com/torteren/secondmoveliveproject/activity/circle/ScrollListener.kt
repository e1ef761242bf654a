/*
 * Keeps the photo indicator on the image the photo strip has snapped to, by reading the snapped
 * item only after scrolling stops.
 */
package com.torteren.secondmoveliveproject.activity.circle

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

class ScrollListener(private val snapHelper: PagerSnapHelper, private val activity: CircleDynamicDetailActivity) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Only once the strip is idle does findSnapView return the centred item. Its position
        // becomes the selected indicator entry; for example, settling on the third image selects
        // position 2. A null view, such as an empty strip, changes nothing.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val centerView = snapHelper.findSnapView(recyclerView.getLayoutManager())
            if (centerView != null) {
                val pos = recyclerView.getLayoutManager()!!.getPosition(centerView)
                activity.indicatorAdapter.setSelectedPosition(pos)
                activity.indicatorAdapter.notifyDataSetChanged()
            }
        }
    }
}
