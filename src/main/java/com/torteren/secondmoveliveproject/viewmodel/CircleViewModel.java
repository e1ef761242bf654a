/*
 * Builds circle requests for circles, posts, comments, payments, guards and management settings,
 * and publishes each response as a WrapperBean on a LiveData. Request methods either chain params
 * onto EasyHttp.post directly or start from the helpers trend, pageOf and withParams. They then
 * hand the request to the static post, which adds accessToken(true) and routes the outcome to the
 * given LiveData. post relies on parse to read code, msg and data, converting data to the supplied
 * Type. Several request methods share one LiveData, and searchAll alone splits a single response
 * over two LiveData.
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
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.torteren.secondmoveliveproject.bean.FindDynamicBean;
import com.torteren.secondmoveliveproject.bean.SearchAllBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleCommentBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleGuardBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleOnlineUserBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleRecommendUserBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleRecordBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleWXStatusBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * 圈子相关请求. 结果都是 WrapperBean (code 0 为成功), data 按接口解析成对应的 bean.
 * 下单的结果 (payOrderLiveData, payOrderResult, wxPayLiveData): 支付宝为订单串, 微信为 WXPayBean.DataBean 的字段
 * 加 H5 支付的 mwebUrl.
 */
public class CircleViewModel extends ViewModel {

    /**
     * Used by parse for every response, including those from Circle2ViewModel, since parse is
     * static.
     */
    private static final Gson GSON = new Gson();
    /**
     * Reused by loadCircles, requestCircleList, loadJoined, loadRecommend and loadOrders, so all
     * their data arrive as an ArrayList of CircleBean.
     */
    private static final Type CIRCLES = new TypeToken<ArrayList<CircleBean>>() {}.getType();
    private static final Type DYNAMICS = new TypeToken<ArrayList<CircleDynamicBean>>() {}.getType();

    /**
     * Each LiveData keeps only its latest value; where one is shared by several request methods,
     * an observer cannot tell from the LiveData alone which request produced a result.
     */
    private final MutableLiveData<WrapperBean> circleResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> detailLiveData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> dynamicListResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> likeDynamicResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> unlikeDynamicResult = new MutableLiveData<>();
    /**
     * Shared by setTop, setEssence and deleteDynamic.
     */
    private final MutableLiveData<WrapperBean> operateResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> wechatStatusLiveData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> payOrderLiveData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> payOrderResult = new MutableLiveData<>();
    /**
     * Shared by joinCircle and buyGuard, so a circle-join order and a guard order reach the same
     * observer.
     */
    private final MutableLiveData<WrapperBean> wxPayLiveData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> joinStatusLiveData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> circleSearchLiveData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> userSearchLiveData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> circleListResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> joinResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> recommendResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> userListData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> dynamicListData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> browseResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> dynamicDetailResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> addCommentResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> commentListResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> likeCommentResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> unlikeCommentResult = new MutableLiveData<>();
    /**
     * Shared by quitCircle and dissolveCircle.
     */
    private final MutableLiveData<WrapperBean> quitResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> sendCodeResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> guardList = new MutableLiveData<>();
    /**
     * Shared by updateGuard, applyMaster, createCircle, modifyProfile and releaseDynamic.
     * createCircle and modifyProfile put a CircleBean in data, while the other three leave data
     * untyped, so its type depends on the last call.
     */
    private final MutableLiveData<WrapperBean> saveResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> updateCircleResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> modifyResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> updateLiveData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> circleOrderLiveData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> listLiveData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> lookAtMeListResult = new MutableLiveData<>();

    /* 我加入的圈子: data 为 List<CircleBean> */
    public LiveData<WrapperBean> getCircleResult() {
        return circleResult;
    }

    /* 圈子资料: CircleBean */
    public LiveData<WrapperBean> getDetailLiveData() {
        return detailLiveData;
    }

    /* 圈子的帖子: ArrayList<CircleDynamicBean> */
    public LiveData<WrapperBean> getDynamicListResult() {
        return dynamicListResult;
    }

    /* 赞帖子: data 为新的 action (1) */
    public LiveData<WrapperBean> getLikeDynamicResult() {
        return likeDynamicResult;
    }

    /**
     * Set by unlikeDynamic; data is not converted to a bean.
     */
    public LiveData<WrapperBean> getUnlikeDynamicResult() {
        return unlikeDynamicResult;
    }

