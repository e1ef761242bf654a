/*
 * Shows a user's profile page, either the signed-in user's own or another user's, chosen by the
 * isSelfOrOther extra. Each onResume sets the visible buttons for that mode and calls
 * loadUserInfo. When that succeeds, it stores the parsed profile in data along with the follow
 * state, binds it through bindUserInfo, and then calls loadDynamicList to fill the posts list,
 * adding placeholder posts for other users who have none. The fields userid, data and guanzhuState
 * are shared by the follow, chat, call and report handlers, which read whatever the last load left
 * there. A profile video, when present and enabled, plays in a draggable floating window that
 * onStart, onStop and onDestroy resume, pause and release.
 */
package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.SqlitUtils.DatabaseHelper;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoHelper;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBeanDao;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.activity.boy.BoyProfileDefaults;
import com.torteren.secondmoveliveproject.activity.boy.RandomProfileStore;
import com.torteren.secondmoveliveproject.activity.dongtai.ReleaseDynamicNewSJActivity;
import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivityCSSJ;
import com.torteren.secondmoveliveproject.adapter.TagAdapter;
import com.torteren.secondmoveliveproject.adapter.home.HomePageAdapter;
import com.torteren.secondmoveliveproject.base.BaseActivity;
import com.torteren.secondmoveliveproject.bean.AuthListBean;
import com.torteren.secondmoveliveproject.bean.DyNamicListDataBean;
import com.torteren.secondmoveliveproject.bean.GetOtherUserDataBean;
import com.torteren.secondmoveliveproject.bean.SendGiftEvent;
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent;
import com.torteren.secondmoveliveproject.config.CallConfig;
import com.torteren.secondmoveliveproject.utils.AuthChecker;
import com.torteren.secondmoveliveproject.utils.FileUtils;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseConstants;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit;
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人详情页
 */
public class PersonalDetailsActivityCSSJ extends BaseActivity {
    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;
    @BindView(R.id.sr_view)
    SmartRefreshLayout srView;
    @BindView(R.id.iv_no_data)
    ImageView ivNodata;

