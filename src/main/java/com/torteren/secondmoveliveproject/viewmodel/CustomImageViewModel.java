/*
 * Drives the companion flow and the custom-emoji list for a chat. checkChatStatus asks the server
 * whether the two users are already companions. If they are not, it publishes the gift to send on
 * giftLiveData; otherwise the status code goes to chatStatusLiveData. sendGift then sends that
 * gift, announces it on the EventBus and reports its code on the same chatStatusLiveData, so one
 * observer sees both the check result and the send result. Emoji list, save and delete go through
 * OneKeyHiGroupViewModel.post, each into its own result LiveData.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import static com.torteren.secondmoveliveproject.viewmodel.OneKeyHiGroupViewModel.post;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.BaseObjectBean;
import com.torteren.secondmoveliveproject.bean.CustomImageBean;
import com.torteren.secondmoveliveproject.bean.IMGifsListDataBean;
import com.torteren.secondmoveliveproject.bean.SendGiftEvent;
import com.torteren.secondmoveliveproject.bean.WrapperBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 和对方结为陪伴: 先查状态, 还不是陪伴时给出要送的礼物; 送礼扣钻石 (不足时 status 为 1002).
 * 自定义表情: 列表, 保存, 删除 (结果为 WrapperBean, code 0 为成功).
 */
public class CustomImageViewModel extends ViewModel {

    private final MutableLiveData<BaseObjectBean> giftLiveData = new MutableLiveData<>();
    private final MutableLiveData<BaseObjectBean> chatStatusLiveData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> listResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> saveResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> deleteResult = new MutableLiveData<>();

    /* 要送出的陪伴礼物 (data 为 GiftListBean) */
    public LiveData<BaseObjectBean> getGiftLiveData() {
        return giftLiveData;
    }

    /* 陪伴状态: status 0 已是陪伴, 1002 钻石不足 */
    public LiveData<BaseObjectBean> getChatStatusLiveData() {
        return chatStatusLiveData;
    }

    /* 自定义表情 (data 为 List<CustomImageBean>) */
    public LiveData<WrapperBean> getListResult() {
        return listResult;
    }

    public LiveData<WrapperBean> getSaveResult() {
        return saveResult;
    }

    public LiveData<WrapperBean> getDeleteResult() {
        return deleteResult;
    }

    /**
     * Passes a list-of-CustomImageBean Type so the reply's data can be read as
     * List<CustomImageBean>; save and delete below pass null in that position.
     */
    public void loadList(int userId) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CUSTOM_IMAGE_LIST).params("userId", String.valueOf(userId)),
                listResult, new TypeToken<ArrayList<CustomImageBean>>() {}.getType());
    }

    /* type: 1 图片, 2 GIF */
    public void saveCustomImage(int userId, String url, int type, int width, int height) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CUSTOM_IMAGE_SAVE).params("userId", String.valueOf(userId))
                .params("url", url).params("type", String.valueOf(type))
                .params("width", String.valueOf(width)).params("height", String.valueOf(height)), saveResult, null);
    }

    /* ids: 逗号分隔的表情 id */
    public void deleteImages(int userId, String ids) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CUSTOM_IMAGE_DELETE).params("userId", String.valueOf(userId))
                .params("ids", ids), deleteResult, null);
    }

    public void checkChatStatus(String userId, int myId) {
        EasyHttp.post(BaseNetWorkAllApi.APP_CHAT_STATUS)
                .params("userId", userId)
                .params("myId", String.valueOf(myId))
                .accessToken(true)
                .execute(new OneKeyHiGroupViewModel.Callback() {
                    @Override
                    void onResult(int code, String msg, JsonElement data) {
                        // The code is tested first, so data is read only when the call succeeded.
                        // With code 0 and companion true, the else branch runs and gives status 0,
                        // meaning the pair are already companions.
                        if (code == 0 && !data.getAsJsonObject().get("companion").getAsBoolean()) {
                            // The gift sits under data.gift here and is turned into a GiftListBean
                            // by gift(); the bean's code is fixed at 0.
                            giftLiveData.setValue(new BaseObjectBean(0, msg, gift(data.getAsJsonObject().get("gift"))));
                        } else {
                            // Carries either a failure code such as 1002 or code 0 when the pair
                            // are already companions; data is null in both cases.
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
                .execute(new OneKeyHiGroupViewModel.Callback() {
                    @Override
                    void onResult(int code, String msg, JsonElement data) {
                        if (code == 0) {
                            // Here the data itself is the gift object, unlike checkChatStatus,
                            // where it sits under "gift".
                            IMGifsListDataBean.DataBean.GiftListBean gift = gift(data);
                            // The refresh event with the gift's picture and effect is posted only
                            // on success; on failure, observers get only the code.
                            EventBus.getDefault().post(new SendGiftEvent("refresh", gift.getPicture(), gift.getGifteffects()));
                        }
                        // Set on success and on failure, so a 1002 (not enough diamonds) from the
                        // send reaches the same observer as the status check.
                        chatStatusLiveData.setValue(new BaseObjectBean(code, msg, null));
                    }
                });
    }

    /**
     * Creates a new Gson on each call; it is used both for the nested "gift" element and for a
     * top-level data object.
     */
    private static IMGifsListDataBean.DataBean.GiftListBean gift(JsonElement json) {
        return new Gson().fromJson(json, IMGifsListDataBean.DataBean.GiftListBean.class);
    }
}
