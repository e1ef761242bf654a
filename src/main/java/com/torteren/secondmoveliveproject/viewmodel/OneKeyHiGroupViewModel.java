/*
 * Backs the one-tap greeting screens: it lists greetable users, greeting material and saved groups
 * of material, and it runs the greeting itself. Most calls go through the static post helper,
 * which adds the access token, splits the reply through Callback and posts a WrapperBean to that
 * call's own LiveData. sayHi is the one multi-step flow. It asks the server for the chosen group
 * and the target IM ids, logs in to the IM SDK, and then send() walks the targets one by one, each
 * message's callback starting the next send. The first error ends the walk.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.torteren.secondmoveliveproject.bean.WrapperBean;
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiBean;
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiGroupBean;
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyUserList;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一键搭讪: 可搭讪的用户, 搭讪素材 (文字 / 语音 / 图片), 搭讪组合, 以及用选中的组合向用户打招呼.
 * 结果为 WrapperBean, 列表的 data 为对应的 List.
 */
public class OneKeyHiGroupViewModel extends ViewModel {

    private final MutableLiveData<WrapperBean> userListData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> sayHiData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> groupListData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> deleteGroupData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> listLiveData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> saveLiveData = new MutableLiveData<>();
    /**
     * saveMaterial and deleteMaterial both post here, so an observer cannot tell an add result
     * from a delete result by the LiveData alone.
     */
    private final MutableLiveData<WrapperBean> materialLiveData = new MutableLiveData<>();

    public LiveData<WrapperBean> userListData() {
        return userListData;
    }

    public LiveData<WrapperBean> sayHiData() {
        return sayHiData;
    }

    public LiveData<WrapperBean> getGroupListData() {
        return groupListData;
    }

    public LiveData<WrapperBean> getDeleteGroupData() {
        return deleteGroupData;
    }

    /* 某一类素材的列表 */
    public LiveData<WrapperBean> listLiveData() {
        return listLiveData;
    }

    public LiveData<WrapperBean> saveLiveData() {
        return saveLiveData;
    }

    /* 素材的添加与删除 */
    public LiveData<WrapperBean> materialLiveData() {
        return materialLiveData;
    }

