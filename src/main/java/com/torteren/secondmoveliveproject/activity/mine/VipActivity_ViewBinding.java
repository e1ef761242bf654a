/*
 * Wires the VIP screen's layout into a VipActivity: the constructor looks up each view under the
 * given root, stores it in the activity's fields and attaches click listeners that forward to the
 * activity's handler methods. Views that carry a listener are also kept in this object's own
 * fields, because unbind() needs them later to detach those listeners. The constructor must run
 * before the activity touches any bound field. unbind() reverses the work, and a second unbind()
 * call fails.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torteren.secondmoveliveproject.R;

public class VipActivity_ViewBinding implements Unbinder {

    /**
     * Activity that receives the views and the clicks. It stays non-null until unbind() runs, and
     * unbind() uses that null state to detect a second call.
     */
    private VipActivity target;

    /**
     * Held only so unbind() can clear their listeners. ll_pt, ll_gj, rl_back, rl_back1 and tvVip1
     * to tvVip6 have no field on the activity, so these references are the only handle on them.
     */
    private View viewTvOpen;
    private View viewTvSubmitPrice;
    private View viewIvSubmitPrice;
    private View viewTvYonghu;
    private View viewTvYinsi;
    private View viewLlPt;
    private View viewLlGj;
    private View viewRlBack;
    private View viewRlBack1;
    private View viewTvVip1;
    private View viewTvVip2;
    private View viewTvVip3;
    private View viewTvVip4;
    private View viewTvVip5;
    private View viewTvVip6;

    /**
     * Each required lookup throws an IllegalStateException if the id is missing under source or
     * the view has the wrong type. The layout must therefore contain every id below, or binding
     * fails on the first absent one. The quoted text in each call only appears in that exception's
     * message.
     */
    public VipActivity_ViewBinding(final VipActivity target, View source) {
        this.target = target;

        View view;
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", RoundedImageView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
        target.vipLogo = Utils.findRequiredViewAsType(source, R.id.vipLogo, "field 'vipLogo'", ImageView.class);
        target.llNick = Utils.findRequiredViewAsType(source, R.id.llNick, "field 'llNick'", LinearLayout.class);
        target.tvVipStatus = Utils.findRequiredViewAsType(source, R.id.tvVipStatus, "field 'tvVipStatus'", TextView.class);
        target.recyclerPrice = Utils.findRequiredViewAsType(source, R.id.recyclerPrice, "field 'recyclerPrice'", RecyclerView.class);
        // A view that is both a field and a click target is found once as a plain View and then
        // cast, so one lookup serves both jobs.
        view = Utils.findRequiredView(source, R.id.tvOpen, "field 'tvOpen' and method 'onClick'");
        target.tvOpen = Utils.castView(view, R.id.tvOpen, "field 'tvOpen'", TextView.class);
        viewTvOpen = view;
        // DebouncingOnClickListener drops a click that follows another too quickly. A fast double
        // tap on Open therefore reaches the activity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // tvOpen, rl_back, rl_back1 and tvVip1 to tvVip6 all route here with the clicked
                // view. The activity's onClick must branch on v's id to tell these nine sources
                // apart.
                target.onClick(v);
            }
        });
        target.tvPt = Utils.findRequiredViewAsType(source, R.id.tv_pt, "field 'tvPt'", TextView.class);
        target.tvGj = Utils.findRequiredViewAsType(source, R.id.tv_gj, "field 'tvGj'", TextView.class);
        target.ivGjLine = Utils.findRequiredViewAsType(source, R.id.iv_gj_line, "field 'ivGjLine'", ImageFilterView.class);
        target.ivPtLine = Utils.findRequiredViewAsType(source, R.id.iv_pt_line, "field 'ivPtLine'", ImageFilterView.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageFilterView.class);
        target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_price_symbol = Utils.findRequiredViewAsType(source, R.id.tv_price_symbol, "field 'tv_price_symbol'", TextView.class);
        // The price submit action has a text view and an image view. Each forwards to its own
        // method, tvSubmitPrice or ivSubmitPrice.
        view = Utils.findRequiredView(source, R.id.tv_submit_price, "field 'tv_submit_price' and method 'tvSubmitPrice'");
        target.tv_submit_price = Utils.castView(view, R.id.tv_submit_price, "field 'tv_submit_price'", TextView.class);
        viewTvSubmitPrice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tvSubmitPrice(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_submit_price, "field 'iv_submit_price' and method 'ivSubmitPrice'");
        target.iv_submit_price = Utils.castView(view, R.id.iv_submit_price, "field 'iv_submit_price'", ImageFilterView.class);
        viewIvSubmitPrice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ivSubmitPrice(v);
            }
        });
        // Bound only as a field, with no listener, so taps on the checkbox change its state
        // without calling into the activity here.
        target.chckBox = Utils.findRequiredViewAsType(source, R.id.chckBox, "field 'chckBox'", CheckBox.class);
        // This id, like tv_yinsi and rl_back, comes from com.nuans.snapp.R rather than the app's
        // own R class. The view in the layout must carry the id defined there.
        view = Utils.findRequiredView(source, com.nuans.snapp.R.id.tv_yonghu, "field 'tv_yonghu' and method 'tv_yonghu'");
        target.tv_yonghu = Utils.castView(view, com.nuans.snapp.R.id.tv_yonghu, "field 'tv_yonghu'", TextView.class);
        viewTvYonghu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Unlike the other handlers, tv_yonghu() and tv_yinsi() take no arguments, so they
                // cannot see which view was clicked.
                target.tv_yonghu();
            }
        });
        view = Utils.findRequiredView(source, com.nuans.snapp.R.id.tv_yinsi, "field 'tv_yinsi' and method 'tv_yinsi'");
        target.tv_yinsi = Utils.castView(view, com.nuans.snapp.R.id.tv_yinsi, "field 'tv_yinsi'", TextView.class);
        viewTvYinsi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tv_yinsi();
            }
        });
        // ll_pt and ll_gj are bound for clicks only. Both call onClickTab with the clicked view,
        // which is what lets the activity tell the two tabs apart.
        view = Utils.findRequiredView(source, R.id.ll_pt, "method 'onClickTab'");
        viewLlPt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTab(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_gj, "method 'onClickTab'");
        viewLlGj = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTab(v);
            }
        });
        view = Utils.findRequiredView(source, com.nuans.snapp.R.id.rl_back, "method 'onClick'");
        viewRlBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_back1, "method 'onClick'");
        viewRlBack1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // All six tier views share onClick. Adding a seventh means a new id, a new holder field,
        // this listener block and a matching clear in unbind().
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
        view = Utils.findRequiredView(source, R.id.tvVip4, "method 'onClick'");
        viewTvVip4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvVip5, "method 'onClick'");
        viewTvVip5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvVip6, "method 'onClick'");
        viewTvVip6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled before any cleanup. A second
        // call then finds null and throws instead of clearing things twice.
        VipActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the view hierarchy. Any code that
        // reads these fields after unbind() gets null.
        target.ivHead = null;
        target.tvNickName = null;
        target.vipLogo = null;
        target.llNick = null;
        target.tvVipStatus = null;
        target.recyclerPrice = null;
        target.tvOpen = null;
        target.tvPt = null;
        target.tvGj = null;
        target.ivGjLine = null;
        target.ivPtLine = null;
        target.ivBg = null;
        target.llPrice = null;
        target.tvPrice = null;
        target.tv_time = null;
        target.tv_price_symbol = null;
        target.tv_submit_price = null;
        target.iv_submit_price = null;
        target.chckBox = null;
        target.tv_yonghu = null;
        target.tv_yinsi = null;

        // Each anonymous listener holds the activity, so clearing it keeps the views from keeping
        // the activity reachable. Every holder field is cleared here, so each new listener added
        // in the constructor needs a matching pair of lines.
        viewTvOpen.setOnClickListener(null);
        viewTvOpen = null;
        viewTvSubmitPrice.setOnClickListener(null);
        viewTvSubmitPrice = null;
        viewIvSubmitPrice.setOnClickListener(null);
        viewIvSubmitPrice = null;
        viewTvYonghu.setOnClickListener(null);
        viewTvYonghu = null;
        viewTvYinsi.setOnClickListener(null);
        viewTvYinsi = null;
        viewLlPt.setOnClickListener(null);
        viewLlPt = null;
        viewLlGj.setOnClickListener(null);
        viewLlGj = null;
        viewRlBack.setOnClickListener(null);
        viewRlBack = null;
        viewRlBack1.setOnClickListener(null);
        viewRlBack1 = null;
        viewTvVip1.setOnClickListener(null);
        viewTvVip1 = null;
        viewTvVip2.setOnClickListener(null);
        viewTvVip2 = null;
        viewTvVip3.setOnClickListener(null);
        viewTvVip3 = null;
        viewTvVip4.setOnClickListener(null);
        viewTvVip4 = null;
        viewTvVip5.setOnClickListener(null);
        viewTvVip5 = null;
        viewTvVip6.setOnClickListener(null);
        viewTvVip6 = null;
    }
}
