/*
 * Shows recommended users as tiles with a nick and a cover picture, and opens
 * PersonalDetailsActivity when a tile is tapped. The tap compares the tile's user id with the id
 * from AppUserHolder.getUserInfo. If they match, the page opens in self mode. If they differ, it
 * opens in other mode with the user id passed as a string extra.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity
import com.torteren.secondmoveliveproject.bean.circle.CircleRecommendUserBean
import com.torteren.secondmoveliveproject.databinding.ItemUserBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.AppUserHolder

class RecommendUserAdapter(
    private val activity: Activity,
    var list: ArrayList<CircleRecommendUserBean> = ArrayList()
) : RecyclerView.Adapter<RecommendUserAdapter.UserViewHolder>() {
    inner class UserViewHolder(val binding: ItemUserBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        bindUser(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        return createUserViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun createUserViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val binding = ItemUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UserViewHolder(binding)
    }

    fun bindUser(holder: UserViewHolder, position: Int) {
        val binding = holder.binding
        // Display fields come from the bean captured here, while the click handler reads
        // list[position] again at tap time.
        val recommendUserBean = list[position]
        binding.tvTitle.text = recommendUserBean.nick
        ImageLoader.loadImage(recommendUserBean.pic, binding.ivCover)
        binding.root.setOnClickListener {
            // Runs the lookup on every tap rather than at bind time, so it compares against the
            // user info as stored when the tile is tapped.
            if(list[position].id == AppUserHolder.getUserInfo(activity).data.id){
                // Self mode passes only isSelfOrOther set to "self" and sends no userid extra.
                activity.startActivity(
                    Intent(
                        activity,
                        PersonalDetailsActivity::class.java
                    ).putExtra("isSelfOrOther","self")
                )
            }else{
                // Puts the id under "userid" as a String rather than its numeric type, together
                // with isSelfOrOther set to "other".
                activity.startActivity(
                    Intent(
                        activity,
                        PersonalDetailsActivity::class.java
                    ).putExtra("userid", list[position].id.toString())
                        .putExtra("isSelfOrOther","other")
                )
            }
        }
    }
}
