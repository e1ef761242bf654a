/*
 * Runs the audience side of a live room. initData reads "roomId", then initView sets up two lists,
 * registers an IM message listener and posts a join request whose response fills the header, then
 * logs into IM, joins the room's group and loads the viewers. Chat lines are kept in messages and
 * viewers in members; the inner adapters read these lists directly, so every change is followed by
 * a notify call. Chat text reaches the screen only through show, whether it comes from history,
 * the live listener or the user's own sends. The listener is removed in onDestroy.
 */
package com.torteren.secondmoveliveproject.activity;

import static com.torteren.secondmoveliveproject.utils.ApiCall.post;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXLive.videoliveroom.ui.widget.video.TCVideoView;
import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivityCSSJ;
import com.torteren.secondmoveliveproject.base.BaseActivity;
import com.torteren.secondmoveliveproject.bean.LinkmanBean;
import com.torteren.secondmoveliveproject.databinding.ItemGroupUserBinding;
import com.torteren.secondmoveliveproject.dialog.ListPickerDialog;
import com.torteren.secondmoveliveproject.dialog.MessageDialog;
import com.torteren.secondmoveliveproject.utils.ImageLoader;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.view.WantGiftBottomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * 直播间 (观众端), 额外参数 "roomId": 进入时取直播间资料 (名称, 主播, 人数, 公告), 观众头像; 弹幕聊天是直播间的 IM 群,
 * 发出的消息显示在消息列表; 关注主播, 加入粉丝团 (扣钻石), 送礼 (礼物面板), 观众列表, 公告, 举报或退出.
 * 画面与弹幕视图在这里没有视频流. 视图由 VideoLiveRoomAudienceActivity_ViewBinding 绑定.
 */
public class VideoLiveRoomAudienceActivity extends BaseActivity {
    TextView tv_RoomSC;
    TextView tv_room_Name;
    TextView tv_RoomID;
    TextView tv_RoomPeopleNum;
    RecyclerView recy_IM_View;
    SimpleDraweeView room_heard_imageview;
    RelativeLayout rl_joinRoom;
    ImageView iv_roonBeijing;
    ImageView btn_beauty_before_live;
    ImageView btn_audio_ctrl;
    RelativeLayout mPKContainer;
    TCVideoView video_view_link_mic_1;
    TCVideoView video_view_link_mic_2;
    TCVideoView video_view_link_mic_3;
    TXCloudVideoView mVideoViewAnchor;
    IDanmakuView mDanmuView;
    RelativeLayout rl_roomBG;
    TextView tv_RoomLK;
    RelativeLayout rl_qiehuanSXT;
    RecyclerView mRecyclerUserAvatar;
    RelativeLayout rl_svgaLayout;
    RelativeLayout rl_PiaoPingLayout;

    private String roomId;
    private String groupId;
    private String notice = "";
    private LinkmanBean anchor;
    private boolean following;
    private final List<String> messages = new ArrayList<>();
    private final List<LinkmanBean> members = new ArrayList<>();
    /**
     * Receives new messages for every conversation; only those whose group ID matches the room's
     * group are shown, and nothing is shown until the join response has set groupId.
     */
    private final V2TIMAdvancedMsgListener listener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (groupId != null && groupId.equals(msg.getGroupID())) {
                show(msg);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_live_room_audience;
    }

    @Override
    protected void initData() {
        // roomId is sent as-is with the join, members and fan-club requests, so a missing extra
        // sends null for all of them.
        roomId = getIntent().getStringExtra("roomId");
    }