    @BindView(R.id.iv_head)
    ImageView ivAvatar;

    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.iv_cover)
    ImageFilterView ivCover;
    @BindView(R.id.sex_image)
    ImageView ivSex;
    @BindView(R.id.text_sex)
    TextView tvAge;
    @BindView(R.id.ll_bottom_layout)
    LinearLayout llBottomLayout;
    @BindView(com.nuans.snapp.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_pub)
    ImageView ivPub;
    @BindView(R.id.tv_tizhong)
    TextView tvTizhong;
    @BindView(R.id.tv_shenggao)
    TextView tvShenggao;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_guanzhu)
    ImageView ivGuanzhu;          //关注

    /**
     * 0 until a profile loads; afterwards 1 means followed and 2 means not followed, as set from
     * the server's guanzhuState and flipped by toggleFollow. While it is 0 the follow button sends
     * nothing.
     */
    private int guanzhuState = 0;     //关注状态
    private String defaultText = "";
    /**
     * Set in onResume from the userid extra or from the own user id, then replaced by the id the
     * server returns in loadUserInfo; used as the key for call limits, follow, report and the
     * posts request.
     */
    private String userid;            //该用户id
    /**
     * Only the values audience and master change where back navigation goes; anything else,
     * including null, just finishes.
     */
    private String identity;           /*身份; master :主播端; audience:观众端*/
    /**
     * Profile from the last successful load and null before it, so the handlers that read it
     * either check for null or run only after a load.
     */
    public GetOtherUserDataBean.DataBean data;
    public int sex;
    private TagAdapter tagAdapter;
    private HomePageAdapter dynamicAdapter;
    /**
     * Any non-null value other than self is treated as another user's page, while a null value
     * makes onResume skip its setup and openChat do nothing.
     */
    private String selfOrOther;//self用户自己的信息，详情页。 other别人的信息

    private List<UserDataBean> userDataList = new ArrayList<>();
    /**
     * First stored account whose States column is 1, read in onCreate; stays null when no such row
     * exists.
     */
    private UserDataBean currentUser;

    /*view相关*/
    @BindView(R.id.iv_follow)
    ImageView ivFollow;

    @BindView(R.id.heard_text)
    TextView heard_text;

    @BindView(R.id.constraintlayout_siliao)
    ConstraintLayout constraintLayoutSiliao;

    /**
     * Set only from an approved voice signature in loadUserInfo.
     */
    private String voiceUrl; /*语音地址*/
    /**
     * Created in initView and stopped and released in onDestroy.
     */
    MediaPlayer mediaPlayer;
    /**
     * Whole parsed response of the last successful profile load; bindUserInfo reads the video url
     * and video state from it.
     */
    private GetOtherUserDataBean otherUserData;
    private boolean isComplete = true;
    private int notDongtaiState;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_self_personal_cssj;                /*个人详情页*/
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Opens the USER_DATA_BEAN database and takes the first account row with States equal to 1
        // as the current user.
        DatabaseHelper databaseHelper = new DatabaseHelper(this, "USER_DATA_BEAN");
        DaoHelper daoHelper = new DaoHelper(databaseHelper.getWritableDatabase());                                   //获取数据库
        //账户信息
        List<UserDataBean> databaseObjects = daoHelper.newSession().getUserDataBeanDao().queryBuilder()
                .where(UserDataBeanDao.Properties.States.eq(1)).list();
        if (databaseObjects != null && databaseObjects.size() > 0) {
            currentUser = databaseObjects.get(0);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
    }

    @Override
    protected void initData() {
        // Both extras are read once here; onResume relies on selfOrOther to choose between the own
        // page and another user's page.
        identity = getIntent().getStringExtra("identity");
        selfOrOther = getIntent().getStringExtra("isSelfOrOther");

        userDataList = DaoHelper.newDevSession(this, "USER_DATA_BEAN").getUserDataBeanDao().queryBuilder().where(UserDataBeanDao.Properties.States.eq(1)).list();
    }

    @Override
    protected void initView() {
        loadAuthList();
        columnTitle();

        // Vertical scrolling of the posts list itself is turned off through its layout manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;   //不允许滚动
            }
        });
        dynamicAdapter = new HomePageAdapter();
        recyclerView.setAdapter(dynamicAdapter);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");     //注册微信

        //实例化MediaPlayer对象
        mediaPlayer = new MediaPlayer();
        tagAdapter = new TagAdapter(this, new ArrayList<>());

        // Weight and height text come from RandomProfileStore, keyed by whatever userid holds at
        // this point.
        tvTizhong.setText("  体重：" + RandomProfileStore.pickWeight(userid));
        tvShenggao.setText("  身高：" + RandomProfileStore.pickHeight(userid));
        // Pull-to-refresh and load-more only close their indicators after 2000 ms; neither sends a
        // request.
        srView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore(2000);
                }
            }

            @Override
            public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(2000);
                }

            }
        });
    }

    /**
     * Copies the loaded profile into the views; loadUserInfo calls it only after data and
     * otherUserData are set from a successful response.
     */
    private void bindUserInfo() {
        dynamicAdapter.setOtherUser(data);
        // The comma-separated xingxiang string becomes the tag list, so a,b,c gives three tags;
        // the VIP flag is true unless the current user's isVip is 0. An empty string leaves the
        // earlier tags in place.
        if (!TextUtils.isEmpty(data.getXingxiang())) {
            tagAdapter.getItems().clear();
            String[] split = data.getXingxiang().split(",");
            tagAdapter.getItems().addAll(new ArrayList<>(Arrays.asList(split)));
            tagAdapter.setVip(!TextUtils.equals(UserInfoHelper.getUserInfo(this).getData().getVipMap().getIsVip(), "0"));
            tagAdapter.notifyDataSetChanged();
        }
        //简介
        if (ObjectUtils.isNotEmpty(data.getMysign())) {
            tvIntro.setText(data.getMysign());
        } else {
            /**
             * 如果为空，那么就查看上面模拟的数据
             */
            tvIntro.setText(RandomProfileStore.pickSignature("" + userid));
        }
        // The remark bgbeizhu takes priority over the nickname when non-empty; openChat uses the
        // same rule to name the chat.
        heard_text.setText(!TextUtils.isEmpty(data.bgbeizhu) ? data.bgbeizhu : "" + data.getNick());
        AuthChecker.applyVipStyle(data.getVipMap().getIsVip(), heard_text);
        sex = data.getSex();
        // The birthday is parsed with a date-time pattern and only its date part is kept; a parse
        // failure, a null birthday or a birth date after today leaves the age text unchanged and
        // only prints a message.
        String birthday = data.getBirthday();
        try {
            LocalDate birthDate = LocalDate.parse(birthday, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            LocalDate today = LocalDate.now();
            // Period.between counts whole years, so a birthday that falls later in the current
            // year than today is not yet counted.
            Period period = Period.between(birthDate, today);
            int age = period.getYears();

            if (birthDate.isAfter(today)) {
                System.out.println("错误：出生日期不能晚于当前日期！");
            } else {
                tvAge.setText(age + "岁");
            }
        } catch (Exception e) {
            System.out.println("错误：日期格式不正确，请使用 yyyy-MM-dd 格式！");
        }
        // A non-empty age from the server overrides the computed one.
        if (!TextUtils.isEmpty(data.getAge())) {
            tvAge.setText(data.getAge() + "岁");
        }
        // Sex 1 shows the male icon and 2 the female icon; any other value leaves the icon as it
        // was.
        if (data.getSex() == 1) {
            ivSex.setImageResource(R.drawable.ic_man_cssj);
        } else if (data.getSex() == 2) {
            ivSex.setImageResource(R.drawable.ic_women_cssj);
        }

        // Avatar and cover both show the same profile picture.
        ImageLoader2.loadImage(this, data.getPic(), ivAvatar);
        ImageLoader2.loadImage(this, data.getPic(), ivCover);

        // Uses guanzhuState, which loadUserInfo sets just before calling this method.
        if (guanzhuState == 1) {
            ivFollow.setImageResource(R.drawable.icon_follow_yes);
        } else {
            ivFollow.setImageResource(R.drawable.icon_follow_no);
        }
        /*判断如果有视频，那么就加载播放*/
        if (!TextUtils.isEmpty(otherUserData.getData().video) && otherUserData.getData().videostate == 1) {
            if (windowManager == null) {
                initFloatWindow();
                //设置Touch监听
                floatView.setOnTouchListener(new DragTouchListener());
                //添加View到Window上面
                windowManager.addView(floatView, floatLayoutParams);
                playVideo(otherUserData.getData().video);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through navigateBack, the same as the close button; returning true stops the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {/*返回键*/
            navigateBack();
            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    private void navigateBack() {
        // For audience or master the matching voice room screen is started before this one
        // finishes.
        if (identity != null) {
            if (identity.equals("audience")) {   // 观众端
                startActivity(new Intent(this, VoiceRoomNewAudienceActivity.class));
            } else if (identity.equals("master")) {  // 主播端
                startActivity(new Intent(this, VoiceRoomMasterActivity.class));
            }
        }
        finish();
    }

    @OnClick(R.id.back_close)
    public void back_close() {
        navigateBack();
    }

    @OnClick(R.id.iv_message_btn)
    public void iv_message_btn() {
        openChat();
    }

    @OnClick(R.id.iv_more)
    public void iv_more() {
        // Nothing happens before a profile has loaded.
        if (data == null) {
            return;
        }
        // On the own page the button opens the post composer; otherwise it opens the report screen
        // with type user and this userid.
        if (selfOrOther != null && selfOrOther.equals("self")) {
            startActivity(new Intent(this, ReleaseDynamicNewSJActivity.class));
        } else {
            Intent intent = new Intent(this, ReportActivityCSSJ.class).putExtra("leixing", "user").putExtra("JubaoID", userid + "");
            startActivity(intent);
        }
    }

    //微信
    private IWXAPI api;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SendGiftEvent event) {
        Log.i("礼物", "送礼成功");
        // Only events whose refreshGuard is refresh log the gift effect and the local download
        // path built from the gift file name.
        if (event.getRefreshGuard().equals("refresh")) {
            String giftUrl = event.getGiftUrl();
            Log.i("礼物", "==gifteffects===" + event.getGifteffects());
            Log.i("===下载地址==", "===" + FileUtils.getDownloadPath(BaseConstants.Save_gift_path + FileUtils.getFileName(giftUrl)) + "==" + giftUrl);
        }
    }

    @OnClick(R.id.iv_pub)
    public void iv_pub() {
        ActivityUtils.startActivity(ReleaseDynamicNewSJActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from chat, report or posting reloads the profile
        // and the posts.
        if (selfOrOther != null) {
            //我的详情
            if (selfOrOther.equals("self")) {
                ivMore.setVisibility(View.GONE);

                // The own user id comes from userDataBean, not from the intent.
                userid = userDataBean.getUserId() + "";
                loadUserInfo(userDataBean.getUserId() + "");
                constraintLayoutSiliao.setVisibility(View.GONE);
                ivPub.setVisibility(View.VISIBLE);
                ivFollow.setVisibility(View.GONE);
                llBottomLayout.setVisibility(View.GONE);
            } /*详情页*/ else {
                ivFollow.setVisibility(View.VISIBLE);
                // The target comes from the userid extra; loadUserInfo later replaces it with the
                // id in the response.
                userid = getIntent().getStringExtra("userid");
                constraintLayoutSiliao.setVisibility(View.VISIBLE);
                ivPub.setVisibility(View.GONE);
                ivMore.setVisibility(View.VISIBLE);
                loadUserInfo(userid);                      /*详情页*/
                llBottomLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.iv_voice_btn)
    public void iv_voice_btn() {
        // A voice call goes through only while no marker is stored for this user and the count is
        // below three. Both buttons store the marker, so after any one call to this user, from
        // either button, this button shows the offline toast instead.
        if (ObjectUtils.isEmpty(SPUtils.getInstance().getString("sp_video_call" + userid + "key"))
                && SPUtils.getInstance().getInt("sp_video_call_num_" + userid + "key", 0) < 3) {   /*最多三次*/
            SPUtils.getInstance().put("sp_video_call" + userid + "key", userid);
            SPUtils.getInstance().put("sp_video_call_num_" + userid + "key",
                    SPUtils.getInstance().getInt("sp_video_call_num_" + userid + "key", 0) + 1);
            callVoice();
        } else {
            ToastUtil.toastShortMessage("对方不在线，您可以试试其他用户");
        }
    }

    @OnClick(R.id.iv_video_btn)
    public void iv_video_btn() {
        // Video calls are blocked only when the marker exists and the count has reached three.
        // Tracing the count, 0, 1 and 2 each place a call and raise it to 1, 2 and 3, and at 3 the
        // toast shows. Voice calls add to the same count.
        if (!ObjectUtils.isEmpty(SPUtils.getInstance().getString("sp_video_call" + userid + "key"))
                && SPUtils.getInstance().getInt("sp_video_call_num_" + userid + "key", 0) >= 3) { /*最多三次*/
            ToastUtil.toastShortMessage("对方不在线，您可以试试其他用户");
        } else {
            SPUtils.getInstance().put("sp_video_call" + userid + "key", userid);
            SPUtils.getInstance().put("sp_video_call_num_" + userid + "key"
                    , SPUtils.getInstance().getInt("sp_video_call_num_" + userid + "key", 0) + 1);
            callVideo();
        }
    }

    @OnClick(R.id.iv_follow)
    public void iv_follow() {
        // Sends the opposite of the current state; with state 0, before a profile loads, nothing
        // is sent.
        if (guanzhuState == 1) {   //已关注
            toggleFollow("2");             //取消关注
        } else if (guanzhuState == 2) {     //未关注
            toggleFollow("1");   //去关注
        }
    }

    @OnClick(R.id.iv_chat)
    public void iv_chat() {
        openChat();
    }

    private void openChat() {

        // On the own page the chat button opens the post composer instead of a chat.
        if (selfOrOther != null) {
            if (selfOrOther.equals("self")) {
                ActivityUtils.startActivity(ReleaseDynamicNewSJActivity.class);
            } else {
                //账户信息
                List<UserDataBean> accounts = DaoHelper.newDevSession(this, "USER_DATA_BEAN").getUserDataBeanDao().queryBuilder()
                        .where(UserDataBeanDao.Properties.States.eq(1)).list();
                // With no stored account nothing happens.
                if (accounts != null && accounts.size() > 0) {
                    UserDataBean userDataBean = accounts.get(0);
                    // Chat opens only when the stored account's sex string differs from the
                    // profile's sex; the same sex, or a profile not loaded yet, shows the toast
                    // instead. The profile picture is saved under sp_user_header_key before the
                    // chat starts.
                    if (data != null && !userDataBean.getSex().equals(data.getSex() + "")) {
                        SPUtils.getInstance().put("sp_user_header_key", data.getPic());
                        ChatActivity.startChat(this, data.getTengxuncode() + "", !TextUtils.isEmpty(data.bgbeizhu) ? data.bgbeizhu : "" + data.getNick());
                    } else {
                        ToastUtils.show("同性之间,禁止交流");
                    }
                }
            }
        }
    }

    /**
     * 点击关注
     *
     * @param followType 1:关注 2:取消关注
     */
    private void toggleFollow(String followType) {
        // Posts the target userid and leixing to the follow endpoint with token and timestamp; the
        // loading indicator hides on both outcomes.
        HttpParams params = new HttpParams();//
        params.put("userid", userid + "");//
        params.put("leixing", followType + "");//
        showLoading();
        EasyHttp.post(BaseNetWorkAllApi.APP_appguanzhuandfensi)
                .params(params)
                .accessToken(true)
                .timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();

            }

            @Override
            public void onSuccess(String response) {
                hideLoading();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On code 0 the local state flips between 1 and 2 and the icon follows. The
                    // server's msg is shown afterwards for any code, so a success shows two
                    // toasts.
                    if (jsonObject.getInt("code") == 0) {
                        Gson gson = new Gson();
                        if (guanzhuState == 1) {  //已关注
                            guanzhuState = 2;
                            ivFollow.setImageResource(R.drawable.icon_follow_no);
                            ToastUtils.show("取消关注");
                        } else if (guanzhuState == 2) {  //未关注
                            guanzhuState = 1;
                            ivFollow.setImageResource(R.drawable.icon_follow_yes);
                            ToastUtils.show("关注成功");
                        }
                    }
                    ToastUtils.show(jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches a profile by id and, whatever the code, moves on to the posts request once the
     * response parses.
     */
    private void loadUserInfo(String targetId) {
        HttpParams params = new HttpParams();
        params.put("userid", targetId + "");
        // Location is sent only when longitude is set; latitude goes along without a check of its
        // own.
        if(userDataBean.getLon()!=null){    /*经纬度非空时才传*/
            params.put("lon", userDataBean.getLon());
            params.put("lat", userDataBean.getLat());
        }
        EasyHttp.post(BaseNetWorkAllApi.APP_lookTinfo)
                .params(params)
                .accessToken(true)
                .timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                // Closes any running pull-to-refresh indicator on failure, as the success path
                // does.
                if (srView != null) {
                    srView.finishRefresh();
                }
                Log.i("=====别人信息=onError==", e.getMessage() + "==");
            }

            @Override
            public void onSuccess(String response) {
                hideLoading();
                if (srView != null) {
                    srView.finishRefresh();
                }
                Log.i("=====别人信息=onSuccess==", userid + "===" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Only code 0 is parsed into beans; code 1001 also logs the user out, and
                    // every non-zero code shows the server msg.
                    if (code == 0) {
                        Gson gson = new Gson();
                        otherUserData = gson.fromJson(response, GetOtherUserDataBean.class);
                        data = otherUserData.getData();
                        if (data != null) {
                            // userid is replaced by the id from the response, which later follow,
                            // call-limit and posts requests use.
                            userid = otherUserData.getData().getId() + "";
                            // A voice signature is kept only when its url is non-empty and its
                            // status is 2; otherwise voiceUrl keeps its earlier value.
                            if (data.getSignatureDto().getVoiceUrl() != null
                                    && !data.getSignatureDto().getVoiceUrl().equals("")
                                    && data.getSignatureDto().getStatus().equals("2")) {
                                voiceUrl = data.getSignatureDto().getVoiceUrl();
                            }
                            notDongtaiState = otherUserData.getData().getNotDongtaiState();

                            guanzhuState = otherUserData.getData().getGuanzhuState();

                            // Runs after guanzhuState is set so the follow icon matches the loaded
                            // state.
                            bindUserInfo();
                        }
                    } else {
                        if (code == 1001) {
                            logout(PersonalDetailsActivityCSSJ.this);
                        }
                        ToastUtils.show(jsonObject.getString("msg"));
                    }
                    // The posts load runs for zero and non-zero codes alike, but not when the
                    // response is not valid JSON.
                    loadDynamicList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载认证列表
     */
    public void loadAuthList() {
        // The request carries no parameters besides the token and timestamp.
        HttpParams params = new HttpParams();
        EasyHttp.post(BaseNetWorkAllApi.APP_AUTH_LIST)
                .accessToken(true)
                .params(params)
                .timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();

                AuthListBean bean = gson.fromJson(response, AuthListBean.class);
                if (bean.getCode() == 0) {
                    bean.getData().getList().forEach(auth -> {
                        switch (auth.getStatus()) {
                            case 2:
                                switch (auth.getAuthName()) {
                                    case "实名认证":
                                        break;
                                    case "手机认证":
                                        break;
                                    case "真人认证":
                                        break;
                                }
                                break;
                        }
                    });
                }

            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }


    /**
     * Stores the callee's id and Tencent code in CallConfig's static fields, then places a video
     * call whose user data is JSON holding the current user's own video url under videoUrl.
     * Returns at once when no profile is loaded.
     */
    private void callVideo() {
        if (ObjectUtils.isEmpty(data)) {
            return;
        }
        CallConfig.sendUserId = data.getId() + "";
        CallConfig.txCode = data.getTengxuncode() + "";
        TUICallDefine.CallParams callParams = new TUICallDefine.CallParams();
        HashMap<String, Object> map = new HashMap<>();
        map.put("videoUrl", UserInfoHelper.getUserInfo(this).getData().video);
        callParams.userData = new Gson().toJson(map);
        TUICallKit.createInstance(this).call(CallConfig.txCode, TUICallDefine.MediaType.Video, callParams, null);
    }

    /*腾讯音频通话*/
    private void callVoice() {
        // Works like callVideo, except that the call is audio only.
        if (ObjectUtils.isEmpty(data)) {
            return;
        }
        CallConfig.sendUserId = data.getId() + "";
        CallConfig.txCode = data.getTengxuncode() + "";
        TUICallDefine.CallParams callParams = new TUICallDefine.CallParams();

        HashMap<String, Object> map = new HashMap<>();
        map.put("videoUrl", UserInfoHelper.getUserInfo(this).getData().video);
        callParams.userData = new Gson().toJson(map);
        TUICallKit.createInstance(this).call(CallConfig.txCode, TUICallDefine.MediaType.Audio, callParams, null);
    }

    /**
     * Created once by initFloatWindow and shared with DragTouchListener, which moves the window by
     * editing floatLayoutParams.
     */
    WindowManager windowManager;
    WindowManager.LayoutParams floatLayoutParams;
    SurfaceView videoSurface;
    View floatView;

    //初始化悬浮窗
    private void initFloatWindow() {
        //初始化windowManager
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The float_layout view holds the SurfaceView that the player draws into.
        floatView = LayoutInflater.from(this).inflate(R.layout.float_layout, null);
        videoSurface = floatView.findViewById(R.id.m_texture_iew);
        //设置Window参数
        floatLayoutParams = new WindowManager.LayoutParams();
        floatLayoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch modal, so touches outside the window and key events still
        // reach the windows behind it.
        floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 设置悬浮窗的长度数据
        floatLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        floatLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        floatLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
        floatLayoutParams.gravity = Gravity.START | Gravity.TOP;
        // Starts near the top right; on a 1080 px wide screen at density 3, x is 1080 minus 405,
        // which is 675, and y is 120 px, both measured from the top-left origin that the gravity
        // sets.
        floatLayoutParams.x = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(135.0F);
        floatLayoutParams.y = SizeUtils.dp2px(40.0F);
    }

    /**
     * Moves the floating window by the finger's travel between successive touch events.
     */
    private class DragTouchListener implements View.OnTouchListener {
        private int mTouchStartX; //触摸按下，坐标点
        private int mTouchStartY;
        private int mTouchCurrentX;//滑动时候，坐标点
        private int mTouchCurrentY;
        private int deltaX;
        private int deltaY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //获取按下的触摸位置
                mTouchStartX = (int) event.getRawX();
                mTouchStartY = (int) event.getRawY();
                deltaX = 0;
                deltaY = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                mTouchCurrentX = (int) event.getRawX();
                mTouchCurrentY = (int) event.getRawY();
                //获取滑动位置
                deltaX = mTouchCurrentX - mTouchStartX;//差值
                deltaY = mTouchCurrentY - mTouchStartY;
                //重新赋值
                mTouchStartX = mTouchCurrentX;
                mTouchStartY = mTouchCurrentY;
                floatLayoutParams.x += deltaX;
                floatLayoutParams.y += deltaY;
                windowManager.updateViewLayout(floatView, floatLayoutParams);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                windowManager.updateViewLayout(floatView, floatLayoutParams);
            }
            // Returns false, leaving the event unconsumed.
            return false;
        }
    }


    /**
     * Null until a profile with an enabled video is bound.
     */
    private AliPlayer aliPlayer;

    @Override
    protected void onStart() {
        super.onStart();
        // The player exists only after playVideo, so these calls do nothing for profiles without a
        // video.
        if (aliPlayer!=null){
            aliPlayer.start();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (aliPlayer!=null){
            /*关闭时候，暂停*/
            aliPlayer.pause();
        }
    }


    /**
     * Creates a new player for the url; bindUserInfo calls it once, right after the floating
     * window is added, so videoSurface is already set.
     */
    private void playVideo(String videoUrl) {
        aliPlayer = AliPlayerFactory.createAliPlayer(this);
//可以使用UrlSource和VidAuthSource作为播放源。
        aliPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
            }
        });
        // 设置显示播放器
        videoSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                aliPlayer.setDisplay(holder);
            }
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                aliPlayer.redraw();
            }
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                aliPlayer.setDisplay(null);
            }
        });
        //视频源
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(videoUrl);
        //播放视频路径
        aliPlayer.setDataSource(urlSource);
        aliPlayer.enableHardwareDecoder(true);

        PlayerConfig playerConfig = aliPlayer.getConfig();
        //stop时清除画面
        playerConfig.mClearFrameWhenStop = true;
        aliPlayer.setConfig(playerConfig);
        //循环参数
        aliPlayer.setLoop(false);
        aliPlayer.setAutoPlay(true);
        //准备播放
        aliPlayer.prepare();
        aliPlayer.start();

        //注册一个OnPreparedListener，当视频源准备完毕时，就会回调到此方法。此回调接口也只会回调一次。
        aliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
            }
        });

        // 播放完成回调
        aliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {

            }
        });
    }

    /**
     * 刷新用户信息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(CircleQuitEvent event) {
        // Only events flagged owner trigger a reload; the own page reloads by the own user id and
        // any other page by userid.
        if (event.owner) {
            if (selfOrOther.equals("self")) {   /*加载自己的信息*/
                loadUserInfo(userDataBean.getUserId() + "");
            } else {
                loadUserInfo(userid);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both players when the activity is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (aliPlayer!=null){
            aliPlayer.setSurface(null);
            aliPlayer.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 10 with RESULT_OK reloads the profile, choosing the id the
        // same way messageEvent does.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (selfOrOther.equals("self")) {   /*加载自己的信息*/
                loadUserInfo(userDataBean.getUserId() + "");
            } else {
                loadUserInfo(userid);
            }

        }

    }


    /**
     * 加载动态数据
     */
    private void loadDynamicList() {
        // Always asks for page 1 of the posts of userid, which loadUserInfo has already replaced
        // with the server id by the time this runs.
        HttpParams params = new HttpParams();
        params.put("userid", userid + "");
        params.put("pageno", "1");
        EasyHttp.post(BaseNetWorkAllApi.APP_getTdongtai)
                .params(params)
                .accessToken(true)
                .timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                Log.i("=====动态列表=onError==", e.getMessage() + "==");

            }

            @Override
            public void onSuccess(String response) {
                hideLoading();
                Log.i("=====我的动态列表=onSuccess==", "===" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A non-empty list replaces the adapter's items; a non-zero code only shows
                    // the server msg and keeps the current list.
                    if (jsonObject.getInt("code") == 0) {
                        Gson gson = new Gson();
                        DyNamicListDataBean dyNamicListDataBean = gson.fromJson(response, DyNamicListDataBean.class);

                        List<DyNamicListDataBean.DataBean> list = dyNamicListDataBean.getData();
                        if (list != null && !list.isEmpty()) {

                            dynamicAdapter.submitList(list);
                            ivNodata.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            //空列表
                            if (!selfOrOther.equals("self") && data != null) {
                                // Others with no dynamics get three placeholder items, built from
                                // the loaded profile. For the user's own page, or when the profile
                                // did not load, the adapter keeps whatever list it already had.
                                // Both branches keep the list visible and the no-data image
                                // hidden.
                                dynamicAdapter.submitList(buildPlaceholderDynamics());
                            }
                            ivNodata.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtils.show(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private List<DyNamicListDataBean.DataBean> buildPlaceholderDynamics() {
        List<DyNamicListDataBean.DataBean> result = new ArrayList<>();
        // Three placeholder items are built from the loaded profile; the caller runs this only
        // once data is set.
        for (int i = 0; i < 3; i++) {
            DyNamicListDataBean.DataBean item = new DyNamicListDataBean.DataBean();
            try {
                // A non-numeric userid only prints the exception and leaves the item's user id
                // unset.
                item.setUserid(Integer.parseInt(userid));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            item.setNick(data.getNick());
            item.setSex(data.getSex());
            item.setPic(data.getPic());
            // The index is drawn from 0 to size-1. With 5 samples and a random value of 0.73,
            // (int)(0.73 * 5) picks index 3.
            item.setMessage(BoyProfileDefaults.instance.getSampleDynamics().get((int) (Math.random() * BoyProfileDefaults.instance.getSampleDynamics().size())));
            // Each placeholder reuses the profile's creation time and Tencent code.
            item.setCreatetime(data.getCreatetime());
            item.setTengxuncode(data.getTengxuncode());
            result.add(item);
        }
        return result;
    }
}
