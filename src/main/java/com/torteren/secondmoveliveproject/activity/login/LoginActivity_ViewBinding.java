/*
 * Binds the view fields of LoginActivity from the given layout and wires three clicks to its
 * no-argument methods tv_login, tv_yonghu and tv_yinsi. Seven fields are filled. The login button
 * and the two agreement links are also stored here so unbind can detach their listeners, while
 * ivHidePwd is bound as a field only. unbind nulls everything once and throws
 * IllegalStateException if called again.
 */
package com.torteren.secondmoveliveproject.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.secondmoveliveproject.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a second unbind call is detected.
   */
  private LoginActivity target;

  private View viewLogin;

  private View viewUserAgreement;

  private View viewPrivacyAgreement;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.chckBox = Utils.findRequiredViewAsType(source, R.id.chckBox, "field 'chckBox'", CheckBox.class);
    // Each clickable view is found once, cast for the field, then given a debouncing listener. The
    // click passes no view along, since the target methods take no arguments.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'tv_login'");
    target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_login();
      }
    });
    // No listener is attached to ivHidePwd here.
    target.ivHidePwd = Utils.findRequiredViewAsType(source, R.id.ivHidePwd, "field 'ivHidePwd'", ImageView.class);
    // The two agreement ids come from com.nuans.snapp.R rather than the project's R.
    view = Utils.findRequiredView(source, com.nuans.snapp.R.id.tv_yonghu, "field 'tv_yonghu' and method 'tv_yonghu'");
    target.tv_yonghu = Utils.castView(view, com.nuans.snapp.R.id.tv_yonghu, "field 'tv_yonghu'", TextView.class);
    viewUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_yonghu();
      }
    });
    view = Utils.findRequiredView(source, com.nuans.snapp.R.id.tv_yinsi, "field 'tv_yinsi' and method 'tv_yinsi'");
    target.tv_yinsi = Utils.castView(view, com.nuans.snapp.R.id.tv_yinsi, "field 'tv_yinsi'", TextView.class);
    viewPrivacyAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_yinsi();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_password = null;
    target.chckBox = null;
    target.tv_login = null;
    target.ivHidePwd = null;
    target.tv_yonghu = null;
    target.tv_yinsi = null;

    // Only the three clicked views hold listeners, so only those three are cleared and released.
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewUserAgreement.setOnClickListener(null);
    viewUserAgreement = null;
    viewPrivacyAgreement.setOnClickListener(null);
    viewPrivacyAgreement = null;
  }
}
