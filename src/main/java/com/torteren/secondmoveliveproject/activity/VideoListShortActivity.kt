/*
 * Plays a vertically swiped feed of short videos with a single VideoView that is moved from page
 * to page. onCreate builds the player, registers the list observer and asks for page 1, then
 * builds the adapter and pager. Each page selection calls switchToPosition, which releases the
 * player, detaches it and reattaches it inside the selected page's video container. The page
 * counter is shared by the refresh and load-more listeners and the observer, which replaces the
 * list when the counter is 1 and appends otherwise. isResumed, kept by the lifecycle callbacks,
 * stops playback from running while the screen is paused.
 */
package com.torteren.secondmoveliveproject.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.adapter.VideoWallAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.VideoWallBean
import com.torteren.secondmoveliveproject.databinding.VideoListBinding
import com.torteren.secondmoveliveproject.utils.ActivityUtils
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.preload.AppSession
import com.torteren.secondmoveliveproject.utils.AppUserHolder
import com.torteren.secondmoveliveproject.utils.video.VideoViewHelper
import com.torteren.secondmoveliveproject.viewmodel.VideoOrAudioViewModel
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tencent.RxRetrofitHttp.utils.DoubleUtils
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory
import xyz.doikki.videoplayer.player.AbstractPlayer
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.PlayerFactory
import xyz.doikki.videoplayer.player.VideoView

class VideoListShortActivity : BaseActivityNew() {
    companion object

    /**
     * Gives the URL the player is handed for each video; it is obtained in onCreate before any
     * page can be played.
     */
    private var preloadManager: AppSession? = null

    lateinit var binding: VideoListBinding

    lateinit var videoOrAudioVM: VideoOrAudioViewModel

    /**
     * The one player shared by all pages; at most one page's container holds it at a time.
     */
    private  var videoView: VideoView? = null

    //当前播放的位置
    private var currentPosition: Int = -1

