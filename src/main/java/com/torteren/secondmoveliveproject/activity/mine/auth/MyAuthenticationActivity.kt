/*
 * Shows the user's verification items in a list and keeps it current. loadAuthList fetches the
 * items and replaces the contents of list in place. That is the same instance AuthListAdapter
 * reads through getAuthList, and the adapter is notified afterwards. The load runs on start, on
 * pull-to-refresh, and whenever a screen started with getRequestCode returns RESULT_OK.
 */
package com.torteren.secondmoveliveproject.activity.mine.auth

import android.content.Intent
import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivity
import com.torteren.secondmoveliveproject.base.BaseRVAdapter
import com.torteren.secondmoveliveproject.bean.AuthListBean
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.RxRetrofitHttp.model.HttpParams

import kotlinx.android.synthetic.main.activity_my_authentication.*

class MyAuthenticationActivity : BaseActivity() {
    private val list = ArrayList<AuthListBean.DataBean.ListBean>()
    private val requestCode = 0
    private lateinit var authAdapter: BaseRVAdapter<AuthListBean.DataBean.ListBean>

    override fun getLayoutId(): Int= R.layout.activity_my_authentication

    override fun initData() {

    }

    override fun initView() {
        statusbar(true)
        iv_back.setOnClickListener { this.finish() }

        smartrefreshlayout.setOnRefreshListener {
            loadAuthList()
            // The pull indicator is cleared right after the request is sent, not when it ends. The
            // loading dialog covers the wait.
            smartrefreshlayout.isRefreshing = false
        }

        // authAdapter is lateinit and must be set here before loadAuthList runs, because onSuccess
        // reaches it through getAdapter.
        authAdapter = AuthListAdapter(this,list)
        recy_auth.adapter = authAdapter
        recy_auth.layoutManager = LinearLayoutManager(this)
        recy_auth.isNestedScrollingEnabled = false
        loadAuthList()

        tvRule.setOnClickListener {
            startActivity(AuthRuleActivity::class.java)
        }
    }

    private fun loadAuthList() {
        val params = HttpParams()
        showLoading("正在加载~~~")
        EasyHttp.post(BaseNetWorkAllApi.APP_AUTH_LIST).accessToken(true).params(params).timeStamp(true)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    hideLoading()
                }

                override fun onSuccess(t: String?) {
                    hideLoading()
                    val authListBean = Gson().fromJson(t, AuthListBean::class.java)
                    // Only a code of 0 replaces the rows. Any other code, or an error, leaves the
                    // old rows in place.
                    if (authListBean.code == 0) {
                        getAuthList().clear()
                        getAuthList().addAll(authListBean.data.list)
                        getAdapter().notifyDataSetChanged()
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i("tag","----------数据刷新----------")
        // The request code is not checked. Every screen launched from the adapter uses 0, and any
        // RESULT_OK triggers a reload.
        if (resultCode == RESULT_OK) {
            loadAuthList()
        }
    }

    fun getAuthList(): ArrayList<AuthListBean.DataBean.ListBean> {
        return list
    }

    fun getRequestCode(): Int {
        return requestCode
    }

    fun setAdapter(adapter: BaseRVAdapter<AuthListBean.DataBean.ListBean>) {
        this.authAdapter = adapter
    }

    fun getAdapter(): BaseRVAdapter<AuthListBean.DataBean.ListBean> {
        return authAdapter
    }

}
