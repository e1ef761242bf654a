/*
 * Binds a list of BoyProfileDefaults.User entries to ItemUserBinding2 rows. Each row loads its
 * avatar through ImageLoader2, shows the name and passes taps to onItemClick. The fixed listType
 * picks the extra decoration: type 1 marks only the first row with ivFirst, type 2 sizes each row
 * to half the screen width and shows a rank tag chosen by position, and types 1 and 3 show the hot
 * value.
 */
package com.torteren.secondmoveliveproject.activity.boy

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.ItemUserBinding2
import com.torteren.secondmoveliveproject.utils.ImageLoader2

/**
 * userList is read only by index and size, and listType stays the same for the adapter's whole
 * life.
 */
class UserListAdapter(
    private val context: Context,
    private val userList: List<BoyProfileDefaults.User>,
    private val listType: Int,
    private val onItemClick: (BoyProfileDefaults.User) -> Unit
) : RecyclerView.Adapter<UserListAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemUserBinding2) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemUserBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = userList[position]
        holder.binding.apply {
            ImageLoader2.loadImage(context, user.avatarResId, ivAvatar)
            tvName.text = user.name

            // The listener captures the user bound at this position, so a recycled row reports the
            // user it was last bound to.
            root.setOnClickListener { onItemClick(user) }
            // Both branches set ivFirst, so a recycled row that once held position 0 loses the
            // marker when it is bound to another position.
            if (listType == 1 && position == 0) {
                ivFirst.visibility = View.VISIBLE
            } else {
                ivFirst.visibility = View.GONE
            }

            if (listType == 2) {
                // Half of the screen width per item
                holder.itemView.layoutParams.width = ScreenUtils.getScreenWidth() / 2
                // Positions 0, 1 and 2 get tag1, tag2 and tag3. Position 3 also gets tag3, and
                // every later position gets tag2.
                when (position) {
                    0 -> {
                        ivRankTag.visibility = View.VISIBLE
                        ivRankTag.setImageResource(R.mipmap.icon_type2_tag1)
                    }

                    1 -> {
                        ivRankTag.visibility = View.VISIBLE
                        ivRankTag.setImageResource(R.mipmap.icon_type2_tag2)
                    }

                    2 -> {
                        ivRankTag.visibility = View.VISIBLE
                        ivRankTag.setImageResource(R.mipmap.icon_type2_tag3)
                    }

                    3 -> {
                        ivRankTag.visibility = View.VISIBLE
                        ivRankTag.setImageResource(R.mipmap.icon_type2_tag3)
                    }

                    else -> {
                        ivRankTag.visibility = View.VISIBLE
                        ivRankTag.setImageResource(R.mipmap.icon_type2_tag2)
                    }
                }

            }


            // Only types 1 and 3 set tvHotValue; for any other type it keeps the visibility it
            // already has.
            when (listType) {
                1, 3 -> {
                    tvHotValue.visibility = View.VISIBLE
                    tvHotValue.text = user.hotValue.toString()
                }
            }
        }
    }

    override fun getItemCount() = userList.size
}