    lateinit var adapter: VideoWallAdapter
    /**
     * False from onPause until onResume; switchToPosition and the state listener both read it
     * before letting playback run.
     */
    private var isResumed: Boolean = true
    private var userId: String = ""
    /**
     * Number of the page last requested: refresh sets it to 1, load more increments it, and the
     * observer compares it with 1 to choose between replacing and appending.
     */
    private var page: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = VideoListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        userId = intent.getStringExtra("user_id") ?: ""
        preloadManager = AppSession.getInstance(this)
        // The observer registered in fetchVideoList uses adapter, which initView assigns only
        // afterwards, so results must not be delivered before onCreate returns.
        initPlayer()
        fetchVideoList()
        initView()
    }

    /**
     * Restarts the shared player, continuing whichever page last had it attached.
     */
    override fun onResume() {
        super.onResume()
        isResumed = true
        videoView!!.start()

    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        videoView?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView?.release()
    }

    private fun fetchVideoList() {
        binding.srView.setEnableAutoLoadMore(true)
        videoOrAudioVM = VideoOrAudioViewModel()
        // Each response first ends any running refresh or load-more animation, so a response with
        // a non-zero code still stops the spinner but leaves the list as it was.
        videoOrAudioVM.videoListData.observe(this) { bean ->
            binding.srView.finishLoadMore()
            binding.srView.finishRefresh()
            if (bean.code == 0) {
                if (page == 1) {
                    binding.srView.setEnableLoadMore(true)
                    // A refresh forgets the played page, so the refreshed first page is attached
                    // and played. On the first load no page is laid out yet, and page 0's
                    // selection plays it.
                    currentPosition = -1
                    adapter.setList(bean.data as ArrayList<VideoWallBean>)
                    switchToPosition(0)
                } else {
                    // An empty later page marks the end of the feed; load more stays off until a
                    // refresh turns it back on.
                    if ((bean.data as ArrayList<VideoWallBean>).isEmpty()) {
                        binding.srView.setEnableLoadMore(false)
                    }
                    adapter.appendList(bean.data as ArrayList<VideoWallBean>)
                }
            }
        }
        // First request, with page still 1, so its result takes the replace branch.
        videoOrAudioVM.loadVideoList(userId, page)
    }


    private fun initView() {
        adapter = VideoWallAdapter(this)
        adapter.setListener(object : VideoWallAdapter.OnVideoWallClickListener() {

            // Opens a chat with the page's poster, skipping rapid repeat taps and same-sex pairs.
            override fun onItemClick(bean: VideoWallBean) {
                if (DoubleUtils.isFastDoubleClick()) {
                    return
                }
                if (checkNotSameSex(bean.sex)) {
                    //跳转聊天
                    ChatActivity.startChat(
                        this@VideoListShortActivity,
                        bean.usercode,
                        bean.nick
                    )
                }
            }

            override fun onChatClick(bean: VideoWallBean) {
                if (DoubleUtils.isFastDoubleClick()) {
                    return
                }
                if (checkNotSameSex(bean.sex)) {
                    // A call is started only when ActivityUtils.isBusy reports false; otherwise
                    // the tap does nothing.
                    if (ActivityUtils.isBusy(this@VideoListShortActivity)) {

                    } else {
                        //拨打语音视频电话
                        videoOrAudioVM.startCall(bean.usercode.toString(), bean.id.toString(), this@VideoListShortActivity)
                    }
                }
            }
        })
        binding.viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL)//设置ViewPager2显示的方向
        binding.viewPager.setAdapter(adapter)//设置适配器
        // Every page selection hands the player over through switchToPosition.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                switchToPosition(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

        })
        // The counter advances before the request, e.g. from page 2 it asks for page 3, whose
        // result is appended.
        binding.srView.setOnLoadMoreListener(OnLoadMoreListener {
            page++
            videoOrAudioVM.loadVideoList(userId, page)
        })
        // Resetting to 1 makes the observer replace the list and play from the first page again.
        binding.srView.setOnRefreshListener(OnRefreshListener {
            page = 1
            videoOrAudioVM.loadVideoList(userId, page)
        })

    }

    private fun initPlayer() {
        videoView = VideoView(this)

        // The cast only adapts the factory's generic type to what setPlayerFactory accepts.
        videoView?.setPlayerFactory(IjkPlayerFactory.create() as PlayerFactory<AbstractPlayer>)
        videoView?.setLooping(true)
        videoView?.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
        videoView?.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayStateChanged(state: Int) {
                // When the player falls back to idle it detaches itself from its FrameLayout,
                // leaving the page without video.
                if (state == VideoView.STATE_IDLE) {
                    val parentView = videoView!!.parent
                    (parentView as? FrameLayout)?.removeView(videoView)

                } else if (state == VideoView.STATE_PLAYING) {
                    //当监听到播放的时候，监听当前界面是否已经切到后台了，如果切到后台，就暂停播放
                    if (!isResumed) {
                        System.out.println("xy---> onPlayerStateChanged  pause $isResumed")
                        videoView?.pause()
                    }
                }
            }

            override fun onPlayerStateChanged(state: Int) {
            }

        })


    }


    /**
     * Moves the single player onto the page at position. Example: going from page 3 to 4, the view
     * tagged 4 is found, currentPosition becomes 4, the player is released and detached, then
     * given page 4's URL and added at index 0 of that page's fl_video container, beneath its other
     * children.
     */
    private fun switchToPosition(position: Int) {
        // Re-selecting the page that is already playing does nothing. A page not laid out yet is
        // not taken as playing, so its selection later plays it.
        if (currentPosition == position) return
        //播放
        val view = binding.viewPager.findViewWithTag<View>(position) ?: return
        currentPosition = position
        videoView?.release()
        VideoViewHelper.removeFromParent(videoView)


        // For an empty video field the player stays released and detached; as currentPosition was
        // already updated, reselecting that page does not retry.
        if (!TextUtils.isEmpty(adapter.getList()[position].video)) {
            val proxyUrl = preloadManager!!.getPlayUrl(adapter.getList()[position].video)
            videoView?.setUrl(proxyUrl)
            videoView?.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)

            val videoContainer =  view.findViewById<FrameLayout>(R.id.fl_video)
            videoContainer?.addView(videoView, 0)
            // While paused the player only gets its URL; onResume starts it later.
            if (isResumed) {
                System.out.println("xy---> changeItem  isResume  true")
                videoView?.start()
            }
        }
    }

    /**
     * Returns false, with a toast, when the given sex equals the logged-in user's.
     */
    private fun checkNotSameSex(sex: Int): Boolean {
        if (sex == AppUserHolder.getUserInfo(this).data.sex) {
            ToastUtils.show("同性之间,禁止交流")
            return false
        }
        return true
    }
}
