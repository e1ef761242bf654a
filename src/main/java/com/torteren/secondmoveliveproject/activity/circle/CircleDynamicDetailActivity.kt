/*
 * Shows one circle post in detail and handles the viewer's actions on it: liking, commenting and
 * replying, sending a gift, and paying to unlock paid images, video or voice. onCreate sets things
 * up in a fixed order: view model observers first, then click listeners, then adapters, then the
 * intent data. Because of that order, every network result reaches an observer that either redraws
 * through refreshViews or reloads comments. dynamicBean is the shared state. The intent supplies
 * it first, then the detail request replaces it, and like, browse and payment results change it in
 * place before redrawing. Like and browse changes are also posted on EventBus with
 * dynamicPosition.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torteren.secondmoveliveproject.GiftBottomDialog
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity
import com.torteren.secondmoveliveproject.adapter.IndicatorAdapter
import com.torteren.secondmoveliveproject.adapter.circle.CircleCommentAdapter
import com.torteren.secondmoveliveproject.adapter.circle.PhotoAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.H5WXPayBean
import com.torteren.secondmoveliveproject.bean.WXPayBean
import com.torteren.secondmoveliveproject.bean.WxPayEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleCommentBean
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicChangeEvent
import com.torteren.secondmoveliveproject.databinding.CircleDynamicDetailBinding
import com.torteren.secondmoveliveproject.dialog.CircleInviteDialog
import com.torteren.secondmoveliveproject.dialog.ListPickerDialog
import com.torteren.secondmoveliveproject.dialog.circle.ImageUploadDialog
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.utils.AudioPlayer
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.PayResult
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.WxPayHelper
import com.torteren.secondmoveliveproject.utils.preload.AppSession
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.tencent.RxRetrofitHttp.utils.DoubleUtils
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory
import xyz.doikki.videoplayer.player.BaseVideoView

class CircleDynamicDetailActivity : BaseActivityNew() {

    /**
     * voiceState only ever holds STOP or PLAY. playVoice sets PLAY, and the player's completion
     * callback sets it back to STOP.
     */
    private var STOP = 0
    private val PLAY = 4
    private var voiceState = STOP
    private val autoPlay = true

    private var wxPayHelper: WxPayHelper? = null
    /**
     * Set only just before the H5 WeChat pay page opens in a browser. onResume then clears it and
     * reloads the detail once, so the server's purchase state is picked up when the user comes
     * back.
     */
    private var needRefresh = false

    private lateinit var binding : CircleDynamicDetailBinding
    /**
     * Public so ReplyDialogCallback can read the post id. Most handlers dereference it with !!, so
     * they rely on initData having found the "dynamic_data" extra.
     */
    var dynamicBean : CircleDynamicBean? = null
    private lateinit var imgAdapter : PhotoAdapter
    /**
     * Public, like indicatorAdapter, because ReplyDialogCallback and ScrollListener reach into
     * them directly.
     */
    lateinit var viewModel : CircleViewModel
    lateinit var indicatorAdapter : IndicatorAdapter
    private lateinit var commentAdapter : CircleCommentAdapter

    private var audioPlayer : AudioPlayer? = null
    /**
     * Becomes true once initVideo has built the player. It gates pause and release in onStop and
     * onDestroy, and it stops refreshViews from building the player a second time.
     */
    private var hasVideo = false

    private lateinit var appSession: AppSession
    /**
     * List index taken from the "dynamic_position" extra, or -1 if the extra is absent. It is sent
     * back in every CircleDynamicChangeEvent.
     */
    private var dynamicPosition = -1
    /**
     * -1 means the content is viewable; otherwise it holds the post's isMoneyimageNum.
     * refreshViews recomputes it before handing it to PhotoAdapter.
     */
    private var imageMode = -1
    /**
     * Records the last channel picked in the pay dialog. The pay order observer uses it to choose
     * between the Alipay and WeChat branches, so it must be set before payDynamic is called.
     */
    private var isAlipay = true
    /**
     * One-based comment page. It resets to 1 on pull-to-refresh and after a comment is added, and
     * it goes up by one on each load-more.
     */
    private var page = 1

    /**
     * Adapter index of the comment whose like or unlike request was sent last. The result
     * observers update whatever index it holds at the moment they fire.
     */
    private var commentPosition = -1

    /**
     * EventBus calls this on the main thread because the activity registers in onCreate. A
     * successful result marks the post as bought locally and redraws, which unlocks the media
     * without fetching the post again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun WxPayEvent(wxPayEvent: WxPayEvent) {
        if (wxPayEvent.isResult) {
            dynamicBean?.isBuy = 1
            refreshViews()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleDynamicDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleLayout)
        // Registered before anything else and unregistered in onDestroy, so payment events can
        // arrive while the page is alive.
        EventBus.getDefault().register(this)
        initViewModel()
        initListener()
        // initView must run before initData, because initData calls refreshViews, which uses the
        // lateinit adapters created here.
        initView()
        initData()
    }

    override fun onStop() {
        super.onStop()
        // The player only exists after initVideo has run, so the hasVideo check keeps pause and
        // release away from an unconfigured view.
        if (hasVideo) binding.videoView.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (hasVideo) binding.videoView.release()
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            needRefresh = false
            refreshData()
        }
    }

    private fun initViewModel() {
        appSession = AppSession.getInstance(this)
        wxPayHelper = WxPayHelper(this)
        viewModel = CircleViewModel()
        // A code of 0 means the server created the order, and it.data carries that channel's
        // payment payload. Any other code shows the server message instead.
        viewModel.getPayOrderResult().observe(this) {
            if (it.code == 0) {
                try {
                    //1:支付宝，2:微信
                    val gson = Gson()
                    // For WeChat, a wxPayState of 2 in the stored user info selects H5 pay; any
                    // other value goes through the in-app SDK via WxPayHelper.
                    if (!isAlipay) {
                        //微信进行判断
                        if (UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).data.wxPayState == 2) {
                            //微信 H5支付
                            needRefresh = true
                            // it.data is untyped, so it is serialised back to JSON and parsed as
                            // H5WXPayBean. The resulting mwebUrl is then opened with an
                            // ACTION_VIEW intent.
                            val h5WXPayBean: H5WXPayBean = Gson().fromJson(Gson().toJson(it.data), object : TypeToken<H5WXPayBean?>() {}.type)
                            startActivity(Intent("android.intent.action.VIEW", Uri.parse(h5WXPayBean.mwebUrl)))
                        } else {
                            //微信 支付
                            var wxPayBean: WXPayBean.DataBean = gson.fromJson(Gson().toJson(it.data), WXPayBean.DataBean::class.java)
                            wxPayHelper?.pay(this,
                                "${wxPayBean.partnerid}",
                                "${wxPayBean.prepayid}",
                                "${wxPayBean.packageX}",
                                "${wxPayBean.noncestr}",
                                "${wxPayBean.timestamp}",
                                "${wxPayBean.sign}"
                            )
                        }
                    } else {
                        if (isAlipay) {
                            // payV2 is run on a new thread. Its result map is handed back to the
                            // main thread through mHandler with what = 10001.
                            val payRunnable = Runnable {
                                val alipay = PayTask(this)
                                val result: Map<String, String> = alipay.payV2(it.data.toString(), true)
                                val msg = Message()
                                msg.what = 10001
                                msg.obj = result
                                mHandler.sendMessage(msg)
                            }
                            val payThread = Thread(payRunnable)
                            payThread.start()
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        viewModel.getAddCommentResult().observe(this) {
            hideLoading()
            if (it.code == 0) {
                page = 1
                loadComments()
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        // Both finish calls run first whatever the outcome, so the refresh and load-more spinners
        // always stop. Page 1 replaces the list and later pages append to it. A page with fewer
        // than 10 items counts as the last one: 7 items turns load-more off, while exactly 10
        // keeps it on until a following short page turns it off. An error also turns load-more
        // off.
        viewModel.getCommentListResult().observe(this) {
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            if (it.code == 0) {
                if (page == 1) {
                    commentAdapter.list = it.data as ArrayList<CircleCommentBean>
                } else {
                    commentAdapter.list.addAll(it.data as ArrayList<CircleCommentBean>)
                }
                commentAdapter.notifyDataSetChanged()
                if ((it.data as ArrayList<*>).size < 10) {
                    binding.refreshLayout.setEnableLoadMore(false)
                } else {
                    binding.refreshLayout.setEnableLoadMore(true)
                }
            } else {
                binding.refreshLayout.setEnableLoadMore(false)
            }
        }
        // Only the action flag of the row at commentPosition changes, and only that row is
        // redrawn. No like count is adjusted here.
        viewModel.getLikeCommentResult().observe(this) {
            hideLoading()
            if (it.code == 0) {
                commentAdapter.list[commentPosition].action = 1
                commentAdapter.notifyItemChanged(commentPosition)
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        viewModel.getUnlikeCommentResult().observe(this) {
            hideLoading()
            if (it.code == 0) {
                commentAdapter.list[commentPosition].action = 0
                commentAdapter.notifyItemChanged(commentPosition)
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        // The local copy is updated instead of refetching the post. For example, laudCount 5 with
        // action 0 becomes 6 with action 1. The change is then redrawn and broadcast so a list
        // holding this post can update its row.
        viewModel.getLikeDynamicResult().observe(this) {
            if (it.code == 0) {
                dynamicBean?.let { bean ->
                    bean.action = 1
                    bean.laudCount = bean.laudCount + 1
                }
                refreshViews()
                EventBus.getDefault().post(CircleDynamicChangeEvent(dynamicPosition, dynamicBean!!))
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        viewModel.getUnlikeDynamicResult().observe(this) {
            if (it.code == 0) {
                dynamicBean?.let { bean ->
                    bean.action = 0
                    bean.laudCount = bean.laudCount - 1
                }
                refreshViews()
                EventBus.getDefault().post(CircleDynamicChangeEvent(dynamicPosition, dynamicBean!!))
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        // Each successful addBrowse from initData adds one to the local browse count and
        // broadcasts it in the same way as likes.
        viewModel.getBrowseResult().observe(this) {
            if (it.code == 0) {
                dynamicBean?.let { bean ->
                    bean.browseCount = bean.browseCount + 1
                }
                refreshViews()
                EventBus.getDefault().post(CircleDynamicChangeEvent(dynamicPosition, dynamicBean!!))
            }
        }
        // The server copy replaces dynamicBean entirely, including any counts that were changed
        // locally before it arrived.
        viewModel.getDynamicDetailResult().observe(this) {
            if (it.code == 0) {
                dynamicBean = it.data as CircleDynamicBean
                refreshViews()
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and can
     * safely touch views.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                10001 -> {
                    val pr =
                        PayResult(msg.obj as Map<String?, String?>)
                    pr.getResult()
                    val resultStatus = pr.getResultStatus()
                    // Only result status "9000" is treated as paid, which sets isBuy to 1 and
                    // redraws. Any other status logs the result and shows a failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        dynamicBean?.let {
                            it.isBuy = 1
                            refreshViews()
                        }
                    } else {
                        Log.e("===支付失败===", "==" + pr)
                        ToastUtil.toastLongMessage("支付失败")
                    }
                }
            }
        }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { finish() }
        binding.llVoice.setOnClickListener {
            // Voice plays only when canView allows it; otherwise the tap opens the payment choice
            // instead.
            if (canView(dynamicBean!!)) {
                playVoice()
            } else {
                showPayDialog()
            }
        }
        binding.llPayVideo.setOnClickListener { showPayDialog() }
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            loadComments()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            page++
            loadComments()
        }
        binding.ivVideoPlay.setOnClickListener { onVideoPlayClick(it) }
        // The dialog reports text together with a type. Type 1 puts the text in the fourth
        // addComment argument, and any other type puts it in the third. The dialog closes right
        // after the request is sent.
        binding.llComment.setOnClickListener {
            val dialog : ImageUploadDialog = ImageUploadDialog(this)
            dialog.listener = object : ImageUploadDialog.ImageListener {
                override fun onResult(content: String, type: Int) {
                    showLoading()
                    if (type == 1) {
                        viewModel.addComment("${dynamicBean!!.id}", "${UserInfoHelper.getUserInfo(this@CircleDynamicDetailActivity).data.id}", "", content)
                    } else {
                        viewModel.addComment("${dynamicBean!!.id}", "${UserInfoHelper.getUserInfo(this@CircleDynamicDetailActivity).data.id}", content, "")
                    }
                    dialog.dialog.dismiss()
                }
            }
            dialog.dialog.show()
        }
        // The like or unlike request is chosen from the current action flag. The flag itself only
        // changes when the result observer receives success.
        binding.llLike.setOnClickListener {
            if (dynamicBean!!.action == 1) {
                viewModel.unlikeDynamic("${dynamicBean!!.id}", "${UserInfoHelper.getUserInfo(this).data.id}", 1)
            } else {
                viewModel.likeDynamic("${dynamicBean!!.id}", "${UserInfoHelper.getUserInfo(this).data.id}", 1)
            }
        }
        // The profile page gets "self" when the post's userId equals personalData.id, and "other"
        // in every other case.
        binding.ivAvatar.setOnClickListener { startActivity(Intent(this, PersonalDetailsActivity::class.java).putExtra("userid","${dynamicBean!!.userId}").putExtra("isSelfOrOther",if (dynamicBean!!.userId == personalData.id) "self" else "other")) }
        // Only reachable when the page was opened with dynamic_share true. The invite text falls
        // back to a fixed line when the post content is null or blank.
        binding.ivMore.setOnClickListener {
            val dialog = CircleInviteDialog(this)
            dialog.setTitle("${dynamicBean!!.nick}邀请你加入圈子")
            dynamicBean?.let {
                if (!it.content.isNullOrBlank()) {
                    dialog.setContent("${it.content}")
                } else {
                    dialog.setContent("圈主太心急，忘了介绍圈子~")
                }
            }?:run{
                dialog.setContent("圈主太心急，忘了介绍圈子~")
            }
            dialog.dialog.show()
        }
        binding.tvSendLW.setOnClickListener {
            // The fast-double-click check keeps rapid taps from opening two gift dialogs. The gift
            // is addressed to the post's author.
            if (!DoubleUtils.isFastDoubleClick()) {
                val giftBottomDialog = GiftBottomDialog()
                giftBottomDialog.setUserid("${dynamicBean!!.userId}",dynamicBean!!.tengxuncode,"Chat")
                giftBottomDialog.show(supportFragmentManager, "chat")
            }
        }
    }

    // The click is consumed without any action
    private fun onVideoPlayClick(view: View) {
    }

    /**
     * The photo strip is horizontal and uses a PagerSnapHelper, so it settles on one image per
     * page. ScrollListener moves the indicator to match. Tapping any photo opens the pay dialog.
     */
    private fun initView() {
        // Visible by default; refreshViews hides it when the post has no images.
        binding.flPhoto.visibility=View.VISIBLE
        imgAdapter = PhotoAdapter(imageMode)
        imgAdapter.setOnPhotoClickListener(object : PhotoAdapter.OnPhotoClickListener {
            override fun onPhotoClick(position: Int) {
                showPayDialog()
            }
        })
        binding.rvPhoto.setAdapter(imgAdapter)
        binding.rvPhoto.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding.rvPhoto)

        indicatorAdapter = IndicatorAdapter()
        indicatorAdapter.setSelectedPosition(0)
        binding.rvIndicator.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        binding.rvIndicator.setAdapter(indicatorAdapter)

        binding.rvPhoto.addOnScrollListener(ScrollListener(snapHelper, this))

        commentAdapter = CircleCommentAdapter(this,"${UserInfoHelper.getUserInfo(this).data.id}")
        binding.rvComment.setAdapter(commentAdapter)
        binding.rvComment.setLayoutManager(LinearLayoutManager(this))
        commentAdapter.listener = object : CircleCommentAdapter.CommentActionListener {
            override fun onLike(position: Int, comment: CircleCommentBean) {
                showLoading()
                // Stored before the request so the like and unlike observers know which row to
                // update.
                commentPosition = position
                if (comment.action == 0) {
                    viewModel.likeComment("${comment.id}", "${UserInfoHelper.getUserInfo(this@CircleDynamicDetailActivity).data.id}", 1)
                } else {
                    viewModel.unlikeComment("${comment.id}", "${UserInfoHelper.getUserInfo(this@CircleDynamicDetailActivity).data.id}", 1)
                }
            }

            override fun onReply(position: Int, comment: CircleCommentBean) {
                val dialog : ImageUploadDialog = ImageUploadDialog(this@CircleDynamicDetailActivity)
                // A separate ReplyDialogCallback ties the dialog's result to this particular
                // comment.
                dialog.listener = (ReplyDialogCallback(this@CircleDynamicDetailActivity, comment, dialog))
                dialog.dialog.show()
            }

        }
    }

    private fun initData() {
        // Nothing loads unless the "dynamic_data" extra is present. When it is, the intent copy is
        // drawn immediately, then a fresh detail, the first page of comments and a browse record
        // are all requested.
        intent.getSerializableExtra("dynamic_data")?.let {
            dynamicBean = it as CircleDynamicBean
            refreshViews()
            refreshData()
            loadComments()
            viewModel.addBrowse(dynamicBean!!.id)
        }

        intent.getIntExtra("dynamic_id", -1)
        dynamicPosition = intent.getIntExtra("dynamic_position", -1)

        // The share/invite button is shown only when the caller passes dynamic_share true.
        if (intent.getBooleanExtra("dynamic_share", false)){
            binding.ivMore.visibility = View.VISIBLE
        }else{
            binding.ivMore.visibility = View.GONE
        }
    }

    private fun refreshData() {
        val datas = HashMap<String, Any>()
        datas["userId"] = UserInfoHelper.getUserInfo(this).data.id
        // The detail request is keyed by the current user, the post's groupId and the post id.
        datas["groupId"] = dynamicBean!!.groupId
        datas["trendsId"] = dynamicBean!!.id
        viewModel.getDynamicDetail(datas)
    }

    /**
     * Redraws every part of the page from dynamicBean and can be called repeatedly. It runs after
     * each change to the bean.
     */
    private fun refreshViews() {
        dynamicBean?.let {
            // role must be non-null here. A role of 1 hides roleLayout; any other value shows it.
            commentAdapter.mode = it.role!!
            if (it.role == 1) {
                binding.roleLayout.visibility=View.GONE
            } else {
                binding.roleLayout.visibility=View.VISIBLE
            }

            // When the author's sex matches the viewer's, the gift button is hidden.
            if (it.sex == personalData.sex) {
                binding.tvSendLW.visibility=View.GONE
            } else {
                binding.tvPayVideo.visibility=View.VISIBLE
            }
            ImageLoader.loadImage(it.headImage, binding.ivAvatar)
            binding.tvBrowseCount.setText("${it.browseCount}浏览")
            binding.tvNick.setText("${it.nick}")
            binding.ivSex.setImageResource(if (it.sex == 2) R.drawable.ic_article_woman else R.drawable.ic_article_man)
            binding.tvTitle.setVisibility(if (!it.title.isNullOrBlank()) View.VISIBLE else View.GONE)
            binding.tvTitle.setText(it.title?:"")
            binding.tvContent.setVisibility(if (!it.content.isNullOrBlank()) View.VISIBLE else View.GONE)
            binding.tvContent.setText(it.content?:"")
            // For example, a locked post with isMoneyimageNum 3 gives imageMode 3, while a
            // viewable post gives -1.
            imageMode = if (!canView(it)) it.isMoneyimageNum else -1
            //图片
            if (!it.image.isNullOrBlank()) {
                imgAdapter.setImageMode(imageMode)
                // The image field is a comma-separated list, and blank entries are dropped. For
                // example, "a.jpg,,b.jpg," becomes [a.jpg, b.jpg]. The indicator then gets one
                // entry per image.
                val arrayList = ArrayList<String>(it.image.split(",").filter { it.isNotBlank() })
                imgAdapter.setList(arrayList)
                imgAdapter.notifyDataSetChanged()
                indicatorAdapter.getList().clear()
                indicatorAdapter.getList().addAll(imgAdapter.getList())
                indicatorAdapter.notifyDataSetChanged()
            } else {
                binding.flPhoto.visibility=View.GONE
            }
            //视频
            if (!it.video.isNullOrBlank()) {
                binding.rlVideo.visibility=View.VISIBLE
                // Viewable video hides the paywall overlay and builds the player once. Locked
                // video shows a blurred cover and the pay prompt instead.
                if (canView(it)) {
                    ImageLoader.loadImage(it.video, binding.ivVideoCover)
                    binding.llPayVideo.visibility=View.GONE
                    binding.tvPayVideo.visibility=View.GONE
                    binding.ivVideoCover.visibility=View.GONE
                    binding.ivVideoPlay.visibility=View.GONE
                    if (!hasVideo) initVideo()
                } else {
                    ImageLoader.loadBlurImage(it.video, binding.ivVideoCover,0,25)
                    binding.llPayVideo.visibility=View.VISIBLE
                    binding.tvPayVideo.visibility=View.VISIBLE
                    binding.tvPayVideo.setText("付费查看视频")
                }
            } else {
                binding.rlVideo.visibility=View.GONE
            }
            //音频
            if (!it.voice.isNullOrBlank()) {
                binding.llVoice.visibility=View.VISIBLE
                binding.tvVoiceTime.setText("${it.voiceTime}s")
            } else {
                binding.llVoice.visibility=View.GONE
            }
            binding.tvLikeCount.setText("${it.laudCount}")
            // Any action value other than 0 or 1 leaves the like icon as it was.
            if (it.action == 1) {
                binding.ivLike.setImageResource(R.drawable.ic_circle_like)
            } else if (it.action == 0) {
                binding.ivLike.setImageResource(R.drawable.ic_circle_no_like)
            }
            binding.tvTime.setText(it.createTime)
        }
    }

    /**
     * Content is viewable if any one of these holds: the viewer is the author, the post is free
     * (isMoney 0), it has been bought (isBuy 1), or the post's role is 2.
     */
    private fun canView(dynamic: CircleDynamicBean): Boolean {
        //userId与自己相等可见，isMoney == 0可见，isBuy == 1（已支付）可见，role == 2可见
        return dynamic.userId == UserInfoHelper.getUserInfo(this).data.id || dynamic.isMoney == 0 || dynamic.isBuy == 1 || dynamic.role == 2
    }

    private fun loadComments() {
        // Requests whichever page is current; the list observer decides whether to replace or
        // append.
        viewModel.getCommentList("${dynamicBean!!.id}", "${UserInfoHelper.getUserInfo(this).data.id}", page)
    }

    private fun playVoice() {
        // Each tap builds a new AudioPlayer, replacing the previous reference, and gives it the
        // post's voice source.
        audioPlayer = null
        audioPlayer = AudioPlayer()
        audioPlayer!!.setSource(dynamicBean!!.voice)
        voiceState = PLAY
        audioPlayer!!.setOnCompletion {
            voiceState = STOP
        }
    }

    private val videoStateListener: BaseVideoView.OnStateChangeListener = object : BaseVideoView.SimpleOnStateChangeListener() {
        override fun onPlayStateChanged(playState: Int) {
            if (playState == BaseVideoView.STATE_PLAYING) {
                binding.videoView.getVideoSize()
            }
        }

        override fun onPlayerStateChanged(playerState: Int) {
        }
    }

    /**
     * hasVideo is set first so later refreshViews calls skip this method. When videoCover is
     * blank, the thumbnail comes from a snapshot query appended to the video URL; otherwise the
     * cover image is used.
     */
    private fun initVideo() {
        hasVideo = true
        val context = this
        val controller = StandardVideoController(context)
        val prepareView = xyz.doikki.videocontroller.component.PrepareView(context)
        // With setClickStart, playback waits for a tap on the prepare view; setUrl below only sets
        // the source.
        prepareView.setClickStart()
        val thumb = prepareView.findViewById<ImageView>(R.id.thumb)
        if (dynamicBean!!.videoCover.isNullOrBlank()) {
            val url = "${dynamicBean!!.video}?x-oss-process=video/snapshot,t_1,f_jpg,m_fast"
            ImageLoader.loadImage(url,thumb)
        } else {
            ImageLoader.loadImage("${dynamicBean!!.videoCover}",thumb)
        }
        controller.addControlComponent(prepareView)
        val completeView = xyz.doikki.videocontroller.component.CompleteView(context)
        controller.addControlComponent(completeView)
        val errorView = ErrorView(context)
        controller.addControlComponent(errorView)
        val gestureView = xyz.doikki.videocontroller.component.GestureView(context)
        controller.addControlComponent(gestureView)
        val titleView = xyz.doikki.videocontroller.component.TitleView(context)
        controller.addControlComponent(titleView)
        // The player uses the ijk backend, the controller built above and the state listener, in
        // that order, before the URL is set.
        binding.videoView.setPlayerFactory(IjkPlayerFactory())
        binding.videoView.setVideoController(controller)
        binding.videoView.addOnStateChangeListener(videoStateListener)
        binding.videoView.setUrl(dynamicBean!!.video)
    }

    /**
     * Alipay maps to channel 1 and WeChat to channel 2. isAlipay is set before the request so the
     * pay order observer takes the matching branch.
     */
    private fun showPayDialog() {
        var dialog : ListPickerDialog = ListPickerDialog(this)
        dialog.setData(listOf("支付宝","微信"))
        dialog.binding.tvTitle.setText("支付方式")
        dialog.setListener(object :ListPickerDialog.OnItemSelectListener{
            override fun onItemSelected(bean: String) {
                isAlipay = bean == "支付宝"
                viewModel.payDynamic("${dynamicBean!!.id}", "${UserInfoHelper.getUserInfo(this@CircleDynamicDetailActivity).data.id}", if (bean == "支付宝") 1 else 2)
            }
        })
    }
}
