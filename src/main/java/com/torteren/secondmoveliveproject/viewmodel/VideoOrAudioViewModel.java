/*
 * Handles matching, video lists and starting a video call. Every request goes through the static
 * post helper. It adds the access token, parses data with the type the caller gives and hands a
 * BaseWrapperBean to a lambda. That lambda either posts the bean to a LiveData or, for startCall,
 * acts on it at once. Match starts and the next match share matchResult, so the data type an
 * observer sees depends on which call it made last.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.by.im.message.ImAutoMatchMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit;
import com.torteren.secondmoveliveproject.bean.BaseWrapperBean;
import com.torteren.secondmoveliveproject.bean.VideoWallBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;
import com.torteren.secondmoveliveproject.config.CallConfig;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;
import com.torteren.secondmoveliveproject.utils.ConfirmDialog;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 速配与视频: 开始与取消匹配, 下一个匹配的用户, 视频墙和用户的视频, 向视频的主人发起视频通话.
 */
public class VideoOrAudioViewModel extends ViewModel {
    /**
     * One shared Gson and a prebuilt list type serve every call.
     */
    private static final Gson GSON = new Gson();
    private static final Type VIDEO_LIST = new TypeToken<ArrayList<VideoWallBean>>() { }.getType();

    /* requestMatch 的结果 data 为 Boolean (有没有可匹配的用户), startMatch 的为 ImAutoMatchMessage */
    private final MutableLiveData<WrapperBean> matchResult = new MutableLiveData<>();
    private final MutableLiveData<BaseWrapperBean<Boolean>> resultLiveData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> videoLiveData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> videoListData = new MutableLiveData<>();

    public LiveData<WrapperBean> getMatchResult() {
        return matchResult;
    }

    public LiveData<BaseWrapperBean<Boolean>> getResultLiveData() {
        return resultLiveData;
    }

    public LiveData<WrapperBean> videoLiveData() {
        return videoLiveData;
    }

    public LiveData<WrapperBean> getVideoListData() {
        return videoListData;
    }

    /* 开始视频 ("1") 或语音速配 */
    public void requestMatch(String type) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_MATCH_REQUEST).params("type", type), Boolean.class, matchResult::setValue);
    }

    /* 贴心陪伴: 开始寻找 */
    @SuppressWarnings("unchecked")
    public void requestHosts(String type) {
        // This uses the same endpoint and parameters as requestMatch but posts to resultLiveData.
        // The double cast holds because the data was parsed with Boolean.class, so it is either a
        // Boolean or null.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_MATCH_REQUEST).params("type", type), Boolean.class,
                bean -> resultLiveData.setValue((BaseWrapperBean<Boolean>) (BaseWrapperBean<?>) bean));
    }

    /* 取消速配 */
    public void cancelMatch() {
        // The reply, success or error, is dropped and no LiveData changes.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_MATCH_CANCEL), null, bean -> { });
    }

    /* 下一个匹配的用户 */
    public void startMatch() {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_MATCH_NEXT), ImAutoMatchMessage.class, matchResult::setValue);
    }

    /* 视频墙: userId 为空时是所有异性用户的视频 */
    public void loadVideoWall(String userId, int page) {
        loadVideos(userId, page, videoLiveData);
    }

    /* 一个用户的视频 */
    public void loadVideoList(String userId, int page) {
        loadVideos(userId, page, videoListData);
    }

    private void loadVideos(String userId, int page, MutableLiveData<WrapperBean> result) {
        // The wall and a single user's list hit the same endpoint with the keys userid and pageno.
        // They differ only in the LiveData they fill.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_VIDEO_LIST).params("userid", userId).params("pageno", String.valueOf(page)),
                VIDEO_LIST, result::setValue);
    }

    /* 向视频的主人发起视频通话; 钻石不足时提示充值 */
    public void startCall(String usercode, String id, Activity activity) {
        // The server reply decides the branch. Code 0 stores the ids and places the call, code
        // 1002 opens the recharge dialog, and every other code, including a failed request, shows
        // msg as a toast.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CALL_START).params("userid", id), String.class, bean -> {
            if (bean.code == 0) {
                CallConfig.sendUserId = usercode;
                // The callee id comes from the server's data, not from usercode. Both values are
                // kept in static CallConfig fields for later screens.
                CallConfig.txCode = (String) bean.data;
                TUICallDefine.CallParams params = new TUICallDefine.CallParams();
                // The caller's own video URL rides along as userData, serialised as {"videoUrl":
                // url}.
                params.userData = GSON.toJson(Collections.singletonMap("videoUrl", UserInfoHelper.getUserInfo(activity).getData().video));
                TUICallKit.createInstance(activity).call(CallConfig.txCode, TUICallDefine.MediaType.Video, params, null);
            } else if (bean.code == 1002) {
                new ConfirmDialog(activity).getDialog().show();
            } else {
                ToastUtils.showToast(bean.msg);
            }
        });
    }

    /* 接口结果: data 按 dataType 解析 */
    interface Result {
        void set(BaseWrapperBean<Object> bean);
    }

    /**
     * The data is parsed with dataType regardless of code. It is null only when dataType is null
     * or data is absent or JSON null. Code and msg must be present and non-null.
     */
    static void post(PostRequest request, Type dataType, Result result) {
        request.accessToken(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                result.set(new BaseWrapperBean<>(e.getCode(), e.getMessage(), null));
            }

            @Override
            public void onSuccess(String response) {
                JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                JsonElement data = json.get("data");
                result.set(new BaseWrapperBean<>(json.get("code").getAsInt(), json.get("msg").getAsString(),
                        dataType == null || data == null || data.isJsonNull() ? null : GSON.fromJson(data, dataType)));
            }
        });
    }
}
