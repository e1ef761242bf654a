/*
 * Connects TieXinPeiBanSjActivity's layout views to its fields and click methods, and removes
 * those links in unbind. The constructor looks up each required view by id in the source view,
 * fills four fields, and attaches debouncing click listeners to the cancel, back and online
 * images. The three clicked views are kept so unbind can detach their listeners. unbind works
 * once, and a second call throws IllegalStateException.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.secondmoveliveproject.R;

public class TieXinPeiBanSjActivity_ViewBinding implements Unbinder {
    private TieXinPeiBanSjActivity target;

    private View ivCancelClickView;
    private View ivBackClickView;
    private View ivGifOnlineClickView;

    public TieXinPeiBanSjActivity_ViewBinding(TieXinPeiBanSjActivity target, View source) {
        this.target = target;

        View view;
        // The cancel image is both a field and a click target, so it is looked up once, cast, and
        // kept for unbind. A missing id fails with the quoted description.
        view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'iv_cancel'");
        target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
        ivCancelClickView = view;
        // Debouncing drops a second click that arrives before the first has been handled, so a
        // fast double tap starts only one search.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.iv_cancel();
            }
        });
        target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
        target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
        target.tvXzTips = Utils.findRequiredViewAsType(source, R.id.tv_xz_tips, "field 'tvXzTips'", TextView.class);
        // The back image is a click target only, with no field on the activity.
        view = Utils.findRequiredView(source, com.nuans.snapp.R.id.iv_back, "method 'iv_back'");
        ivBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.iv_back();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_gifOnline, "method 'iv_gifOnline'");
        ivGifOnlineClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.iv_gifOnline();
            }
        });
    }

    @Override
    public void unbind() {
        TieXinPeiBanSjActivity target = this.target;
        // Clearing target first makes any repeated unbind fail fast instead of nulling fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCancel = null;
        target.iv1 = null;
        target.iv2 = null;
        target.tvXzTips = null;

        // Each listener captures target, so detaching them keeps the views from holding the
        // activity after unbind.
        ivCancelClickView.setOnClickListener(null);
        ivCancelClickView = null;
        ivBackClickView.setOnClickListener(null);
        ivBackClickView = null;
        ivGifOnlineClickView.setOnClickListener(null);
        ivGifOnlineClickView = null;
    }
}
