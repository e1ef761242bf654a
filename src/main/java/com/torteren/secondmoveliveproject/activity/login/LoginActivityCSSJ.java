/*
 * Runs a phone-number login screen with two modes that share one input field: SMS code, which is
 * the default, and password. Requesting a code goes through LoginHelper.sendSmsCode. Its result,
 * observed in initData, leads to sendLoginCode, which posts the code request and starts a
 * 60-second countdown on the get-code button. The login button validates the input, then doLogin
 * posts the credentials. A success response is parsed in setUserData, stored in preferences and a
 * local database, and used to pick the next screen before this activity finishes.
 */
package com.torteren.secondmoveliveproject.activity.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoHelper;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBeanDao;
import com.torteren.secondmoveliveproject.activity.home.WebViewActivity;
import com.torteren.secondmoveliveproject.activity.mine.CertificationAuditActivity;
import com.torteren.secondmoveliveproject.activity.mine.RealPersonAuthActivity;
import com.torteren.secondmoveliveproject.base.BaseActivity;
import com.torteren.secondmoveliveproject.bean.WrapperBean;
import com.torteren.secondmoveliveproject.bean.login.LoginUserBean;
import com.torteren.secondmoveliveproject.config.CallConfig;
import com.torteren.secondmoveliveproject.viewmodel.LoginHelper;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;
import com.torteren.secondmoveliveproject.utils.CodeCountDownTimer;
import com.torteren.secondmoveliveproject.utils.PasswordEncoder;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivityCSSJ extends BaseActivity {

    /**
     * The four tab views, tvYzm with tvLine1 for the code tab and tvMm with tvLine2 for the
     * password tab, are restyled together in onClickViewed, so after either tab is clicked exactly
     * one of them looks selected.
     */
    @BindView(R.id.tv_yzm)
    TextView tvYzm;
    @BindView(R.id.tv_line1)
    TextView tvLine1;
    @BindView(R.id.tv_mm)
    TextView tvMm;
    @BindView(R.id.tv_line2)
    TextView tvLine2;
    @BindView(R.id.et_phone)
    EditText etPhone;
    /**
     * Holds either the SMS code or the password, depending on loginType. Switching tabs changes
     * only its hint, so any text already typed is kept and then read under the new mode.
     */
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.chckBox)
    CheckBox checkBox;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    /**
     * Created anew by each successful code send in sendLoginCode, and null until the first one.
     */
    private CodeCountDownTimer countDownTimer;
    //1 密码登录，2 验证码登录
    private int loginType = 2;
    /**
     * Created in initData, so the get-code click relies on initData having run first. The result
     * of sendSmsCode comes back through getLoginResult, not as a return value.
     */
    private LoginHelper loginRepository;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_cssj;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        loginRepository = new LoginHelper();
        // Each result from LoginHelper is handled with this activity as its lifecycle owner, and
        // only this path leads on to the actual code request.
        loginRepository.getLoginResult().observe(LoginActivityCSSJ.this, result -> {
            handleLoginCheck(result);
        });
    }

    private void handleLoginCheck(WrapperBean result) {
        // Only a zero code continues to the code request. Any other code shows the server message
        // and leaves the button without a countdown.
        if (result.code == 0) {
            initNetwork();
            sendLoginCode();
        } else
            ToastUtils.show(result.msg);
    }


    @OnClick({R.id.tv_login, R.id.constraintlayout_yzm, R.id.constraintlayout_mm, R.id.tv_get_code, com.nuans.snapp.R.id.tv_yonghu, com.nuans.snapp.R.id.tv_yinsi})
    public void onClickViewed(View view) {
        Intent intent;
        // All six views wired by the binding class send their clicks here, and each is told apart
        // by its id.
        switch (view.getId()) {
            case R.id.constraintlayout_mm://密码登录
                // In password mode the get-code button is hidden because no SMS is needed, and the
                // shared field's hint asks for a password instead.
                loginType = 1;
                tvYzm.setTextColor(ColorUtils.getColor(R.color.color_949199));
                tvMm.setTextColor(ColorUtils.getColor(R.color.color_302F33));
                tvYzm.setTypeface(Typeface.DEFAULT);
                tvMm.setTypeface(Typeface.DEFAULT_BOLD);
                tvLine1.setVisibility(View.INVISIBLE);
                tvLine2.setVisibility(View.VISIBLE);
                etCode.setHint("请输入密码");
                tvGetCode.setVisibility(View.GONE);
                break;
            case R.id.constraintlayout_yzm://验证码登录
                loginType = 2;
                tvYzm.setTextColor(ColorUtils.getColor(R.color.color_302F33));
                tvMm.setTextColor(ColorUtils.getColor(R.color.color_949199));
                tvYzm.setTypeface(Typeface.DEFAULT_BOLD);
                tvMm.setTypeface(Typeface.DEFAULT);
                tvLine1.setVisibility(View.VISIBLE);
                tvLine2.setVisibility(View.INVISIBLE);
                etCode.setHint("请输入验证码");
                tvGetCode.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_get_code://获取验证码
                // This click checks only that the phone is not empty and that the agreement box is
                // ticked. The 11-character length check is applied only at login.
                if (TextUtils.isEmpty(getPhoneText())) {
                    ToastUtil.toastShortMessage("请输入手机号码");
                    return;
                }

                if (!checkBox.isChecked()) {
                    ToastUtils.show("请先勾选用户和隐私协议");
                    return;
                }
                // The outcome arrives later in handleLoginCheck, not here.
                loginRepository.sendSmsCode(this, getPhoneText(), "");
                break;
            case R.id.tv_login://登录
                // The checks run in order and stop at the first failure: empty phone, wrong length
                // (a 10-character entry fails), empty code or password, then an unticked agreement
                // box. doLogin runs only when all of them pass.
                if (ObjectUtils.isEmpty(getPhoneText())) {
                    ToastUtils.show("手机号码不能为空");
                    return;
                }
                // The phone is non-empty here, so it must be exactly 11 characters long.
                if (ObjectUtils.isNotEmpty(getPhoneText())) {
                    if (getPhoneText().length() != 11) {
                        ToastUtils.show("请输入正确的手机号码");
                        return;
                    }
                }

                if (ObjectUtils.isEmpty(getCodeText())) {
                    ToastUtils.show(loginType == 2 ? "验证码不能为空" : "密码不能为空");
                    return;
                }

                if (!checkBox.isChecked()) {
                    ToastUtils.show("请先同意用户和隐私协议");
                    return;
                }
                doLogin();
                break;
            case com.nuans.snapp.R.id.tv_yonghu://用户协议
                // Both agreement links open the same WebViewActivity and differ only in the url
                // and title extras.
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", BaseNetWorkAllApi.HTML_USER_AGREEMENT);
                intent.putExtra("title", "用户协议");
                startActivity(intent);

                break;
            case com.nuans.snapp.R.id.tv_yinsi://隐私协议
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", BaseNetWorkAllApi.HTML_PRIVACY_AGREEMENT);
                intent.putExtra("title", "隐私协议");
                startActivity(intent);
                break;
        }
    }

    private void doLogin() {
        // The loading dialog is hidden in both onError and onSuccess, so every path through the
        // callback dismisses it.
        showLoading("登录中");
        // In password mode the input goes through PasswordEncoder before sending, while in code
        // mode it is sent as typed, after trimming. The parameter key follows the same choice:
        // loginType 1 sends password=<encoded text> and loginType 2 sends code=<text>.
        String password = loginType == 1 ? PasswordEncoder.encode(getCodeText()) : getCodeText();
        PostRequest request = EasyHttp.post(BaseNetWorkAllApi.APP_login)
                .params("loginname", getPhoneText())
                .params("loginType", "" + loginType)
                .params(loginType == 1 ? "password" : "code", password)
                .params("ticket", "ticket")
                .params("randstr", "randstr");
        // The login request sets both the access-token and timestamp flags, while the code request
        // in sendLoginCode sets only the timestamp.
        request.accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // A network error only dismisses the dialog, and no message is shown.
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String loginResult) {
                        hideLoading();
                        Log.i("=====登录=onSuccess==", "==");

                        try {
                            // The response is read here as a plain JSON object just for code and
                            // msg, and parsed again with Gson in setUserData. A missing code or
                            // msg key throws JSONException, which is only printed, so nothing
                            // further happens.
                            JSONObject jsonObject = new JSONObject(loginResult);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (code == 0) {
                                setUserData(loginResult);
                            } else {
                                ToastUtils.show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Reads the field afresh on every call and trims the surrounding whitespace, so validation and
     * the request both see the same trimmed value.
     */
    private String getCodeText() {
        return etCode.getText().toString().trim();
    }

    private String getPhoneText() {
        return etPhone.getText().toString().trim();
    }

    /*
     * 发送验证码
     * */
    private void sendLoginCode() {
        showLoading();
        PostRequest request = EasyHttp.post(BaseNetWorkAllApi.APP_SEND_LOGIN_CODE)
                .params("loginname", getPhoneText())
                .params("ticket", "ticket")
                .params("randstr", "randstr");
        request.timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                Log.i("=====code=onError==", e.getMessage() + "==");

            }

            @Override
            public void onSuccess(String o) {
                hideLoading();
                Log.i("====code=onSuccess==", o);
                try {
                    JSONObject jsonObject = new JSONObject(o);
                    // Here the code is read as a string and compared with "0". org.json's
                    // getString turns a numeric 0 into "0", so a number and a string code both
                    // match.
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("0")) {
                        // On success the get-code button's CodeCountDownTimer is given 60000 ms in
                        // total with a 1000 ms interval.
                        countDownTimer = new CodeCountDownTimer(LoginActivityCSSJ.this, 60000, 1000, tvGetCode);
                        countDownTimer.start();
                    }
                    // The server message is shown whether or not the code was 0.
                    ToastUtils.show(msg);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        });
    }

    private void setUserData(String login) {
        Gson gson = new Gson();
        LoginUserBean result = gson.fromJson(login, LoginUserBean.class);
        //保留资料
        UserInfoHelper.saveUserInfo(this, result);
        // Opens the DAO session under the name USER_DATA_BEAN and fills a new row field by field
        // from the response user. Most values become text through string concatenation, so a null
        // getter result turns into the text null. Id, tengxuncode, fansnum, iswanshan and states
        // are passed through without conversion.
        UserDataBeanDao userDataBeanDao = DaoHelper.getDaoSession(getBaseContext(), "USER_DATA_BEAN").getUserDataBeanDao();
        UserDataBean userDataBean = new UserDataBean();
        userDataBean.setStates(1);
        //保存到数据库
        userDataBean.setToken("" + result.getData().getToken());
        userDataBean.setCharmvalue("" + result.getData().getUser().getCharmvalue());
        userDataBean.setCode("" + result.getData().getUser().getCode());
        userDataBean.setCreatetime("" + result.getData().getUser().getCreatetime());
        userDataBean.setDiamonds("" + result.getData().getUser().getDiamonds());
        userDataBean.setDongtai("" + result.getData().getUser().getDongtai());
        userDataBean.setDongtaiall("" + result.getData().getUser().getDongtaiall());
        userDataBean.setEndonlinetime("" + result.getData().getUser().getEndonlinetime());
        userDataBean.setFansnumall("" + result.getData().getUser().getFansnumall());
        userDataBean.setFriendmessage("" + result.getData().getUser().getFriendmessage());
        userDataBean.setGiftfunction("" + result.getData().getUser().getGiftfunction());
        userDataBean.setGuanzhu("" + result.getData().getUser().getGuanzhu());
        userDataBean.setInvitationcode("" + result.getData().getUser().getInvitationcode());
        userDataBean.setJinbi("" + result.getData().getUser().getJinbi());
        userDataBean.setLoginname("" + result.getData().getUser().getLoginname());
        userDataBean.setMessagealert("" + result.getData().getUser().getMessagealert());
        userDataBean.setMi("" + result.getData().getUser().getMi());
        userDataBean.setNearfunction("" + result.getData().getUser().getNearfunction());
        userDataBean.setOnlinestatus("" + result.getData().getUser().getOnlinestatus());
        userDataBean.setPic("" + result.getData().getUser().getPic());
        userDataBean.setSex("" + result.getData().getUser().getSex());
        userDataBean.setShipinstate("" + result.getData().getUser().getShipinstate());
        userDataBean.setShipinzb("" + result.getData().getUser().getShipinzb());
        userDataBean.setStates(result.getData().getUser().getStates());
        userDataBean.setTeenagers("" + result.getData().getUser().getTeenagers());
        userDataBean.setUsercode("" + result.getData().getUser().getUsercode());
        userDataBean.setYinpinzb("" + result.getData().getUser().getYinpinzb());
        userDataBean.setUserId(result.getData().getUser().getId());
        userDataBean.setTengxuncode(result.getData().getUser().getTengxuncode());
        userDataBean.setFansnum(result.getData().getUser().getFansnum());
        userDataBean.setLat("" + result.getData().getUser().getLat());
        userDataBean.setLon("" + result.getData().getUser().getLon());
        userDataBean.setIswanshan(result.getData().getUser().getIswanshan());
        // insertOrReplace overwrites an existing row with the same key instead of failing on a
        // duplicate.
        userDataBeanDao.insertOrReplace(userDataBean);

        // The token is also kept in shared preferences under the key token.
        SharedPreferencesUtils.saveString(this, "token", result.getData().getToken());

        LoginUserBean.DataBean.UserBean user = result.getData().getUser();

        // The branches are checked top-down and the first match wins. iswanshan 2 always goes to
        // PerfecttheinformationActivity. Otherwise, only when sex is 2 and isConstraintRealNew is
        // 1, isReal 0, 1 and 3 pick the information, audit and real-person screens. For example,
        // iswanshan 1, sex 2, isReal 2 and isConstraintRealNew 1 match none, so the main screen
        // opens.
        if (result.getData().getUser().getIswanshan() == 2) {
            startActivity(new Intent(this, PerfecttheinformationActivity.class)
                    .putExtra("type", "codeLogin"));
        } else if (user.getSex() == 2 && user.isReal == 0 && user.isConstraintRealNew == 1) {
            startActivity(new Intent(this, PerfecttheinformationActivity.class)
                    .putExtra("type", "codeLogin"));
        } else if (user.getSex() == 2 && user.isReal == 1 && user.isConstraintRealNew == 1) {
            startActivity(new Intent(this, CertificationAuditActivity.class));
        } else if (user.getSex() == 2 && user.isReal == 3 && user.isConstraintRealNew == 1) {
            startActivity(new Intent(this, RealPersonAuthActivity.class));
        } else {

            CallConfig.startMainActivity(this);
        }
        // Finishing after every branch removes the login screen from the back stack, so pressing
        // back does not return to it.
        finish();
    }
}
