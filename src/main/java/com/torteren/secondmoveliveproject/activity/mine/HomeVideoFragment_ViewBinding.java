/*
 * Binds the fragment's circle view, counter text and help icon, and routes clicks on the help,
 * summon and rank views to the matching fragment methods through debounced listeners. The clicked
 * views are kept in fields so that unbind can detach their listeners and then null everything,
 * including the fragment's fields. Every lookup is required, so binding fails if a listed id is
 * missing.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.boy.CircleSpreadView;

public class HomeVideoFragment_ViewBinding implements Unbinder {
    private HomeVideoFragment target;

    private View viewHelp;

    private View viewZhaohuan;

    private View viewRank;

    public HomeVideoFragment_ViewBinding(final HomeVideoFragment target, View source) {
        this.target = target;

        View view;
        target.circleSpreadView = Utils.findRequiredViewAsType(source, R.id.circleSpreadView, "field 'circleSpreadView'", CircleSpreadView.class);
        // The help icon is both a bound field and a click target, so it is found once and then
        // cast to ImageView.
        view = Utils.findRequiredView(source, R.id.iv_zhzs_help, "field 'iv_zhzs_help' and method 'iv_zhzs_help'");
        target.iv_zhzs_help = Utils.castView(view, R.id.iv_zhzs_help, "field 'iv_zhzs_help'", ImageView.class);
        viewHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_zhzs_help();
            }
        });
        target.tv_zhzs_num = Utils.findRequiredViewAsType(source, R.id.tv_zhzs_num, "field 'tv_zhzs_num'", TextView.class);
        // The summon and rank views only get click handlers; they are not assigned to fragment
        // fields.
        view = Utils.findRequiredView(source, R.id.iv_zhaohuan, "method 'iv_zhaohuan'");
        viewZhaohuan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_zhaohuan();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_rank, "method 'iv_rank'");
        viewRank = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_rank();
            }
        });
    }

    @Override
    public void unbind() {
        HomeVideoFragment target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.circleSpreadView = null;
        target.iv_zhzs_help = null;
        target.tv_zhzs_num = null;

        // Each listener holds the fragment, so it is removed before the view references are
        // dropped.
        viewHelp.setOnClickListener(null);
        viewHelp = null;
        viewZhaohuan.setOnClickListener(null);
        viewZhaohuan = null;
        viewRank.setOnClickListener(null);
        viewRank = null;
    }
}
