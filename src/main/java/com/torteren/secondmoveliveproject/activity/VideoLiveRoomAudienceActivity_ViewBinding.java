/*
 * Connects VideoLiveRoomAudienceActivity's audience-room layout to its fields and click methods,
 * and removes those links again in unbind. The constructor resolves twenty-two views by id into
 * the activity's fields, and one of them, tv_RoomSC, also gets a click listener. It attaches
 * debouncing click listeners to eight further click-only views, keeping all nine clicked views
 * here. unbind nulls every field, then detaches and forgets each kept listener view, and it may
 * run once only: a second call throws IllegalStateException.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXLive.videoliveroom.ui.widget.video.TCVideoView;
import com.tencent.rtmp.ui.TXCloudVideoView;

import master.flame.danmaku.controller.IDanmakuView;

public class VideoLiveRoomAudienceActivity_ViewBinding implements Unbinder {
  private VideoLiveRoomAudienceActivity target;

  /**
   * Views whose listeners must be detached in unbind; tvRoomScClickView is also the view behind
   * the tv_RoomSC field.
   */
  private View tvRoomScClickView;
  private View llSendImMsgView;
  private View btnFansClubView;
  private View llRoomPeopleView;
  private View ivChoujiangView;
  private View btnGiftView;
  private View btnEmojiView;
  private View rlRommRightMoreView;
  private View llRoomGongGView;

  public VideoLiveRoomAudienceActivity_ViewBinding(VideoLiveRoomAudienceActivity target,
      View source) {
    this.target = target;

    View view;
    // tv_RoomSC is the only view that is both a field and a click target, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tv_RoomSC, "field 'tv_RoomSC' and method 'tv_RoomSC'");
    // castView fails with the quoted description if the view under this id is not a TextView.
    target.tv_RoomSC = Utils.castView(view, R.id.tv_RoomSC, "field 'tv_RoomSC'", TextView.class);
    tvRoomScClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_RoomSC();
      }
    });
    // findRequiredViewAsType combines the lookup and the cast, and throws if the id is missing
    // from the layout or has the wrong type.
    target.tv_room_Name = Utils.findRequiredViewAsType(source, R.id.tv_room_Name, "field 'tv_room_Name'", TextView.class);
    target.tv_RoomID = Utils.findRequiredViewAsType(source, R.id.tv_RoomID, "field 'tv_RoomID'", TextView.class);
    target.tv_RoomPeopleNum = Utils.findRequiredViewAsType(source, R.id.tv_RoomPeopleNum, "field 'tv_RoomPeopleNum'", TextView.class);
    target.recy_IM_View = Utils.findRequiredViewAsType(source, R.id.recy_IM_View, "field 'recy_IM_View'", RecyclerView.class);
    target.room_heard_imageview = Utils.findRequiredViewAsType(source, R.id.room_heard_imageview, "field 'room_heard_imageview'", SimpleDraweeView.class);
    target.rl_joinRoom = Utils.findRequiredViewAsType(source, R.id.rl_joinRoom, "field 'rl_joinRoom'", RelativeLayout.class);
    target.iv_roonBeijing = Utils.findRequiredViewAsType(source, R.id.iv_roonBeijing, "field 'iv_roonBeijing'", ImageView.class);
    target.btn_beauty_before_live = Utils.findRequiredViewAsType(source, R.id.btn_beauty_before_live, "field 'btn_beauty_before_live'", ImageView.class);
    target.btn_audio_ctrl = Utils.findRequiredViewAsType(source, R.id.btn_audio_ctrl, "field 'btn_audio_ctrl'", ImageView.class);
    // Some field names differ from their ids, here pk_container; the same holds for
    // video_view_anchor, anchor_danmaku_view and rv_audience_avatar below, so renaming a layout id
    // means changing the id here, not the field.
    target.mPKContainer = Utils.findRequiredViewAsType(source, R.id.pk_container, "field 'mPKContainer'", RelativeLayout.class);
    // Three separate TCVideoView slots, each bound to its own id.
    target.video_view_link_mic_1 = Utils.findRequiredViewAsType(source, R.id.video_view_link_mic_1, "field 'video_view_link_mic_1'", TCVideoView.class);
    target.video_view_link_mic_2 = Utils.findRequiredViewAsType(source, R.id.video_view_link_mic_2, "field 'video_view_link_mic_2'", TCVideoView.class);
    target.video_view_link_mic_3 = Utils.findRequiredViewAsType(source, R.id.video_view_link_mic_3, "field 'video_view_link_mic_3'", TCVideoView.class);
    // The anchor's video is shown in a TXCloudVideoView, which is a different type from the
    // TCVideoView used for the three slots above.
    target.mVideoViewAnchor = Utils.findRequiredViewAsType(source, R.id.video_view_anchor, "field 'mVideoViewAnchor'", TXCloudVideoView.class);
    // The cast targets the IDanmakuView interface, so whatever view the layout uses here must
    // implement it.
    target.mDanmuView = Utils.findRequiredViewAsType(source, R.id.anchor_danmaku_view, "field 'mDanmuView'", IDanmakuView.class);
    target.rl_roomBG = Utils.findRequiredViewAsType(source, R.id.rl_roomBG, "field 'rl_roomBG'", RelativeLayout.class);
    target.tv_RoomLK = Utils.findRequiredViewAsType(source, R.id.tv_RoomLK, "field 'tv_RoomLK'", TextView.class);
    target.rl_qiehuanSXT = Utils.findRequiredViewAsType(source, R.id.rl_qiehuanSXT, "field 'rl_qiehuanSXT'", RelativeLayout.class);
    target.mRecyclerUserAvatar = Utils.findRequiredViewAsType(source, R.id.rv_audience_avatar, "field 'mRecyclerUserAvatar'", RecyclerView.class);
    target.rl_svgaLayout = Utils.findRequiredViewAsType(source, R.id.rl_svgaLayout, "field 'rl_svgaLayout'", RelativeLayout.class);
    target.rl_PiaoPingLayout = Utils.findRequiredViewAsType(source, R.id.rl_PiaoPingLayout, "field 'rl_PiaoPingLayout'", RelativeLayout.class);
    // From here on, the views are click-only: no activity field is set, and only the listener and
    // the view reference kept for unbind remain.
    view = Utils.findRequiredView(source, R.id.ll_SendImMsg, "method 'll_SendImMsg'");
    llSendImMsgView = view;
    // Each of these listeners debounces rapid repeat taps before calling the matching activity
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_SendImMsg();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fansClub, "method 'btn_fansClub'");
    btnFansClubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_fansClub();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_roomPeople, "method 'll_roomPeople'");
    llRoomPeopleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_roomPeople();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_choujiang, "method 'iv_choujiang'");
    ivChoujiangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iv_choujiang();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gift, "method 'btn_gift'");
    btnGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_gift();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_emoji, "method 'btn_emoji'");
    btnEmojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_emoji();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rommRightMore, "method 'rl_rommRightMore'");
    rlRommRightMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rl_rommRightMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_roomGongG, "method 'll_roomGongG'");
    llRoomGongGView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_roomGongG();
      }
    });
  }

  /**
   * Must run only after the constructor has finished, because it relies on every kept view being
   * non-null.
   */
  @Override
  public void unbind() {
    VideoLiveRoomAudienceActivity target = this.target;
    // Nulling target before clearing anything makes a second unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases all twenty-two field references, so the activity no longer points into the layout.
    target.tv_RoomSC = null;
    target.tv_room_Name = null;
    target.tv_RoomID = null;
    target.tv_RoomPeopleNum = null;
    target.recy_IM_View = null;
    target.room_heard_imageview = null;
    target.rl_joinRoom = null;
    target.iv_roonBeijing = null;
    target.btn_beauty_before_live = null;
    target.btn_audio_ctrl = null;
    target.mPKContainer = null;
    target.video_view_link_mic_1 = null;
    target.video_view_link_mic_2 = null;
    target.video_view_link_mic_3 = null;
    target.mVideoViewAnchor = null;
    target.mDanmuView = null;
    target.rl_roomBG = null;
    target.tv_RoomLK = null;
    target.rl_qiehuanSXT = null;
    target.mRecyclerUserAvatar = null;
    target.rl_svgaLayout = null;
    target.rl_PiaoPingLayout = null;

    // Listeners hold target, so each one is removed before its view reference is dropped.
    tvRoomScClickView.setOnClickListener(null);
    tvRoomScClickView = null;
    llSendImMsgView.setOnClickListener(null);
    llSendImMsgView = null;
    btnFansClubView.setOnClickListener(null);
    btnFansClubView = null;
    llRoomPeopleView.setOnClickListener(null);
    llRoomPeopleView = null;
    ivChoujiangView.setOnClickListener(null);
    ivChoujiangView = null;
    btnGiftView.setOnClickListener(null);
    btnGiftView = null;
    btnEmojiView.setOnClickListener(null);
    btnEmojiView = null;
    rlRommRightMoreView.setOnClickListener(null);
    rlRommRightMoreView = null;
    llRoomGongGView.setOnClickListener(null);
    llRoomGongGView = null;
  }
}
