/*
 * Binds each NearbyPeopleBean.DataBean in userList to an ItemUserBinding2 row showing the avatar
 * and nickname, and hands the row's user to onItemClickListener when it is tapped. listType
 * decides the extras: type 1 adds a first-rank badge on position 0, type 2 makes cells half the
 * screen wide and picks an avatar frame by position, and types 1 and 3 show the first five
 * characters of the user code. The adapter reads userList by position and never notifies itself,
 * so a caller that changes the public list must call the notify methods afterwards.
 */
package com.torteren.secondmoveliveproject.activity.boy

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.NearbyPeopleBean
import com.torteren.secondmoveliveproject.databinding.ItemUserBinding2
import com.torteren.secondmoveliveproject.utils.ImageLoader2

class NearbyPeopleAdapter(
    private val context: Context,
    val userList: ArrayList<NearbyPeopleBean.DataBean>,
    private val listType: Int,
    private val onItemClickListener: (NearbyPeopleBean.DataBean) -> Unit
) : RecyclerView.Adapter<NearbyPeopleAdapter.UserViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        return UserViewHolder(
            ItemUserBinding2.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val user = userList[position]
        val binding = holder.binding

        // The avatar loads through ImageLoader2 with the adapter's own context rather than
        // parent.context.
        ImageLoader2.loadImage(context, user.usericon, binding.ivUserIcon)

        // 填充其他TextView，根据需要调整
        binding.tvUserNick.text = user.usernick

        // 设置点击事件监听
        binding.root.setOnClickListener {
            onUserClick(user, position)
        }
        // 排行第一时展示图片
        if (listType == 1){
            if (position==0){
                binding.ivFirstRank.visibility = View.VISIBLE
            }else{
                binding.ivFirstRank.visibility = View.GONE
            }
        }else{
            binding.ivFirstRank.visibility = View.GONE
        }

        if (listType == 2) {
            val params = holder.itemView.layoutParams
            // The existing params are changed in place, giving a cell half of ScreenUtils.getScreenWidth()
            // wide.
            params.width = (ScreenUtils.getScreenWidth() / 2)

            // 设置对应的头像框
            when (position) {
                // Frame by position: 0 gets tag1, 1 gets tag2, 2 and 3 both get tag3, and anything
                // from 4 onward falls back to tag2, so position 9 shows tag2; every branch sets
                // the frame VISIBLE.
                0 -> {  // 第一优先级
                    binding.ivAvatarFrame.visibility = View.VISIBLE
                    binding.ivAvatarFrame.setImageResource(R.mipmap.icon_type2_tag1)
                }

                1 -> {  // 第二优先级
                    binding.ivAvatarFrame.visibility = View.VISIBLE
                    binding.ivAvatarFrame.setImageResource(R.mipmap.icon_type2_tag2)
                }

                2 -> {  // 第三优先级
                    binding.ivAvatarFrame.visibility = View.VISIBLE
                    binding.ivAvatarFrame.setImageResource(R.mipmap.icon_type2_tag3)
                }

                3 -> {  // 第四位同第三优先级
                    binding.ivAvatarFrame.visibility = View.VISIBLE
                    binding.ivAvatarFrame.setImageResource(R.mipmap.icon_type2_tag3)
                }

                else -> {  // 后面部分，默认优先级
                    binding.ivAvatarFrame.visibility = View.VISIBLE
                    binding.ivAvatarFrame.setImageResource(R.mipmap.icon_type2_tag2)
                }
            }
        }

        // 展示用户编号前五位
        if (listType == 1||listType == 3){
            binding.tvUserCode.visibility = View.VISIBLE
            // substring(0,5) takes the first five characters of usercode's string form, so
            // 12345678 becomes "12345"; a code with fewer than five characters throws
            // StringIndexOutOfBoundsException.
            binding.tvUserCode.text = user.usercode.toString().substring(0,5)
        }


    }

    private fun onUserClick(user: NearbyPeopleBean.DataBean, position: Int) {
        onItemClickListener(user)
    }

    /**
     * The count reads userList.size live, so it changes as soon as the caller edits the list.
     */
    override fun getItemCount(): Int = userList.size

    inner class UserViewHolder(val binding: ItemUserBinding2) : RecyclerView.ViewHolder(binding.root)
}
