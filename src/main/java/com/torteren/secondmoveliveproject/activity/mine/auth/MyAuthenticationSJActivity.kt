/*
 * Shows the user's verification items as a list of at most two rows, each with a status badge or
 * an action label, and sends a tap to the screen for that item. loadAuthList posts to the
 * auth-list endpoint. On a zero code it refills the activity's list, which AuthAdapter reads back
 * through getAuthList, and then notifies the adapter. Pull-to-refresh and any child screen that
 * returns RESULT_OK run the same reload, so the rows match the server after each submission.
 */
package com.torteren.secondmoveliveproject.activity.mine.auth

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.mine.EditDataActivity
import com.torteren.secondmoveliveproject.activity.mine.RealPersonAuthActivity
import com.torteren.secondmoveliveproject.activity.mine.RealPersonManActivity
import com.torteren.secondmoveliveproject.activity.onekeyHi.OneKeyHiEditActivity
import com.torteren.secondmoveliveproject.base.BaseActivity
import com.torteren.secondmoveliveproject.base.BaseRVAdapter
import com.torteren.secondmoveliveproject.base.BaseViewHolder
import com.torteren.secondmoveliveproject.bean.AuthListBean
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.RxRetrofitHttp.model.HttpParams
import kotlinx.android.synthetic.main.activity_my_authentication_sj.*

//我的认证
class MyAuthenticationSJActivity : BaseActivity() {

    lateinit var authAdapter: BaseRVAdapter<AuthListBean.DataBean.ListBean>

