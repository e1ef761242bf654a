/*
 * Sends destiny-pool replies and the pre-reply check, turning each server reply into a
 * BaseObjectBean on its own LiveData. Both requests go through the private post helper, which adds
 * the access token and reads only code and msg from the reply body. A server code of 0 is
 * rewritten to 200, so observers test for 200. Other codes, and codes from library errors, pass
 * through unchanged.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.torteren.secondmoveliveproject.bean.BaseObjectBean;

/**
 * 缘分池: 回复的文字, 回复前的检查. 结果的 status 为 200 表示成功 (接口 code 0), 1002 为钻石不足.
 */
public class DestinyPoolViewModel extends ViewModel {

    private final MutableLiveData<BaseObjectBean> publishResult = new MutableLiveData<>();
    private final MutableLiveData<BaseObjectBean> submitResult = new MutableLiveData<>();
    private final MutableLiveData<BaseObjectBean> statusResult = new MutableLiveData<>();

    public LiveData<BaseObjectBean> getPublishResult() {
        return publishResult;
    }

    public LiveData<BaseObjectBean> submitResult() {
        return submitResult;
    }

    public LiveData<BaseObjectBean> statusResult() {
        return statusResult;
    }

    /* 提交回复的文字 */
    public void submitComment(String content, int userId) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_DESTINY_REPLY).params("content", content)
                .params("userId", String.valueOf(userId)), submitResult);
    }

    /* 回复对方 (IM 账号) 前检查: 钻石不足时 1002 */
    public void checkReplyStatus(String tengxuncode) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_DESTINY_REPLY_CHECK).params("tengxuncode", tengxuncode), statusResult);
    }

    private static void post(com.tencent.RxRetrofitHttp.request.PostRequest request, MutableLiveData<BaseObjectBean> result) {
        request.accessToken(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // Errors reported by the library keep the ApiException code, so a 0 arriving on
                // this path would not be remapped to 200.
                result.setValue(new BaseObjectBean(e.getCode(), e.getMessage(), null));
            }

            @Override
            public void onSuccess(String response) {
                JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                int code = json.get("code").getAsInt();
                // For example, {"code":0,"msg":"ok"} yields status 200, while code 1002 stays
                // 1002. A body without code or msg makes get() return null and throws here before
                // any value reaches the LiveData.
                result.setValue(new BaseObjectBean(code == 0 ? 200 : code, json.get("msg").getAsString(), null));
            }
        });
    }
}
