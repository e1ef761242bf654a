/*
 * Feeds a home-screen RecyclerView from a list of nearby-people records, placing an optional
 * header row and one banner row around the profile cards. setData and appendData fill the list and
 * notify the view. getItemCount, getItemViewType and onBindViewHolder share the same position
 * arithmetic, so the header flag, the banner slot and toDataPosition must change together. Header
 * icons open other screens or place a call, the banner opens the VIP screen, and each card is
 * filled from its record and opens that user's detail page.
 */
package com.torteren.secondmoveliveproject.adapter.home

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.CommendListSJActivity
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ
import com.torteren.secondmoveliveproject.activity.PiPeiNewSjActivity
import com.torteren.secondmoveliveproject.activity.TieXinPeiBanSjActivity
import com.torteren.secondmoveliveproject.activity.boy.AnswerSJActivity
import com.torteren.secondmoveliveproject.activity.boy.RandomProfileStore
import com.torteren.secondmoveliveproject.activity.boy.UserListSJActivity
import com.torteren.secondmoveliveproject.activity.dongtai.ReleaseDynamicNewSJActivity
import com.torteren.secondmoveliveproject.activity.home.HomeSearchSJActivity
import com.torteren.secondmoveliveproject.activity.home.WebViewActivity
import com.torteren.secondmoveliveproject.activity.mine.VipNewActivityCSSJ
import com.torteren.secondmoveliveproject.bean.NearbyPeopleBean
import com.torteren.secondmoveliveproject.config.CallConfig
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.view.Round10ImageView
import com.tencent.qcloud.tuicore.util.SPUtils
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit

/**
 * Shows three row kinds: an optional header at adapter position 0, a banner in the third data
 * slot (an extra row, once there are three profiles), and profile cards everywhere else.
 */
class HomeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; the three values must stay distinct, or a when branch would take the wrong
     * row kind.
     */
    private var TYPE_HEADER = 0
    private val TYPE_NORMAL = 1
    val onePicType = 2
    /**
     * Shifts every position calculation by one: when true, adapter position 0 is the header and
     * list slots start at position 1.
     */
    private var hasHeader = true
    /**
     * Lets callers outside the adapter compare a row's view type with the header code without
     * reaching the private field.
     */
    val headerType get() = TYPE_HEADER
    /**
     * Owned by the adapter: setData and appendData copy the given elements in, so later changes to
     * the caller's list do not show until one of them is called again.
     */
    private val items = ArrayList<NearbyPeopleBean.DataBean>()

    /**
     * Redraws every row, since a new list can make the banner row appear or vanish and shift all
     * positions after it.
     */
    fun setData(newData: List<NearbyPeopleBean.DataBean>) {
        items.clear()
        items.addAll(newData)
        notifyDataSetChanged()
    }

    fun appendData(moreData: List<NearbyPeopleBean.DataBean>) {
        // itemCount is read before adding, so it already includes the header and the banner. With
        // 10 items and a header, the new rows start at adapter position 12; the count inserted
        // takes in the banner when this append brings it.
        val start = itemCount
        items.addAll(moreData)
        // itemCount - start is the number of new adapter rows: with the header, appending 5 items
        // to 2 moves the count from 3 to 9, so 6 rows are inserted, one of them the banner that
        // the third item brings.
        notifyItemRangeInserted(if(!hasHeader) start - 1 else start, itemCount - start)
    }

    // Adapter position without the header row
    private fun toDataPosition(position: Int): Int {
        // With the header on, adapter position 3 maps to slot 2, the banner's. Position 0 maps to
        // -1, which bind rejects.
        return if (hasHeader) position - 1 else position
    }

    /**
     * Any code other than the three row kinds throws, so a new kind needs a branch here as well as
     * in getItemViewType and onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADER -> {
                val view = inflater.inflate(R.layout.rv_home_new_header, parent, false)
                HeaderViewHolder(view)
            }
            onePicType -> {
                val view = inflater.inflate(R.layout.item_grid_one_pic_cssj, parent, false)
                BannerViewHolder(view)
            }
            TYPE_NORMAL -> {
                val view = inflater.inflate(R.layout.item_home_cssj_grid, parent, false)
                ItemViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * With the header on and five items there are 7 positions: 0 is the header, 3 is the banner,
     * and 1, 2, 4, 5 and 6 are profile cards.
     */
    override fun getItemViewType(
        position: Int
    ): Int {
        if(hasHeader){
            if (position == 0) return TYPE_HEADER
        }
        // The third data slot shows the banner
        if (toDataPosition(position) == 2) {
            return onePicType
        }
        return TYPE_NORMAL
    }

    /**
     * The header's shortcut icons; each gets its click action in onBindViewHolder.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topOnlineIcon = itemView.findViewById<ImageView>(R.id.iv_home_top_online)
        val type1Icon = itemView.findViewById<ImageView>(R.id.iv_type_1)
        val type2Icon = itemView.findViewById<ImageView>(R.id.iv_type_2)
        val type3Icon = itemView.findViewById<ImageView>(R.id.iv_type_3)
        val type4Icon = itemView.findViewById<ImageView>(R.id.iv_type_4)
        val type5Icon = itemView.findViewById<ImageView>(R.id.iv_type_5)
        val type6Icon = itemView.findViewById<ImageView>(R.id.iv_type_6)
        val addDynamicIcon = itemView.findViewById<ImageView>(R.id.iv_add_dynamic)
        val searchIcon = itemView.findViewById<ImageView>(R.id.iv_search_btn)

    }

    /**
     * The views of one profile card, filled in onBindViewHolder from a single record.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerImage = itemView.findViewById<Round10ImageView>(R.id.iv_header)
        val userNameView = itemView.findViewById<TextView>(com.nuans.snapp.R.id.tv_user_name)
        val sexIcon = itemView.findViewById<ImageView>(R.id.iv_user_sex)
        val sexAgeView = itemView.findViewById<TextView>(R.id.tv_user_sex_age)
        val heightView = itemView.findViewById<TextView>(R.id.tv_user_height)
        val weightView = itemView.findViewById<TextView>(R.id.tv_user_weight)
        val cityView = itemView.findViewById<TextView>(R.id.tv_user_city)
    }

    /**
     * The banner row has no record behind it; its one view only gets a click listener.
     */
    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bannerView = itemView.findViewById<ImageView>(R.id.iv_banner)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Branches on the holder's own view type, set from getItemViewType when the holder was
        // created, so each cast below matches the holder class built in onCreateViewHolder.
        when (holder.itemViewType) {
            TYPE_HEADER -> {
                val headerHolder = holder as HeaderViewHolder
                // Listeners are set on every bind; setOnClickListener replaces the earlier one, so
                // a recycled header keeps one listener per icon.
                headerHolder.topOnlineIcon.setOnClickListener { view: View ->
                    openCustomerService(
                        headerHolder,
                        view
                    )
                }
                headerHolder.type1Icon.setOnClickListener { view: View -> startRandomCall(view) }
                headerHolder.type2Icon.setOnClickListener { view: View ->
                    openMatchPage(
                        headerHolder,
                        view
                    )
                }
                headerHolder.type3Icon.setOnClickListener { view: View -> openCommentList(view) }
                headerHolder.type4Icon.setOnClickListener { view: View ->
                    openUserList(
                        headerHolder,
                        view
                    )
                }
                headerHolder.type5Icon.setOnClickListener { view: View -> openAnswerList(view) }
                headerHolder.type6Icon.setOnClickListener { view: View ->
                    openCompanionPage(
                        headerHolder,
                        view
                    )
                }
                headerHolder.addDynamicIcon.setOnClickListener { view: View ->
                    openReleaseDynamic(view)
                }
                headerHolder.searchIcon.setOnClickListener { view: View ->
                    openHomeSearch(
                        headerHolder,
                        view
                    )
                }
            }

            TYPE_NORMAL -> {
                // Real item position: the banner's slot 2 holds no item, so slot 3 shows item 2.
                val dataPosition: Int = toDataPosition(position).let { if (it > 2) it - 1 else it }
                // When the mapped slot has no record in range, nothing is written to the card.
                if (dataPosition >= 0 && dataPosition < items.size) {
                    val itemHolder = holder as ItemViewHolder
                    val item = items.get(dataPosition)
                    itemHolder.userNameView.text = item.usernick
                    // usersex 1 picks the man icon; any other value shows the woman icon.
                    itemHolder.sexIcon.setImageResource(if (item.usersex == 1) R.drawable.ic_article_man else R.drawable.ic_article_woman)
                    itemHolder.sexAgeView.text = item.age.toString() + "岁"
                    // Height, weight and city come from RandomProfileStore, keyed by the record's
                    // usercode as a string, not from fields of the record.
                    itemHolder.heightView.text = RandomProfileStore.pickHeight(item.usercode.toString()).toString()+"cm"
                    itemHolder.weightView.text = RandomProfileStore.pickWeight(item.usercode.toString()).toString()+"kg"
                    ImageLoader.loadImage(item.usericon, itemHolder.headerImage)
                    itemHolder.cityView.text = RandomProfileStore.pickCity(item.usercode.toString()).toString()
                    // The lambda captures this bind's item, so a click opens the profile shown at
                    // bind time.
                    itemHolder.itemView.setOnClickListener { view: View ->
                        openPersonalDetail(
                            itemHolder,
                            item,
                            view
                        )
                    }
                }
            }

            // The banner's click opens the VIP screen and does not depend on any record.
            onePicType -> {
                (holder as BannerViewHolder).bannerView.setOnClickListener { view: View ->
                    openVip(view)
                }
            }
        }
    }

    /**
     * The visitor fields are joined with "&", so the stored customerUrl is expected to carry a
     * query string already; the finished address and a fixed title go to WebViewActivity as the
     * "url" and "title" extras.
     */
    private fun openCustomerService(headerHolder: HeaderViewHolder, view: View?) {
        val url = UserInfoHelper.getUserInfo(headerHolder.itemView.context).data.customerUrl
        val user = UserInfoHelper.getUserInfo(headerHolder.itemView.context).data
        val customerUrl = "$url&avatar=https://app.example/%E6%8E%A2%E4%BB%86.png&visitorname=探仆" + "&visitorid=" + user.loginname
        val intent = Intent(headerHolder.itemView.context, WebViewActivity::class.java)
        intent.putExtra("url", customerUrl)
        intent.putExtra("title", "客服")
        ActivityUtils.startActivity(intent)
    }

    // Starts an audio call to a randomly picked recommended user
    private fun startRandomCall(view: View) {
        // Expects a comma-separated list of user codes under this key; an empty or missing value
        // ends with a toast and no call.
        val userCodes = SPUtils.getInstance().getString("sp_user_codes_key")
        if (TextUtils.isEmpty(userCodes)) {
            ToastUtils.showShort("请稍后再试，暂无推荐用户")
            return
        }
        // dropLastWhile removes only trailing empty parts, so "a,b," gives two codes while an
        // empty part between commas stays in the array.
        val codes: Array<String?> =
            userCodes.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Math.random() is in [0, 1), so the index stays between 0 and size - 1; with three codes,
        // 0.7 gives 2.1 and index 2.
        val randomIndex = (Math.random() * codes.size).toInt()
        // Both CallConfig fields are set before the call, which then uses txCode as the callee id;
        // the lookup key is built from the chosen code, so code 42 reads "sp_user_code_tx_key_42".
        CallConfig.sendUserId=codes[randomIndex] + ""
        CallConfig.txCode= SPUtils.getInstance().getString("sp_user_code_tx_key_" + codes[randomIndex]) + ""
        val params = TUICallDefine.CallParams()
        val map = HashMap<String, String>()
        // The caller's own video URL from the stored user info is attached to the call parameters
        // as JSON of the form {"videoUrl": ...}.
        val video = UserInfoHelper.getUserInfo(view.context).data.video
        map["videoUrl"] = video
        params.userData = Gson().toJson(map)
        // Placed as an audio call, with no callback passed.
        TUICallKit.createInstance(view.context).call(CallConfig.txCode, TUICallDefine.MediaType.Audio, params, null)
    }

    /**
     * The match, user-list and companion screens each receive the extra "type" set to "1".
     */
    private fun openMatchPage(headerHolder: HeaderViewHolder, view: View?) {
        val intent = Intent(headerHolder.itemView.context, PiPeiNewSjActivity::class.java)
        intent.putExtra("type","1")
        ActivityUtils.startActivity(intent)
    }

    private fun openCommentList(view: View?) {
        ActivityUtils.startActivity(CommendListSJActivity::class.java)
    }

    private fun openUserList(headerHolder: HeaderViewHolder, view: View?) {
        val intent = Intent(headerHolder.itemView.context, UserListSJActivity::class.java)
        intent.putExtra("type","1")
        ActivityUtils.startActivity(intent)
    }

    private fun openAnswerList(view: View?) {
        ActivityUtils.startActivity(AnswerSJActivity::class.java)
    }

    private fun openCompanionPage(headerHolder: HeaderViewHolder, view: View?) {
        val intent = Intent(headerHolder.itemView.context, TieXinPeiBanSjActivity::class.java)
        intent.putExtra("type","1")
        ActivityUtils.startActivity(intent)
    }

    private fun openReleaseDynamic(view: View?) {
        ActivityUtils.startActivity(ReleaseDynamicNewSJActivity::class.java)
    }

    private fun openHomeSearch(headerHolder: HeaderViewHolder, view: View?) {
        val intent = Intent(headerHolder.itemView.context, HomeSearchSJActivity::class.java)
        ActivityUtils.startActivity(intent)
    }

    /**
     * Opens the detail screen for the tapped record, passing its usercode as "userid" and "other"
     * under "isSelfOrOther".
     */
    private fun openPersonalDetail(
        itemHolder: ItemViewHolder,
        item: NearbyPeopleBean.DataBean,
        view: View?
    ) {
        val intent = Intent(itemHolder.itemView.context, PersonalDetailsActivityCSSJ::class.java).putExtra(
            "userid",
            item.usercode.toString()
        )
            .putExtra("isSelfOrOther", "other")
        ActivityUtils.startActivity(intent)
    }

    private fun openVip(view: View?) {
        ActivityUtils.startActivity(VipNewActivityCSSJ::class.java)
    }

    /**
     * The banner is counted only once there are more than two items, the same point at which
     * getItemViewType can reach data slot 2.
     */
    override fun getItemCount(): Int {
        // The header and the banner add one row each, so 10 items give 12 positions.
        return items.size + (if (hasHeader) 1 else 0) + (if (items.size > 2) 1 else 0)
    }
}