    // Every child screen is started with this same code, and onActivityResult ignores the code, so
    // results are told apart only by resultCode.
    val requestCode=0
    // Backing rows for the adapter, refilled in place by loadAuthList; getAuthList returns this same
    // instance.
    private val list: ArrayList<AuthListBean.DataBean.ListBean> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_my_authentication_sj
    }

    override fun initData() {
    }

    override fun initView() {
        statusbar(true)
        iv_back.setOnClickListener {
            finish()
        }
        smartrefreshlayout.setOnRefreshListener {
            loadAuthList()

            // loadAuthList only starts an asynchronous request, so the refresh indicator is
            // cleared before the response arrives.
            smartrefreshlayout.isRefreshing=false
        }

        authAdapter = AuthAdapter(list)
        recy_auth.adapter = authAdapter
        recy_auth.layoutManager = LinearLayoutManager(this)
        recy_auth.isNestedScrollingEnabled=false
        // Runs after authAdapter is assigned, because onSuccess calls notifyDataSetChanged on it
        // and reading a lateinit property before assignment throws.
        loadAuthList()
        tvRule.setOnClickListener {
            startActivity(AuthRuleActivity::class.java)
        }
    }

    // Sends an empty parameter set with the access-token and timestamp options on. An error only
    // hides the loading state, and a nonzero code keeps the earlier rows, so the list changes only
    // on a zero code.
    private fun loadAuthList() {
        val params = HttpParams()
        showLoading("正在加载~~~")
        EasyHttp.post(BaseNetWorkAllApi.APP_AUTH_LIST).accessToken(true)
            .params(params)
            .timeStamp(true).execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                   hideLoading()
                }

                override fun onSuccess(t: String) {
                    hideLoading()
                    var bean = Gson().fromJson(t, AuthListBean::class.java)
                    if (bean.code == 0) {
                        // Clears and refills the same instance the adapter holds instead of
                        // swapping lists, so one notifyDataSetChanged is enough. Example: 5 items
                        // from the server give rows 0 and 1, 1 item gives that one row, and 0
                        // items empty the list.
                        getAuthList().clear()
                        // 最多只显示前两项
                        if (bean.data.list.size>2){
                            getAuthList().addAll(bean.data.list.subList(0,2))
                        }else
                        getAuthList().addAll(bean.data.list)
                        authAdapter.notifyDataSetChanged()
                    }
                }
            })
    }

    // Any child that finishes with RESULT_OK reloads the list whatever requestCode it carries.
    // Cancelled or other results leave the rows as they are.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i("tag","----------数据刷新----------")
        if (resultCode== Activity.RESULT_OK){
            loadAuthList()
        }

    }
    // Reads rows through getAuthList instead of the constructor argument; both refer to the
    // activity's list, so they stay in step.
    inner class AuthAdapter(list: ArrayList<AuthListBean.DataBean.ListBean>) :
        BaseRVAdapter<AuthListBean.DataBean.ListBean>(this@MyAuthenticationSJActivity, list) {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_myauth_sj
        }

        override fun onBind(holder: BaseViewHolder, position: Int) {
            var bean=getAuthList()[position]
            // Row 0 gets the first icon and every other row gets the second; with at most two
            // rows, that is one of each.
            if (position==0){
                holder.getView<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_rz_sj1)
            }else
                holder.getView<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_rz_sj2)
            holder.getView<ImageView>(R.id.img_type)

            holder.setText(com.nuans.snapp.R.id.tv_title,bean.authName)
            // The subtitle depends only on authNameEn; any type other than these two gets the
            // diamond-reward line.
            if (TextUtils.equals(bean.authNameEn,"WANSHAN_AUTH")){
                holder.setText(R.id.tv_money,"头像、视频墙等资料")
            }else if (TextUtils.equals(bean.authNameEn,"DASHAN_AUTH")){
                holder.setText(R.id.tv_money,"配置文字、语音、图片用于搭讪")
            }else{
                holder.setText(R.id.tv_money,"认证可获得钻石奖励")
            }



            val  goAuth=holder.getView<TextView>(R.id.go_auth)


            // Each branch sets the visibility of both go_auth and already_img, because recycled
            // holders keep the previous row's settings. Status 1 keeps the label visible with the
            // under-review text, and 2 shows only the badge. Status 0 and any other value show the
            // same action label.
            if (bean.status==0){
                holder.getView<TextView>(R.id.go_auth).visibility=View.VISIBLE
                holder.getView<ImageView>(R.id.already_img).visibility=View.GONE

                if (TextUtils.equals(bean.authNameEn,"WANSHAN_AUTH")){
                    goAuth.setText("去完善")
                }else if (TextUtils.equals(bean.authNameEn,"DASHAN_AUTH")){
                    goAuth.setText("去完善")
                }else{
                    goAuth.setText("去认证")
                }

            }else if (bean.status==1){
                holder.getView<TextView>(R.id.go_auth).visibility=View.VISIBLE
                holder.getView<ImageView>(R.id.already_img).visibility=View.GONE
                goAuth.setText("审核中")
            }else if (bean.status==2){
                holder.getView<ImageView>(R.id.already_img).visibility=View.VISIBLE
                holder.getView<TextView>(R.id.go_auth).visibility=View.GONE
            }else{
                holder.getView<TextView>(R.id.go_auth).visibility=View.VISIBLE
                holder.getView<ImageView>(R.id.already_img).visibility=View.GONE
                if (TextUtils.equals(bean.authNameEn,"WANSHAN_AUTH")){
                    goAuth.setText("去完善")
                }else if (TextUtils.equals(bean.authNameEn,"DASHAN_AUTH")){
                    goAuth.setText("去完善")
                }else{
                    goAuth.setText("去认证")
                }
            }

            // The listener captures this row's bean. A tap does nothing when status is 1 or 2, or
            // when authNameEn matches none of the listed types. For REAL_AUTH the target screen
            // depends on whether userDataBean.sex is "1". Every launch uses the activity's
            // requestCode so that onActivityResult can reload.
            holder.getView<LinearLayout>(R.id.ll).setOnClickListener {
                if (bean.status!=2&&bean.status!=1){
                    if (bean.authNameEn.equals("EDU_AUTH")){
                        this@MyAuthenticationSJActivity.startActivityForResult(EduAuthActivity::class.java,requestCode)
                    }else if (bean.authNameEn.equals("REAL_NAME_AUTH")){
                        this@MyAuthenticationSJActivity.startActivityForResult(ReallyAuthActivity::class.java,requestCode)
                    }else if (bean.authNameEn.equals("CAR_AUTH")){
                        this@MyAuthenticationSJActivity.startActivityForResult(CarAuthActivity::class.java,requestCode)
                    }else if (bean.authNameEn.equals("HOUSE_AUTH")){
                        this@MyAuthenticationSJActivity.startActivityForResult(HouseAuthActivity::class.java,requestCode)
                    }else if (bean.authNameEn.equals("VOICE")){
                        this@MyAuthenticationSJActivity.startActivityForResult(VoiceRecordActivity::class.java,requestCode)
                    }else if (bean.authNameEn.equals("REAL_AUTH")){
                        if ("1"==userDataBean.sex){
                            this@MyAuthenticationSJActivity.startActivityForResult(RealPersonManActivity::class.java,requestCode)
                        }else{
                            this@MyAuthenticationSJActivity.startActivityForResult(RealPersonAuthActivity::class.java,requestCode)
                        }
                    }else if (TextUtils.equals(bean.authNameEn,"WANSHAN_AUTH")){
                        this@MyAuthenticationSJActivity.startActivityForResult(EditDataActivity::class.java,requestCode)
                    }else if (TextUtils.equals(bean.authNameEn,"DASHAN_AUTH")){
                        this@MyAuthenticationSJActivity.startActivityForResult(OneKeyHiEditActivity::class.java,requestCode)
                    }
                }


            }

        }
    }

    // Returns the live list, not a copy, so anything that changes it must notify authAdapter.
    fun getAuthList(): ArrayList<AuthListBean.DataBean.ListBean> {
        return list
    }

}