    @Override
    protected void initView() {
        recy_IM_View.setLayoutManager(new LinearLayoutManager(this));
        recy_IM_View.setAdapter(new MessageAdapter());
        // Viewer avatars scroll horizontally; both adapters read the activity's lists directly
        // rather than holding copies.
        mRecyclerUserAvatar.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRecyclerUserAvatar.setAdapter(new AvatarAdapter());
        // Registered before the join response arrives, so until then the groupId null check in the
        // listener drops every message.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(listener);
        // The join callback receives the room as a JSON element and fills every header field from
        // it in one pass.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_LIVE_ROOM_JOIN).params("roomId", roomId), data -> {
            JsonObject room = data.getAsJsonObject();
            // anchor stays null until this response; btn_gift and the report option do nothing
            // while it is null.
            anchor = new Gson().fromJson(room.get("anchor"), LinkmanBean.class);
            groupId = room.get("groupId").getAsString();
            notice = room.get("notice").getAsString();
            // isFollow 1 means following and any other value means not following; this flag sets
            // the button label and decides the action tv_RoomSC sends.
            following = room.get("isFollow").getAsInt() == 1;
            tv_room_Name.setText(room.get("name").getAsString());
            tv_RoomID.setText("ID: " + room.get("id").getAsString());
            tv_RoomPeopleNum.setText(room.get("peopleNum").getAsString());
            tv_RoomLK.setText(room.get("visitNum").getAsString() + "人看过");
            tv_RoomSC.setText(following ? "已关注" : "关注");
            room_heard_imageview.setImageURI(anchor.getPic());
            ImageLoader.INSTANCE.loadImage(room.get("pic").getAsString(), iv_roonBeijing);
            // Both calls run only after the join succeeds, because joinChat needs the groupId read
            // from this response.
            joinChat();
            loadMembers();
        });
    }

    /* 以当前用户登录 IM, 进入直播间的群, 显示最近的消息 */
    private void joinChat() {
        // Login, group join and history fetch are chained, so each step starts only after the
        // previous one succeeds; a login or join failure shows the IM error text through Callback
        // and ends the chain.
        V2TIMManager.getInstance().login(userDataBean.getTengxuncode(), "", new Callback() {
            @Override
            public void onSuccess() {
                V2TIMManager.getInstance().joinGroup(groupId, "", new Callback() {
                    @Override
                    public void onSuccess() {
                        // Asks for the latest 20 messages of the group; passing null as the last
                        // message starts from the most recent one.
                        V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupId, 20, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
                            @Override
                            public void onSuccess(List<V2TIMMessage> list) {
                                // The list is walked from its end, so messages are appended in
                                // reverse of the returned order; e.g. [c, b, a] is shown as a, b,
                                // c.
                                for (int i = list.size() - 1; i >= 0; i--) {
                                    show(list.get(i));
                                }
                            }

                            @Override
                            public void onError(int code, String desc) {
                                ToastUtils.showToast(desc);
                            }
                        });
                    }
                });
            }
        });
    }

    private void loadMembers() {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_ROOM_MEMBERS).params("roomId", roomId), data -> {
            // The list is cleared before adding, so a repeated load replaces the viewers instead
            // of appending; the whole avatar row is then redrawn.
            members.clear();
            members.addAll(new Gson().fromJson(data, new TypeToken<List<LinkmanBean>>() {}.getType()));
            mRecyclerUserAvatar.getAdapter().notifyDataSetChanged();
        });
    }

    private void show(V2TIMMessage msg) {
        // Only text messages are shown; every other element type is skipped.
        if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            // Own messages are labelled "我", others by the sender's user ID rather than a
            // nickname, e.g. "u123: hi".
            messages.add((msg.isSelf() ? "我" : msg.getSender()) + ": " + msg.getTextElem().getText());
            // The new line is inserted at the last index and scrolled to, so the newest message
            // stays visible.
            recy_IM_View.getAdapter().notifyItemInserted(messages.size() - 1);
            recy_IM_View.scrollToPosition(messages.size() - 1);
        }
    }

    /* 关注或取消关注主播 */
    void tv_RoomSC() {
        // Sends "leixing" "2" when already following and "1" otherwise; the flag and label flip
        // only after the server call succeeds.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_appguanzhuandfensi).params("userid", String.valueOf(anchor.getId()))
                .params("leixing", following ? "2" : "1"), data -> {
            following = !following;
            tv_RoomSC.setText(following ? "已关注" : "关注");
        });
    }

    void ll_SendImMsg() {
        // Opens the message input empty; btn_emoji uses the same input but prefills an emoji.
        showInput("");
    }

    void btn_emoji() {
        showInput("😊");
    }

    /* 输入一条弹幕消息, 发到直播间的群 */
    private void showInput(String text) {
        // The dialog's only view is a plain EditText holding the prefilled text.
        EditText input = new EditText(this);
        input.setText(text);
        new AlertDialog.Builder(this).setView(input).setPositiveButton("发送", (dialog, which) -> {
            String message = input.getText().toString().trim();
            // Blank input after trimming, or a send before the room's group is known, closes the
            // dialog without sending.
            if (message.isEmpty() || groupId == null) {
                return;
            }
            // Sent at priority 0; on success the sent message is appended through show, labelled
            // "我".
            V2TIMManager.getInstance().sendGroupTextMessage(message, groupId, 0, new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage msg) {
                    show(msg);
                }

                @Override
                public void onError(int code, String desc) {
                    ToastUtils.showToast(desc);
                }
            });
        }).show();
    }

    void btn_fansClub() {
        // Joining the fan club sends only roomId; success shows a fixed toast and changes no local
        // state.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_ROOM_FANS_CLUB).params("roomId", roomId), data -> ToastUtils.showToast("已加入粉丝团"));
    }

    /* 观众列表, 点按打开其主页 */
    void ll_roomPeople() {
        // Nicknames are built in the same order as members, so an index in one list matches the
        // other.
        List<String> nicks = new ArrayList<>();
        for (LinkmanBean member : members) {
            nicks.add(member.getNick());
        }
        ListPickerDialog picker = new ListPickerDialog(this);
        picker.setData(nicks);
        // The chosen nickname is mapped back with indexOf, which returns the first match, so two
        // viewers with the same nickname both open the first one's profile.
        picker.setListener(item -> openProfile(members.get(nicks.indexOf(item))));
    }

    void iv_choujiang() {
        ToastUtils.showToast("当前直播间没有抽奖");
    }

    void btn_gift() {
        if (anchor != null) {
            // The gift dialog receives the anchor's numeric ID as a string, the anchor's IM code
            // and the source "Live".
            new WantGiftBottomDialog().setUserid(String.valueOf(anchor.getId()), anchor.getTengxuncode(), "Live")
                    .show(getSupportFragmentManager(), "gift");
        }
    }

    void rl_rommRightMore() {
        ListPickerDialog picker = new ListPickerDialog(this);
        // Options are matched by their text in the listener, so the labels here and in the equals
        // checks must stay identical.
        picker.setData(Arrays.asList("举报", "退出直播间"));
        picker.setListener(item -> {
            if (item.equals("举报") && anchor != null) {
                startActivity(new Intent(this, ReportActivityCSSJ.class).putExtra("leixing", "user")
                        .putExtra("JubaoID", String.valueOf(anchor.getId())));
            } else if (item.equals("退出直播间")) {
                finish();
            }
        });
    }

    void ll_roomGongG() {
        // An empty notice, which is also the value before the join response arrives, shows "暂无公告".
        new MessageDialog(this).setTitle("直播间公告").setContent(notice.isEmpty() ? "暂无公告" : notice).getDialog().show();
    }

    private void openProfile(LinkmanBean user) {
        // Uses the same extras as the rank page: the user ID as a string and "isSelfOrOther" set
        // to "other".
        startActivity(new Intent(this, PersonalDetailsActivityCSSJ.class).putExtra("userid", String.valueOf(user.getId()))
                .putExtra("isSelfOrOther", "other"));
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops messages from reaching show and the message list once the
        // activity is destroyed.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(listener);
        super.onDestroy();
    }

    /* IM 出错时提示 */
    private abstract static class Callback implements V2TIMCallback {
        /**
         * Subclasses supply only onSuccess, so every failure of login or joinGroup ends here as a
         * toast.
         */
        @Override
        public void onError(int code, String desc) {
            ToastUtils.showToast(desc);
        }
    }


    /**
     * Each chat row is the root of item_chat_message cast to TextView on bind, so that layout's
     * root must be a TextView.
     */
    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_chat_message, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(messages.get(position));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    /**
     * Shows the viewers loaded by loadMembers; a tap opens that viewer's profile.
     */
    private class AvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(ItemGroupUserBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The binding is rebuilt from itemView on every bind instead of being stored in the
            // holder.
            ItemGroupUserBinding binding = ItemGroupUserBinding.bind(holder.itemView);
            LinkmanBean member = members.get(position);
            binding.tvNick.setText(member.getNick());
            ImageLoader.INSTANCE.loadImage(member.getPic(), binding.ivAvatar);
            // The click listener captures this position's member and is replaced whenever the row
            // is rebound.
            holder.itemView.setOnClickListener(v -> openProfile(member));
        }

        @Override
        public int getItemCount() {
            return members.size();
        }
    }
}
