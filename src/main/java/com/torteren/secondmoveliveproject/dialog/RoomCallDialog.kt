/*
 * Drives a call-matching dialog. The start button checks camera and microphone permissions and the
 * busy flags, then asks ImViewModel to create a room, and the room result starts the call through
 * ChatManager and hides the dialog. Call state lives in the ChatManager singleton and
 * CommonConfig, and updateCallState reads isInCall to switch between the start layout and the
 * matching layout. Minimizing hides the dialog so it can be shown again, while dismissing resets
 * the call flags and reports through CallStateListener. A nearby-people list fills six avatar
 * slots, and a rotating image spins endlessly.
 */
package com.torteren.secondmoveliveproject.dialog

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.by.im.manager.ChatManager
import com.torteren.secondmoveliveproject.bean.NearbyPeopleBean
import com.torteren.secondmoveliveproject.bean.TRTCCreateRoomBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.DialogRoomCallBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.AppUserHolder
import com.torteren.secondmoveliveproject.viewmodel.CoupleListViewModel
import com.torteren.secondmoveliveproject.viewmodel.ImViewModel
import com.spg.common.CommonConfig

class RoomCallDialog(private val activity: Activity) {

    /**
     * Every call on the listener uses a safe call, so a host may leave it null and receive no
     * callbacks.
     */
    interface CallStateListener {
        fun onCallStarted()   // 通话已开始
        fun onCallMinimized()  // 通话转入后台，弹窗被隐藏
        fun onCallDismissed()  // 弹窗被关闭
    }

    private val binding: DialogRoomCallBinding = DialogRoomCallBinding.inflate(activity.layoutInflater)
    private val dialog: AlertDialog = DialogHelper.createAlertDialog(activity, binding.root,0,false)
    private lateinit var imViewModel: ImViewModel
    private lateinit var homeListViewModel: CoupleListViewModel // 查询列表接口的 ViewModel
    private var listener: CallStateListener? = null


    /**
     * The observers and the nearby query start during construction, before the dialog is shown.
     * updateCallState reads ChatManager, so a dialog built during a call opens straight in the
     * matching layout.
     */
    init {
        initViewModels()

        // 绑定点击事件
        binding.btnMinimize.setOnClickListener { onMinimizeClick(it) }
        binding.ivClose.setOnClickListener { onCloseClick(it) }   // 关闭按钮
        binding.btnStartCall.setOnClickListener { onStartCallClick(it) }    // 开始通话按钮

        // 监听 Dialog 关闭（比如点击 ivClose 或按返回键）
        dialog.setOnDismissListener { onDialogDismissed(it) }

        // 初始化 UI 状态
        updateCallState()

        // 启动动画
        binding.ivRotate.scaleX = 1.2f
        // The rotating image is enlarged by 20% on both axes before the animation starts.
        binding.ivRotate.scaleY = 1.2f
        startRotateAnimation()

        // The free marker appears for any nonzero freetime, negative values included.
        if (AppUserHolder.getUserInfo(activity).getData().freetime != 0){
            binding.ivFree.visibility = View.VISIBLE
        } else {
            binding.ivFree.visibility = View.GONE
        }
    }

    fun getDialog(): AlertDialog = dialog

    /**
     * hide keeps the window and its state so the host can show it again, and it does not fire the
     * dismiss listener, so the call flags stay set. When no call is running, dismiss goes through
     * onDialogDismissed instead.
     */
    private fun onMinimizeClick(v: View) {
        if (ChatManager.getInstance().isInCall) {
            // 如果通话正在进行，说明用户想把通话“隐藏”

            // 1. 告诉外部，通话要转入后台
            listener?.onCallMinimized()

            // 2. 隐藏自己，但不销毁自己
            dialog.hide()

        } else {
            // 如果通话未开始 (isInCall=false)，
            // 点击则直接关闭弹窗
            dialog.dismiss()
        }
    }

    private fun onCloseClick(v: View) {
        // 点击 '×'，意味着用户想彻底关闭
        dialog.dismiss()
    }

    private fun onStartCallClick(v: View) {
        // 权限校验
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // The method returns after asking, so the user must tap again once access is granted;
            // 100 is the request code the activity's permission callback receives.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), 100)
            return
        }

        // ChatManager.isBusy and CommonConfig.isCallActive each block a new call with the same
        // toast.
        if (ChatManager.getInstance().isBusy) {
            ToastUtils.showToast("您正在通话中")
            return
        }
        if (CommonConfig.isCallActive) {
            ToastUtils.showToast("您正在通话中")
            return
        }

