/*
 * Logs a user in with phone number and password. The login handler checks the input locally, then
 * posts the phone, login type "1" and the encoded password. On a reply with code 0 it passes the
 * whole reply text to PhoneCodeLoginActivity.setUserData; any other code shows the server's msg.
 * The password field toggles between hidden and visible, and two handlers open the user and
 * privacy agreements in WebViewActivity.
 */
package com.torteren.secondmoveliveproject.activity.login;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.home.WebViewActivity;
import com.torteren.secondmoveliveproject.base.BaseActivity;
import com.torteren.secondmoveliveproject.utils.PasswordEncoder;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login by phone and password, as PhoneCodeLoginActivity's password tab logs in.
 */
public class LoginActivity extends BaseActivity {

    EditText et_phone;
    EditText et_password;
    CheckBox chckBox;
    TextView tv_login;
    ImageView ivHidePwd;
    TextView tv_yonghu;
    TextView tv_yinsi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Only the exact hidden-text type switches to visible; any other type, including the
        // visible one, switches back to hidden, so repeated taps alternate.
        ivHidePwd.setOnClickListener(v -> et_password.setInputType(et_password.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT));
    }

    /**
     * Checks run in order and only the first failure is shown: phone, then password, then the
     * agreement box.
     */
    void tv_login() {
        String phone = et_phone.getText().toString();
        // Accepts 11 digits starting with 1 and a second digit from 3 to 9: "13812345678" passes,
        // while "12812345678" and any 10-digit number fail.
        if (!phone.matches("^1[3456789]\\d{9}$")) {
            ToastUtil.toastShortMessage("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(et_password.getText().toString())) {
            ToastUtil.toastShortMessage("请输入密码");
        } else if (!chckBox.isChecked()) {
            ToastUtils.show("请先同意用户和隐私协议");
        } else {
            showLoading("登录中");
            EasyHttp.post(BaseNetWorkAllApi.APP_login)
                    .params("loginname", phone)
                    .params("loginType", "1")
                    .params("password", PasswordEncoder.encode(et_password.getText().toString()))
                    .accessToken(true)
                    .timeStamp(true)
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            // A failed request only hides the loading indicator; no message is
                            // shown.
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(String t) {
                            hideLoading();
                            try {
                                JSONObject jsonObject = new JSONObject(t);
                                if (jsonObject.getInt("code") == 0) {
                                    PhoneCodeLoginActivity.setUserData(LoginActivity.this, t);
                                } else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // A reply that isn't JSON, or lacks "code", or lacks "msg" on a
                                // failure code, only prints the stack trace; the user sees
                                // nothing.
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    void tv_yonghu() {
        // Both agreement handlers pass the page address and heading as the "url" and "title"
        // extras that WebViewActivity reads.
        startActivity(new Intent(this, WebViewActivity.class).putExtra("url", BaseNetWorkAllApi.HTML_USER_AGREEMENT).putExtra("title", "用户协议"));
    }

    void tv_yinsi() {
        startActivity(new Intent(this, WebViewActivity.class).putExtra("url", BaseNetWorkAllApi.HTML_PRIVACY_AGREEMENT).putExtra("title", "隐私协议"));
    }
}
