/*
 * Connects HomePageOneFragment to its layout. The constructor looks up views by id, stores 25 of
 * them in the fragment's fields, and attaches click listeners to nine. Each listener forwards the
 * tap to a method on the fragment. Some views are both a field and a click target, and others are
 * only one of the two. unbind reverses the constructor: it nulls every field it set, detaches each
 * listener and throws if run twice.
 */
package com.torteren.secondmoveliveproject.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.torteren.secondmoveliveproject.R;
import com.stx.xhb.xbanner.XBanner;
import com.sunfusheng.marqueeview.MarqueeView;

public class HomePageOneFragment_ViewBinding implements Unbinder {
  private HomePageOneFragment target;

  /**
   * These nine fields hold the clickable views only so that unbind can detach their listeners
   * after the fragment's own fields are cleared.
   */
  private View viewRlOnlineVideo;

  private View viewLlSearchUser;

  private View viewLlOnlineNotify;

  private View viewIvCreationRoom;

  private View viewRlSignin;

  private View viewRlDataing;

  private View viewRlLocdataing;

  private View viewRlRealVideo;

  private View viewIvRed;

  public HomePageOneFragment_ViewBinding(final HomePageOneFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description if the id is absent or the view is
    // not the stated type. A layout changed without the matching field change therefore fails as
    // soon as the fragment binds.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.rlSeenMe = Utils.findRequiredViewAsType(source, R.id.rl_seen_me, "field 'rlSeenMe'", RelativeLayout.class);
    target.ivSeenMeAvatar = Utils.findRequiredViewAsType(source, R.id.iv_seen_me_avatar, "field 'ivSeenMeAvatar'", ImageFilterView.class);
    target.xBanner = Utils.findRequiredViewAsType(source, R.id.xBanner, "field 'xBanner'", XBanner.class);
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
    target.ivRealVideo = Utils.findRequiredViewAsType(source, R.id.ivRealVideo, "field 'ivRealVideo'", ImageView.class);
    target.ivVoiceMatch = Utils.findRequiredViewAsType(source, R.id.ivVoiceMatch, "field 'ivVoiceMatch'", ImageView.class);
    target.llModule2 = Utils.findRequiredViewAsType(source, R.id.llModule2, "field 'llModule2'", LinearLayout.class);
    // For a view that is both a field and a click target, the view is fetched once. castView
    // checks its type for the field, and the same view then gets the listener.
    view = Utils.findRequiredView(source, R.id.rl_OnlineVideo, "field 'rl_OnlineVideo' and method 'rl_OnlineVideo'");
    target.rl_OnlineVideo = Utils.castView(view, R.id.rl_OnlineVideo, "field 'rl_OnlineVideo'", RelativeLayout.class);
    viewRlOnlineVideo = view;
    // The debouncing listener ignores further taps within the same frame, so one quick double tap
    // calls rl_OnlineVideo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rl_OnlineVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_searchUser, "field 'll_searchUser' and method 'll_searchUser'");
    // The view under this id must be an ImageView or a subclass of it, or castView throws.
    target.ll_searchUser = Utils.castView(view, R.id.ll_searchUser, "field 'll_searchUser'", ImageView.class);
    viewLlSearchUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_searchUser();
      }
    });
    target.rlYao = Utils.findRequiredViewAsType(source, R.id.rlYao, "field 'rlYao'", RelativeLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.fl_unread = Utils.findRequiredViewAsType(source, R.id.fl_unread, "field 'fl_unread'", FrameLayout.class);
    target.iv_hi = Utils.findRequiredViewAsType(source, R.id.iv_hi, "field 'iv_hi'", ImageFilterView.class);
    target.ll_unread = Utils.findRequiredViewAsType(source, R.id.ll_unread, "field 'll_unread'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageFilterView.class);
    target.tv_unread_name = Utils.findRequiredViewAsType(source, R.id.tv_unread_name, "field 'tv_unread_name'", TextView.class);
    target.tv_unread = Utils.findRequiredViewAsType(source, R.id.tv_unread, "field 'tv_unread'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.rlSvgaLayout = Utils.findRequiredViewAsType(source, R.id.rl_svgaLayout, "field 'rlSvgaLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_online_notify, "field 'll_online_notify' and method 'll_online_notify'");
    // The view must be an ImageFilterView for this cast to succeed.
    target.ll_online_notify = Utils.castView(view, R.id.ll_online_notify, "field 'll_online_notify'", ImageFilterView.class);
    viewLlOnlineNotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_online_notify();
      }
    });
    target.tv_online_num = Utils.findRequiredViewAsType(source, R.id.tv_online_num, "field 'tv_online_num'", TextView.class);
    target.tab_layout_friend = Utils.findRequiredViewAsType(source, R.id.tab_layout_friend, "field 'tab_layout_friend'", XTabLayout.class);
    target.vp_friend = Utils.findRequiredViewAsType(source, R.id.vp_friend, "field 'vp_friend'", ViewPager.class);
    // Bound for clicks only. No fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.iv_creationRoom, "method 'iv_creationRoom'");
    viewIvCreationRoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iv_creationRoom();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_signin, "method 'rl_signin'");
    viewRlSignin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rl_signin();
      }
    });
    // rl_dataing, rl_locdataing and rl_RealVideo all call onClick(v), so the fragment must tell
    // them apart by the id of v.
    view = Utils.findRequiredView(source, R.id.rl_dataing, "method 'onClick'");
    viewRlDataing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_locdataing, "method 'onClick'");
    viewRlLocdataing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_RealVideo, "method 'onClick'");
    viewRlRealVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRed, "method 'onClick'");
    viewIvRed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the three views above, ivRed calls the onClick that takes no argument, so it
        // reaches a different method and passes no view.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    HomePageOneFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the 25 fields drops the fragment's references to the layout's views.
    target.flContainer = null;
    target.rlSeenMe = null;
    target.ivSeenMeAvatar = null;
    target.xBanner = null;
    target.marqueeView = null;
    target.ivRealVideo = null;
    target.ivVoiceMatch = null;
    target.llModule2 = null;
    target.rl_OnlineVideo = null;
    target.ll_searchUser = null;
    target.rlYao = null;
    target.ivClose = null;
    target.iv1 = null;
    target.fl_unread = null;
    target.iv_hi = null;
    target.ll_unread = null;
    target.iv_avatar = null;
    target.tv_unread_name = null;
    target.tv_unread = null;
    target.tv_address = null;
    target.rlSvgaLayout = null;
    target.ll_online_notify = null;
    target.tv_online_num = null;
    target.tab_layout_friend = null;
    target.vp_friend = null;

    // Listeners are removed through the stored views, and each stored reference is then cleared.
    viewRlOnlineVideo.setOnClickListener(null);
    viewRlOnlineVideo = null;
    viewLlSearchUser.setOnClickListener(null);
    viewLlSearchUser = null;
    viewLlOnlineNotify.setOnClickListener(null);
    viewLlOnlineNotify = null;
    viewIvCreationRoom.setOnClickListener(null);
    viewIvCreationRoom = null;
    viewRlSignin.setOnClickListener(null);
    viewRlSignin = null;
    viewRlDataing.setOnClickListener(null);
    viewRlDataing = null;
    viewRlLocdataing.setOnClickListener(null);
    viewRlLocdataing = null;
    viewRlRealVideo.setOnClickListener(null);
    viewRlRealVideo = null;
    viewIvRed.setOnClickListener(null);
    viewIvRed = null;
  }
}
