/*
 * Runs phone-number login in two modes picked by tabs: an SMS code or a password. Text watchers
 * dim or brighten the login image as the fields fill in. onClick checks the number and the
 * agreement box, then asks LoginHelper for a check whose LiveData result returns to onLoginResult.
 * On a zero code, sendCodeMode decides whether doLogin posts the credentials or sendLoginCode
 * requests a code and starts a countdown on tvGetCode. A successful login response goes to
 * setUserData, which stores the user, picks the next screen and finishes the activity.
 */
package com.torteren.secondmoveliveproject.activity.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.nuans.snapp.R;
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
import com.torteren.secondmoveliveproject.dialog.AgreementDialogHelper;
import com.torteren.secondmoveliveproject.viewmodel.LoginHelper;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;
import com.torteren.secondmoveliveproject.utils.CodeCountDownTimer;
import com.torteren.secondmoveliveproject.utils.PasswordEncoder;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 手机号登录界面
 */
public class PhoneCodeLoginActivity extends BaseActivity {


    @BindView(com.torteren.secondmoveliveproject.R.id.etAccount)
    EditText etAccount;
    @BindView(com.torteren.secondmoveliveproject.R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(com.torteren.secondmoveliveproject.R.id.et_code)
    EditText etCode;
    @BindView(com.torteren.secondmoveliveproject.R.id.tvAccountLogin)
    ImageView tvAccountLogin;
    @BindView(com.torteren.secondmoveliveproject.R.id.iv_eye_pwd)
    ImageView ivEyePwd;
    @BindView(com.torteren.secondmoveliveproject.R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.tv_yonghu)
    TextView tvYonghu;
    @BindView(R.id.tv_yinsi)
    TextView tvYinsi;
    @BindView(com.torteren.secondmoveliveproject.R.id.tab_type)
    TabLayout tabType;
    @BindView(com.torteren.secondmoveliveproject.R.id.ll_code)
    LinearLayout llCode;
    @BindView(com.torteren.secondmoveliveproject.R.id.ll_pwd)
    LinearLayout llPwd;

    /**
     * Replaced by a new timer each time a code request answers with code "0".
     */
    private CodeCountDownTimer codeCountDownTimer;
    /**
     * Created in initData. Its LiveData result is the only path into onLoginResult, so both
     * doLogin and sendLoginCode wait on it.
     */
    private LoginHelper loginHelper;
    /**
     * Tab index, 0 for SMS code and 1 for password. It is seeded from the intent, kept in step by
     * the tab listener, and read by onClick validation and by doLogin's request parameters.
     */
    private int loginType = 0;
    /**
     * onLoginResult reads this when a helper result arrives, to choose between posting the login
     * and requesting a code.
     */
    private int sendCodeMode = 0;//0=登录 1=获取验证码

    @Override
    protected int getLayoutId() {
        return com.torteren.secondmoveliveproject.R.layout.activity_phone_code_login;
    }

    @Override
    protected void initData() {
        // A missing extra gives 0, so the activity opens on the code tab.
        loginType = getIntent().getIntExtra("loginType", 0);
        loginHelper = new LoginHelper();
        // Because the observer is bound to this activity's lifecycle, results are delivered only
        // while the activity is active and are dropped after it is destroyed.
        loginHelper.getLoginResult().observe(this, this::onLoginResult);
    }

    /**
     * A result with code 0 lets the pending action run. Any other code only shows bean.msg, and
     * neither request is sent.
     */
    private void onLoginResult(WrapperBean bean) {
        if (bean.code == 0) {
            initNetwork();
            if (sendCodeMode == 0) {
                doLogin();
            } else {
                sendLoginCode(etAccount.getText().toString(), "ticket", "randstr");
            }
        } else {
            ToastUtils.showToast(bean.msg);
        }
    }

    @Override
    protected void initView() {
        statusBar(true);
        // The order here fixes the indices: 0 is code login and 1 is password login.
        // onTabSelected, onClick and doLogin all rely on that mapping.
        tabType.addTab(tabType.newTab().setText("验证码登录"));
        tabType.addTab(tabType.newTab().setText("密码登录"));
        // setFlags replaces every paint flag with underline alone, which is why anti-aliasing is
        // switched back on right after it. The same pair is applied to both agreement links.
        tvYonghu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvYonghu.getPaint().setAntiAlias(true);
        tvYinsi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvYinsi.getPaint().setAntiAlias(true);

        tabType.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Besides showing one input panel and hiding the other, this sets loginType, so a
                // later login tap validates and sends the fields of the visible tab.
                int index = tab.getPosition();
                loginType = index;
                if (index == 0) {
                    llCode.setVisibility(View.VISIBLE);
                    llPwd.setVisibility(View.GONE);
                } else if (index == 1) {
                    llCode.setVisibility(View.GONE);
                    llPwd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // With loginType 1 this selects the password tab and the listener swaps the panels. An
        // index outside 0–1 makes getTabAt return null.
        tabType.getTabAt(loginType).select();
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // The image is bright when the phone has at least 11 characters and either the code is
            // exactly 6 characters or the password is at least 6. For example, an 11-digit number
            // with code "123456" gives alpha 1, while the same number with code "123" and an empty
            // password gives 0.6. Only the alpha changes, so the image stays clickable in both
            // states.
            @Override
            public void afterTextChanged(Editable editable) {
                String phone = etAccount.getText().toString();
                String code = etCode.getText().toString();
                String pwd = etPwd.getText().toString();

                if (!TextUtils.isEmpty(phone) && phone.length() >= 11
                        && ((!TextUtils.isEmpty(code) && code.length() == 6)
                        || (!TextUtils.isEmpty(pwd) && pwd.length() >= 6))) {//调整登录态
                    tvAccountLogin.setAlpha((float) 1);//调整登录态
                } else {
                    tvAccountLogin.setAlpha((float) 0.6);
                }
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // This ignores the password field. A code of 6 or more characters together with an
            // account of exactly 11 characters brightens the image; anything else dims it.
            @Override
            public void afterTextChanged(Editable editable) {
                String code = etCode.getText().toString();
                if (!TextUtils.isEmpty(code) && code.length() >= 6 && etAccount.getText() != null && etAccount.getText().length() == 11) {//调整登录态
                    tvAccountLogin.setAlpha((float) 1);//调整登录态
                } else {
                    tvAccountLogin.setAlpha((float) 0.6);
                }
            }
        });

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // This mirrors the code watcher: a password of 6 or more characters plus an
            // 11-character account brightens the image, and the code field is not consulted.
            @Override
            public void afterTextChanged(Editable editable) {
                String pwd = etPwd.getText().toString();
                if (!TextUtils.isEmpty(pwd) && pwd.length() >= 6 && etAccount.getText() != null
                        && etAccount.getText().length() == 11) {//调整登录态
                    tvAccountLogin.setAlpha((float) 1);//调整登录态
                } else {
                    tvAccountLogin.setAlpha((float) 0.6);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding after super.onCreate fills the @BindView fields and attaches the click handlers
        // through PhoneCodeLoginActivity_ViewBinding. Until then those fields are null.
        ButterKnife.bind(this);
    }


    @OnClick({R.id.iv_back, com.torteren.secondmoveliveproject.R.id.iv_eye_pwd, com.torteren.secondmoveliveproject.R.id.tvAccountLogin,
            com.torteren.secondmoveliveproject.R.id.tv_get_code, R.id.checkBox, R.id.tv_yinsi, R.id.tv_yonghu})
    public void onClick(View view) {
        // checkBox is routed here but has no case, so tapping it only toggles the box itself.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case com.torteren.secondmoveliveproject.R.id.iv_eye_pwd:
                // The masked state is text class combined with the password variation. Tapping it
                // sets the variation alone with the open-eye icon, and tapping again restores the
                // combined type with the closed-eye icon.
                if (etPwd.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivEyePwd.setImageResource(com.torteren.secondmoveliveproject.R.drawable.icon_login_eyes_open);
                } else {
                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    ivEyePwd.setImageResource(com.torteren.secondmoveliveproject.R.drawable.icon_eye_close);
                }
                break;
            case com.torteren.secondmoveliveproject.R.id.tvAccountLogin:
                // The checks follow the visible tab. The password tab needs a valid phone and a
                // non-empty password, and the code tab needs a valid phone and a non-empty code.
                // The first failing check shows a toast and returns before anything is sent.
                if (loginType == 1) {
                    // The pattern accepts exactly 11 digits: a 1, then a digit from 3 to 9, then
                    // nine more digits. "13912345678" passes, while "12912345678" and a 10-digit
                    // number fail.
                    if (TextUtils.isEmpty(etAccount.getText().toString()) || !etAccount.getText().toString().matches("^1[3456789]\\d{9}$")) {
                        ToastUtil.toastShortMessage("请输入正确的手机号码");
                        return;
                    } else

                        if (TextUtils.isEmpty(etPwd.getText().toString())) {
                            ToastUtil.toastShortMessage("请输入密码");
                            return;
                        }
                } else {
                    if (TextUtils.isEmpty(etAccount.getText().toString()) || !etAccount.getText().toString().matches("^1[3456789]\\d{9}$")) {
                        ToastUtil.toastShortMessage("请输入正确的手机号码");
                        return;
                    } else

                        if (TextUtils.isEmpty(etCode.getText().toString())) {
                            ToastUtil.toastShortMessage("请输入验证码");
                            return;
                        }
                }
                // An unticked box opens the agreement dialog instead of logging in. The dialog's
                // callback only ticks the box, so the user must tap login again.
                if (!checkBox.isChecked()) {
                    showAgreementDialog();
                } else {
                    sendCodeMode = 0;
                    // sendCodeMode is set to 0 before the request so that a successful helper
                    // result leads to doLogin.
                    loginHelper.requestLogin(this, etAccount.getText().toString(), "");
                }
                break;
            case com.torteren.secondmoveliveproject.R.id.tv_get_code:
                // A code request needs the same phone pattern and the ticked agreement box before
                // the helper is asked.
                if (TextUtils.isEmpty(etAccount.getText().toString()) || !etAccount.getText().toString().matches("^1[3456789]\\d{9}$")) {
                    ToastUtil.toastShortMessage("请输入正确的手机号码");
                } else {
                    if (!checkBox.isChecked()) {
                        showAgreementDialog();
                    } else {
                        loginHelper.requestLogin(this, etAccount.getText().toString(), "");
                    }
                }
                // This runs on every tap of the get-code button, whichever branch above was taken.
                sendCodeMode = 1;
                break;
            case R.id.tv_yinsi: {
                // Both agreement links open WebViewActivity with the extras "url" and "title".
                // Only the URL constant and the title differ.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", BaseNetWorkAllApi.HTML_PRIVACY_AGREEMENT);
                intent.putExtra("title", "隐私协议");
                startActivity(intent);
            }
            break;

            case R.id.tv_yonghu: {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", BaseNetWorkAllApi.HTML_USER_AGREEMENT);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
            break;
        }

    }

    /**
     * Passes checkAgreementBox as the callback, which is why accepting the dialog leaves the box
     * ticked.
     */
    private void showAgreementDialog() {
        AgreementDialogHelper.show(this, this::checkAgreementBox, "");
    }

    private void checkAgreementBox() {
        checkBox.setChecked(true);
    }

    //    获取登录验证码
    private void sendLoginCode(String phone, String ticket, String randstr) {
        showLoading();
        // Called from onLoginResult after a zero helper code, with the current account text as the
        // phone number.
        EasyHttp.post(BaseNetWorkAllApi.APP_SEND_LOGIN_CODE)
                .params("loginname", phone)
                .params("ticket", ticket)
                .params("andstr", randstr)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        // A failed request only hides the loading view and logs the message. No
                        // toast is shown and no countdown starts.
                        hideLoading();
                        Log.i("=====code=onError==", e.getMessage() + "==");

                    }

                    @Override
                    public void onSuccess(String t) {
                        hideLoading();
                        Log.i("====code=onSuccess==", t);
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            // The code is read as a string and compared to "0". org.json coerces a
                            // numeric 0 to "0", so both forms match.
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("0")) {
                                // The timer gets 60000 ms in steps of 1000 ms, which is sixty
                                // one-second steps, together with tvGetCode.
                                codeCountDownTimer = new CodeCountDownTimer(PhoneCodeLoginActivity.this, 60000L, 1000L, tvGetCode);
                                codeCountDownTimer.start();
                            }
                            // msg is toasted whether or not the code was "0".
                            ToastUtils.showToast(msg);

                        } catch (JSONException e) {
                            // A body that is not JSON, or that lacks "code" or "msg", ends here
                            // without a toast; the loading view is already hidden.
                            e.printStackTrace();
                        }

                    }
                });
    }


    //    登录接口
    private void doLogin() {
        showLoading("登录中");
        EasyHttp.post(BaseNetWorkAllApi.APP_login)
                .params("loginname", etAccount.getText().toString())

                .params("loginType", loginType == 0 ? "2" : "1")//登录方式 1=密码 2=验证码
                .params(loginType == 0 ? "code" : "password", loginType == 0 ? etCode.getText().toString() : PasswordEncoder.encode(etPwd.getText().toString()))

                .params("ticket", "ticket")
                .params("andstr", "randstr")
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String t) {
                        hideLoading();
                        // the response carries the login token, so its body is not logged
                        android.util.Log.i("=====登录=onSuccess==", "==");
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            // Unlike sendLoginCode, this reads code with getInt. A non-numeric
                            // value throws JSONException, which is only printed.
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (code == 0) {//成功
                                // The whole raw body is handed over, and setUserData parses it
                                // again into LoginUserBean.
                                setUserData(PhoneCodeLoginActivity.this, t);
                            } else {
                                ToastUtils.showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    //登录成功之后数据处理保存


    /** Keeps the logged-in user and opens the next screen; LoginActivity's password login ends here too. */
    static void setUserData(android.app.Activity activity, String s) {
        Gson gson = new Gson();
        // Every later step reads through getData() and getUser(). A response missing the data or
        // user object therefore fails with a NullPointerException before anything is written to
        // the DAO.
        LoginUserBean loginUserBean = gson.fromJson(s, LoginUserBean.class);
        UserInfoHelper.saveUserInfo(activity, loginUserBean);

        UserDataBeanDao userDataBeanDao = DaoHelper.getInstance(activity.getBaseContext(), "USER_DATA_BEAN").getUserDataBeanDao();
        UserDataBean userDataBean = new UserDataBean();
        userDataBean.setStates(1);
        // Appending "" turns numbers into decimal text and a null value into the text "null".
        userDataBean.setToken(loginUserBean.getData().getToken() + "");
        userDataBean.setCharmvalue(loginUserBean.getData().getUser().getCharmvalue() + "");
        userDataBean.setCode(loginUserBean.getData().getUser().getCode() + "");
        userDataBean.setCreatetime(loginUserBean.getData().getUser().getCreatetime() + "");
        userDataBean.setDiamonds(loginUserBean.getData().getUser().getDiamonds() + "");
        userDataBean.setDongtai(loginUserBean.getData().getUser().getDongtai() + "");
        userDataBean.setDongtaiall(loginUserBean.getData().getUser().getDongtaiall() + "");
        userDataBean.setEndonlinetime(loginUserBean.getData().getUser().getEndonlinetime() + "");
        userDataBean.setFansnumall(loginUserBean.getData().getUser().getFansnumall() + "");
        userDataBean.setFriendmessage(loginUserBean.getData().getUser().getFriendmessage() + "");
        userDataBean.setGiftfunction(loginUserBean.getData().getUser().getGiftfunction() + "");
        userDataBean.setGuanzhu(loginUserBean.getData().getUser().getGuanzhu() + "");
        userDataBean.setInvitationcode(loginUserBean.getData().getUser().getInvitationcode() + "");
        userDataBean.setJinbi(loginUserBean.getData().getUser().getJinbi() + "");
        userDataBean.setLoginname(loginUserBean.getData().getUser().getLoginname() + "");
        userDataBean.setMessagealert(loginUserBean.getData().getUser().getMessagealert() + "");
        userDataBean.setMi(loginUserBean.getData().getUser().getMi() + "");
        userDataBean.setNearfunction(loginUserBean.getData().getUser().getNearfunction() + "");
        userDataBean.setOnlinestatus(loginUserBean.getData().getUser().getOnlinestatus() + "");
        userDataBean.setPic(loginUserBean.getData().getUser().getPic() + "");
        userDataBean.setSex(loginUserBean.getData().getUser().getSex() + "");
        userDataBean.setShipinstate(loginUserBean.getData().getUser().getShipinstate() + "");
        userDataBean.setShipinzb(loginUserBean.getData().getUser().getShipinzb() + "");
        // This replaces the 1 set at the top of the method with the server's states value.
        userDataBean.setStates(loginUserBean.getData().getUser().getStates());
        userDataBean.setTeenagers(loginUserBean.getData().getUser().getTeenagers() + "");
        userDataBean.setUsercode(loginUserBean.getData().getUser().getUsercode() + "");
        userDataBean.setYinpinzb(loginUserBean.getData().getUser().getYinpinzb() + "");
        userDataBean.setUserId(loginUserBean.getData().getUser().getId());
        userDataBean.setTengxuncode(loginUserBean.getData().getUser().getTengxuncode());
        userDataBean.setFansnum(loginUserBean.getData().getUser().getFansnum());
        userDataBean.setLat(loginUserBean.getData().getUser().getLat() + "");
        userDataBean.setLon(loginUserBean.getData().getUser().getLon() + "");
        userDataBean.setIswanshan(loginUserBean.getData().getUser().getIswanshan());
        // insertOrReplace overwrites a row with the same key instead of failing, so logging in
        // again does not duplicate the user.
        userDataBeanDao.insertOrReplace(userDataBean);
        // The token is kept in three places: through UserInfoHelper, in the DAO row, and here
        // under the preference key "token".
        SharedPreferencesUtils.saveString(activity, "token", loginUserBean.getData().getToken());
        LoginUserBean.DataBean.UserBean user = loginUserBean.getData().getUser();
//        跳转信息完善页面
        if (loginUserBean.getData().getUser().getIswanshan() == 2) {
            activity.startActivity(new Intent(activity, PerfecttheinformationActivity.class).putExtra("type","codeLogin"));
        } else if (user.getSex() == 2 && user.isReal == 0 && user.isConstraintRealNew == 1) {
            activity.startActivity(new Intent(activity, PerfecttheinformationActivity.class).putExtra("type","codeLogin")); //未实名
        } else if (user.getSex() == 2 && user.isReal == 1 && user.isConstraintRealNew == 1) {
            activity.startActivity(new Intent(activity, CertificationAuditActivity.class)); //实名审核中
        } else if (user.getSex() == 2 && user.isReal == 3 && user.isConstraintRealNew == 1) {
            activity.startActivity(new Intent(activity, RealPersonAuthActivity.class)); //实名 认证未通过
        } else {
            CallConfig.gotoMain(activity);
        }
        // Runs after every branch, so the login screen is closed whatever screen comes next.
        activity.finish();
    }

}
