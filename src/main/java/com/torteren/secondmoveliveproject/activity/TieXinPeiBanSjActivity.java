/*
 * Runs a "searching" screen that polls the server for the user's diamond balance every 30 seconds.
 * When the cancel image is tapped, it spins two images and, after a random 6 to 10 second wait,
 * opens the profile of a user picked at random from a comma-separated code list read from SPUtils.
 * initView starts the polling by sending message 0 to a main-looper Handler, whose handleMessage
 * runs checkDiamondEnough and queues the next message. onDestroy removes pending messages and
 * cancels the rotations. The back key, the back image and the online image all finish the
 * activity, and the first and last also clear the global isOnlineVideo flag.
 */
package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.boy.RotationAnimator;
import com.torteren.secondmoveliveproject.base.BaseActivity;
import com.torteren.secondmoveliveproject.base.BaseAppLication;
import com.torteren.secondmoveliveproject.bean.BaseWrapperBean;
import com.torteren.secondmoveliveproject.bean.RoomMinimalityEvent;
import com.torteren.secondmoveliveproject.utils.ConfirmDialog;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.viewmodel.VideoOrAudioViewModel;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tuicore.util.SPUtils;
import com.tencent.qcloudnew.tim.uikit.base.TXAppLication;
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TieXinPeiBanSjActivity extends BaseActivity {
    private static final String TAG = TieXinPeiBanSjActivity.class.getSimpleName();
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.tv_xz_tips)
    TextView tvXzTips;
    /**
     * Comma-separated user codes read in initData; iv_cancel splits them to choose the profile to
     * open.
     */
    String userCodes = "";
    private VideoOrAudioViewModel diamondViewModel;
    /**
     * Picks the argument passed to requestHosts: "1" when true, "2" when false.
     */
    private boolean isOnlineSelected;
    /**
     * Taken from the intent extra "type" and sent unchanged as the "type" parameter of the balance
     * request.
     */
    private String type;
    /**
     * Kept across polls so a new dialog is built only when none exists or the previous one has
     * closed.
     */
    private ConfirmDialog diamondDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Registers this activity with the application under the key "TieXinPeiBanSj".
        BaseAppLication.addDestoryActivity(this, "TieXinPeiBanSj");
        statusbar(true);
        type = getIntent().getStringExtra("type");
        // Read once here, so codes saved to SPUtils later are not seen until the activity is
        // recreated.
        userCodes = SPUtils.getInstance().getString("sp_user_codes_key");
        initViewModel();
    }

    private void initViewModel() {
        diamondViewModel = new VideoOrAudioViewModel();
        // The observer is bound to this activity's lifecycle and ignores the result, so
        // requestHosts is called only for its server-side effect.
        diamondViewModel.getResultLiveData().observe(this, new Observer<BaseWrapperBean<Boolean>>() {
            @Override
            public void onChanged(BaseWrapperBean<Boolean> data) {
                //结果在此不做处理
            }
        });
    }

    @Override
    protected void initView() {
        // Tells EventBus subscribers with a RoomMinimalityEvent whose closeRoomFloat is false
        // before the polling starts.
        RoomMinimalityEvent event = new RoomMinimalityEvent();
        event.setCloseRoomFloat(false);
        EventBus.getDefault().post(event);
        TXAppLication.getInstanceTX().isOnlineVideo = false;
        // Runs the first balance check at once; every later check comes from handleMessage
        // re-queuing message 0.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiexinpeiban_sj;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops all rotations started by iv_cancel, then drops the queued poll so the 30-second
        // loop ends with the activity.
        RotationAnimator.cancelAll();
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        mHandler = null;
    }

    @OnClick(R.id.iv_back)
    public void iv_back() {
        finish();
    }

    @OnClick(R.id.iv_cancel)
    public void iv_cancel() {
        // Each tap shows the tips text and spins iv1 and iv2 for 12000 ms with opposite boolean
        // flags.
        tvXzTips.setVisibility(View.VISIBLE);
        RotationAnimator.rotate(iv1, 12000, true);
        RotationAnimator.rotate(iv2, 12000, false);
        final String[] codes = userCodes.split(",");
        // Math.random() lies in [0,1), so the delay runs from 6000 ms up to just under 10000 ms; a
        // draw of 0.5 gives 0.5*4000+6000 = 8000.
        int delay = (int) (Math.random() * (10000 - 6000) + 6000);//6S到10S
        // Posted on the same Handler as the polling, so the jump runs on the main thread.
        mHandler.postDelayed(() -> openRandomUserDetail(codes), delay);
    }

    @OnClick(R.id.iv_gifOnline)
    public void iv_gifOnline() {
        TXAppLication.getInstanceTX().isOnlineVideo = false;
        finish();
    }

    /**
     * 用户跳转
     */
    private void openRandomUserDetail(String[] codes) {
        ToastUtils.show("已寻找到跳转中...");
        // Truncating Math.random()*length yields an index from 0 to length-1; with three codes, a
        // draw of 0.7 gives 2.1, so index 2.
        int random = (int) (Math.random() * codes.length);
        String userId = codes[random];
        // Opens the chosen user's profile as "other", then finishes so that going back does not
        // return to this screen.
        ActivityUtils.startActivity(new Intent(this, PersonalDetailsActivityCSSJ.class).putExtra("userid", userId)
                .putExtra("isSelfOrOther", "other"));
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so super does not handle it a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//退出
            TXAppLication.getInstanceTX().isOnlineVideo = false;
            finish();
            //让 Activity捕获到返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断钻石余额是否充足
     */
    private void checkDiamondEnough() {
        // Sends the inherited userDataBean's tengxuncode and the intent's type. The callback
        // handles code 0 by checking data.enough and any other code by looking at msg.
        EasyHttp.post(BaseNetWorkAllApi.APP_DIAMONDENOUGH)
                .params("tengxuncode", userDataBean.getTengxuncode() + "")
                .params("type", type)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject info = new JSONObject(response);
                            if (info.optInt("code") == 0) {
                                if (info.optJSONObject("data").optBoolean("enough")) {
                                    // Only a successful response that reports enough diamonds
                                    // reaches the host request.
                                    diamondViewModel.requestHosts(isOnlineSelected ? "1" : "2");
                                } else {
                                    // The 30-second loop reaches this branch again and again, so
                                    // this check stops dialogs from stacking while one is visible.
                                    if (diamondDialog == null || !diamondDialog.getDialog().isShowing()) {
                                        diamondDialog = new ConfirmDialog(TieXinPeiBanSjActivity.this);
                                        diamondDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                            }
                                        });
                                        diamondDialog.getDialog().show();
                                    }
                                }
                            } else {
                                // getString throws JSONException when "msg" is absent, and the
                                // catch below takes it. The one balance-shortage text is silenced,
                                // and any other message is toasted.
                                if (ObjectUtils.isNotEmpty(info.getString("msg")) && info.getString("msg").equals("钻石余额不足！")) {
                                    //余额不足不提示
                                } else {
                                    ToastUtil.toastShortMessage(info.optString("msg"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network errors are dropped without a message, and the next scheduled poll
                    // simply tries again.
                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }

    /**
     * Every message runs one balance check and then schedules message 0 again 30000 ms later. The
     * loop keeps itself going until onDestroy removes the pending message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            checkDiamondEnough();
            mHandler.sendEmptyMessageDelayed(0, 30000);//开启定时
        }
    };

}
