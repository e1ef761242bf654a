/*
 * Connects VipNewActivityCSSJ's annotated fields and click handler to views found under a given
 * root view, in the ButterKnife binding form, and releases them again in unbind. The constructor
 * looks up each required view and casts it into the target's field. For each of the eight
 * clickable ids, it stores the view and attaches a DebouncingOnClickListener that forwards to
 * target.onClick. unbind nulls the target's fields and detaches those listeners, so neither side
 * keeps holding views.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torteren.secondmoveliveproject.R;

public class VipNewActivityCSSJ_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. A null value means the bindings are already
     * released, so a second unbind throws.
     */
    private VipNewActivityCSSJ target;

    /**
     * Views that received click listeners, kept only so unbind can detach them.
     */
    private View viewTvVip2;
    private View viewTvVip6;
    private View viewRlBack;
    private View viewTvVip1;
    private View viewTvVip4;
    private View viewTvVip5;
    private View viewTvOpen;
    private View viewTvVip3;

    /**
     * Each findRequired call fails with an error naming the field or method when its id is missing
     * under source, so the layout must contain every listed id.
     */
    public VipNewActivityCSSJ_ViewBinding(final VipNewActivityCSSJ target, View source) {
        this.target = target;

        View view;
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", RoundedImageView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
        target.chckBox = Utils.findRequiredViewAsType(source, R.id.chckBox, "field 'chckBox'", CheckBox.class);
        target.llNick = Utils.findRequiredViewAsType(source, R.id.llNick, "field 'llNick'", LinearLayout.class);
        target.tvVipStatus = Utils.findRequiredViewAsType(source, R.id.tvVipStatus, "field 'tvVipStatus'", TextView.class);
        target.recyclerPrice = Utils.findRequiredViewAsType(source, R.id.recyclerPrice, "field 'recyclerPrice'", RecyclerView.class);
        // tvOpen is both a field and a click target: it is found once, cast into the field, kept
        // for unbind, and wired to onClick.
        view = Utils.findRequiredView(source, R.id.tvOpen, "field 'tvOpen' and method 'onClick'");
        target.tvOpen = Utils.castView(view, R.id.tvOpen, "field 'tvOpen'", TextView.class);
        viewTvOpen = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a fast double tap on the open
        // button starts only one youth-mode check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvVip4, "field 'tvVip4' and method 'onClick'");
        target.tvVip4 = Utils.castView(view, R.id.tvVip4, "field 'tvVip4'", TextView.class);
        viewTvVip4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvVip5, "field 'tvVip5' and method 'onClick'");
        target.tvVip5 = Utils.castView(view, R.id.tvVip5, "field 'tvVip5'", TextView.class);
        viewTvVip5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvVip6, "field 'tvVip6' and method 'onClick'");
        target.tvVip6 = Utils.castView(view, R.id.tvVip6, "field 'tvVip6'", TextView.class);
        viewTvVip6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The agreement labels are bound as fields only; the activity sets their listeners in
        // initData.
        target.tvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'tvAccept'", TextView.class);
        target.tvAccept2 = Utils.findRequiredViewAsType(source, R.id.tv_accept2, "field 'tvAccept2'", TextView.class);
        // rl_back, tvVip1, tvVip2 and tvVip3 have no field. Each one only gets a listener that
        // forwards to the same onClick.
        view = Utils.findRequiredView(source, com.nuans.snapp.R.id.rl_back, "method 'onClick'");
        viewRlBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvVip1, "method 'onClick'");
        viewTvVip1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvVip2, "method 'onClick'");
        viewTvVip2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvVip3, "method 'onClick'");
        viewTvVip3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Must run at most once per binding. The target's fields are nulled first, then each stored
     * view loses its listener and its reference, so this object holds no views afterwards.
     */
    @Override
    public void unbind() {
        VipNewActivityCSSJ target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivHead = null;
        target.tvNickName = null;
        target.chckBox = null;
        target.llNick = null;
        target.tvVipStatus = null;
        target.recyclerPrice = null;
        target.tvOpen = null;
        target.tvVip4 = null;
        target.tvVip5 = null;
        target.tvVip6 = null;
        target.tvAccept = null;
        target.tvAccept2 = null;

        viewTvOpen.setOnClickListener(null);
        viewTvOpen = null;
        viewTvVip4.setOnClickListener(null);
        viewTvVip4 = null;
        viewTvVip5.setOnClickListener(null);
        viewTvVip5 = null;
        viewTvVip6.setOnClickListener(null);
        viewTvVip6 = null;
        viewRlBack.setOnClickListener(null);
        viewRlBack = null;
        viewTvVip1.setOnClickListener(null);
        viewTvVip1 = null;
        viewTvVip2.setOnClickListener(null);
        viewTvVip2 = null;
        viewTvVip3.setOnClickListener(null);
        viewTvVip3 = null;
    }
}
