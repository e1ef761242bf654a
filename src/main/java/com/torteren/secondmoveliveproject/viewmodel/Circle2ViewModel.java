/*
 * Builds circle sign-in, online-member and statistics requests and sends them through
 * CircleViewModel's static withParams and post helpers, so parsing and error handling match that
 * class. Each request writes its WrapperBean to its own LiveData. setSignIn passes no target type,
 * so saveResult gets untyped data.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.WrapperBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleOnlineUserBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleStatisticsBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 圈子的签到任务, 在线成员和收入统计. 结果都是 WrapperBean (code 0 为成功).
 */
public class Circle2ViewModel extends ViewModel {

    private final MutableLiveData<WrapperBean> signInInfoResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> onlineUsersLiveData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> statisticsResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> saveResult = new MutableLiveData<>();

    /* CircleSignInInfoBean */
    public LiveData<WrapperBean> getSignInInfoResult() {
        return signInInfoResult;
    }

    /* ArrayList<CircleOnlineUserBean> */
    public LiveData<WrapperBean> getOnlineUsersLiveData() {
        return onlineUsersLiveData;
    }

    /* CircleStatisticsBean */
    public LiveData<WrapperBean> getStatisticsResult() {
        return statisticsResult;
    }

    /* 签到任务设置 */
    public LiveData<WrapperBean> saveResult() {
        return saveResult;
    }

    /* map: userId, groupId */
    public void requestSignInInfo(Map<String, ?> map) {
        // Each map value is sent as its String.valueOf, so a groupId of 12 goes out as "12".
        CircleViewModel.post(CircleViewModel.withParams(BaseNetWorkAllApi.APP_CIRCLE_SIGN_INFO, map),
                CircleSignInInfoBean.class, signInInfoResult);
    }

    /* map: page, pageSize, groupId */
    public void requestOnlineUsers(Map<String, ?> map) {
        // The TypeToken keeps the element type, so data arrives as an ArrayList of
        // CircleOnlineUserBean rather than a list of Maps.
        CircleViewModel.post(CircleViewModel.withParams(BaseNetWorkAllApi.APP_CIRCLE_ONLINE, map),
                new TypeToken<ArrayList<CircleOnlineUserBean>>() {}.getType(), onlineUsersLiveData);
    }

    /* map: userId, groupId */
    public void loadStatistics(Map<String, ?> map) {
        // Same flow as requestSignInInfo; a missing or JSON null data gives a null data field.
        CircleViewModel.post(CircleViewModel.withParams(BaseNetWorkAllApi.APP_CIRCLE_STATISTICS, map),
                CircleStatisticsBean.class, statisticsResult);
    }

    /* map: userId, groupId, surplusDia (加入奖池的钻石), manDia, woManDia, taskType, taskContent */
    public void setSignIn(Map<String, ?> map) {
        // With a null type, data stays as Gson's untyped result, so only code and msg have a fixed
        // shape here.
        CircleViewModel.post(CircleViewModel.withParams(BaseNetWorkAllApi.APP_CIRCLE_SIGN_SET, map), null, saveResult);
    }
}
