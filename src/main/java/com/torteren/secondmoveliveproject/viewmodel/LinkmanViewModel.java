package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.torteren.secondmoveliveproject.bean.LinkmanBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;

import java.util.ArrayList;

/**
 * 联系人: 按页取 type 1 (我关注的) 或 2 (关注我的) 的用户, 结果为 WrapperBean, data 为 ArrayList<LinkmanBean>.
 */
public class LinkmanViewModel extends ViewModel {

    private final MutableLiveData<WrapperBean> linkmanLiveData = new MutableLiveData<>();

    public LiveData<WrapperBean> getLinkmanLiveData() {
        return linkmanLiveData;
    }

    public void requestLinkmanList(int page, String type) {
        EasyHttp.post(BaseNetWorkAllApi.APP_LINKMAN_LIST)
                .params("page", String.valueOf(page))
                .params("type", type)
                .accessToken(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        linkmanLiveData.setValue(new WrapperBean(e.getCode(), e.getMessage(), null));
                    }

                    @Override
                    public void onSuccess(String response) {
                        JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                        int code = json.get("code").getAsInt();
                        linkmanLiveData.setValue(new WrapperBean(code, json.get("msg").getAsString(), code != 0 ? null
                                : new Gson().fromJson(json.get("data"), new TypeToken<ArrayList<LinkmanBean>>() {}.getType())));
                    }
                });
    }
}
