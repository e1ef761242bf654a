/*
 * Shows a single user's video from the video wall together with their avatar, name, signature and
 * info line, and lets the viewer open their profile or video list, follow them, chat or call.
 * onCreateView builds a looping IJK-backed VideoView and a VideoOrAudioViewModel. The
 * loadVideoWall result arrives in onVideoLoaded, which keeps the first entry as currentVideo and
 * moves the player into flVideoContainer. Playback depends on three flags: isResumed is set by
 * onResume and onPause, isVisibleToUser is set through setVisibleToUser, and autoPlay is always
 * true. Each change goes through updatePlayback, which starts the player only when all three hold.
 */
package com.torteren.secondmoveliveproject.activity.boy.videowall

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ObjectUtils
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ
import com.torteren.secondmoveliveproject.activity.VideoListShortSJActivity
import com.torteren.secondmoveliveproject.activity.boy.RandomProfileStore
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.VideoWallBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.FragmentVideoWallBinding
import com.torteren.secondmoveliveproject.utils.ActivityUtils
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.video.VideoViewHelper
import com.torteren.secondmoveliveproject.viewmodel.VideoOrAudioViewModel
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.RxRetrofitHttp.model.HttpParams
import com.tencent.RxRetrofitHttp.utils.DoubleUtils
import org.json.JSONException
import org.json.JSONObject
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory
import xyz.doikki.videoplayer.player.VideoView

class VideoWallFragment : BaseFragment2() {
    lateinit var binding: FragmentVideoWallBinding
    lateinit var videoOrAudioVM: VideoOrAudioViewModel

    /**
     * Holds the first entry of the last successful load and is null until then. Every click
     * handler except follow returns early while it is null.
     */
    private var currentVideo: VideoWallBean? = null

    /**
     * Created in onCreateView before the first load is requested, so onVideoLoaded and playVideo
     * can dereference it.
     */
    private var player: VideoView? = null
    private var isVisibleToUser = false
    private var isResumed = false

    /**
     * Nothing here ever changes this flag, so in practice playback depends only on isResumed and
     * isVisibleToUser.
     */
    private var autoPlay = true


    override fun initView() {
    }

    override fun initListener() {
        binding.apply {
            ivHeader.setOnClickListener(this@VideoWallFragment::onAvatarClick)
            tvFollow.setOnClickListener(this@VideoWallFragment::onFollowClick)
            flVideoContainer.setOnClickListener(this@VideoWallFragment::onVideoListClick)
            ivChat.setOnClickListener(this@VideoWallFragment::onChatClick)
            llVideo.setOnClickListener(this@VideoWallFragment::onCallClick)
        }
    }

