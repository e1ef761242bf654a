/*
 * Shows nearby users from a caller-supplied ArrayList that the adapter reads directly and never
 * changes itself. There is no notify call here, so whoever edits list must notify the adapter
 * afterwards. type sets which extra controls a row shows. Row and button taps go to the listener,
 * if one is set.
 */
package com.torteren.secondmoveliveproject.adapter.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.torteren.secondmoveliveproject.bean.NearbyPeopleBean
import com.torteren.secondmoveliveproject.databinding.NearbyPeopleItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.WealthLevelHelper

import java.util.ArrayList

/**
 * type selects the row variant: 5 shows the level icon, and 1 leaves the action button as
 * inflated.
 */
class NearbyPeopleAdapter(val type: Int, val list: ArrayList<NearbyPeopleBean.DataBean> = ArrayList()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * While null, taps on rows and buttons do nothing.
     */
    private var listener: NearbyPeopleAdapter.OnItemClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as NearbyViewHolder, position)
    }

    override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return createHolder(group, i)
    }

    override fun getItemCount(): Int {
        return list.size
    }


    /**
     * viewType is ignored; every row uses the same layout.
     */
    fun createHolder(parent: ViewGroup, viewType: Int): NearbyPeopleAdapter.NearbyViewHolder {
        val binding = NearbyPeopleItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return NearbyViewHolder(binding)
    }

    fun bindItem(holder: NearbyPeopleAdapter.NearbyViewHolder, position: Int) {
        val binding = holder.binding

        // 头像
        val usericon = list[position].usericon
        ImageLoader.loadImage(usericon, binding.ivAvatar)

        binding.tvNickname.setText(list[position].usernick.toString() + "") // 昵称
        binding.tvAddress.setText(
            if (list[position].address != null) list[position].address else "暂无"
        ) // 地址
        // The online marker shows for status 0 or 1 and is hidden for any other value.
        binding.onlineView.setVisibility(if (list[position].onlinestatus == 0 || list[position].onlinestatus == 1) View.VISIBLE else View.GONE)

        // 财富等级标签
        WealthLevelHelper.bind(binding.ivLevelDiamond, list[position].wealthLevel)

        // 按类型控制等级图标与按钮的显示
        binding.ivLevel.setVisibility(View.GONE)
        // The level icon is hidden before this branch, so a recycled row shows it only when type
        // is 5.
        if (type == 1) {
            // 保持默认显示
        } else if (type == 4) {
            binding.btnAction.setVisibility(View.GONE)
        } else if (type == 5) {
            binding.ivLevel.setVisibility(View.VISIBLE)
        } else {
            binding.btnAction.setVisibility(View.GONE)
        }


        // 设置item点击事件
        binding.getRoot().setOnClickListener { v: View? ->
            if (listener != null) {
                // Uses the position captured when the row was bound, so the tap goes to the item
                // at that index of list.
                listener!!.onItemClick(list[position])
            }
        }

        // 设置按钮点击事件
        binding.btnAction.setOnClickListener { v: View? ->
            if (listener != null) {
                listener!!.onButtonClick(list[position])
            }
        }
    }


    inner class NearbyViewHolder(val binding: NearbyPeopleItemBinding) :
        RecyclerView.ViewHolder(binding.getRoot())

    // 定义点击事件接口
    interface OnItemClickListener {
        /**
         * Called when the whole row is tapped.
         */
        fun onItemClick(item: NearbyPeopleBean.DataBean)

        /**
         * Called when the row's action button is tapped.
         */
        fun onButtonClick(item: NearbyPeopleBean.DataBean)
    }

    // 设置监听器的方法
    fun setListener(listener: NearbyPeopleAdapter.OnItemClickListener?) {
        this.listener = listener
    }
}
