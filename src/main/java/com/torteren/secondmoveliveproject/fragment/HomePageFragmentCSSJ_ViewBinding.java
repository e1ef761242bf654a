/*
 * Connects HomePageFragmentCSSJ to its layout. The constructor finds the list and refresh views by
 * id and assigns them to the fragment's fields. It then wires three image views so that a tap
 * calls onClickViewed with the tapped view. unbind undoes all of this and can run only once.
 */
package com.torteren.secondmoveliveproject.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.secondmoveliveproject.R;

public class HomePageFragmentCSSJ_ViewBinding implements Unbinder {
  private HomePageFragmentCSSJ target;

  /**
   * The clickable views are kept here only so that unbind can remove their listeners.
   */
  private View viewIv3;

  private View viewIv1;

  private View viewIv2;

  public HomePageFragmentCSSJ_ViewBinding(final HomePageFragmentCSSJ target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field if the id is absent from the layout or the view is not
    // of the stated type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv3, "method 'onClickViewed'");
    viewIv3 = view;
    // A debouncing listener ignores further taps within the same frame, so a double tap opens one
    // screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewed(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv1, "method 'onClickViewed'");
    viewIv1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewed(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv2, "method 'onClickViewed'");
    viewIv2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewed(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomePageFragmentCSSJ target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.refreshLayout = null;

    viewIv3.setOnClickListener(null);
    viewIv3 = null;
    viewIv1.setOnClickListener(null);
    viewIv1 = null;
    viewIv2.setOnClickListener(null);
    viewIv2 = null;
  }
}
