/*
 * Shows members parsed from server JSON, each with nickname, role label and avatar, and opens the
 * member's profile page on a tap. The removal action appears only when a removal callback was
 * given and the member's role is 1. Tapping it passes that member to the callback.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity
import com.torteren.secondmoveliveproject.bean.circle.CircleOnlineUserBean
import com.torteren.secondmoveliveproject.databinding.ItemMemberBinding
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * 圈子或店铺的成员: 头像, 昵称, 角色 (roles[role]); 点一行看资料. onRemove 不为空时, 普通成员 (role 1) 一行有移除.
 */
class MemberAdapter(private val roles: Array<String>, private val onRemove: ((CircleOnlineUserBean) -> Unit)? = null) :
    RecyclerView.Adapter<MemberAdapter.ViewHolder>() {

    val list = ArrayList<CircleOnlineUserBean>()

    class ViewHolder(val binding: ItemMemberBinding) : RecyclerView.ViewHolder(binding.root)

    /* data: 服务器给的成员列表 */
    fun setData(data: JsonElement) {
        // Clears before parsing so the list holds only the new JSON array's members, then redraws
        // all rows.
        list.clear()
        // Gson needs the TypeToken to learn the element type of the generic List. Without it the
        // elements would not be built as CircleOnlineUserBean.
        list.addAll(Gson().fromJson<List<CircleOnlineUserBean>>(data, object : TypeToken<List<CircleOnlineUserBean>>() {}.type))
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemMemberBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = list[position]
        holder.binding.tvNick.text = user.nick
        // A role outside the roles array gives an empty label. For example, with three role names,
        // role 0 picks the first name and role 5 shows nothing.
        holder.binding.tvRole.text = roles.getOrElse(user.role) { "" }
        ImageLoader.loadImage(user.pic, holder.binding.ivAvatar)
        holder.binding.tvRemove.visibility = if (onRemove != null && user.role == 1) View.VISIBLE else View.GONE
        holder.binding.tvRemove.setOnClickListener { onRemove?.invoke(user) }
        holder.itemView.setOnClickListener {
            // Compares the tapped member's id with the logged-in user's id, so the profile page is
            // told whether it shows "self" or "other". The id travels as a string extra.
            val self = user.id == UserInfoHelper.getUserInfo(it.context).data.id
            it.context.startActivity(Intent(it.context, PersonalDetailsActivity::class.java)
                .putExtra("userid", user.id.toString()).putExtra("isSelfOrOther", if (self) "self" else "other"))
        }
    }

    override fun getItemCount(): Int = list.size
}
