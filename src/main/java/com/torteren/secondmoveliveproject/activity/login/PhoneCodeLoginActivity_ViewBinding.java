/*
 * Connects PhoneCodeLoginActivity to its inflated layout. The constructor looks up each view in
 * source, stores it in the activity's package-private fields, and attaches debounced click
 * listeners that all forward to target.onClick. unbind reverses this by clearing the fields and
 * listeners; it works once and throws if called again.
 */
package com.torteren.secondmoveliveproject.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.torteren.secondmoveliveproject.R;

public class PhoneCodeLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which doubles as the already-cleared marker.
   */
  private PhoneCodeLoginActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners. iv_back has no field in
   * the activity, so ivBackView is its only reference.
   */
  private View tvGetCodeView;
  private View tvAccountLoginView;
  private View ivEyePwdView;
  private View checkBoxView;
  private View tvYonghuView;
  private View tvYinsiView;
  private View ivBackView;

  /**
   * Each lookup fails with the quoted description when its id is absent from source, so every
   * listed view must exist in the layout.
   */
  public PhoneCodeLoginActivity_ViewBinding(final PhoneCodeLoginActivity target, View source) {
    this.target = target;

    View view;
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'etAccount'", EditText.class);
    // Clickable views are found untyped, then cast for the activity field, and the untyped view is
    // kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    // Every listener forwards to the single onClick, which chooses the action by view id. The
    // debouncing wrapper drops clicks that arrive while an earlier click is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvAccountLogin, "field 'tvAccountLogin' and method 'onClick'");
    target.tvAccountLogin = Utils.castView(view, R.id.tvAccountLogin, "field 'tvAccountLogin'", ImageView.class);
    tvAccountLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_eye_pwd, "field 'ivEyePwd' and method 'onClick'");
    target.ivEyePwd = Utils.castView(view, R.id.iv_eye_pwd, "field 'ivEyePwd'", ImageView.class);
    ivEyePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, com.nuans.snapp.R.id.checkBox, "field 'checkBox' and method 'onClick'");
    target.checkBox = Utils.castView(view, com.nuans.snapp.R.id.checkBox, "field 'checkBox'", CheckBox.class);
    checkBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.nuans.snapp.R.id.tv_yonghu, "field 'tvYonghu' and method 'onClick'");
    target.tvYonghu = Utils.castView(view, com.nuans.snapp.R.id.tv_yonghu, "field 'tvYonghu'", TextView.class);
    tvYonghuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.nuans.snapp.R.id.tv_yinsi, "field 'tvYinsi' and method 'onClick'");
    target.tvYinsi = Utils.castView(view, com.nuans.snapp.R.id.tv_yinsi, "field 'tvYinsi'", TextView.class);
    tvYinsiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three have no click handler, so one typed lookup is enough.
    target.tabType = Utils.findRequiredViewAsType(source, R.id.tab_type, "field 'tabType'", TabLayout.class);
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
    target.llPwd = Utils.findRequiredViewAsType(source, R.id.ll_pwd, "field 'llPwd'", LinearLayout.class);
    // Only a click handler is bound for iv_back; the activity keeps no field for it.
    view = Utils.findRequiredView(source, com.nuans.snapp.R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneCodeLoginActivity target = this.target;
    // A second unbind fails here instead of nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.tvGetCode = null;
    target.etCode = null;
    target.tvAccountLogin = null;
    target.ivEyePwd = null;
    target.etPwd = null;
    target.checkBox = null;
    target.tvYonghu = null;
    target.tvYinsi = null;
    target.tabType = null;
    target.llCode = null;
    target.llPwd = null;

    // The anonymous listeners capture target, so they are removed to stop the views from holding
    // the activity after unbinding.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvAccountLoginView.setOnClickListener(null);
    tvAccountLoginView = null;
    ivEyePwdView.setOnClickListener(null);
    ivEyePwdView = null;
    checkBoxView.setOnClickListener(null);
    checkBoxView = null;
    tvYonghuView.setOnClickListener(null);
    tvYonghuView = null;
    tvYinsiView.setOnClickListener(null);
    tvYinsiView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
