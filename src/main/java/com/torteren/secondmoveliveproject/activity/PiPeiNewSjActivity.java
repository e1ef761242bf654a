/*
 * Runs a short matching wait and then places a call to a randomly chosen user. initData reads the
 * call type from the intent and picks the callee id from a comma-separated list in shared
 * preferences. initView starts a five-second CountDownTimer whose ticks count elapsed seconds and
 * post message 10 to mHandler for the on-screen clock, while message 0 polls the diamond-balance
 * endpoint at once and every 30 s after. A sufficient balance asks matchViewModel for a match, and
 * a short one opens a ConfirmDialog. When the timer ends, a video call is placed for type "1" and
 * an audio call otherwise, the screen finishes, and onDestroy stops handler messages, animators
 * and the timer.
 */
package com.torteren.secondmoveliveproject.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.boy.AlphaPulseHelper;
import com.torteren.secondmoveliveproject.activity.boy.RotationAnimator;
import com.torteren.secondmoveliveproject.base.BaseActivity;
import com.torteren.secondmoveliveproject.base.BaseAppLication;
import com.torteren.secondmoveliveproject.bean.BaseWrapperBean;
import com.torteren.secondmoveliveproject.bean.RoomMinimalityEvent;
import com.torteren.secondmoveliveproject.config.CallConfig;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;
import com.torteren.secondmoveliveproject.utils.ConfirmDialog;
import com.torteren.secondmoveliveproject.viewmodel.VideoOrAudioViewModel;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tuicore.util.SPUtils;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit;
import com.tencent.qcloudnew.tim.uikit.base.TXAppLication;
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PiPeiNewSjActivity extends BaseActivity {
    private static final String TAG = PiPeiNewSjActivity.class.getSimpleName();
    /**
     * Created in initView and cancelled in onDestroy; the try block there tolerates it still being
     * null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created in observeMatchResult; checkDiamondBalance calls requestMatch on it, so it must
     * exist before the first message 0 is handled.
     */
    private VideoOrAudioViewModel matchViewModel;

    @BindView(R.id.iv1)
    ImageView iv1;

    @BindView(R.id.iv2)
    ImageView iv2;

    @BindView(R.id.iv_cancel)
    ImageView ivCancel;

    @BindView(R.id.iv_pipei_type)
    ImageView ivPipeiType;
    String userCodes = "";
    /**
     * One entry of userCodes, chosen at random in initData; it is the suffix of the preference key
     * that yields the callee's call code.
     */
    String userId = "";

    /**
     * Shows a random value from 30 to 39 after "00:" and is set once in initView; the running
     * clock goes to tvPipeiTimeReal.
     */
    @BindView(R.id.tv_pipei_time)
    TextView tvPipeiTime = null;

    @BindView(R.id.tv_pipei_time_real)
    TextView tvPipeiTimeReal = null;
    /**
     * Intent extra: "1" means video and any other value leads to an audio call; only "2" swaps the
     * type icon.
     */
    private String type;
    private boolean isVideoMatch;

    // what 0: check the diamond balance every 30 s; what 10: show the elapsed seconds
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int i = msg.what;
            // Messages other than 0 and 10 are ignored, and message 10 is dropped once the clock
            // view has been cleared.
            if (i != 0) {
                if (i != 10 || PiPeiNewSjActivity.this.tvPipeiTimeReal == null) {
                    return;
                }
                TextView textView = PiPeiNewSjActivity.this.tvPipeiTimeReal;
                StringBuilder sb = new StringBuilder();
                sb.append("00:");
                // Pads to two digits: 7 seconds becomes "00:07", while 12 becomes "00:12".
                sb.append(PiPeiNewSjActivity.this.elapsedSeconds > 9 ? Integer.valueOf(PiPeiNewSjActivity.this.elapsedSeconds) : "0" + PiPeiNewSjActivity.this.elapsedSeconds);
                textView.setText(sb.toString());
                return;
            }
            // Message 0 posts itself again after 30000 ms, so polling keeps running until
            // onDestroy removes it.
            PiPeiNewSjActivity.this.checkDiamondBalance();
            PiPeiNewSjActivity.this.mHandler.sendEmptyMessageDelayed(0, 30000L);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pipei_new_sj;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void initData() {
        BaseAppLication.addDestoryActivity(this, "PiPeiNewSj");
        statusbar(true);
        this.type = getIntent().getStringExtra("type");
        // Kept as a boolean so the match request sends "1" for video and "2" for every other type.
        this.isVideoMatch = "1".equals(this.type);
        this.userCodes = SPUtils.getInstance().getString("sp_user_codes_key");
        String[] split = this.userCodes.split(",");
        // pick a random user from the stored comma-separated codes
        this.userId = split[(int) (Math.random() * split.length)];
        observeMatchResult();
        if (this.type.equals("2")) {
            this.ivPipeiType.setImageResource(R.drawable.icon_pipei_jyzt);
        }
    }

    private void observeMatchResult() {
        this.matchViewModel = new VideoOrAudioViewModel();
        // The observer is tied to this activity's lifecycle; each emitted value is cast to
        // BaseWrapperBean<Boolean> and handed to handleResult.
        this.matchViewModel.getMatchResult().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object t) {
                handleResult((BaseWrapperBean<Boolean>) t);
            }

            public void handleResult(BaseWrapperBean<Boolean> result) {
            }
        });
    }

    @Override
    protected void initView() {
        RoomMinimalityEvent event = new RoomMinimalityEvent();
        event.setCloseRoomFloat(false);
        EventBus.getDefault().post(event);
        TXAppLication.getInstanceTX().isOnlineVideo = false;
        AlphaPulseHelper.instance.startAlphaPulse(this.iv1, 1500L, 2000L);
        // The first balance check is queued at once; later ones come only from the handler's own
        // 30-second repost.
        this.mHandler.sendEmptyMessage(0);
        // Math.random() * 10 + 30 lies in [30, 40), so the cast gives 30 to 39, shown as "00:30"
        // to "00:39".
        int random = (int) ((Math.random() * 10.0d) + 30.0d);
        this.tvPipeiTime.setText("00:" + random);
        // 5000 ms in 1000 ms steps yields about five onTick calls; each one bumps elapsedSeconds
        // and asks the handler to redraw the clock.
        this.countDownTimer = new CountDownTimer(5000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // onDestroy sets mHandler to null, so a tick that arrives afterwards stops here.
                if (PiPeiNewSjActivity.this.mHandler == null) {
                    return;
                }
                PiPeiNewSjActivity.this.elapsedSeconds++;
                PiPeiNewSjActivity.this.mHandler.sendEmptyMessage(10);
            }

            @Override
            public void onFinish() {
                if (PiPeiNewSjActivity.this == null) {
                    return;
                }
                // The call is placed as soon as the timer ends; nothing here waits for the match
                // result delivered to the observer.
                if (PiPeiNewSjActivity.this.type.equals("1")) {
                    PiPeiNewSjActivity.this.startVideoCall();
                } else {
                    PiPeiNewSjActivity.this.startAudioCall();
                }
                PiPeiNewSjActivity.this.finish();
            }
        };
        this.countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending poll and clock messages are removed before the handler is dropped, so neither
        // runs after the activity is gone.
        if (this.mHandler.hasMessages(0)) {
            this.mHandler.removeMessages(0);
        }
        if (this.mHandler.hasMessages(10)) {
            this.mHandler.removeMessages(10);
        }
        this.mHandler = null;
        RotationAnimator.cancelAll();
        try {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        } catch (Exception unused) {
        }
    }

    @OnClick({R.id.iv_back})
    public void iv_back() {
        finish();
    }

    @OnClick({R.id.iv_cancel})
    public void iv_cancel() {
        finish();
    }

    @OnClick({R.id.iv_gifOnline})
    public void iv_gifOnline() {
        TXAppLication.getInstanceTX().isOnlineVideo = false;
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and closes the screen after resetting the online-video flag.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TXAppLication.getInstanceTX().isOnlineVideo = false;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkDiamondBalance() {
        // Sends the user's tengxuncode from userDataBean and the current type; onError does
        // nothing, so a failed request is retried only by the next 30-second poll.
        EasyHttp.post(BaseNetWorkAllApi.APP_DIAMONDENOUGH).params("tengxuncode", "" + this.userDataBean.getTengxuncode()).params("type", this.type).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(String bean) {
                try {
                    // optInt returns 0 when "code" is absent, so a response with no code is
                    // treated like code 0.
                    JSONObject jsonObject = new JSONObject(bean);
                    // A match is requested only when the response code is 0 and the balance is
                    // enough. A short balance, told by enough or by the server's balance message
                    // under another code, opens the recharge dialog.
                    if (jsonObject.optInt("code") == 0 || jsonObject.optString("msg").equals("钻石余额不足！")) {
                        if (jsonObject.optInt("code") == 0 && jsonObject.optJSONObject("data").optBoolean("enough")) {
                            PiPeiNewSjActivity.this.matchViewModel.requestMatch(PiPeiNewSjActivity.this.isVideoMatch ? "1" : "2");
                        } else if (PiPeiNewSjActivity.this.diamondDialog != null && PiPeiNewSjActivity.this.diamondDialog.getDialog().isShowing()) {
                        } else {
                            // A new dialog is built only when none is showing, so repeated polls
                            // during a short balance do not stack dialogs.
                            PiPeiNewSjActivity.this.diamondDialog = new ConfirmDialog(PiPeiNewSjActivity.this);
                            PiPeiNewSjActivity.this.diamondDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                }
                            });
                            PiPeiNewSjActivity.this.diamondDialog.getDialog().show();
                        }
                    } else {
                        // For other non-zero codes, the server's msg is toasted.
                        ToastUtil.toastShortMessage(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only logged, and polling continues on
                    // schedule.
                    e.printStackTrace();
                }
            }
        });
    }

    private ConfirmDialog diamondDialog = null;
    /**
     * Written by the timer's onTick and read by message 10 on the main looper.
     */
    int elapsedSeconds = 0;

    private void startVideoCall() {
        CallConfig.sendUserId = this.userId;
        // Looks up the callee's call code under the key prefix plus userId; if the lookup returns
        // null, the "" + concatenation turns it into the text "null".
        CallConfig.txCode = "" + SPUtils.getInstance().getString("sp_user_code_tx_key_" + this.userId);
        TUICallDefine.CallParams callParams = new TUICallDefine.CallParams();
        HashMap hashMap = new HashMap();
        // userData carries a single JSON field, videoUrl, taken from the current user's stored
        // info.
        hashMap.put("videoUrl", UserInfoHelper.getUserInfo(this).getData().video);
        callParams.userData = new Gson().toJson(hashMap);
        // Places a video call to txCode with no callback, using this activity as the context for
        // TUICallKit.
        TUICallKit.createInstance(this).call(CallConfig.txCode, TUICallDefine.MediaType.Video, callParams, null);
    }

    private void startAudioCall() {
        CallConfig.sendUserId = "" + this.userId;
        CallConfig.txCode = "" + SPUtils.getInstance().getString("sp_user_code_tx_key_" + this.userId);
        TUICallDefine.CallParams callParams = new TUICallDefine.CallParams();
        HashMap hashMap = new HashMap();
        hashMap.put("videoUrl", UserInfoHelper.getUserInfo(this).getData().video);
        callParams.userData = new Gson().toJson(hashMap);
        // Same steps as startVideoCall except that the call uses MediaType.Audio.
        TUICallKit.createInstance(this).call(CallConfig.txCode, TUICallDefine.MediaType.Audio, callParams, null);
    }
}
