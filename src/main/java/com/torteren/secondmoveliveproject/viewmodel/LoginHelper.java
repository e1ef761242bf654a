/*
 * Asks the server whether a phone number may go on, before login or before an SMS code is sent.
 * Both public methods run the same request and differ only in the scene value, "login" or "sms".
 * Both post into the single loginResult. It is a plain class rather than a ViewModel, so whoever
 * creates it owns the LiveData.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.torteren.secondmoveliveproject.bean.WrapperBean;

/**
 * 登录前的校验: 服务端确认该手机号可以登录或接收验证码, 结果发到 getLoginResult().
 */
public class LoginHelper {

    private final MutableLiveData<WrapperBean> loginResult = new MutableLiveData<>();

    public LiveData<WrapperBean> getLoginResult() {
        return loginResult;
    }

    /* 登录前校验 */
    public void requestLogin(Activity activity, String phone, String ticket) {
        check(phone, ticket, "login");
    }

    /* 发送验证码前校验 */
    public void sendSmsCode(Activity activity, String phone, String ticket) {
        check(phone, ticket, "sms");
    }

    /**
     * The request carries no access token, unlike the view-model requests in this package. Neither
     * the phone number nor the ticket is checked here; both are passed on as they are.
     */
    private void check(String phone, String ticket, String scene) {
        EasyHttp.post(BaseNetWorkAllApi.APP_LOGIN_CHECK)
                .params("loginname", phone)
                .params("ticket", ticket)
                .params("scene", scene)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        loginResult.setValue(new WrapperBean(e.getCode(), e.getMessage(), null));
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Gson maps the whole body onto WrapperBean, so code, msg and data come
                        // from the reply's own fields. Both scenes share loginResult, so an
                        // observer can tell a login check from an SMS check only by which method
                        // it called.
                        loginResult.setValue(new Gson().fromJson(s, WrapperBean.class));
                    }
                });
    }
}
