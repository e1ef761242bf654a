/*
 * Lists CircleGuardBean entries as ranked rows, each showing a rank number, an avatar, a nick and
 * an intimacy value. RecyclerView creation and binding are passed to createGuardViewHolder and
 * bindGuard. The adapter has no update method and reads the public list directly, so any change to
 * the list needs a notify call on this adapter before it shows.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.circle.CircleGuardBean
import com.torteren.secondmoveliveproject.databinding.ItemGuardBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

class GuardAdapter(
    private val activity: AppCompatActivity,
    val list: ArrayList<CircleGuardBean> = ArrayList()
) : RecyclerView.Adapter<GuardAdapter.GuardViewHolder>() {
    inner class GuardViewHolder(val binding: ItemGuardBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: GuardViewHolder, position: Int) {
        bindGuard(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuardViewHolder {
        return createGuardViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun createGuardViewHolder(parent: ViewGroup, viewType: Int): GuardViewHolder {
        val binding = ItemGuardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GuardViewHolder(binding)
    }

    fun bindGuard(holder: GuardViewHolder, position: Int) {
        val binding = holder.binding
        // The shown rank starts at 4 rather than 1, so position 0 shows "4" and position 5 shows
        // "9".
        binding.tvIndex.text = (position + 4).toString()
        ImageLoader.loadImage(list[position].pic, binding.ivAvatar)
        binding.tvNick.text = list[position].nick
        // Shows the intimacy value's toString text with no extra formatting.
        binding.tvIntimacy.text = list[position].intimacy.toString()
    }
}
