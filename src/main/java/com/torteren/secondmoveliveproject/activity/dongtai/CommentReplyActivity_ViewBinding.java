/*
 * Connects CommentReplyActivity to its layout. The constructor looks up twelve views and stores
 * them in the activity's fields. It also wires two views to the activity's ll_pinglunDZ and
 * tv_send_commit methods. unbind reverses both steps and may run only once after the constructor.
 */
package com.torteren.secondmoveliveproject.activity.dongtai;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.utils.StateLayout;

/**
 * ButterKnife's binding of CommentReplyActivity's @BindView fields and @OnClick methods (its
 * annotation processor is not run in this build, so this generated class is kept by hand, as the
 * other *_ViewBinding files are).
 */
public class CommentReplyActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as already released.
     */
    private CommentReplyActivity target;
    /**
     * Kept only so that unbind can detach the click listener, since these two views are not stored
     * on the activity.
     */
    private View llPinglunDZView;
    private View tvSendCommitView;

    public CommentReplyActivity_ViewBinding(final CommentReplyActivity target, View source) {
        this.target = target;
        // Reused for each click target in turn.
        View view;
        // Each lookup throws IllegalStateException, naming the quoted field, if the view is
        // missing from source or has the wrong type. A layout without one of these ids therefore
        // fails at binding time.
        target.edit_commit = Utils.findRequiredViewAsType(source, R.id.edit_commit, "field 'edit_commit'", EditText.class);
        target.tv_pinluntime = Utils.findRequiredViewAsType(source, R.id.tv_pinluntime, "field 'tv_pinluntime'", TextView.class);
        target.tv_pinglunDZNum = Utils.findRequiredViewAsType(source, R.id.tv_pinglunDZNum, "field 'tv_pinglunDZNum'", TextView.class);
        target.recy_gectcomm_view = Utils.findRequiredViewAsType(source, R.id.recy_gectcomm_view, "field 'recy_gectcomm_view'", RecyclerView.class);
        target.heard_image = Utils.findRequiredViewAsType(source, R.id.heard_image, "field 'heard_image'", SimpleDraweeView.class);
        target.comm_name = Utils.findRequiredViewAsType(source, R.id.comm_name, "field 'comm_name'", TextView.class);
        target.comm_count = Utils.findRequiredViewAsType(source, R.id.comm_count, "field 'comm_count'", TextView.class);
        target.iv_pinglDZ = Utils.findRequiredViewAsType(source, R.id.iv_pinglDZ, "field 'iv_pinglDZ'", ImageView.class);
        target.iv_sexPL = Utils.findRequiredViewAsType(source, R.id.iv_sexPL, "field 'iv_sexPL'", ImageView.class);
        target.smartrefreshlayout = Utils.findRequiredViewAsType(source, com.nuans.snapp.R.id.smartrefreshlayout, "field 'smartrefreshlayout'", SmartRefreshLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, com.nuans.snapp.R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.stateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateLayout'", StateLayout.class);
        // Looked up as a plain View, because the activity needs only its click and keeps no field
        // for it.
        view = Utils.findRequiredView(source, R.id.ll_pinglunDZ, "method 'll_pinglunDZ'");
        llPinglunDZView = view;
        // The debouncing listener drops repeat taps that come in quick succession before they
        // reach ll_pinglunDZ.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ll_pinglunDZ();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_send_commit, "method 'tv_send_commit'");
        tvSendCommitView = view;
        // Same wiring for the send button: rapid repeat taps are dropped before they reach
        // tv_send_commit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_send_commit();
            }
        });
    }

    @Override
    public void unbind() {
        CommentReplyActivity target = this.target;
        // A second call throws, because the first one sets target to null just below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the twelve fields drops the activity's references to the layout's views.
        target.edit_commit = null;
        target.tv_pinluntime = null;
        target.tv_pinglunDZNum = null;
        target.recy_gectcomm_view = null;
        target.heard_image = null;
        target.comm_name = null;
        target.comm_count = null;
        target.iv_pinglDZ = null;
        target.iv_sexPL = null;
        target.smartrefreshlayout = null;
        target.ivBack = null;
        target.stateLayout = null;
        // Each listener is removed before its view reference is dropped, so the views stop holding
        // the anonymous listeners, which reference the activity.
        llPinglunDZView.setOnClickListener(null);
        llPinglunDZView = null;
        tvSendCommitView.setOnClickListener(null);
        tvSendCommitView = null;
    }
}
