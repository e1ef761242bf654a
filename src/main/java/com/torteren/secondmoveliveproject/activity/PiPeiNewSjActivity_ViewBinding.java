/*
 * Connects the matching-wait activity to its layout. The constructor finds each view by id, fills
 * the activity's fields, and attaches debounced listeners that forward taps to iv_cancel, iv_back
 * and iv_gifOnline. unbind clears those fields and listeners, and calling it a second time throws.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.secondmoveliveproject.R;

public class PiPeiNewSjActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, which is what the check in unbind tests.
     */
    private PiPeiNewSjActivity target;
    /**
     * Views that carry a listener, kept so unbind can detach them; iv_back and iv_gifOnline have
     * no field on the activity, so only these references reach them.
     */
    private View ivBackView;
    private View ivCancelView;
    private View ivGifOnlineView;

    public PiPeiNewSjActivity_ViewBinding(final PiPeiNewSjActivity target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'iv_cancel'");
        target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
        this.ivCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_cancel();
            }
        });
        target.ivPipeiType = Utils.findRequiredViewAsType(source, R.id.iv_pipei_type, "field 'ivPipeiType'", ImageView.class);
        target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
        target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
        target.tvPipeiTime = Utils.findRequiredViewAsType(source, R.id.tv_pipei_time, "field 'tvPipeiTime'", TextView.class);
        target.tvPipeiTimeReal = Utils.findRequiredViewAsType(source, R.id.tv_pipei_time_real, "field 'tvPipeiTimeReal'", TextView.class);
        // The iv_back id comes from a different resource class than the other ids; the view must
        // still exist under source, or the required lookup throws.
        View view2 = Utils.findRequiredView(source, com.nuans.snapp.R.id.iv_back, "method 'iv_back'");
        this.ivBackView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_back();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.iv_gifOnline, "method 'iv_gifOnline'");
        this.ivGifOnlineView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_gifOnline();
            }
        });
    }

    @Override
    public void unbind() {
        PiPeiNewSjActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later call fail at the null check.
        this.target = null;
        target.ivCancel = null;
        target.ivPipeiType = null;
        target.iv1 = null;
        target.iv2 = null;
        target.tvPipeiTime = null;
        target.tvPipeiTimeReal = null;
        // Removing the anonymous listeners, which hold the activity, keeps the views from reaching
        // it after unbind.
        this.ivCancelView.setOnClickListener(null);
        this.ivCancelView = null;
        this.ivBackView.setOnClickListener(null);
        this.ivBackView = null;
        this.ivGifOnlineView.setOnClickListener(null);
        this.ivGifOnlineView = null;
    }
}
