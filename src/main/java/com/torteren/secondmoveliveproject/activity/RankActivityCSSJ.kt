/*
 * Shows a ranked list of users loaded with one POST request: the response is parsed by hand with
 * Gson, each element of its "data" array becomes one row, and tapping a row opens that user's
 * profile. The adapter is built before the request is sent, so the success callback only has to
 * fill it.
 */
package com.torteren.secondmoveliveproject.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivityListPageBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils

/**
 * 排行榜: 按魅力值 (收到礼物的钻石) 排列的用户, 点按打开对方主页.
 */
class RankActivityCSSJ : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityListPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "排行榜"
        binding.ivBack.setOnClickListener { finish() }
        // Rows bind raw JsonObject items, so the keys read here ("pic", "nick", "charmvalue") and
        // "id" in the click handler are the only fields the page depends on.
        val adapter = object : BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_user_row) {
            override fun convert(holder: BaseViewHolder, item: JsonObject) {
                ImageLoader.loadImage(item["pic"].asString, holder.getView(R.id.iv_avatar))
                // The rank number is the row position plus one, so the server's order is the
                // ranking; e.g. the third row shows "3  " followed by the nickname.
                holder.setText(R.id.tv_nick, "${holder.layoutPosition + 1}  ${item["nick"].asString}")
                holder.setText(R.id.tv_info, "魅力值 ${item["charmvalue"].asInt}")
            }
        }
        // The tapped item's "id" is read as a string and sent as "userid", together with
        // "isSelfOrOther" set to "other".
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, PersonalDetailsActivityCSSJ::class.java)
                .putExtra("userid", adapter.getItem(position)["id"].asString).putExtra("isSelfOrOther", "other"))
        }
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter
        // The request sends no parameters; transport or API failures arrive in onError and show
        // only the exception message.
        EasyHttp.post(BaseNetWorkAllApi.APP_RANK_LIST).accessToken(true).execute(object : SimpleCallBack<String>() {
            override fun onError(e: ApiException) {
                ToastUtils.showToast(e.message)
            }

            override fun onSuccess(t: String) {
                val json = JsonParser.parseString(t).asJsonObject
                // Only code 0 counts as success; any other code shows "msg" and leaves the list
                // unchanged, which is empty on first load.
                if (json["code"].asInt != 0) {
                    ToastUtils.showToast(json["msg"].asString)
                    return
                }
                // setList replaces the adapter's whole list, with each array element converted to
                // a JsonObject.
                adapter.setList(json.getAsJsonArray("data").map { it.asJsonObject })
            }
        })
    }
}