    override fun initData() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentVideoWallBinding.inflate(inflater, container, false)
        initPlayer() // 初始化播放器
        initViewModel() // 初始化ViewModel
        return binding.root
    }

    private fun initViewModel() {
        videoOrAudioVM = VideoOrAudioViewModel()
        // The observer is bound to the activity's lifecycle rather than the fragment's view, so it
        // keeps receiving results for as long as the activity lives.
        videoOrAudioVM.videoLiveData().observe(requireActivity(), this::onVideoLoaded)
        videoOrAudioVM.loadVideoWall("", 1)
    }

    private fun onVideoLoaded(bean: WrapperBean) {
        // A null or non-ArrayList data field becomes an empty list, so the reply is then ignored,
        // the same as an empty one.
        val list = bean.data as? ArrayList<VideoWallBean> ?: arrayListOf()
        // The screen is updated only when the code is 0 and the list has at least one entry; only
        // that first entry is used.
        if (bean.code == 0 && list.isNotEmpty()) {
            currentVideo = list[0]
            playVideo(list[0].video)

            ImageLoader.loadImage(list[0].pic, binding.ivHeader)
            binding.tvName.text = list[0].nick
            // The follow button is shown whenever isguanzhu is anything but 1. This method never
            // hides it; only a successful followUser does.
            if (list[0].isguanzhu != 1) {
                binding.tvFollow.visibility = View.VISIBLE
            }
            // An empty signature is replaced by one picked from RandomProfileStore, keyed by
            // usercode.
            binding.tvSign.text = if (ObjectUtils.isEmpty(list[0].mysign)) {
                RandomProfileStore.pickSignature(list[0].usercode.toString())
            } else {
                list[0].mysign
            }
            // Shows the age followed by 岁, or the address when age is 0. Height and weight come
            // from RandomProfileStore keyed by usercode, so if they returned 170 and 55, age 25
            // would give "25岁 170cm 55kg".
            binding.tvInfo.text =
                (if (list[0].age == 0) list[0].address else (list[0].age.toString() + "岁")) + " " + RandomProfileStore.pickHeight(
                    list[0].usercode
                ) + "cm " + RandomProfileStore.pickWeight(
                    list[0].usercode
                ) + "kg"
        }
    }

    private fun onAvatarClick(view: View) {
        if (DoubleUtils.isFastDoubleClick()) return
        if (currentVideo == null) return
        // The profile screen receives usercode as "userid" and is marked "other".
        startActivity(
            Intent(activity, PersonalDetailsActivityCSSJ::class.java)
                .putExtra("userid", currentVideo!!.usercode)
                .putExtra("isSelfOrOther", "other")
        )
    }

    private fun onFollowClick(view: View) {
        if (DoubleUtils.isFastDoubleClick()) return
        followUser("1")
    }

    private fun onVideoListClick(view: View) {
        if (DoubleUtils.isFastDoubleClick()) return
        if (currentVideo == null) return
        startActivity(
            Intent(activity, VideoListShortSJActivity::class.java)
                .putExtra("user_id", currentVideo!!.id.toString())
        )
    }

    private fun onChatClick(view: View) {
        if (DoubleUtils.isFastDoubleClick()) return
        if (currentVideo == null) return
        if (isSexAllowed(currentVideo!!.sex)) {
            ChatActivity.startChat(requireActivity(), currentVideo!!.usercode.toString(), currentVideo!!.nick)
        }
    }

    private fun onCallClick(view: View) {
        if (DoubleUtils.isFastDoubleClick()) return
        if (currentVideo == null) return
        if (isSexAllowed(currentVideo!!.sex)) {
            // The activity is checked only after the sex test, so a call starts only from an
            // activity that is not destroyed.
            if (ActivityUtils.isActivityDestroyed(requireActivity())) return
            videoOrAudioVM.startCall(
                currentVideo!!.usercode.toString(),
                currentVideo!!.id.toString(),
                requireActivity()
            )
        }
    }

    /**
     * Returns false and shows a toast when sex equals the logged-in user's sex from
     * UserInfoHelper. This blocks both chat and call.
     */
    private fun isSexAllowed(sex: Int): Boolean {
        if (sex == UserInfoHelper.getUserInfo(requireActivity()).data.sex) {
            ToastUtils.showToast("同性之间,禁止交流")
            return false
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        updatePlayback()
        println("xy-----> onresume")
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        updatePlayback()
        println("xy-----> onpause")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each view gets its own player in onCreateView, so the old one is released with its view.
        player?.release()
    }

    /**
     * Sets the visibility flag; together with isResumed it decides whether the player runs.
     */
    fun setVisibleToUser(visible: Boolean) {
        isVisibleToUser = visible
        updatePlayback()
    }

    private fun initPlayer() {
        player = VideoView(requireActivity())
        player!!.setPlayerFactory(IjkPlayerFactory.create())
        player!!.setLooping(true)
        player!!.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
    }

    private fun updatePlayback() {
        if (player == null) return

        LogUtils.d(
            "xy----->", "checkPlayer: $isResumed $isVisibleToUser $autoPlay"
        )

        // All three flags must be true to start. For example, a page that is resumed but not
        // visible is paused.
        if (isResumed && isVisibleToUser && autoPlay) {
            LogUtils.d("xy----->", "checkPlayer: 播放")
            player!!.start()
        } else {
            LogUtils.d("xy----->", "checkPlayer: 暂停")
            player!!.pause()
        }
    }

    private fun playVideo(playUrl: String) {
        binding.llOnlineStatus.visibility =
            if (currentVideo == null || currentVideo!!.onlinestatus != 1) View.GONE else View.VISIBLE

        // The player is released and detached from its old parent first, so one VideoView can take
        // a new URL. addView would throw if the view still had a parent.
        player!!.release()
        VideoViewHelper.removeFromParent(player)
        player!!.setUrl(playUrl)
        player!!.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
        binding.flVideoContainer.addView(player!!)

        println("xy---> changeItem  isResume  true")
        // Playback starts here only if the page is already resumed and visible; otherwise onResume
        // or setVisibleToUser starts it later.
        updatePlayback()
    }

    /**
     * followType is sent as "leixing", and the follow button passes "1". currentVideo is read
     * without a null check, so a video must already be loaded.
     */
    private fun followUser(followType: String) {
        val params = HttpParams()
        params.put("userid", currentVideo!!.usercode.toString())
        params.put("leixing", followType)

        // Both callbacks hide the loading indicator shown here.
        showLoading()
        EasyHttp.post(BaseNetWorkAllApi.APP_appguanzhuandfensi)
            .params(params)
            .accessToken(true)
            .timeStamp(true)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    hideLoading()
                }

                override fun onSuccess(response: String) {
                    hideLoading()
                    try {
                        val jsonObject = JSONObject(response)
                        // On code 0 a success toast is shown and the button is hidden. msg is then
                        // shown for every reply that parses, so a success produces two toasts.
                        if (jsonObject.getInt("code") == 0) {
                            ToastUtils.showToast("关注成功")
                            binding.tvFollow.visibility = View.GONE
                        }
                        ToastUtils.showToast(jsonObject.getString("msg"))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }
}
