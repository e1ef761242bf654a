/*
 * Connects a profile-details activity to its inflated layout. The constructor looks up each view
 * by resource id under the given root, stores it in the matching activity field, and attaches
 * debounced click listeners that forward taps to the activity's handler methods. Views that carry
 * a listener are also kept in this object's own fields, and unbind uses that state to detach them
 * later. The constructor must run before unbind, and unbind may run only once, because the target
 * field marks whether the bindings are still live.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.imageview.ShapeableImageView;
import com.torteren.secondmoveliveproject.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;

public class PersonalDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled here; unbind sets it to null, and that null is what makes a
     * second unbind throw.
     */
    private PersonalDetailsActivity target;
    /**
     * Each of these fields holds a view that got a click listener, kept only so unbind can remove
     * it; views bound only as fields are not stored here.
     */
    private View rlVoiceSignView;
    private View imageReleaseView;
    private View rlOtherView;
    private View rlMyselfView;
    private View rlShareView;
    private View tvGuanzhuBtnView;
    private View tvAccountIdView;
    private View llHeartView;
    private View rlBackWhiteView;
    private View tvSendLWView;
    private View tvChatView;

    /**
     * Every lookup is required: if an id is absent from the source hierarchy, Butter Knife's Utils
     * throws an IllegalStateException quoting the description string, so the layout and these ids
     * must change together.
     */
    public PersonalDetailsActivity_ViewBinding(final PersonalDetailsActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType both finds and casts, so a view of another class under this id
        // fails here rather than later inside the activity.
        target.ivGoddessTag = Utils.findRequiredViewAsType(source, R.id.iv_goddess_tag, "field 'ivGoddessTag'", ImageView.class);
        target.person_xbnaer = Utils.findRequiredViewAsType(source, R.id.person_xbnaer, "field 'person_xbnaer'", XBanner.class);
        target.rl_white_title = Utils.findRequiredViewAsType(source, R.id.rl_white_title, "field 'rl_white_title'", RelativeLayout.class);
        // A view that is both a field and a click source is looked up once, then cast for the
        // field and kept uncast for unbind; the description names both uses for the error message.
        View view = Utils.findRequiredView(source, R.id.rl_myself, "field 'rl_myself' and method 'rl_myself'");
        target.rl_myself = Utils.castView(view, R.id.rl_myself, "field 'rl_myself'", RelativeLayout.class);
        this.rlMyselfView = view;
        // DebouncingOnClickListener shares one enabled flag across all its instances and
        // re-enables it on the next main-thread post, so two quick taps on any bound views within
        // that window run only the first handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rl_myself();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.rl_other, "field 'rl_other' and method 'rl_other'");
        target.rl_other = Utils.castView(view2, R.id.rl_other, "field 'rl_other'", RelativeLayout.class);
        this.rlOtherView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rl_other();
            }
        });
        target.botton_linyout = Utils.findRequiredViewAsType(source, R.id.botton_linyout, "field 'botton_linyout'", LinearLayout.class);
        target.heard_text = Utils.findRequiredViewAsType(source, R.id.heard_text, "field 'heard_text'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.tv_guanzhuBtn, "field 'tv_guanzhuBtn' and method 'tv_guanzhuBtn'");
        target.tv_guanzhuBtn = Utils.castView(view3, R.id.tv_guanzhuBtn, "field 'tv_guanzhuBtn'", TextView.class);
        this.tvGuanzhuBtnView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_guanzhuBtn();
            }
        });
        target.recy_photo = Utils.findRequiredViewAsType(source, R.id.recy_photo, "field 'recy_photo'", RecyclerView.class);
        // rlShare, rlVoiceSign, tvAccountId and llHeart all forward to the same onClick and pass
        // the tapped view, which is the only thing that tells the four sources apart.
        View view4 = Utils.findRequiredView(source, R.id.rlShare, "field 'rlShare' and method 'onClick'");
        target.rlShare = Utils.castView(view4, R.id.rlShare, "field 'rlShare'", RelativeLayout.class);
        this.rlShareView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTimeLength = Utils.findRequiredViewAsType(source, R.id.tvTimeLength, "field 'tvTimeLength'", TextView.class);
        target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tvSignature, "field 'tvSignature'", TextView.class);
        View view5 = Utils.findRequiredView(source, R.id.rlVoiceSign, "field 'rlVoiceSign' and method 'onClick'");
        target.rlVoiceSign = Utils.castView(view5, R.id.rlVoiceSign, "field 'rlVoiceSign'", RelativeLayout.class);
        this.rlVoiceSignView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Binding follows the resource id, not the field name: ivAvatar is filled from
        // head_image_mine, and tvType below is filled from tv_recommend.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.head_image_mine, "field 'ivAvatar'", ShapeableImageView.class);
        View view6 = Utils.findRequiredView(source, R.id.image_release, "field 'image_release' and method 'image_release'");
        target.image_release = Utils.castView(view6, R.id.image_release, "field 'image_release'", ImageView.class);
        this.imageReleaseView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.image_release();
            }
        });
        target.ivVoiceSign = Utils.findRequiredViewAsType(source, R.id.ivVoiceSign, "field 'ivVoiceSign'", ImageView.class);
        target.rl_svgaLayout = Utils.findRequiredViewAsType(source, R.id.rl_svgaLayout, "field 'rl_svgaLayout'", RelativeLayout.class);
        target.ivVip = Utils.findRequiredViewAsType(source, R.id.ivVip, "field 'ivVip'", ImageView.class);
        target.tvJuli = Utils.findRequiredViewAsType(source, R.id.tvJuli, "field 'tvJuli'", TextView.class);
        target.tvOnline = Utils.findRequiredViewAsType(source, R.id.tv_online, "field 'tvOnline'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
        target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
        View view7 = Utils.findRequiredView(source, R.id.tv_account_id, "field 'tvAccountId' and method 'onClick'");
        target.tvAccountId = Utils.castView(view7, R.id.tv_account_id, "field 'tvAccountId'", TextView.class);
        this.tvAccountIdView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvType'", TextView.class);
        target.llRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'llRecommend'", LinearLayout.class);
        // The id iv_reommend is used exactly as spelled; renaming it in the layout without
        // changing this line makes the required lookup throw.
        target.ivRecommend = Utils.findRequiredViewAsType(source, R.id.iv_reommend, "field 'ivRecommend'", ImageView.class);
        // No type is given, so v_head_bg is bound as a plain View and no cast can fail.
        target.v_head_bg = Utils.findRequiredView(source, R.id.v_head_bg, "field 'v_head_bg'");
        target.recy_biaoqian = Utils.findRequiredViewAsType(source, R.id.recy_biaoqian, "field 'recy_biaoqian'", RecyclerView.class);
        target.clCircle = Utils.findRequiredViewAsType(source, R.id.cl_circle, "field 'clCircle'", ConstraintLayout.class);
        target.tvCircleNick = Utils.findRequiredViewAsType(source, R.id.tv_circle_nick, "field 'tvCircleNick'", TextView.class);
        target.tvCircleDynamic = Utils.findRequiredViewAsType(source, R.id.tv_circle_dynamic, "field 'tvCircleDynamic'", TextView.class);
        target.tvEnterCircle = Utils.findRequiredViewAsType(source, R.id.tv_enter_circle, "field 'tvEnterCircle'", TextView.class);
        target.ivCircleCover = Utils.findRequiredViewAsType(source, R.id.iv_circle_cover, "field 'ivCircleCover'", ImageFilterView.class);
        target.srView = Utils.findRequiredViewAsType(source, R.id.sr_view, "field 'srView'", SmartRefreshLayout.class);
        target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
        View view8 = Utils.findRequiredView(source, R.id.tv_sendLW, "field 'tvSendLW' and method 'tv_sendLW'");
        target.tvSendLW = Utils.castView(view8, R.id.tv_sendLW, "field 'tvSendLW'", TextView.class);
        this.tvSendLWView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_sendLW();
            }
        });
        // From here on the views are bound for clicks only: the activity has no field for them, so
        // this object holds the only reference used to detach each listener.
        View view9 = Utils.findRequiredView(source, R.id.rl_back_white, "method 'rl_back_white'");
        this.rlBackWhiteView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rl_back_white();
            }
        });
        View view10 = Utils.findRequiredView(source, R.id.tv_chat, "method 'tv_chat'");
        this.tvChatView = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_chat();
            }
        });
        View view11 = Utils.findRequiredView(source, R.id.llHeart, "method 'onClick'");
        this.llHeartView = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PersonalDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else means a repeated call fails at the null check above
        // instead of running the clean-up twice.
        this.target = null;
        // After this the activity's view fields are null, so any of its code that runs later must
        // expect null there.
        target.ivGoddessTag = null;
        target.person_xbnaer = null;
        target.rl_white_title = null;
        target.rl_myself = null;
        target.rl_other = null;
        target.botton_linyout = null;
        target.heard_text = null;
        target.tv_guanzhuBtn = null;
        target.recy_photo = null;
        target.rlShare = null;
        target.tvTimeLength = null;
        target.tvSignature = null;
        target.rlVoiceSign = null;
        target.ivAvatar = null;
        target.image_release = null;
        target.ivVoiceSign = null;
        target.rl_svgaLayout = null;
        target.ivVip = null;
        target.tvJuli = null;
        target.tvOnline = null;
        target.tvAge = null;
        target.ivSex = null;
        target.tvAccountId = null;
        target.tvType = null;
        target.llRecommend = null;
        target.ivRecommend = null;
        target.v_head_bg = null;
        target.recy_biaoqian = null;
        target.clCircle = null;
        target.tvCircleNick = null;
        target.tvCircleDynamic = null;
        target.tvEnterCircle = null;
        target.ivCircleCover = null;
        target.srView = null;
        target.tv_value = null;
        target.tvSendLW = null;
        // Each listener is an anonymous class that holds the activity, so removing it breaks the
        // path from a still-living view back to the activity; the stored view reference is then
        // dropped too.
        this.rlMyselfView.setOnClickListener(null);
        this.rlMyselfView = null;
        this.rlOtherView.setOnClickListener(null);
        this.rlOtherView = null;
        this.tvGuanzhuBtnView.setOnClickListener(null);
        this.tvGuanzhuBtnView = null;
        this.rlShareView.setOnClickListener(null);
        this.rlShareView = null;
        this.rlVoiceSignView.setOnClickListener(null);
        this.rlVoiceSignView = null;
        this.imageReleaseView.setOnClickListener(null);
        this.imageReleaseView = null;
        this.tvAccountIdView.setOnClickListener(null);
        this.tvAccountIdView = null;
        this.tvSendLWView.setOnClickListener(null);
        this.tvSendLWView = null;
        this.rlBackWhiteView.setOnClickListener(null);
        this.rlBackWhiteView = null;
        this.tvChatView.setOnClickListener(null);
        this.tvChatView = null;
        this.llHeartView.setOnClickListener(null);
        this.llHeartView = null;
    }
}
