/*
 * Shows one user's profile. The id comes from the "userid" extra, or from the signed-in user when
 * "isSelfOrOther" is "self", and the profile is fetched from APP_lookTinfo on every onResume and
 * every pull-to-refresh. A successful response is stored in data and drawn by bindUserInfo(),
 * which adds UserDynamicFragment2 the first time and afterwards only asks it to refresh. Load-more
 * on the shared SmartRefreshLayout is forwarded to that fragment. Chat, gift, share, voice
 * playback, ID copy and heart are refused until the first profile has loaded. initData reads self,
 * which initView sets, so initView has to run first.
 */
package com.torteren.secondmoveliveproject.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.entity.SimpleBannerInfo;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.activity.boy.RandomProfileStore;
import com.torteren.secondmoveliveproject.activity.dongtai.ReleaseDynamicNewSJActivity;
import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivityCSSJ;
import com.torteren.secondmoveliveproject.adapter.TagAdapter;
import com.torteren.secondmoveliveproject.base.BaseActivity;
import com.torteren.secondmoveliveproject.bean.GetOtherUserDataBean;
import com.torteren.secondmoveliveproject.fragment.UserDynamicFragment2;
import com.torteren.secondmoveliveproject.utils.AuthChecker;
import com.torteren.secondmoveliveproject.utils.ConfirmDialog;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * 个人详情页 (旧版布局): 资料, 关注, 私信, 送礼, 动态列表 (UserDynamicFragment2).
 * 额外参数同 PersonalDetailsActivityCSSJ: "userid", "isSelfOrOther" (self 为自己).
 */
public class PersonalDetailsActivity extends BaseActivity {
    ImageView ivGoddessTag;
    XBanner person_xbnaer;
    RelativeLayout rl_white_title;
    RelativeLayout rl_myself;
    RelativeLayout rl_other;
    LinearLayout botton_linyout;
    TextView heard_text;
    TextView tv_guanzhuBtn;
    RecyclerView recy_photo;
    RelativeLayout rlShare;
    TextView tvTimeLength;
    TextView tvSignature;
    RelativeLayout rlVoiceSign;
    ShapeableImageView ivAvatar;
    ImageView image_release;
    ImageView ivVoiceSign;
    RelativeLayout rl_svgaLayout;
    ImageView ivVip;
    TextView tvJuli;
    TextView tvOnline;
    TextView tvAge;
    ImageView ivSex;
    TextView tvAccountId;
    TextView tvType;
    LinearLayout llRecommend;
    ImageView ivRecommend;
    View v_head_bg;
    RecyclerView recy_biaoqian;
    ConstraintLayout clCircle;
    TextView tvCircleNick;
    TextView tvCircleDynamic;
    TextView tvEnterCircle;
    ImageFilterView ivCircleCover;
    SmartRefreshLayout srView;
    TextView tv_value;
    TextView tvSendLW;

