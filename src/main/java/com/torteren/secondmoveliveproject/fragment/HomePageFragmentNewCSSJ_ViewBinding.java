/*
 * Connects HomePageFragmentNewCSSJ to its layout. It finds the grid list and the refresh layout by
 * id, assigns them to the fragment's fields, and binds no clicks. unbind clears both fields and
 * throws if it is called a second time.
 */
package com.torteren.secondmoveliveproject.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.secondmoveliveproject.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HomePageFragmentNewCSSJ_ViewBinding implements Unbinder {
  private HomePageFragmentNewCSSJ target;

  public HomePageFragmentNewCSSJ_ViewBinding(HomePageFragmentNewCSSJ target, View source) {
    this.target = target;

    // Throws with the quoted description if the id is missing or the view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_home_new_cssj, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HomePageFragmentNewCSSJ target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.refreshLayout = null;
  }
}
