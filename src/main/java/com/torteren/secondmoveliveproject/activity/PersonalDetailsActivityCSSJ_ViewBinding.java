/*
 * Connects PersonalDetailsActivityCSSJ to its layout. The constructor finds each view in source by
 * id and stores it in the activity's field, and for clickable views it installs a listener that
 * calls the activity's handler method of the same name. Every clickable view is also kept in this
 * object's own fields so unbind() can remove its listener, even when the activity has no field for
 * it. unbind() clears every field it set, detaches all eight listeners and drops the target, and
 * it can run only once. A missing or mistyped view makes the constructor throw, and the quoted
 * description names the field or method.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torteren.secondmoveliveproject.R;

/**
 * ButterKnife's binding of PersonalDetailsActivityCSSJ's @BindView fields and @OnClick methods (its
 * annotation processor is not run in this build, so this generated class is kept by hand, as the
 * other *_ViewBinding files are).
 */
public class PersonalDetailsActivityCSSJ_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind(), which uses null to detect a second call.
     */
    private PersonalDetailsActivityCSSJ target;
    /**
     * Each clickable view is held here only so unbind() can detach its listener.
     */
    private View ivPubView;
    private View ivMoreView;
    private View ivFollowView;
    private View backCloseView;
    private View ivMessageBtnView;
    private View ivVoiceBtnView;
    private View ivVideoBtnView;
    private View ivChatView;

    public PersonalDetailsActivityCSSJ_ViewBinding(final PersonalDetailsActivityCSSJ target, View source) {
        this.target = target;
        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // has another type; the description string appears only in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
        target.srView = Utils.findRequiredViewAsType(source, R.id.sr_view, "field 'srView'", SmartRefreshLayout.class);
        target.ivNodata = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivNodata'", ImageView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivAvatar'", ImageView.class);
        target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageFilterView.class);
        target.ivSex = Utils.findRequiredViewAsType(source, R.id.sex_image, "field 'ivSex'", ImageView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.text_sex, "field 'tvAge'", TextView.class);
        target.llBottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom_layout, "field 'llBottomLayout'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, com.nuans.snapp.R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Views that are both a field and a click target are found once, cast, kept for unbind and
        // then given a listener.
        view = Utils.findRequiredView(source, R.id.iv_pub, "field 'ivPub' and method 'iv_pub'");
        target.ivPub = Utils.castView(view, R.id.iv_pub, "field 'ivPub'", ImageView.class);
        ivPubView = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks on any bound view until
        // the main thread's next turn, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_pub();
            }
        });
        target.tvTizhong = Utils.findRequiredViewAsType(source, R.id.tv_tizhong, "field 'tvTizhong'", TextView.class);
        target.tvShenggao = Utils.findRequiredViewAsType(source, R.id.tv_shenggao, "field 'tvShenggao'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'iv_more'");
        target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
        ivMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_more();
            }
        });
        target.ivGuanzhu = Utils.findRequiredViewAsType(source, R.id.iv_guanzhu, "field 'ivGuanzhu'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_follow, "field 'ivFollow' and method 'iv_follow'");
        target.ivFollow = Utils.castView(view, R.id.iv_follow, "field 'ivFollow'", ImageView.class);
        ivFollowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_follow();
            }
        });
        target.heard_text = Utils.findRequiredViewAsType(source, R.id.heard_text, "field 'heard_text'", TextView.class);
        target.constraintLayoutSiliao = Utils.findRequiredViewAsType(source, R.id.constraintlayout_siliao, "field 'constraintLayoutSiliao'", ConstraintLayout.class);
        // back_close and the four buttons after it only call handlers; the activity gets no field
        // for them.
        view = Utils.findRequiredView(source, R.id.back_close, "method 'back_close'");
        backCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back_close();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_message_btn, "method 'iv_message_btn'");
        ivMessageBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_message_btn();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_voice_btn, "method 'iv_voice_btn'");
        ivVoiceBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_voice_btn();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_video_btn, "method 'iv_video_btn'");
        ivVideoBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_video_btn();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_chat, "method 'iv_chat'");
        ivChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_chat();
            }
        });
    }

    @Override
    public void unbind() {
        PersonalDetailsActivityCSSJ target = this.target;
        // A second unbind() throws here instead of running on a null target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped first, and the local copy still lets the fields below be
        // cleared.
        this.target = null;
        // Each field set in the constructor is nulled here, in the same order.
        target.recyclerView = null;
        target.srView = null;
        target.ivNodata = null;
        target.ivAvatar = null;
        target.tvIntro = null;
        target.ivCover = null;
        target.ivSex = null;
        target.tvAge = null;
        target.llBottomLayout = null;
        target.tvTitle = null;
        target.ivPub = null;
        target.tvTizhong = null;
        target.tvShenggao = null;
        target.ivMore = null;
        target.ivGuanzhu = null;
        target.ivFollow = null;
        target.heard_text = null;
        target.constraintLayoutSiliao = null;
        // Each listener is removed before its reference is dropped, so the view no longer calls
        // into the activity.
        ivPubView.setOnClickListener(null);
        ivPubView = null;
        ivMoreView.setOnClickListener(null);
        ivMoreView = null;
        ivFollowView.setOnClickListener(null);
        ivFollowView = null;
        backCloseView.setOnClickListener(null);
        backCloseView = null;
        ivMessageBtnView.setOnClickListener(null);
        ivMessageBtnView = null;
        ivVoiceBtnView.setOnClickListener(null);
        ivVoiceBtnView = null;
        ivVideoBtnView.setOnClickListener(null);
        ivVideoBtnView = null;
        ivChatView.setOnClickListener(null);
        ivChatView = null;
    }
}