    /**
     * Starts as the extra or the user's own id, then is replaced by the id in each loaded profile;
     * every request here sends it.
     */
    private String userid;
    private boolean self;
    /**
     * Null until the first successful load; the click handlers check it before use.
     */
    private GetOtherUserDataBean.DataBean data;
    /**
     * Created on the first bind only, so load-more and gift do nothing before then.
     */
    private UserDynamicFragment2 dynamicFragment;
    /**
     * At most one player at a time: each playback releases the previous one, and onDestroy
     * releases the current one.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_details;
    }

    @Override
    protected void initView() {
        columnTitle();
        // The constant-first equals also handles a missing extra, which counts as another user's
        // page.
        self = "self".equals(getIntent().getStringExtra("isSelfOrOther"));
        rl_myself.setVisibility(self ? View.VISIBLE : View.GONE);
        image_release.setVisibility(self ? View.VISIBLE : View.GONE);
        rl_other.setVisibility(self ? View.GONE : View.VISIBLE);
        botton_linyout.setVisibility(self ? View.GONE : View.VISIBLE);
        // The circle card and rl_svgaLayout are hidden here, and nothing in this class shows them
        // again.
        clCircle.setVisibility(View.GONE);
        rl_svgaLayout.setVisibility(View.GONE);
        recy_biaoqian.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        srView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reloading the profile also refreshes the dynamic list, since bindUserInfo()
                // calls refreshData() once the fragment exists.
                loadUserInfo();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (dynamicFragment != null) {
                    dynamicFragment.loadMore();
                }
            }
        });
        // Every model comes from bindUserInfo() as a SimpleBannerInfo, which is what makes this
        // cast hold; its URL is the avatar.
        person_xbnaer.loadImage((banner, model, view, position) ->
                ImageLoader2.loadImage(this, (String) ((SimpleBannerInfo) model).getXBannerUrl(), (ImageView) view));
    }

    @Override
    protected void initData() {
        // userDataBean comes from BaseActivity; its numeric id is turned into a string by
        // appending "".
        userid = self ? userDataBean.getUserId() + "" : getIntent().getStringExtra("userid");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, for example after reporting or publishing, so
        // the page reflects the server.
        loadUserInfo();
    }

    private void loadUserInfo() {
        EasyHttp.post(BaseNetWorkAllApi.APP_lookTinfo)
                .params("userid", userid)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Both outcomes end the refresh animation, so a failed request does not
                        // leave the spinner running.
                        srView.finishRefresh();
                    }

                    @Override
                    public void onSuccess(String response) {
                        srView.finishRefresh();
                        GetOtherUserDataBean bean = new Gson().fromJson(response, GetOtherUserDataBean.class);
                        // Code 0 also needs non-null data. Otherwise, code 1001 logs out, and the
                        // message is shown for every failing code, 1001 included.
                        if (bean.getCode() == 0 && bean.getData() != null) {
                            data = bean.getData();
                            // Later requests use the id the server returned instead of the one
                            // passed in.
                            userid = data.getId() + "";
                            bindUserInfo();
                        } else {
                            if (bean.getCode() == 1001) {
                                logout(PersonalDetailsActivity.this);
                            }
                            ToastUtils.show(bean.getMsg());
                        }
                    }
                });
    }

    private void bindUserInfo() {
        // The banner holds one entry whose URL is read from data at the moment the banner asks, so
        // it follows the latest profile.
        person_xbnaer.setBannerData(Collections.singletonList(new SimpleBannerInfo() {
            @Override
            public Object getXBannerUrl() {
                return data.getPic();
            }
        }));
        ImageLoader2.loadImage(this, data.getPic(), ivAvatar);
        // A non-empty bgbeizhu replaces the nickname; this text is also the name passed to the
        // chat page.
        heard_text.setText(!TextUtils.isEmpty(data.bgbeizhu) ? data.bgbeizhu : data.getNick());
        AuthChecker.applyVipStyle(data.getVipMap().getIsVip(), heard_text);
        ivVip.setVisibility("1".equals(data.getVipMap().getIsVip()) ? View.VISIBLE : View.GONE);
        // Sex 2 shows the tag; the icon is the male one for sex 1 and the female one for any other
        // value.
        ivGoddessTag.setVisibility(data.getSex() == 2 ? View.VISIBLE : View.GONE);
        ivSex.setImageResource(data.getSex() == 1 ? R.drawable.ic_man_cssj : R.drawable.ic_women_cssj);
        // An age of "23" shows as "23岁"; an empty age shows nothing.
        tvAge.setText(TextUtils.isEmpty(data.getAge()) ? "" : data.getAge() + "岁");
        tvAccountId.setText("ID:" + data.getUsercode());
        tvType.setText(data.getDefinition());
        llRecommend.setVisibility(TextUtils.isEmpty(data.getDefinition()) ? View.GONE : View.VISIBLE);
        // This text comes from RandomProfileStore.pickCity keyed on usercode, not from a location
        // in the response.
        tvJuli.setText(RandomProfileStore.pickCity(data.getUsercode()));
        tvOnline.setText("1".equals(data.getOnlinestatus()) ? "在线" : "离线");
        tvSignature.setText(TextUtils.isEmpty(data.getMysign()) ? "这个人很懒，什么都没留下" : data.getMysign());
        // The voice row needs a signatureDto, a non-empty URL and status "2"; status "1" hides it.
        // A 15-second clip shows "15s".
        boolean hasVoice = data.getSignatureDto() != null && !TextUtils.isEmpty(data.getSignatureDto().getVoiceUrl())
                && "2".equals(data.getSignatureDto().getStatus());
        rlVoiceSign.setVisibility(hasVoice ? View.VISIBLE : View.GONE);
        tvTimeLength.setText(hasVoice ? data.getSignatureDto().getVoiceSeconds() + "s" : "");
        tv_value.setText(String.valueOf(data.getFansnum()));
        tv_guanzhuBtn.setText(data.getGuanzhuState() == 1 ? "已关注" : "关注");
        // Tags are split on commas, so "a,b" gives two; an empty value leaves the previous adapter
        // in place.
        if (!TextUtils.isEmpty(data.getXingxiang())) {
            recy_biaoqian.setAdapter(new TagAdapter(this, new ArrayList<>(Arrays.asList(data.getXingxiang().split(",")))));
        }
        // The fragment's arguments keep the first loaded userid and data; later loads only call
        // refreshData().
        if (dynamicFragment == null) {
            dynamicFragment = new UserDynamicFragment2();
            Bundle args = new Bundle();
            args.putString("userId", userid);
            args.putSerializable("data", data);
            dynamicFragment.setArguments(args);
            // The fragment gets srView, the same layout whose load-more this activity forwards to
            // it.
            dynamicFragment.setRefreshLayout(srView);
            // commitNow attaches the fragment before this method returns.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_dynamic, dynamicFragment).commitNow();
        } else {
            dynamicFragment.refreshData();
        }
    }

    public void rl_myself() {
        startActivity(new Intent(this, ReleaseDynamicNewSJActivity.class));
    }

    public void rl_other() {
        startActivity(new Intent(this, ReportActivityCSSJ.class).putExtra("leixing", "user").putExtra("JubaoID", userid));
    }

    public void image_release() {
        startActivity(new Intent(this, ReleaseDynamicNewSJActivity.class));
    }

    public void rl_back_white() {
        finish();
    }

    /* 关注 / 取消关注 */
    public void tv_guanzhuBtn() {
        if (data == null) {
            return;
        }
        // Toggle: a followed user (state 1) sends "2", and any other state sends "1".
        String leixing = data.getGuanzhuState() == 1 ? "2" : "1";
        EasyHttp.post(BaseNetWorkAllApi.APP_appguanzhuandfensi)
                .params("userid", userid)
                .params("leixing", leixing)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    // Network errors are dropped without a message.
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getInt("code") == 0) {
                                // The reload redraws the button text from the new guanzhuState;
                                // the server message is shown on success and failure alike.
                                loadUserInfo();
                            }
                            ToastUtils.show(json.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /* 私信: 同性之间不能私信 */
    public void tv_chat() {
        // Chat is refused when the profile is not loaded, when the user's own sex is unknown, or
        // when the two sexes match as strings, for example "2" against 2 + "".
        if (data == null || userDataBean.getSex() == null || userDataBean.getSex().equals(data.getSex() + "")) {
            ToastUtils.show("同性之间,禁止交流");
            return;
        }
        // The chat title is the displayed name, so a remark wins over the nickname.
        ChatActivity.startChat(this, data.getTengxuncode(), heard_text.getText().toString());
    }

    /* 送礼: 成为对方的陪伴 */
    public void tv_sendLW() {
        if (dynamicFragment != null) {
            // The check goes through the fragment's chat view model with the target id and the
            // signed-in user's id.
            dynamicFragment.getChatViewModel().checkChatStatus(userid, getPersonalData().getId());
        }
    }

    public void onClick(View view) {
        // Every action below needs the loaded profile.
        if (data == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.rlShare) {
            // Shares plain text through the system chooser; for example, nick "A" and usercode
            // "1234" give "A ID:1234".
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, data.getNick() + " ID:" + data.getUsercode());
            startActivity(Intent.createChooser(share, "分享"));
        } else if (id == R.id.rlVoiceSign) {
            // Only reachable when the voice row is visible, which bindUserInfo() allows only when
            // a signatureDto is present.
            playVoice(data.getSignatureDto().getVoiceUrl());
        } else if (id == R.id.tv_account_id) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setText(data.getUsercode());
            ToastUtils.show("复制成功");
        } else if (id == R.id.llHeart) {
            sendHeart();
        }
    }

    private void playVoice(String url) {
        // Releasing the old player first stops an earlier clip, so only one plays.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            // prepareAsync buffers off the main thread, and the prepared callback starts playback.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            ToastUtils.show("播放失败");
        }
    }

    /* 心动: 送出心动礼物, 钻石不足时提示充值 */
    private void sendHeart() {
        EasyHttp.post(BaseNetWorkAllApi.APP_beckoningGift)
                .params("userid", userid)
                .accessToken(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Code 1002 opens the ConfirmDialog; every other code, success
                            // included, only shows the server message.
                            if (json.getInt("code") == 1002) {
                                new ConfirmDialog(PersonalDetailsActivity.this).getDialog().show();
                            } else {
                                ToastUtils.show(json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy(), so playback does not outlive the page.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
