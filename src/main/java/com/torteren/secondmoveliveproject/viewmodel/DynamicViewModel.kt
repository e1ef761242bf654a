/*
 * Handles the requests behind feed posts: a permission check before publishing, liking a post, and
 * loading a post's details and comments. The permission and like calls parse their replies here
 * with JSONObject. Detail, comment list and the two comment actions delegate to
 * CircleViewModel.post, passing a target class or Type and a LiveData. Adding a comment and liking
 * a comment share commentResult, so an observer cannot tell from the value alone which one
 * produced it.
 */
package com.torteren.secondmoveliveproject.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.google.gson.reflect.TypeToken
import com.torteren.secondmoveliveproject.bean.ArticleCommentBean
import com.torteren.secondmoveliveproject.bean.DyNamicListDataBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.utils.ToastUtils
import org.json.JSONObject

/**
 * 发布动态前的检查; 动态的点赞; 动态详情与评论.
 */
class DynamicViewModel : ViewModel() {

    /* true: 先给出发布小技巧再发布; false: 直接发布 */
    val permissionResult = MutableLiveData<Boolean>()

    fun submit() {
        EasyHttp.post(BaseNetWorkAllApi.APP_DYNAMIC_PERMISSION)
            .accessToken(true)
            .execute(object : SimpleCallBack<String>() {
                // Errors only show a toast and leave permissionResult unchanged, so the caller
                // gets no signal to continue publishing.
                override fun onError(e: ApiException) {
                    ToastUtils.showToast(e.message)
                }

                override fun onSuccess(t: String) {
                    val json = JSONObject(t)
                    if (json.getInt("code") == 0) {
                        // A reply with code 0 but no data.showTips throws JSONException here.
                        permissionResult.value = json.getJSONObject("data").getBoolean("showTips")
                    } else {
                        ToastUtils.showToast(json.optString("msg"))
                    }
                }
            })
    }

    /* 点赞结果: data 为 LikeResult */
    private val likeData = MutableLiveData<WrapperBean>()

    fun getLikeData(): LiveData<WrapperBean> = likeData

    /* type "1" 点赞, "2" 取消; position 为动态在列表中的位置, 随结果带回 */
    fun like(id: String, type: String, position: Int) {
        EasyHttp.post(BaseNetWorkAllApi.APP_updateDongtaiLike)
            .params("dongtaiId", id)
            .params("type", type)
            .accessToken(true)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    // On failure no LikeResult is built, so data is null and the observer cannot
                    // tell which list item failed.
                    likeData.value = WrapperBean(e.code, e.message, null)
                }

                override fun onSuccess(t: String) {
                    val json = JSONObject(t)
                    // position and type are echoed from the call arguments, not from the reply.
                    // For example, liking item 3 with type "2" yields LikeResult(3, 2) alongside
                    // the server's code. A non-numeric type throws NumberFormatException.
                    likeData.value = WrapperBean(json.getInt("code"), json.optString("msg"), LikeResult(position, type.toInt()))
                }
            })
    }

    /* 动态详情: DyNamicListDataBean.DataBean; 评论: ArrayList<ArticleCommentBean>; 发评论, 赞评论 */
    val detailData = MutableLiveData<WrapperBean>()
    val commentListData = MutableLiveData<WrapperBean>()
    val commentResult = MutableLiveData<WrapperBean>()

    /**
     * Reads data as a single DataBean; addComment and likeComment pass null as the target instead.
     */
    fun loadDetail(id: String) = CircleViewModel.post(EasyHttp.post(BaseNetWorkAllApi.APP_DYNAMIC_DETAIL).params("dongtaiId", id),
        DyNamicListDataBean.DataBean::class.java, detailData)

    fun loadComments(id: String) = CircleViewModel.post(EasyHttp.post(BaseNetWorkAllApi.APP_DYNAMIC_COMMENTS).params("dongtaiId", id),
        object : TypeToken<ArrayList<ArticleCommentBean>>() {}.type, commentListData)

    fun addComment(id: String, message: String) = CircleViewModel.post(EasyHttp.post(BaseNetWorkAllApi.APP_DYNAMIC_COMMENT)
        .params("dongtaiId", id).params("message", message), null, commentResult)

    /* type "1" 赞, "2" 取消 */
    fun likeComment(commentId: Int, type: String) = CircleViewModel.post(EasyHttp.post(BaseNetWorkAllApi.APP_updatePinglunLike)
        .params("commentid", commentId.toString()).params("type", type), null, commentResult)

    /* state 1 已赞, 2 未赞 */
    class LikeResult(private val position: Int, private val state: Int) {
        fun getPosition() = position

        fun getState() = state
    }
}