    /* 置顶, 精华, 删除 */
    public LiveData<WrapperBean> getOperateResult() {
        return operateResult;
    }

    /* CircleWXStatusBean */
    public LiveData<WrapperBean> getWechatStatusLiveData() {
        return wechatStatusLiveData;
    }

    /* 解锁圈主微信的订单 */
    public LiveData<WrapperBean> getPayOrderLiveData() {
        return payOrderLiveData;
    }

    /* 付费帖子的订单 */
    public LiveData<WrapperBean> getPayOrderResult() {
        return payOrderResult;
    }

    /* 付费入圈的订单 */
    public LiveData<WrapperBean> getWxPayLiveData() {
        return wxPayLiveData;
    }

    /* 免费入圈 */
    public LiveData<WrapperBean> getJoinStatusLiveData() {
        return joinStatusLiveData;
    }

    /* 搜到的圈子: CircleBean, 没有时 id 为 0 */
    public LiveData<WrapperBean> circleSearchLiveData() {
        return circleSearchLiveData;
    }

    /* 搜到的用户: SearchAllBean */
    public LiveData<WrapperBean> userSearchLiveData() {
        return userSearchLiveData;
    }

    /* ArrayList<CircleBean> */
    public LiveData<WrapperBean> getCircleListResult() {
        return circleListResult;
    }

    /* 加入的圈子: ArrayList<CircleBean> */
    public LiveData<WrapperBean> getJoinResult() {
        return joinResult;
    }

    /* 推荐的圈子: ArrayList<CircleBean> */
    public LiveData<WrapperBean> getRecommendResult() {
        return recommendResult;
    }

    /* ArrayList<CircleRecommendUserBean> */
    public LiveData<WrapperBean> getUserListData() {
        return userListData;
    }

    /* 圈子动态流: ArrayList<FindDynamicBean> */
    public LiveData<WrapperBean> getDynamicListData() {
        return dynamicListData;
    }

    /**
     * Set by addBrowse; data is left untyped.
     */
    public LiveData<WrapperBean> getBrowseResult() {
        return browseResult;
    }

    /* CircleDynamicBean */
    public LiveData<WrapperBean> getDynamicDetailResult() {
        return dynamicDetailResult;
    }

    /**
     * Set by both addComment overloads; data is left untyped.
     */
    public LiveData<WrapperBean> getAddCommentResult() {
        return addCommentResult;
    }

    /* ArrayList<CircleCommentBean> */
    public LiveData<WrapperBean> getCommentListResult() {
        return commentListResult;
    }

    /**
     * Set by likeComment; data is left untyped.
     */
    public LiveData<WrapperBean> getLikeCommentResult() {
        return likeCommentResult;
    }

    /**
     * Set by unlikeComment; data is left untyped.
     */
    public LiveData<WrapperBean> getUnlikeCommentResult() {
        return unlikeCommentResult;
    }

    /* 退出或解散 */
    public LiveData<WrapperBean> getQuitResult() {
        return quitResult;
    }

    /**
     * Set by sendCode; data is left untyped.
     */
    public LiveData<WrapperBean> getSendCodeResult() {
        return sendCodeResult;
    }

    /* 守护榜: ArrayList<CircleGuardBean> */
    public LiveData<WrapperBean> guardList() {
        return guardList;
    }

    /* 守护设置 */
    public LiveData<WrapperBean> saveResult() {
        return saveResult;
    }

    /* 入圈方式, 微信可见 */
    public LiveData<WrapperBean> updateCircleResult() {
        return updateCircleResult;
    }

    /* 管理开关 */
    public LiveData<WrapperBean> getModifyResult() {
        return modifyResult;
    }

    /* 发帖权限: data 为改后的 CircleBean */
    public LiveData<WrapperBean> updateLiveData() {
        return updateLiveData;
    }

    /* 订单: ArrayList<CircleBean> */
    public LiveData<WrapperBean> circleOrderLiveData() {
        return circleOrderLiveData;
    }

    /* 收入记录: ArrayList<CircleRecordBean> */
    public LiveData<WrapperBean> getListLiveData() {
        return listLiveData;
    }

    /* 看过我的: ArrayList<CircleOnlineUserBean> */
    public LiveData<WrapperBean> lookAtMeListResult() {
        return lookAtMeListResult;
    }