    public void loadUserList() {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_ONE_KEY_HI_USERS), userListData, new TypeToken<List<OneKeyUserList>>() {}.getType());
    }

    public void loadGroupList() {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_ONE_KEY_HI_GROUPS), groupListData, new TypeToken<List<OneKeyHiGroupBean>>() {}.getType());
    }

    public void deleteGroup(int id) {
        // No data type is passed, so the posted WrapperBean always has null data, and only code
        // and msg report the outcome. saveOneKeyHiGroup, saveMaterial and deleteMaterial behave
        // the same way.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_ONE_KEY_HI_GROUP_DELETE).params("id", String.valueOf(id)), deleteGroupData, null);
    }

    /* 参数: userId, oneChatType (1 文字 2 语音 3 图片) */
    public void getOneKeyHiList(Map<String, Object> map) {
        // Map values are sent as strings through params(map). For example, {oneChatType=2} is sent
        // as oneChatType=2.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_ONE_KEY_HI_LIST).params(params(map)), listLiveData,
                new TypeToken<List<OneKeyHiBean>>() {}.getType());
    }

    /* 参数: userId, ids (选中的素材 id, 逗号分隔) */
    public void saveOneKeyHiGroup(Map<String, Object> map) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_ONE_KEY_HI_GROUP_SAVE).params(params(map)), saveLiveData, null);
    }

    /* 添加一条素材; content 为文字或已上传文件的地址 */
    public void saveMaterial(int oneChatType, String content, int seconds) {
        // Numbers go as decimal strings. A 15-second voice clip is sent as oneChatType=2,
        // seconds=15, together with its content.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_ONE_KEY_HI_SAVE).params("oneChatType", String.valueOf(oneChatType))
                .params("content", content).params("seconds", String.valueOf(seconds)), materialLiveData, null);
    }

    public void deleteMaterial(int id) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_ONE_KEY_HI_DELETE).params("id", String.valueOf(id)), materialLiveData, null);
    }

    /**
     * 参数: userId, myTengxuncode, groupsId, tengxuncodes (逗号分隔). 服务器记下后给出组合的内容,
     * 再以自己的 IM 账号把组合里的文字、图片、语音逐条发给每个用户.
     */
    public void sayHi(Map<String, Object> map) {
        // The steps happen in this order: a server call, then an IM login, then send() for each
        // target. sayHiData gets a value once, at the end or at the first failure. It is not set
        // per message.
        EasyHttp.post(BaseNetWorkAllApi.APP_ONE_KEY_HI_SAY).params(params(map)).accessToken(true).execute(new Callback() {
            @Override
            void onResult(int code, String msg, JsonElement data) {
                if (code != 0) {
                    sayHiData.setValue(new WrapperBean(code, msg, null));
                    return;
                }
                // Data must be an object holding "group" and "tengxuncodes". A reply with code 0
                // that lacks that object fails here and never reaches sayHiData.
                OneKeyHiGroupBean group = new Gson().fromJson(data.getAsJsonObject().get("group"), OneKeyHiGroupBean.class);
                List<String> codes = new Gson().fromJson(data.getAsJsonObject().get("tengxuncodes"), new TypeToken<List<String>>() {}.getType());
                // The IM login uses myTengxuncode from the caller's map, passed through
                // String.valueOf, so a missing key logs in as "null". An empty string is passed as
                // the second argument.
                V2TIMManager.getInstance().login(String.valueOf(map.get("myTengxuncode")), "", new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        // Starts the walk at index 0 and carries the server's msg to report on
                        // final success.
                        send(group, codes, 0, msg);
                    }

                    @Override
                    public void onError(int imCode, String desc) {
                        // An IM login failure reports the IM SDK's code and description in place
                        // of the server's values.
                        sayHiData.setValue(new WrapperBean(imCode, desc, null));
                    }
                });
            }
        });
    }

    /* 发给第 index 个用户, 发完后发下一个 */
    private void send(OneKeyHiGroupBean group, List<String> codes, int index, String msg) {
        // Each target has been handled, so success is posted with the server's msg. An empty
        // target list therefore reports success right after login without sending anything.
        if (index == codes.size()) {
            sayHiData.setValue(new WrapperBean(0, msg, null));
            return;
        }
        // The payload list is rebuilt for each target. It holds the image before the voice, and a
        // null or empty field is skipped.
        List<byte[]> parts = new ArrayList<>();
        if (group.image != null && !group.image.isEmpty()) {
            parts.add(custom("image", group.image));
        }
        if (group.voice != null && !group.voice.isEmpty()) {
            parts.add(custom("voice", group.voice));
        }
        // A new callback is made per target, so sent starts at 0 for each user. It first confirms
        // the text, then each payload in turn.
        V2TIMValueCallback<V2TIMMessage> next = new V2TIMValueCallback<V2TIMMessage>() {
            int sent;

            @Override
            public void onSuccess(V2TIMMessage message) {
                if (sent < parts.size()) {
                    // Sends the next payload to the same user, and this same callback waits for
                    // its result.
                    V2TIMManager.getInstance().sendC2CCustomMessage(parts.get(sent++), codes.get(index), this);
                } else {
                    // This target is done, so the next index starts. Example: a group with text
                    // and voice and targets [A, B] sends A text, A voice, B text, B voice, then
                    // index 2 equals the size and success is posted.
                    send(group, codes, index + 1, msg);
                }
            }

            @Override
            public void onError(int code, String desc) {
                // Any failed send posts its error and stops. Later payloads and later targets are
                // not sent.
                sayHiData.setValue(new WrapperBean(code, desc, null));
            }
        };
        if (group.txt != null && !group.txt.isEmpty()) {
            V2TIMManager.getInstance().sendC2CTextMessage(group.txt, codes.get(index), next);
        } else {
            // With no text, the callback is entered directly so the payloads still go out. A group
            // with no text, image or voice moves through every target without sending and still
            // ends in success.
            next.onSuccess(null);
        }
    }

    /**
     * Builds the custom-message body as UTF-8 JSON. For example, custom("voice", u) gives
     * {"type":"voice","url":u}.
     */
    private static byte[] custom(String type, String url) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("url", url);
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Every value goes through String.valueOf, so 3 becomes "3" and a null value becomes "null".
     * Entries follow the map's iteration order.
     */
    private static HttpParams params(Map<String, Object> map) {
        HttpParams params = new HttpParams();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return params;
    }

    /* 把 {code, msg, data} 交给结果, dataType 不为空时把 data 解析成它 */
    static void post(PostRequest request, MutableLiveData<WrapperBean> result, Type dataType) {
        request.accessToken(true).execute(new Callback() {
            @Override
            void onResult(int code, String msg, JsonElement data) {
                // Data is parsed only when code is 0 and a type was given. Otherwise the bean
                // carries null, whatever the reply held.
                Object parsed = code == 0 && dataType != null ? new Gson().fromJson(data, dataType) : null;
                result.setValue(new WrapperBean(code, msg, parsed));
            }
        });
    }

    /* 解析 {code, msg, data}; CustomImageViewModel 也用它 */
    abstract static class Callback extends SimpleCallBack<String> {
        abstract void onResult(int code, String msg, JsonElement data);

        @Override
        public void onError(ApiException e) {
            onResult(e.getCode(), e.getMessage(), null);
        }

        @Override
        public void onSuccess(String response) {
            // The body must be a JSON object with non-null code and msg. Data is passed on as
            // found and may be null when the key is absent.
            JsonObject json = JsonParser.parseString(response).getAsJsonObject();
            onResult(json.get("code").getAsInt(), json.get("msg").getAsString(), json.get("data"));
        }
    }
}
