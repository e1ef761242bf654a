/*
 * Connects a gift dialog's views to the target's fields and click handlers, and later undoes that
 * wiring. The constructor looks up each required view by id, stores typed views in the target's
 * fields and attaches debounced click listeners that call the target's handler methods. Views that
 * carry a listener are also kept in this binder so unbind can detach them. Unbind is meant to run
 * once per binding, after which the target holds no view references.
 */
package com.torteren.secondmoveliveproject.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.secondmoveliveproject.R;

public class WantGiftBottomDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private WantGiftBottomDialog target;

  private View viewTvGiftTypeOne;

  private View viewLlChongzhi;

  private View viewLlSendGiftNum;

  private View viewTvWantGift;

  public WantGiftBottomDialog_ViewBinding(WantGiftBottomDialog target, View source) {
    this.target = target;

    View view;
    // If the id is absent from the source layout, findRequiredView fails and reports this
    // description naming the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.tv_GiftTypeOne, "field 'tv_GiftTypeOne' and method 'tv_GiftTypeOne'");
    target.tv_GiftTypeOne = Utils.castView(view, R.id.tv_GiftTypeOne, "field 'tv_GiftTypeOne'", TextView.class);
    // Kept so unbind can remove the listener, since the local view variable is reused for later
    // lookups.
    viewTvGiftTypeOne = view;
    // The debouncing listener drops rapid repeat clicks before doClick forwards the event to the
    // target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_GiftTypeOne();
      }
    });
    target.tv_SendGiftNum = Utils.findRequiredViewAsType(source, R.id.tv_SendGiftNum, "field 'tv_SendGiftNum'", TextView.class);
    target.mGiftPanelViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_Gift, "field 'mGiftPanelViewPager'", ViewPager.class);
    target.tv_UserYE = Utils.findRequiredViewAsType(source, R.id.tv_UserYE, "field 'tv_UserYE'", TextView.class);
    target.tv_jinbiNum = Utils.findRequiredViewAsType(source, R.id.tv_jinbiNum, "field 'tv_jinbiNum'", TextView.class);
    target.iv_imageKong = Utils.findRequiredViewAsType(source, R.id.iv_imageKong, "field 'iv_imageKong'", ImageView.class);
    // Only a click handler is bound for this id, so no target field is assigned.
    view = Utils.findRequiredView(source, R.id.ll_chongzhi, "method 'll_chongzhi'");
    viewLlChongzhi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_chongzhi();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_SendGiftNum, "method 'll_SendGiftNum'");
    viewLlSendGiftNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_SendGiftNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_want_gift, "method 'tv_wantGift'");
    viewTvWantGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_wantGift();
      }
    });
  }

  @Override
  public void unbind() {
    WantGiftBottomDialog target = this.target;
    // A second unbind call reaches this check and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the target with no references to the dialog's views once unbinding
    // is done.
    target.tv_GiftTypeOne = null;
    target.tv_SendGiftNum = null;
    target.mGiftPanelViewPager = null;
    target.tv_UserYE = null;
    target.tv_jinbiNum = null;
    target.iv_imageKong = null;

    // Removing each listener stops the views from calling back into the target after the binding
    // is released.
    viewTvGiftTypeOne.setOnClickListener(null);
    viewTvGiftTypeOne = null;
    viewLlChongzhi.setOnClickListener(null);
    viewLlChongzhi = null;
    viewLlSendGiftNum.setOnClickListener(null);
    viewLlSendGiftNum = null;
    viewTvWantGift.setOnClickListener(null);
    viewTvWantGift = null;
  }
}
