/*
 * Shows one RecyclerView row per CoupleBean, with two avatars and nicknames, a gift image, a time
 * and a diamond price. The list is empty unless one is passed in. No method here changes the list,
 * and getList hands out the backing list itself rather than a copy.
 */
package com.torteren.secondmoveliveproject.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.CoupleBean
import com.torteren.secondmoveliveproject.databinding.CoupleItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

class CoupleAdapter(private val mContext: Context, private var list: ArrayList<CoupleBean> = ArrayList()) :
    RecyclerView.Adapter<CoupleAdapter.CoupleHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoupleHolder {
        return CoupleHolder(CoupleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: CoupleHolder, position: Int) {
        val binding = holder.binding
        // The bean is read through getList, which is the same list object that getItemCount
        // measures.
        val bean = getList()[position]
        ImageLoader.loadImage(bean.userPic, binding.ivAvatarLeft)
        ImageLoader.loadImage(bean.otherPic, binding.ivAvatarRight)
        ImageLoader.loadImage(bean.giftPic, binding.ivGift)
        binding.tvNickLeft.text = bean.userNick.toString()
        binding.tvNickRight.text = bean.otherNick.toString()
        binding.tvTime.text = bean.createTime.toString()
        // diamond is shown in its plain toString form, with no grouping or unit.
        binding.tvPrice.text = bean.diamond.toString()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun getList(): ArrayList<CoupleBean> {
        return list
    }

    /**
     * binding is a public property, so onBindViewHolder reads it directly without a getter.
     */
    inner class CoupleHolder(val binding: CoupleItemBinding) : RecyclerView.ViewHolder(binding.root)
}
