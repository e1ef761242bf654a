/*
 * Fetches the users for the interaction type in the "type" extra (1 when absent) once per onCreate
 * and lists them under the "title" extra. The POST carries the access token. On code 0 the JSON
 * "data" array is parsed into LinkmanBean items and appended to the adapter's dataList; any other
 * code shows "msg" and leaves the list empty. Tapping a row opens PersonalDetailsActivityCSSJ for
 * that user. There is no refresh or paging.
 */
package com.torteren.secondmoveliveproject.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.adapter.LinkmanAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.LinkmanBean
import com.torteren.secondmoveliveproject.databinding.ActivityListPageBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import org.json.JSONObject

/**
 * 消息页的粉丝 (type 1), 给我点赞的人 (2), 访客 (3) 列表, 额外参数 "type" 与 "title"; 点按打开对方主页.
 */
class InteractionListActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityListPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = intent.getStringExtra("title")
        binding.ivBack.setOnClickListener { finish() }
        val adapter = LinkmanAdapter()
        adapter.setOnItemClickListener(object : LinkmanAdapter.OnItemClickListener {
            override fun onItemClick(bean: LinkmanBean) {
                // The id goes as a string, and "other" makes the profile page treat the user as
                // someone else.
                startActivity(Intent(this@InteractionListActivity, PersonalDetailsActivityCSSJ::class.java)
                    .putExtra("userid", bean.id.toString()).putExtra("isSelfOrOther", "other"))
            }
        })
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter
        // The int extra is sent as a string param; for example, type 2 becomes "2".
        EasyHttp.post(BaseNetWorkAllApi.APP_INTERACTION_LIST).params("type", intent.getIntExtra("type", 1).toString())
            .accessToken(true).execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    ToastUtils.showToast(e.message)
                }

                override fun onSuccess(t: String) {
                    val json = JSONObject(t)
                    if (json.getInt("code") != 0) {
                        ToastUtils.showToast(json.getString("msg"))
                        return
                    }
                    // The TypeToken keeps the List<LinkmanBean> element type that erasure would
                    // drop, so Gson builds LinkmanBean objects rather than maps; the new rows are
                    // then appended and a full redraw is requested.
                    adapter.dataList.addAll(Gson().fromJson<List<LinkmanBean>>(json.getString("data"), object : TypeToken<List<LinkmanBean>>() {}.type))
                    adapter.notifyDataSetChanged()
                }
            })
    }
}
