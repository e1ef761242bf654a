/*
 * Fetches the notices for the "type" extra (1 when absent) once per onCreate and lists them under
 * the "title" extra. The response's "data" array is appended to notices, which the inline adapter
 * reads directly. Each row is the platform's two-line item: the title on top, and the content and
 * creation time below. A non-zero code shows "msg" and leaves the list empty. Rows keep the order
 * of the server's array.
 */
package com.torteren.secondmoveliveproject.activity

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.NoticeBean
import com.torteren.secondmoveliveproject.databinding.ActivityListPageBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import org.json.JSONObject

/**
 * 通知列表: 系统通知 (type 1) 或平台活动 (2), 额外参数 "type" 与 "title"; 最新的在前, 每条标题, 内容和时间.
 */
class NoticeListActivity : BaseActivityNew() {

    /**
     * Only onSuccess fills this list; the adapter's count and rows come straight from it.
     */
    private val notices = ArrayList<NoticeBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityListPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = intent.getStringExtra("title")
        binding.ivBack.setOnClickListener { finish() }
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // simple_list_item_2 supplies the text1 and text2 views bound below; the holder has no
            // fields, so each bind looks them up again.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(layoutInflater.inflate(android.R.layout.simple_list_item_2, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<TextView>(android.R.id.text1).text = notices[position].title
                // Content and time share the second line; for example, content "Update" and time
                // "T" show as "Update" with "T" on the line below.
                holder.itemView.findViewById<TextView>(android.R.id.text2).text = notices[position].content + "\n" + notices[position].createTime
            }

            override fun getItemCount() = notices.size
        }
        EasyHttp.post(BaseNetWorkAllApi.APP_NOTICE_LIST).params("type", intent.getIntExtra("type", 1).toString())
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
                    // The TypeToken carries the generic List<NoticeBean> type to Gson, which the
                    // class alone cannot do after erasure.
                    notices.addAll(Gson().fromJson<List<NoticeBean>>(json.getString("data"), object : TypeToken<List<NoticeBean>>() {}.type))
                    binding.rvList.adapter?.notifyDataSetChanged()
                }
            })
    }
}
