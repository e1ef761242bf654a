/*
 * Every red-packet call goes through one private post helper. It adds the access token, splits the
 * reply into code, msg and raw data, and hands them to a lambda. Each lambda parses data only when
 * code is 0 and posts to that call's own LiveData. Failed requests follow the same route with the
 * exception's code and message and null data, so the lambdas then post null data.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import static com.torteren.secondmoveliveproject.viewmodel.CircleViewModel.withParams;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.torteren.secondmoveliveproject.bean.BaseObjectBean;
import com.torteren.secondmoveliveproject.bean.OpenRedPackBean;
import com.torteren.secondmoveliveproject.bean.RedPackInfoBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;

import java.util.Map;

/**
 * 红包: 发 (扣钻石, 不足时 status 1002, data 为红包 id), 拆 (data 为 OpenRedPackBean),
 * 上报已拆与详情 (data 为 RedPackInfoBean). status / code 即接口的 code, 0 为成功.
 */
public class RedPackViewModel extends ViewModel {

    private final MutableLiveData<BaseObjectBean> sendRedPackData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> openResult = new MutableLiveData<>();
    private final MutableLiveData<BaseObjectBean> redPackInfoResult = new MutableLiveData<>();
    private final MutableLiveData<BaseObjectBean> redPackDetailData = new MutableLiveData<>();

    public LiveData<BaseObjectBean> getSendRedPackData() {
        return sendRedPackData;
    }

    public LiveData<WrapperBean> getOpenResult() {
        return openResult;
    }

    public LiveData<BaseObjectBean> getRedPackInfoResult() {
        return redPackInfoResult;
    }

    public LiveData<BaseObjectBean> getRedPackDetailData() {
        return redPackDetailData;
    }

    /* map: content, userId, groupId, price, otherId (专属), num, packetsType */
    public void sendRedPack(Map<String, Object> map) {
        // On success, data is read as a plain string and becomes the packet id. Any other code,
        // such as 1002 for a short balance, posts null data.
        post(withParams(BaseNetWorkAllApi.APP_RED_PACK_SEND, map), (code, msg, data) ->
                sendRedPackData.setValue(new BaseObjectBean(code, msg, code == 0 ? data.getAsString() : null)));
    }

    public void openRedPack(String userId, String redPackId) {
        // The id is sent under the key packetsId. The result uses WrapperBean, unlike the other
        // three calls, which use BaseObjectBean.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_RED_PACK_OPEN).params("userId", userId).params("packetsId", redPackId),
                (code, msg, data) -> openResult.setValue(new WrapperBean(code, msg,
                        code == 0 ? new Gson().fromJson(data, OpenRedPackBean.class) : null)));
    }

    /* map: userId, packetsId */
    public void reportRedPack(Map<String, Object> map) {
        // Report and detail parse the same RedPackInfoBean through info(), but they post to
        // separate LiveData. An observer of one never sees the other's replies.
        post(withParams(BaseNetWorkAllApi.APP_RED_PACK_REPORT, map), (code, msg, data) -> redPackInfoResult.setValue(info(code, msg, data)));
    }

    /* map: userId, packetsId */
    public void getRedPackDetail(Map<String, Object> map) {
        post(withParams(BaseNetWorkAllApi.APP_RED_PACK_DETAIL, map), (code, msg, data) -> redPackDetailData.setValue(info(code, msg, data)));
    }

    /**
     * With a non-zero code the data is ignored, even if the server sent one.
     */
    private static BaseObjectBean info(int code, String msg, JsonElement data) {
        return new BaseObjectBean(code, msg, code == 0 ? new Gson().fromJson(data, RedPackInfoBean.class) : null);
    }

    private interface Result {
        void onResult(int code, String msg, JsonElement data);
    }

    /* 解析 {code, msg, data} */
    private static void post(PostRequest request, Result result) {
        request.accessToken(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                result.onResult(e.getCode(), e.getMessage(), null);
            }

            @Override
            public void onSuccess(String response) {
                JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                result.onResult(json.get("code").getAsInt(), json.get("msg").getAsString(), json.get("data"));
            }
        });
    }
}
