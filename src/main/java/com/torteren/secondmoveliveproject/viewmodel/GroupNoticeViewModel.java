/*
 * Issues the group (shop) requests, each into its own WrapperBean LiveData so that screens observe
 * only the results they need. Each call is a single CircleViewModel.post with the built request,
 * the class or Type to read data into, and the target LiveData; the action calls pass null as the
 * class. Two calls take a Map and build the request through withParams, so their parameter names
 * come from the caller rather than from this class. Accept and reject report to separate LiveData,
 * so a screen must observe both to see each outcome.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import static com.torteren.secondmoveliveproject.viewmodel.CircleViewModel.post;
import static com.torteren.secondmoveliveproject.viewmodel.CircleViewModel.withParams;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.WrapperBean;
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean;
import com.torteren.secondmoveliveproject.bean.group.GroupPreviewBean;
import com.torteren.secondmoveliveproject.bean.group.GroupStatisticsBean;
import com.torteren.secondmoveliveproject.bean.group.JoinGroupCheckBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 群 (店铺) 的请求: 资料, 预览, 加入, 付费加入, 退出, 公告, 修改, 统计, 入群申请的审核.
 * 结果都是 WrapperBean (code 0 为成功), data 按接口解析成对应的 bean.
 */
public class GroupNoticeViewModel extends ViewModel {


    private final MutableLiveData<WrapperBean> groupInfoData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> previewData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> joinData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> payData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> quitData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> noticeUpdateResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> updateResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> statisticsResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> messageCountResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> joinCheckListResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> acceptJoinResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> rejectJoinResult = new MutableLiveData<>();

    /* data: GroupInfoBean */
    public LiveData<WrapperBean> getGroupInfoData() {
        return groupInfoData;
    }

    /* data: GroupPreviewBean */
    public LiveData<WrapperBean> getPreviewData() {
        return previewData;
    }

    public LiveData<WrapperBean> getJoinData() {
        return joinData;
    }

    /* data: 支付宝为订单串, 微信为 WXPayBean.DataBean 的字段 */
    public LiveData<WrapperBean> getPayData() {
        return payData;
    }

    public LiveData<WrapperBean> getQuitData() {
        return quitData;
    }

    public LiveData<WrapperBean> getNoticeUpdateResult() {
        return noticeUpdateResult;
    }

    public LiveData<WrapperBean> getUpdateResult() {
        return updateResult;
    }

    /* data: GroupStatisticsBean */
    public LiveData<WrapperBean> getStatisticsResult() {
        return statisticsResult;
    }

    /* data: 待审核的入群申请数 (Integer) */
    public LiveData<WrapperBean> getMessageCountResult() {
        return messageCountResult;
    }

    /* data: ArrayList<JoinGroupCheckBean> */
    public LiveData<WrapperBean> joinCheckListResult() {
        return joinCheckListResult;
    }

    public LiveData<WrapperBean> acceptJoinResult() {
        return acceptJoinResult;
    }

    public LiveData<WrapperBean> rejectJoinResult() {
        return rejectJoinResult;
    }

    public void getGroupInfo(String shortId) {
        // Looks up by shortId, as joinGroup and payJoinGroup do; quit, notice, statistics and the
        // apply list use groupId instead.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_GROUP_INFO).params("shortId", shortId), GroupInfoBean.class, groupInfoData);
    }

    public void getGroupPreview(String userId, String groupId, int page) {
        // This is the only lookup keyed by both userId and groupId and paged; the page number is
        // sent as "page", not "pageno".
        post(EasyHttp.post(BaseNetWorkAllApi.APP_GROUP_PREVIEW).params("userId", userId).params("groupId", groupId)
                .params("page", String.valueOf(page)), GroupPreviewBean.class, previewData);
    }

    /* 申请加入免费店铺 */
    public void joinGroup(String shortId) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_GROUP_JOIN).params("shortId", shortId), null, joinData);
    }

    /* 付费加入: payType 1 支付宝, 2 微信 */
    public void payJoinGroup(String shortId, int payType) {
        // payType is sent as a string, so 1 becomes "1" (Alipay) and 2 becomes "2" (WeChat). The
        // data on payData differs by type, as noted on getPayData, so the observer must know which
        // type it requested.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_GROUP_PAY_JOIN).params("shortId", shortId)
                .params("payType", String.valueOf(payType)), null, payData);
    }

    public void quitGroup(String id) {
        // The parameter named id is sent as groupId.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_GROUP_QUIT).params("groupId", id), null, quitData);
    }

    public void updateNotice(String groupId, String userId, String title, String content) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_GROUP_NOTICE).params("groupId", groupId).params("userId", userId)
                .params("title", title).params("content", content), null, noticeUpdateResult);
    }

    /* map: minGroupName, userId, nanMoney, nvMoney, isMoney, groupId, groupHeads, content */
    public void updateGroup(Map<String, Object> map) {
        // The map is handed unchanged to withParams; none of the keys listed above is checked
        // here.
        post(withParams(BaseNetWorkAllApi.APP_GROUP_UPDATE, map), null, updateResult);
    }

    public void getStatistics(int groupId) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_GROUP_STATISTICS).params("groupId", String.valueOf(groupId)),
                GroupStatisticsBean.class, statisticsResult);
    }

    /* map: userId, societyId */
    public void getMessageCount(Map<String, Object> map) {
        // Reads data as a plain Integer; the map holding userId and societyId is passed unchanged
        // to withParams.
        post(withParams(BaseNetWorkAllApi.APP_GROUP_APPLY_COUNT, map), Integer.class, messageCountResult);
    }

    public void getJoinCheckList(int groupId, int page) {
        // Reads data as a list of JoinGroupCheckBean; groupId and page are turned into strings
        // like the other numeric parameters.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_GROUP_APPLY_LIST).params("groupId", String.valueOf(groupId))
                        .params("page", String.valueOf(page)),
                new TypeToken<ArrayList<JoinGroupCheckBean>>() {}.getType(), joinCheckListResult);
    }

    public void acceptJoin(int id) {
        // Accept and reject send the same single id parameter to different endpoints and report to
        // different LiveData.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_GROUP_APPLY_ACCEPT).params("id", String.valueOf(id)), null, acceptJoinResult);
    }

    public void rejectJoin(int id) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_GROUP_APPLY_REJECT).params("id", String.valueOf(id)), null, rejectJoinResult);
    }
}
