/*
 * Connects the annotated fields of LoginActivityCSSJ to views in the given layout and sends clicks
 * on six views to onClickViewed. The constructor looks up each view by id and fails at bind time
 * if the layout lacks one. It keeps every clickable view in a field so that unbind can later
 * remove its listener. unbind clears the activity's fields and listeners once, and a second call
 * throws IllegalStateException.
 */
package com.torteren.secondmoveliveproject.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.secondmoveliveproject.R;

public class LoginActivityCSSJ_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null state is how a repeated unbind is detected.
   */
  private LoginActivityCSSJ target;

  /**
   * The clickable views are held here only so unbind can remove their listeners.
   */
  private View viewGetCode;

  private View viewUserAgreement;

  private View viewPrivacyAgreement;

  private View viewPasswordTab;

  private View viewCodeTab;

  private View viewLogin;

  public LoginActivityCSSJ_ViewBinding(final LoginActivityCSSJ target, View source) {
    this.target = target;

    View view;
    target.tvYzm = Utils.findRequiredViewAsType(source, R.id.tv_yzm, "field 'tvYzm'", TextView.class);
    target.tvLine1 = Utils.findRequiredViewAsType(source, R.id.tv_line1, "field 'tvLine1'", TextView.class);
    target.tvMm = Utils.findRequiredViewAsType(source, R.id.tv_mm, "field 'tvMm'", TextView.class);
    target.tvLine2 = Utils.findRequiredViewAsType(source, R.id.tv_line2, "field 'tvLine2'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.chckBox, "field 'checkBox'", CheckBox.class);
    // tv_get_code is both a bound field and a click target. It is found once as a plain View for
    // the listener and then cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClickViewed'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    viewGetCode = view;
    // DebouncingOnClickListener ignores a rapid repeat tap, so a double tap does not send two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewed(p0);
      }
    });
    // The two tab containers and the two agreement links have no activity field of their own and
    // are bound only for clicks.
    view = Utils.findRequiredView(source, R.id.constraintlayout_yzm, "method 'onClickViewed'");
    viewCodeTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.constraintlayout_mm, "method 'onClickViewed'");
    viewPasswordTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewed(p0);
      }
    });
    // These two ids come from com.nuans.snapp.R rather than the project's R, matching the ids used
    // in onClickViewed's switch.
    view = Utils.findRequiredView(source, com.nuans.snapp.R.id.tv_yonghu, "method 'onClickViewed'");
    viewUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewed(p0);
      }
    });
    view = Utils.findRequiredView(source, com.nuans.snapp.R.id.tv_yinsi, "method 'onClickViewed'");
    viewPrivacyAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClickViewed'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewed(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivityCSSJ target = this.target;
    // Clearing target first makes these bindings single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvYzm = null;
    target.tvLine1 = null;
    target.tvMm = null;
    target.tvLine2 = null;
    target.etPhone = null;
    target.etCode = null;
    target.checkBox = null;
    target.tvGetCode = null;

    // Listeners are removed before the view references are dropped, so the views stop reaching the
    // activity through their click callbacks.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewCodeTab.setOnClickListener(null);
    viewCodeTab = null;
    viewPasswordTab.setOnClickListener(null);
    viewPasswordTab = null;
    viewUserAgreement.setOnClickListener(null);
    viewUserAgreement = null;
    viewPrivacyAgreement.setOnClickListener(null);
    viewPrivacyAgreement = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
