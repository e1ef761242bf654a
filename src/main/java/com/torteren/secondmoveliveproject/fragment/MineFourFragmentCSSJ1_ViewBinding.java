/*
 * Binds a MineFourFragmentCSSJ1 to its inflated layout. The constructor fills ten view fields on
 * the fragment and gives fifteen views a debounced click listener. Every one of those listeners
 * calls the single method onClickViewed with the clicked view, so the fragment must tell the
 * sources apart from that argument. Three of the clickable views are also fragment fields. unbind
 * nulls the ten fields, then removes all fifteen listeners, and it may be called only once.
 */
package com.torteren.secondmoveliveproject.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.secondmoveliveproject.R;
import com.stx.xhb.xbanner.XBanner;

public class MineFourFragmentCSSJ1_ViewBinding implements Unbinder {
  /**
   * This is the fragment being bound. Its being null is how unbind detects a second call.
   */
  private MineFourFragmentCSSJ1 target;

  /**
   * Each of the fifteen View fields is kept only so that unbind can detach its listener. Adding a
   * clickable view means adding a field here and the matching cleanup in unbind.
   */
  private View viewHeadImageMine;

  private View viewTvUsercodeid;

  private View viewIvVip;

  private View viewIvEditInfo;

  private View viewIvCopy;

  private View viewLlSetting;

  private View viewLlYoung;

  private View viewIvAnquan;

  private View viewLlKefu;

  private View viewLlReport;

  private View viewLlUser;

  private View viewLlPri;

  private View viewIvRenzheng;

  private View viewLlSafety;

  private View viewLlAbout;

  /**
   * Every lookup is required. If an id is missing from source, or the view cannot be cast to the
   * type asked for, IllegalStateException is thrown with the quoted description. Whatever was
   * assigned earlier stays on the fragment.
   */
  public MineFourFragmentCSSJ1_ViewBinding(final MineFourFragmentCSSJ1 target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.xBanner, "field 'banner'", XBanner.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    // head_image_mine is both a field and a click source. It is therefore found as a plain View,
    // cast to ImageFilterView for the field, and then used for the listener.
    view = Utils.findRequiredView(source, R.id.head_image_mine, "field 'head_image_mine' and method 'onClickViewed'");
    target.head_image_mine = Utils.castView(view, R.id.head_image_mine, "field 'head_image_mine'", ImageFilterView.class);
    viewHeadImageMine = view;
    // Unlike the message bindings, the handler receives the clicked view v. That is what lets all
    // fifteen listeners share onClickViewed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewed(v);
      }
    });
    target.tv_nicheng = Utils.findRequiredViewAsType(source, R.id.tv_nicheng, "field 'tv_nicheng'", TextView.class);
    // tv_usercodeid follows the same field-plus-click pattern. Clicks on it and on iv_copy both
    // arrive in onClickViewed, and only v differs.
    view = Utils.findRequiredView(source, R.id.tv_usercodeid, "field 'tv_usercodeid' and method 'onClickViewed'");
    target.tv_usercodeid = Utils.castView(view, R.id.tv_usercodeid, "field 'tv_usercodeid'", TextView.class);
    viewTvUsercodeid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewed(v);
      }
    });
    target.tvGuanzhu = Utils.findRequiredViewAsType(source, R.id.tv_guanzhu, "field 'tvGuanzhu'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    target.sex_image = Utils.findRequiredViewAsType(source, R.id.sex_image, "field 'sex_image'", ImageView.class);
    target.iv_GuiZU_image = Utils.findRequiredViewAsType(source, R.id.iv_GuiZU_image, "field 'iv_GuiZU_image'", ImageView.class);
    // ivVip is the third and last view that is both a fragment field and a click source.
    view = Utils.findRequiredView(source, R.id.iv_vip, "field 'ivVip' and method 'onClickViewed'");
    target.ivVip = Utils.castView(view, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    viewIvVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewed(v);
      }
    });

    // From here on, the views have no fragment field. They are remembered here only for cleanup in
    // unbind.
    view = Utils.findRequiredView(source, R.id.iv_edit_info, "method 'onClickViewed'");
    viewIvEditInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewed(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_copy, "method 'onClickViewed'");
    viewIvCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewed(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onClickViewed'");
    viewLlSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewed(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.ll_young, "method 'onClickViewed'");
    viewLlYoung = view;
    // Each debounced listener ignores a click that arrives while a previous one is still being
    // handled. It also captures target, so the view keeps the fragment reachable until unbind
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewed(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_anquan, "method 'onClickViewed'");
    viewIvAnquan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewed(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.ll_kefu, "method 'onClickViewed'");
    viewLlKefu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewed(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.ll_report, "method 'onClickViewed'");
    viewLlReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewed(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.ll_user, "method 'onClickViewed'");
    viewLlUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewed(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.ll_pri, "method 'onClickViewed'");
    viewLlPri = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewed(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_renzheng, "method 'onClickViewed'");
    viewIvRenzheng = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewed(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.ll_safety, "method 'onClickViewed'");
    viewLlSafety = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewed(v);
      }
    });

    // This is the last of the fifteen click sources, and every one of them is routed to
    // onClickViewed.
    view = Utils.findRequiredView(source, R.id.ll_about, "method 'onClickViewed'");
    viewLlAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewed(v);
      }
    });
  }

  /**
   * Releases every view reference and listener that the constructor created. Calling it again
   * throws IllegalStateException.
   */
  @Override
  public void unbind() {
    MineFourFragmentCSSJ1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so any later call fails at the guard above.
    this.target = null;

    // These ten assignments undo the constructor's field lookups. After this, the fragment's view
    // fields read null.
    target.banner = null;
    target.tvEmail = null;
    target.head_image_mine = null;
    target.tv_nicheng = null;
    target.tv_usercodeid = null;
    target.tvGuanzhu = null;
    target.tvFans = null;
    target.sex_image = null;
    target.iv_GuiZU_image = null;
    target.ivVip = null;

    // Removing each of the fifteen listeners drops the fragment reference captured inside it. Only
    // then are the views released from this object.
    viewHeadImageMine.setOnClickListener(null);
    viewHeadImageMine = null;
    viewTvUsercodeid.setOnClickListener(null);
    viewTvUsercodeid = null;
    viewIvVip.setOnClickListener(null);
    viewIvVip = null;
    viewIvEditInfo.setOnClickListener(null);
    viewIvEditInfo = null;
    viewIvCopy.setOnClickListener(null);
    viewIvCopy = null;
    viewLlSetting.setOnClickListener(null);
    viewLlSetting = null;
    viewLlYoung.setOnClickListener(null);
    viewLlYoung = null;
    viewIvAnquan.setOnClickListener(null);
    viewIvAnquan = null;
    viewLlKefu.setOnClickListener(null);
    viewLlKefu = null;
    viewLlReport.setOnClickListener(null);
    viewLlReport = null;
    viewLlUser.setOnClickListener(null);
    viewLlUser = null;
    viewLlPri.setOnClickListener(null);
    viewLlPri = null;
    viewIvRenzheng.setOnClickListener(null);
    viewIvRenzheng = null;
    viewLlSafety.setOnClickListener(null);
    viewLlSafety = null;
    viewLlAbout.setOnClickListener(null);
    viewLlAbout = null;
  }
}
