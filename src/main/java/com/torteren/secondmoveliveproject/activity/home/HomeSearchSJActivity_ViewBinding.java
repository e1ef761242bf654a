/*
 * Connects HomeSearchSJActivity to its layout. The constructor stores thirteen views in the
 * activity's fields and sends taps on nine views to the activity's single onClick, passing the
 * tapped view. Five of those nine (tvSex, tvAge, tvAuthStatus, tvEducation, tvAddress) are also
 * stored as fields. The other four are held only here, so their listeners can be removed. unbind
 * clears all thirteen fields and the nine listeners, and throws if it is called twice.
 */
package com.torteren.secondmoveliveproject.activity.home;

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

/**
 * ButterKnife's binding of HomeSearchSJActivity's @BindView fields and its @OnClick method (its
 * annotation processor is not run in this build, so this generated class is kept by hand, as the
 * other *_ViewBinding files are).
 */
public class HomeSearchSJActivity_ViewBinding implements Unbinder {
    private HomeSearchSJActivity target;
    /**
     * One field per click target, nine in all. They exist only so unbind can reach each view to
     * remove its listener.
     */
    private View tvSexView;
    private View tvAgeView;
    private View tvAuthStatusView;
    private View tvEducationView;
    private View tvAddressView;
    private View rlBackView;
    private View tvSearchView;
    private View tvResetView;
    private View tvCompleteView;

    /**
     * source has to contain every id below, because each lookup searches only within it.
     */
    public HomeSearchSJActivity_ViewBinding(final HomeSearchSJActivity target, View source) {
        this.target = target;
        // Reused for each click target in turn.
        View view;
        // Views without clicks are found and typed in one call. A missing id or a wrong type
        // throws IllegalStateException, naming the field in the quoted text.
        target.rlShareBlack = Utils.findRequiredViewAsType(source, R.id.rlShareBlack, "field 'rlShareBlack'", RelativeLayout.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
        target.tilt_left_img = Utils.findRequiredViewAsType(source, R.id.tilt_left_img, "field 'tilt_left_img'", ImageView.class);
        target.tiltRightTv = Utils.findRequiredViewAsType(source, R.id.tilt_right_tv, "field 'tiltRightTv'", TextView.class);
        target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
        target.rlMoreOnclick = Utils.findRequiredViewAsType(source, R.id.rl_moreOnclick, "field 'rlMoreOnclick'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, com.nuans.snapp.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.linearAdd = Utils.findRequiredViewAsType(source, R.id.linear_add, "field 'linearAdd'", LinearLayout.class);
        // Views that are both a field and a click target are found once as a View. The same View
        // is cast to TextView for the field and then given the listener.
        view = Utils.findRequiredView(source, R.id.tvSex, "field 'tvSex' and method 'onClick'");
        target.tvSex = Utils.castView(view, R.id.tvSex, "field 'tvSex'", TextView.class);
        tvSexView = view;
        // All nine listeners call the same target.onClick with the tapped view as the argument.
        // The debouncing base drops repeat taps that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAge, "field 'tvAge' and method 'onClick'");
        target.tvAge = Utils.castView(view, R.id.tvAge, "field 'tvAge'", TextView.class);
        tvAgeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAuthStatus, "field 'tvAuthStatus' and method 'onClick'");
        target.tvAuthStatus = Utils.castView(view, R.id.tvAuthStatus, "field 'tvAuthStatus'", TextView.class);
        tvAuthStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvEducation, "field 'tvEducation' and method 'onClick'");
        target.tvEducation = Utils.castView(view, R.id.tvEducation, "field 'tvEducation'", TextView.class);
        tvEducationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAddress, "field 'tvAddress' and method 'onClick'");
        target.tvAddress = Utils.castView(view, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        tvAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here on, the views are click targets only: no cast and no field on the activity,
        // just the reference kept here.
        view = Utils.findRequiredView(source, com.nuans.snapp.R.id.rl_back, "method 'onClick'");
        rlBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tvSearch, tvReset and tvComplete reach the same onClick as the filter views; only the
        // view passed in differs.
        view = Utils.findRequiredView(source, R.id.tvSearch, "method 'onClick'");
        tvSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvReset, "method 'onClick'");
        tvResetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvComplete, "method 'onClick'");
        tvCompleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HomeSearchSJActivity target = this.target;
        // The first call sets target to null just below, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All thirteen fields are cleared, the five click-target fields among them, so the
        // activity no longer references the layout's views.
        target.rlShareBlack = null;
        target.etSearch = null;
        target.tilt_left_img = null;
        target.tiltRightTv = null;
        target.rlRight = null;
        target.rlMoreOnclick = null;
        target.tvTitle = null;
        target.linearAdd = null;
        target.tvSex = null;
        target.tvAge = null;
        target.tvAuthStatus = null;
        target.tvEducation = null;
        target.tvAddress = null;

        // Each listener is detached before its reference is dropped. The anonymous listeners
        // capture the activity, so the views stop holding it.
        tvSexView.setOnClickListener(null);
        tvSexView = null;
        tvAgeView.setOnClickListener(null);
        tvAgeView = null;
        tvAuthStatusView.setOnClickListener(null);
        tvAuthStatusView = null;
        tvEducationView.setOnClickListener(null);
        tvEducationView = null;
        tvAddressView.setOnClickListener(null);
        tvAddressView = null;
        rlBackView.setOnClickListener(null);
        rlBackView = null;
        tvSearchView.setOnClickListener(null);
        tvSearchView = null;
        tvResetView.setOnClickListener(null);
        tvResetView = null;
        tvCompleteView.setOnClickListener(null);
        tvCompleteView = null;
    }
}
