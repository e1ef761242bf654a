/*
 * Fetches another user's contact details with the access token and posts them to userInfoLiveData
 * as a BaseObjectBean. A failed request posts the exception's code and message with null data.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.torteren.secondmoveliveproject.bean.BaseObjectBean;
import com.torteren.secondmoveliveproject.bean.UserInfoBean;

/**
 * 他人的联系方式.
 */
public class OtherUserViewModel extends ViewModel {

    private final MutableLiveData<BaseObjectBean> userInfoLiveData = new MutableLiveData<>();

    public LiveData<BaseObjectBean> getUserInfoLiveData() {
        return userInfoLiveData;
    }

    public void loadUserInfo(String userId) {
        EasyHttp.post(BaseNetWorkAllApi.APP_USER_CONTACT)
                .params("userId", userId)
                .accessToken(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        userInfoLiveData.setValue(new BaseObjectBean(e.getCode(), e.getMessage(), null));
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Data is mapped to UserInfoBean.DataBean whatever the code is, so a
                        // non-zero code can still arrive with a parsed bean. Code and msg must be
                        // present and non-null. The result type is BaseObjectBean, not the
                        // WrapperBean most sibling view models use.
                        JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                        UserInfoBean.DataBean data = new Gson().fromJson(json.get("data"), UserInfoBean.DataBean.class);
                        userInfoLiveData.setValue(new BaseObjectBean(json.get("code").getAsInt(), json.get("msg").getAsString(), data));
                    }
                });
    }
}
