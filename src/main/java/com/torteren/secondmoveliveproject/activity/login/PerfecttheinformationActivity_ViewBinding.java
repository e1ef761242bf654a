/*
 * Connects PerfecttheinformationActivity's fields and click handlers to the views under a root
 * view, in ButterKnife's binder form. The constructor looks up each id, casts the view to its
 * field type and, for clickable views, sets a DebouncingOnClickListener that calls the matching
 * activity method. It also keeps those clickable views so that unbind can detach their listeners.
 * unbind clears every bound field and listener, and it may run only once.
 */
package com.torteren.secondmoveliveproject.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.secondmoveliveproject.R;

public class PerfecttheinformationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private PerfecttheinformationActivity target;

  /**
   * Each clickable view is kept only so that unbind can remove its listener.
   */
  private View birthdayView;

  private View smView;

  private View confirmView;

  private View manView;

  private View headView;

  private View womenView;

  private View backView;

  public PerfecttheinformationActivity_ViewBinding(final PerfecttheinformationActivity target,
      View source) {
    this.target = target;

    View view;
    // ButterKnife's find helpers throw IllegalStateException when the id is missing or the view
    // has the wrong type; the quoted text names the field in that message.
    target.et_Name = Utils.findRequiredViewAsType(source, R.id.et_Name, "field 'et_Name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday' and method 'tv_birthday'");
    target.tv_birthday = Utils.castView(view, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    birthdayView = view;
    // DebouncingOnClickListener drops a further click that comes before the previous one has been
    // posted, so one tap runs one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_birthday();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sm, "field 'tvSM' and method 'tvSM'");
    target.tvSM = Utils.castView(view, R.id.tv_sm, "field 'tvSM'", TextView.class);
    smView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvSM();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_queding, "field 'tvQueding' and method 'tv_queding'");
    target.tvQueding = Utils.castView(view, R.id.tv_queding, "field 'tvQueding'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_queding();
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.rlPassword = Utils.findRequiredViewAsType(source, R.id.rlPassword, "field 'rlPassword'", RelativeLayout.class);
    target.llSm = Utils.findRequiredViewAsType(source, R.id.ll_sm, "field 'llSm'", LinearLayout.class);
    target.rl_name = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rl_name'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_man, "field 'ivMan' and method 'iv_man'");
    target.ivMan = Utils.castView(view, R.id.iv_man, "field 'ivMan'", ImageView.class);
    manView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iv_man();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'iv_head'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iv_head();
      }
    });
    target.llUserInfoOne = Utils.findRequiredViewAsType(source, R.id.ll_user_info_one, "field 'llUserInfoOne'", LinearLayout.class);
    target.llUserInfoTwo = Utils.findRequiredViewAsType(source, R.id.ll_user_info_two, "field 'llUserInfoTwo'", LinearLayout.class);
    target.vTopLintTag1 = Utils.findRequiredView(source, R.id.v_top_lint_tag1, "field 'vTopLintTag1'");
    target.vTopLintTag2 = Utils.findRequiredView(source, R.id.v_top_lint_tag2, "field 'vTopLintTag2'");
    view = Utils.findRequiredView(source, R.id.iv_women, "field 'ivWomen' and method 'iv_women'");
    target.ivWomen = Utils.castView(view, R.id.iv_women, "field 'ivWomen'", ImageView.class);
    womenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iv_women();
      }
    });
    // The back button has a click method but no field, and its id comes from com.nuans.snapp.R
    // rather than the project R.
    view = Utils.findRequiredView(source, com.nuans.snapp.R.id.iv_back, "method 'iv_back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iv_back();
      }
    });
  }

  @Override
  public void unbind() {
    PerfecttheinformationActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_Name = null;
    target.tv_birthday = null;
    target.tvSM = null;
    target.tvQueding = null;
    target.etPassword = null;
    target.rlPassword = null;
    target.llSm = null;
    target.rl_name = null;
    target.ivMan = null;
    target.ivHead = null;
    target.llUserInfoOne = null;
    target.llUserInfoTwo = null;
    target.vTopLintTag1 = null;
    target.vTopLintTag2 = null;
    target.ivWomen = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    smView.setOnClickListener(null);
    smView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    manView.setOnClickListener(null);
    manView = null;
    headView.setOnClickListener(null);
    headView = null;
    womenView.setOnClickListener(null);
    womenView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
