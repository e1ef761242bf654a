/*
 * A grid layout manager that lets its RecyclerView measure with an almost unbounded height, then
 * pins the view's layout height to the result. The attach and detach callbacks keep the view
 * reference that onMeasure reads. While it is null, only the measuring step runs.
 */
package com.torteren.secondmoveliveproject.activity.boy

import android.content.Context
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WrapContentGridLayoutManager(context: Context, spanCount: Int) :
GridLayoutManager(context, spanCount) {

    // 用于存储 RecyclerView 实例，在 onAttachedToWindow 中赋值
    private var mRecyclerView: RecyclerView? = null

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // 在 onAttachedToWindow 中正确捕获 view
        mRecyclerView = view
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        // 清除引用以避免内存泄漏
        mRecyclerView = null
    }

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        try {
            // The caller's height spec is replaced by AT_MOST with Int.MAX_VALUE shr 2, so the
            // parent's height limit does not cap the measured height, and the size still fits in
            // the spec's size bits.
            super.onMeasure(recycler, state, widthSpec, View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST))

            // 获取 RecyclerView 测量后的高度
            val recyclerView = mRecyclerView
            val totalHeight = recyclerView?.measuredHeight ?: 0

            // 更新 RecyclerView 的高度
            recyclerView?.let { rv ->
                rv.layoutParams?.let { params ->
                    if (totalHeight > 0) {
                        // A zero height means there is no view or nothing was measured, so the
                        // layout params are left unchanged.
                        params.height = totalHeight
                        rv.layoutParams = params
                        Log.d("WrapContentGrid", "Grid总高度：${totalHeight}px / ${totalHeight.toFloat() / rv.context.resources.displayMetrics.density}dp")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // 在异常情况下，调用父类方法作为兜底
            super.onMeasure(recycler, state, widthSpec, heightSpec)
        }
    }
}