        // 创建房间
        var mData = AppUserHolder.getUserInfo(activity).getData()
        imViewModel.startTrtcCall(mData.getId(), mData.getTengxuncode())
    }

    // 当 Dialog 关闭时（无论是通话结束还是点击了关闭）
    private fun onDialogDismissed(d: DialogInterface) {
        // 重置通话状态
        ChatManager.getInstance().isInCall = false
        // isInCall is always cleared, but userSig and isCallActive are reset only when imUserSig
        // is empty.
        if (TextUtils.isEmpty(ChatManager.getInstance().imUserSig)) {
            CommonConfig.isCallActive = false
            ChatManager.getInstance().userSig = null
        }

        // 告诉外部，通话被彻底取消了
        listener?.onCallDismissed()
    }

    /**
     * observeForever binds the observers to no lifecycle, so room and nearby results arrive even
     * while the dialog is hidden; the nearby list is requested once, here.
     */
    private fun initViewModels() {
        imViewModel = ImViewModel()
        homeListViewModel = CoupleListViewModel()

        imViewModel.roomLiveData.observeForever { bean ->
            onRoomCreated(bean)
        }
        homeListViewModel.nearbyLiveData.observeForever { bean ->
            onNearbyPeopleLoaded(bean)
        }
        homeListViewModel.loadNearby(1)
    }

    /**
     * roomId and userSig are stored on ChatManager before startCall. isInCall is set before
     * updateCallState so the UI switches to matching, and the dialog then minimizes itself at
     * once.
     */
    private fun onRoomCreated(bean: WrapperBean) {
        if (bean.code == 0){
            val room = bean.data as TRTCCreateRoomBean
            ChatManager.getInstance().roomId = room.roomId
            ChatManager.getInstance().userSig = room.userSig
            ChatManager.getInstance().startCall(
                "" + AppUserHolder.getUserInfo(activity).getData().getTengxuncode(),
                room.userSig,room.roomId
            )

            // 通知外部通话已开始
            listener?.onCallStarted()

            // 标记我们已进入通话
            ChatManager.getInstance().isInCall = true

            // 更新 UI 为 "通话中" 状态
            updateCallState()

            // 立即触发“最小化”
            listener?.onCallMinimized()
            dialog.hide()
        }else{
            ToastUtils.showToast(bean.msg)
        }
    }

    private fun onNearbyPeopleLoaded(bean: WrapperBean) {
        if (bean.code == 0){
            var list = bean.data as ArrayList<NearbyPeopleBean.DataBean>
            // With fewer than six entries the avatar slots are left as they are. With more, every
            // icon is collected but only the first six are shown; for example, 8 people fill slots
            // 1 to 6 with people 1 to 6.
            if (list.size >= 6) {
                val avatars = ArrayList<String>()

                for (person in bean.data as ArrayList<NearbyPeopleBean.DataBean>) {
                    avatars.add(person.getUsericon())
                }
                showAvatars(avatars)
            }
        }
    }

    /**
     * The list needs at least six entries, because each slot is read by index; the caller's size
     * check ensures this.
     */
    private fun showAvatars(avatarList: ArrayList<String>) {
        ImageLoader.loadCircle(avatarList.get(0),binding.ivAvatar1)
        ImageLoader.loadCircle(avatarList.get(1),binding.ivAvatar2)
        ImageLoader.loadCircle(avatarList.get(2),binding.ivAvatar3)
        ImageLoader.loadCircle(avatarList.get(3),binding.ivAvatar4)
        ImageLoader.loadCircle(avatarList.get(4),binding.ivAvatar5)
        ImageLoader.loadCircle(avatarList.get(5),binding.ivAvatar6)
    }

    private fun updateCallState() {
        if (ChatManager.getInstance().isInCall) {
            // 通话中...
            binding.layoutStartCall.visibility = View.INVISIBLE
            binding.btnStartCall.isEnabled = false
            binding.layoutMatching.visibility = View.VISIBLE
        } else {
            // 通话未开始...
            binding.layoutStartCall.visibility = View.VISIBLE
            binding.btnStartCall.isEnabled = true
            binding.layoutMatching.visibility = View.GONE
        }
    }

    private fun startRotateAnimation() {
        // The pivot lies in the image's own coordinates at half the screen width on both axes, for
        // example (540, 540) on a 1080-pixel-wide screen.
        val centerX = com.blankj.utilcode.util.ScreenUtils.getScreenWidth().toFloat() / 2
        val centerY = centerX

        // Going from 0 to -360 degrees turns the image counterclockwise once every 5 seconds,
        // restarting forever; the set shares its linear interpolator with the rotation, which
        // keeps the speed constant.
        val rotate = RotateAnimation(0f, -360f, centerX, centerY).apply {
            duration = 5000 // 5秒
            repeatMode = Animation.RESTART
            repeatCount = Animation.INFINITE
        }

        val set = AnimationSet(true).apply {
            interpolator = LinearInterpolator()
            addAnimation(rotate)
        }
        binding.ivRotate.startAnimation(set)
    }

    /**
     * 设置监听器
     */
    fun setListener(listener: CallStateListener?) {
        this.listener = listener
    }
}
