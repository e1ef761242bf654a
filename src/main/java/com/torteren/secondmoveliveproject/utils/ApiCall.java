/*
 * Sends a POST with the access token and unwraps the server's code/msg/data envelope. Only a
 * response whose code is 0 reaches the Result, and it gets the data element. Any other code, or a
 * transport error, ends in a toast, and the Result is never called.
 */
package com.torteren.secondmoveliveproject.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.request.PostRequest;

/**
 * 带 token 的接口请求: 成功时把 data 交给 result, 否则提示服务器的消息.
 */
public class ApiCall {

    public interface Result {
        void onData(JsonElement data);
    }

    public static void post(PostRequest request, Result result) {
        request.accessToken(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                // Example: {"code":0,"data":{...}} passes the data object on, while
                // {"code":1,"msg":"..."} shows that msg instead.
                if (json.get("code").getAsInt() == 0) {
                    result.onData(json.get("data"));
                } else {
                    ToastUtils.showToast(json.get("msg").getAsString());
                }
            }
        });
    }
}