    /**
     * Sent with no form params; CIRCLES turns data into an ArrayList of CircleBean.
     */
    public void loadCircles() {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_MINE), CIRCLES, circleResult);
    }

    public void loadCircle(String userId, String circleId) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_DETAIL).params("userId", userId).params("circleId", circleId),
                CircleBean.class, detailLiveData);
    }

    /* 记下一次来访 (看过我的) */
    public void loadCircleById(String id) {
        // result is null, so post sends the request and ignores both success and failure.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_VISIT).params("circleId", id), null, null);
    }

    /* map: userId, groupId, trendsLabel, page, pageSize */
    public void requestDynamics(Map<String, ?> map) {
        // withParams stringifies the map values, so page 1 is sent as "1".
        post(withParams(BaseNetWorkAllApi.APP_CIRCLE_TRENDS, map), DYNAMICS, dynamicListResult);
    }

    public void likeDynamic(String dynamicId, String userId, int type) {
        // data is parsed as Integer, so a data of 1 arrives as Integer 1 rather than Gson's
        // untyped Double 1.0.
        post(trend(BaseNetWorkAllApi.APP_CIRCLE_TREND_LAUD, dynamicId, userId).params("type", String.valueOf(type)),
                Integer.class, likeDynamicResult);
    }

    public void unlikeDynamic(String dynamicId, String userId, int type) {
        post(trend(BaseNetWorkAllApi.APP_CIRCLE_TREND_UNLAUD, dynamicId, userId).params("type", String.valueOf(type)),
                null, unlikeDynamicResult);
    }

    /* isTop: 2 置顶, 1 取消 */
    public void setTop(String dynamicId, String userId, int isTop) {
        // trend supplies id and userId and isTop is chained on, so setTop(d, u, 2) sends id=d,
        // userId=u, isTop=2.
        post(trend(BaseNetWorkAllApi.APP_CIRCLE_TREND_TOP, dynamicId, userId).params("isTop", String.valueOf(isTop)),
                null, operateResult);
    }

    /* isEssence: 2 精华, 1 取消 */
    public void setEssence(String dynamicId, String userId, int isEssence) {
        post(trend(BaseNetWorkAllApi.APP_CIRCLE_TREND_ESSENCE, dynamicId, userId)
                .params("isEssence", String.valueOf(isEssence)), null, operateResult);
    }

    public void deleteDynamic(String dynamicId, String userId) {
        post(trend(BaseNetWorkAllApi.APP_CIRCLE_TREND_DELETE, dynamicId, userId), null, operateResult);
    }

    public void checkWechatStatus(String userId, String circleId) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_WECHAT_STATUS).params("userId", userId).params("circleId", circleId),
                CircleWXStatusBean.class, wechatStatusLiveData);
    }

    /* 解锁圈主微信: payType 1 支付宝, 2 微信 */
    public void payCircle(String circleId, String userId, int payType) {
        // The order data is left untyped, so its shape depends on the payType the caller chose.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_WECHAT_PAY).params("circleId", circleId).params("userId", userId)
                .params("payType", String.valueOf(payType)), null, payOrderLiveData);
    }

    /* 付费查看帖子: payType 1 支付宝, 2 微信 */
    public void payDynamic(String dynamicId, String userId, int payType) {
        post(trend(BaseNetWorkAllApi.APP_CIRCLE_TREND_PAY, dynamicId, userId).params("payType", String.valueOf(payType)),
                null, payOrderResult);
    }

    public void confirmNotice(String circleId, String userId) {
        // Like loadCircleById, a null result means nothing is published for this request.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_NOTICE_CONFIRM).params("circleId", circleId).params("userId", userId),
                null, null);
    }

    /* 付费入圈: payType 1 支付宝, 2 微信 */
    public void joinCircle(String circleId, String userId, int payType) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_PAY).params("circleId", circleId).params("userId", userId)
                .params("payType", String.valueOf(payType)), null, wxPayLiveData);
    }

    /* 加入免费圈子 */
    public void joinFreeCircle(String circleId, String userId) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_JOIN).params("circleId", circleId).params("userId", userId),
                null, joinStatusLiveData);
    }

    /* map: userId, content; 一次搜索给出圈子和用户两个结果 */
    public void searchAll(Map<String, ?> map) {
        // Bypasses post so that one response can feed two LiveData, which is why accessToken(true)
        // is added here directly.
        withParams(BaseNetWorkAllApi.APP_CIRCLE_SEARCH, map).accessToken(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // A failed request is reported only on circleSearchLiveData; userSearchLiveData
                // keeps its previous value.
                circleSearchLiveData.setValue(new WrapperBean(e.getCode(), e.getMessage(), null));
            }

            @Override
            public void onSuccess(String response) {
                // parse reads data as SearchAllBean whatever the code is.
                WrapperBean bean = parse(response, SearchAllBean.class);
                SearchAllBean result = (SearchAllBean) bean.data;
                // For a non-zero code, the whole bean, including any data, goes only to
                // circleSearchLiveData, and userSearchLiveData is not touched.
                if (bean.code != 0) {
                    circleSearchLiveData.setValue(bean);
                    return;
                }
                // The circle part is re-wrapped with code 0 and the response's msg; a missing
                // circle is replaced by a new CircleBean, so observers get a non-null bean.
                circleSearchLiveData.setValue(new WrapperBean(0, bean.msg,
                        result.getCircle() != null ? result.getCircle() : new CircleBean()));
                // Published after the circle result, with the full SearchAllBean as data.
                userSearchLiveData.setValue(bean);
            }
        });
    }

    /* map: userId, page, pageSize, type (1 我创建的, 2 我加入的) */
    public void requestCircleList(Map<String, ?> map) {
        // Same endpoint as loadJoined, but the caller chooses type and the result goes to
        // circleListResult.
        post(withParams(BaseNetWorkAllApi.APP_CIRCLE_LIST, map), CIRCLES, circleListResult);
    }

    public void loadJoined(int page, int pageSize) {
        // type is fixed to "2", the joined-circles value listed for requestCircleList, and the
        // result goes to joinResult instead.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_LIST).params("type", "2").params("page", String.valueOf(page))
                .params("pageSize", String.valueOf(pageSize)), CIRCLES, joinResult);
    }

    public void loadRecommend() {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_RECOMMEND), CIRCLES, recommendResult);
    }

    public void getUserList(int page) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_USERS).params("page", String.valueOf(page)),
                new TypeToken<ArrayList<CircleRecommendUserBean>>() {}.getType(), userListData);
    }

    public void getDynamicList(int page, int pageSize) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_FEED).params("page", String.valueOf(page))
                        .params("pageSize", String.valueOf(pageSize)),
                new TypeToken<ArrayList<FindDynamicBean>>() {}.getType(), dynamicListData);
    }

    public void addBrowse(int dynamicId) {
        // dynamicId is an int here, unlike the String ids elsewhere, and is sent under the key id.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_TREND_BROWSE).params("id", String.valueOf(dynamicId)),
                null, browseResult);
    }

    /* map: userId, groupId, trendsId */
    public void getDynamicDetail(Map<String, ?> map) {
        // data is parsed into a single CircleDynamicBean.
        post(withParams(BaseNetWorkAllApi.APP_CIRCLE_TREND_DETAIL, map), CircleDynamicBean.class, dynamicDetailResult);
    }

    /* 文字评论 content, 或图片评论 image (地址) */
    public void addComment(String dynamicId, String userId, String content, String image) {
        // Passes 0 for both replyId and commentId, the values sent when the comment is not a
        // reply.
        addComment(dynamicId, userId, content, image, 0, 0);
    }

    /* 回复 replyId 那条评论 (commentId 为它所在的评论) */
    public void addComment(String dynamicId, String userId, String content, String image, int replyId, int commentId) {
        // Both image and content are sent on each call, and the two ids are stringified, so 0 goes
        // out as "0".
        post(trend(BaseNetWorkAllApi.APP_CIRCLE_COMMENT_ADD, dynamicId, userId).params("image", image)
                .params("content", content).params("replyId", String.valueOf(replyId))
                .params("commentId", String.valueOf(commentId)), null, addCommentResult);
    }

    public void getCommentList(String dynamicId, String userId, int page) {
        post(trend(BaseNetWorkAllApi.APP_CIRCLE_COMMENTS, dynamicId, userId).params("page", String.valueOf(page)),
                new TypeToken<ArrayList<CircleCommentBean>>() {}.getType(), commentListResult);
    }

    public void likeComment(String commentId, String userId, int type) {
        // The comment id is sent under id, the same key trend uses for a post id, so comment and
        // post likes cannot share a builder by key alone.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_COMMENT_LAUD).params("id", commentId).params("userId", userId)
                .params("type", String.valueOf(type)), null, likeCommentResult);
    }

    public void unlikeComment(String commentId, String userId, int type) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_COMMENT_UNLAUD).params("id", commentId).params("userId", userId)
                .params("type", String.valueOf(type)), null, unlikeCommentResult);
    }

    public void quitCircle(String circleId, String userId) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_QUIT).params("circleId", circleId).params("userId", userId),
                null, quitResult);
    }

    /* 圈主解散圈子, 要发到圈主手机上的验证码 */
    public void dissolveCircle(String circleId, String userId, String code) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_DISSOLVE).params("circleId", circleId).params("userId", userId)
                .params("code", code), null, quitResult);
    }

    public void sendCode(String phone) {
        // Sends only phone; data on sendCodeResult is left untyped.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_CODE).params("phone", phone), null, sendCodeResult);
    }

    public void loadCircleGuards(String userId, String circleId) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_GUARDS).params("userId", userId).params("circleId", circleId),
                new TypeToken<ArrayList<CircleGuardBean>>() {}.getType(), guardList);
    }

    /* state 1 开启守护, 2 关闭; 价格为元 */
    public void updateGuard(String circleId, String userId, int state, String month, String year, String eternity) {
        // state goes out as guardState and the three prices as vipMonth, vipYear and vipEternity,
        // passed through as the given strings.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_GUARD_UPDATE).params("circleId", circleId).params("userId", userId)
                .params("guardState", String.valueOf(state)).params("vipMonth", month).params("vipYear", year)
                .params("vipEternity", eternity), null, saveResult);
    }

    /* 圈主认证: realName, idNum, image (手持身份证照片) */
    public void applyMaster(Map<String, ?> map) {
        // Writes untyped data to saveResult, the same LiveData that createCircle fills with a
        // CircleBean.
        post(withParams(BaseNetWorkAllApi.APP_CIRCLE_SETTLE, map), null, saveResult);
    }

    /* 创建圈子: minGroupName, content, groupHeads, isMoney (1 免费 2 付费), moneyNum; data 为新圈子 */
    public void createCircle(Map<String, ?> map) {
        post(withParams(BaseNetWorkAllApi.APP_CIRCLE_CREATE, map), CircleBean.class, saveResult);
    }

    /* 修改圈子资料: circleId, minGroupName, content, groupHeads; data 为改后的圈子 */
    public void modifyProfile(Map<String, ?> map) {
        post(withParams(BaseNetWorkAllApi.APP_CIRCLE_PROFILE, map), CircleBean.class, saveResult);
    }

    /* 发帖: groupId, content, imageType, image, seconds, trendsLabel (签到 为今天的签到), isMoney, moneyNum, isMoneyimageNum */
    public void releaseDynamic(Map<String, ?> map) {
        post(withParams(BaseNetWorkAllApi.APP_CIRCLE_TREND_PUBLISH, map), null, saveResult);
    }

    /* 开通守护: cycleNum 1 月 2 年 3 永久, payType 1 支付宝 2 微信 */
    public void buyGuard(String circleId, int cycleNum, int payType) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_GUARD_PAY).params("circleId", circleId)
                .params("cycleNum", String.valueOf(cycleNum)).params("payType", String.valueOf(payType)), null, wxPayLiveData);
    }

    /* 入圈方式与价格, 微信是否可见 */
    public void updateCircle(CircleBean circle) {
        // Reads five fields from the given bean; moneyNum is passed as returned, the other four
        // through String.valueOf.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_UPDATE).params("circleId", String.valueOf(circle.getId()))
                .params("isMoney", String.valueOf(circle.getIsMoney())).params("cycleNum", String.valueOf(circle.getCycleNum()))
                .params("moneyNum", circle.getMoneyNum())
                .params("isLookWechat", String.valueOf(circle.getIsLookWechat())), null, updateCircleResult);
    }

    /* 分享, 公开, 在线成员, 签到 四个开关 */
    public void modifyCircle(CircleBean circle) {
        // Sends the bean's id and its four switch values as strings; no other field of the bean is
        // read.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_MODIFY).params("circleId", String.valueOf(circle.getId()))
                .params("isShare", String.valueOf(circle.getIsShare())).params("isExplicit", String.valueOf(circle.getIsExplicit()))
                .params("isOnlineLook", String.valueOf(circle.getIsOnlineLook()))
                .params("isSignLook", String.valueOf(circle.getIsSignLook())), null, modifyResult);
    }

    public void updatePermissions(CircleBean circle) {
        // Sends id, trendsFreeLimits, trendsPayLimits and isOneDay; data is parsed back into a
        // CircleBean.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_PERMISSIONS).params("circleId", String.valueOf(circle.getId()))
                .params("trendsFreeLimits", String.valueOf(circle.getTrendsFreeLimits()))
                .params("trendsPayLimits", String.valueOf(circle.getTrendsPayLimits()))
                .params("isOneDay", String.valueOf(circle.getIsOneDay())), CircleBean.class, updateLiveData);
    }

    public void loadOrders(int page, int pageSize, String userId, String circleId) {
        // pageOf supplies page, pageSize and userId; circleId is appended.
        post(pageOf(BaseNetWorkAllApi.APP_CIRCLE_ORDERS, page, pageSize, userId).params("circleId", circleId),
                CIRCLES, circleOrderLiveData);
    }

    public void requestRecords(int page, int pageSize, String userId) {
        // Same paging params without circleId; data becomes an ArrayList of CircleRecordBean.
        post(pageOf(BaseNetWorkAllApi.APP_CIRCLE_RECORDS, page, pageSize, userId),
                new TypeToken<ArrayList<CircleRecordBean>>() {}.getType(), listLiveData);
    }

    public void getLookAtMeList(int page, int pageSize, String userId, String circleId) {
        post(pageOf(BaseNetWorkAllApi.APP_CIRCLE_VISITORS, page, pageSize, userId).params("circleId", circleId),
                new TypeToken<ArrayList<CircleOnlineUserBean>>() {}.getType(), lookAtMeListResult);
    }

    /**
     * Base for post-level requests: the post id goes under id and the user under userId, and
     * callers chain any extra params.
     */
    private static PostRequest trend(String url, String dynamicId, String userId) {
        return EasyHttp.post(url).params("id", dynamicId).params("userId", userId);
    }

    /**
     * Paging base shared by loadOrders, requestRecords and getLookAtMeList; ints are stringified,
     * so page 3 is sent as "3".
     */
    private static PostRequest pageOf(String url, int page, int pageSize, String userId) {
        return EasyHttp.post(url).params("page", String.valueOf(page)).params("pageSize", String.valueOf(pageSize))
                .params("userId", userId);
    }

    /**
     * Package-private so that Circle2ViewModel can reuse it. Each value goes through
     * String.valueOf, so {page=1, groupId=7} sends page="1" and groupId="7", and a null value
     * sends "null". Keys follow the map's iteration order.
     */
    static PostRequest withParams(String url, Map<String, ?> map) {
        PostRequest request = EasyHttp.post(url);
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            request.params(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return request;
    }

    /* dataType 为 null 时 data 原样给出 (字符串或 Map); result 为 null 时不看结果 */
    static void post(PostRequest request, Type dataType, MutableLiveData<WrapperBean> result) {
        // Adds accessToken(true) for every caller of post. Because this is a static method, the
        // anonymous callback captures only dataType and result, not a ViewModel.
        request.accessToken(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // A null result skips publishing, which is how loadCircleById and confirmNotice
                // send requests without observing them.
                if (result != null) {
                    result.setValue(new WrapperBean(e.getCode(), e.getMessage(), null));
                }
            }

            @Override
            public void onSuccess(String response) {
                if (result != null) {
                    // The body is parsed and published whatever its code, so observers must check
                    // code themselves.
                    result.setValue(parse(response, dataType));
                }
            }
        });
    }

    /**
     * Reads code and msg as they are and converts data independently of code. post and searchAll
     * use it directly, and Circle2ViewModel uses it through post.
     */
    static WrapperBean parse(String response, Type dataType) {
        JsonObject json = JsonParser.parseString(response).getAsJsonObject();
        JsonElement data = json.get("data");
        // A missing key and a JSON null both give null. With no dataType, Gson falls back to
        // Object, so an object becomes a Map, an array a List and a number a Double; for example,
        // 5 becomes 5.0.
        Object value = data == null || data.isJsonNull() ? null
                : GSON.fromJson(data, dataType != null ? dataType : Object.class);
        return new WrapperBean(json.get("code").getAsInt(), json.get("msg").getAsString(), value);
    }
}
