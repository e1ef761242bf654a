package com.torteren.secondmoveliveproject.viewmodel;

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
import com.torteren.secondmoveliveproject.bean.BaseObjectBean;
import com.torteren.secondmoveliveproject.bean.IMGifsListDataBean;
import com.torteren.secondmoveliveproject.bean.SendGiftEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 和对方结为陪伴: 先查状态, 还不是陪伴时给出要送的礼物; 送礼扣钻石 (不足时 status 为 1002).
 */
public class CustomImageViewModel extends ViewModel {

    private final MutableLiveData<BaseObjectBean> giftLiveData = new MutableLiveData<>();
    private final MutableLiveData<BaseObjectBean> chatStatusLiveData = new MutableLiveData<>();

    /* 要送出的陪伴礼物 (data 为 GiftListBean) */
    public LiveData<BaseObjectBean> getGiftLiveData() {
        return giftLiveData;
    }

    /* 陪伴状态: status 0 已是陪伴, 1002 钻石不足 */
    public LiveData<BaseObjectBean> getChatStatusLiveData() {
        return chatStatusLiveData;
    }

    public void checkChatStatus(String userId, int myId) {
        EasyHttp.post(BaseNetWorkAllApi.APP_CHAT_STATUS)
                .params("userId", userId)
                .params("myId", String.valueOf(myId))
                .accessToken(true)
                .execute(new Callback() {
                    @Override
                    void onResult(int code, String msg, JsonElement data) {
                        if (code == 0 && !data.getAsJsonObject().get("companion").getAsBoolean()) {
                            giftLiveData.setValue(new BaseObjectBean(0, msg, gift(data.getAsJsonObject().get("gift"))));
                        } else {
                            chatStatusLiveData.setValue(new BaseObjectBean(code, msg, null));
                        }
                    }
                });
    }

    public void sendGift(String toUserId, int myId, int giftId) {
        EasyHttp.post(BaseNetWorkAllApi.APP_SEND_GIFT)
                .params("toUserId", toUserId)
                .params("userId", String.valueOf(myId))
                .params("giftId", String.valueOf(giftId))
                .accessToken(true)
                .execute(new Callback() {
                    @Override
                    void onResult(int code, String msg, JsonElement data) {
                        if (code == 0) {
                            IMGifsListDataBean.DataBean.GiftListBean gift = gift(data);
                            EventBus.getDefault().post(new SendGiftEvent("refresh", gift.getPicture(), gift.getGifteffects()));
                        }
                        chatStatusLiveData.setValue(new BaseObjectBean(code, msg, null));
                    }
                });
    }

    private static IMGifsListDataBean.DataBean.GiftListBean gift(JsonElement json) {
        return new Gson().fromJson(json, IMGifsListDataBean.DataBean.GiftListBean.class);
    }

    /* 解析 {code, msg, data} */
    private abstract static class Callback extends SimpleCallBack<String> {
        abstract void onResult(int code, String msg, JsonElement data);

        @Override
        public void onError(ApiException e) {
            onResult(e.getCode(), e.getMessage(), null);
        }

        @Override
        public void onSuccess(String response) {
            JsonObject json = JsonParser.parseString(response).getAsJsonObject();
            onResult(json.get("code").getAsInt(), json.get("msg").getAsString(), json.get("data"));
        }
    }
}
