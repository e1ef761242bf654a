/*
 * Plays a vertical feed of short videos with one VideoView that is moved onto whichever page is
 * selected, and adds follow and profile actions to each page. onCreate builds the player,
 * registers the list observer and asks for page 1, then builds the adapter and pager. Page
 * selections go to switchToPosition, which releases, detaches and reattaches the player in that
 * page's video container. The shared page counter decides in the observer whether a result
 * replaces the list (page 1) or is appended. Follow taps post a request through EasyHttp and
 * report the server's reply in toasts.
 */
package com.torteren.secondmoveliveproject.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.adapter.VideoWallAdapter2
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
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.RxRetrofitHttp.model.HttpParams
import com.tencent.RxRetrofitHttp.request.PostRequest
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import org.json.JSONException
import org.json.JSONObject
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory
import xyz.doikki.videoplayer.player.AbstractPlayer
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.PlayerFactory
import xyz.doikki.videoplayer.player.VideoView

class VideoListShortSJActivity : BaseActivityNew() {
    companion object

    /**
     * Turns each video address into the URL given to the player; set in onCreate before any page
     * can play.
     */
    private var preloadManager: AppSession? = null

    lateinit var binding: VideoListBinding

    lateinit var videoOrAudioVM: VideoOrAudioViewModel

    /**
     * Single player reused by every page; switchToPosition is the only place that attaches it to a
     * page.
     */
    private  var videoView: VideoView? = null

    lateinit var adapter: VideoWallAdapter2

    //当前播放的位置
    private var currentPosition: Int = -1

    /**
     * Cleared in onPause and set in onResume; gates both switchToPosition's start and the state
     * listener's pause.
     */
    private var isResumed: Boolean = true
    private var userId: String = ""
    /**
     * Refresh sets this to 1 and load more increments it; the observer uses it to pick replace or
     * append.
     */
    private var page: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = VideoListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        userId = intent.getStringExtra("user_id") ?: ""
        preloadManager = AppSession.getInstance(this)
        // adapter is assigned only in initView, after the observer exists, so list results must
        // arrive after onCreate returns.
        initPlayer()
        fetchVideoList()
        initView()
    }

    /**
     * Restarts the shared player on whichever page last held it.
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
        // Both refresh and load-more animations are ended on every response, including ones whose
        // code is not 0, which change nothing else.
        videoOrAudioVM.videoListData.observe(this@VideoListShortSJActivity) { bean ->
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
                    // An empty later page ends paging: load more stays disabled until a refresh
                    // re-enables it.
                    if ((bean.data as ArrayList<VideoWallBean>).isEmpty()) {
                        binding.srView.setEnableLoadMore(false)
                    }
                    adapter.appendList(bean.data as ArrayList<VideoWallBean>)
                }
            }

        }
        // The first request goes out with page 1, so its result replaces the list and plays page
        // 0.
        videoOrAudioVM.loadVideoList(userId,page)
    }


  private fun initView() {
      adapter = VideoWallAdapter2(this)
      // Each handler first drops rapid repeat taps through DoubleUtils.
      adapter.setListener(object : VideoWallAdapter2.OnVideoClickListener {

          // Chat opens only when checkNotSameSex allows it.
          override fun onItemClick(bean: VideoWallBean) {
              if (DoubleUtils.isFastDoubleClick()) {
                  return
              }
              if (checkNotSameSex(bean.sex)) {
                  //跳转聊天
                  ChatActivity.startChat(
                      this@VideoListShortSJActivity,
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
                  // The call is placed only when ActivityUtils.isBusy is false; a busy result
                  // makes the tap do nothing.
                  if (ActivityUtils.isBusy(this@VideoListShortSJActivity)) {

                  } else {
                      //拨打语音视频电话
                      videoOrAudioVM.startCall(bean.usercode.toString(), bean.id.toString(), this@VideoListShortSJActivity)
                  }
              }
          }

          // Follows the page's poster with type "1"; no sex check applies here.
          override fun onFollowClick(bean: VideoWallBean) {
              if (DoubleUtils.isFastDoubleClick()) {
                  return
              }
              //关注
              requestFollow("1", bean.usercode)
          }

          // Opens the poster's profile, passing the poster's user code as userid and marking it as
          // someone else's.
          override fun onAvatarClick(bean: VideoWallBean) {
              if (DoubleUtils.isFastDoubleClick()) {
                  return
              }
              startActivity(Intent(this@VideoListShortSJActivity, PersonalDetailsActivityCSSJ::class.java)
                  .putExtra("userid", bean.usercode)
                  .putExtra("isSelfOrOther", "other")
              )
          }
      })
      binding.viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL)//设置ViewPager2显示的方向
      binding.viewPager.setAdapter(adapter)//设置适配器
      // Each selected page becomes the playing one through switchToPosition.
      binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
          override fun onPageSelected(position: Int) {
              super.onPageSelected(position)
              switchToPosition(position)
          }

          override fun onPageScrollStateChanged(state: Int) {
              super.onPageScrollStateChanged(state)
          }

      })
      // Increments before requesting, so on page 2 a load-more asks for page 3 and appends it.
      binding.srView.setOnLoadMoreListener(OnLoadMoreListener {
          page++
          videoOrAudioVM.loadVideoList(userId, page)
      })
      // With page back at 1 the observer replaces the list and restarts from the first video.
      binding.srView.setOnRefreshListener(OnRefreshListener {
          page = 1
          videoOrAudioVM.loadVideoList(userId, page)
      })

  }


    /**
     * Configures the player once; later pages reuse it and only change its URL.
     */
    private fun initPlayer() {
        videoView = VideoView(this)

        videoView?.setPlayerFactory(IjkPlayerFactory.create() as PlayerFactory<AbstractPlayer>)
        // Looping keeps one clip repeating until the page changes.
        videoView?.setLooping(true)
        videoView?.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
        videoView?.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayStateChanged(state: Int) {
                // On going idle, the player removes itself from its FrameLayout parent so no page
                // keeps a stale video view.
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
     * Hands the player to the page at position. Example: from page 1 to 2, the view tagged 2 is
     * found, currentPosition becomes 2, the player is released and detached, then pointed at page
     * 2's URL and placed at index 0 of its fl_video container, under the other children.
     */
    private fun switchToPosition(position: Int) {
        // Selecting the page that is already current does nothing. A page not laid out yet is
        // not taken as current, so its selection later plays it.
        if (currentPosition == position) return
        //播放
        val view = binding.viewPager.findViewWithTag<View>(position) ?: return
        currentPosition = position
        videoView?.release()
        VideoViewHelper.removeFromParent(videoView)

        // Pages without a video end up with no player attached; currentPosition already names
        // them, so reselecting does not retry.
        if (!TextUtils.isEmpty(adapter.getList()[position].video)) {
            val proxyUrl = preloadManager!!.getPlayUrl(adapter.getList()[position].video)
            videoView?.setUrl(proxyUrl)
            videoView?.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)

            val videoContainer =  view.findViewById<FrameLayout>(R.id.fl_video)
            videoContainer?.addView(videoView, 0)
            // While paused the player only gets its URL; onResume starts it.
            if (isResumed) {
                System.out.println("xy---> changeItem  isResume  true")
                videoView?.start()
            }
        }
    }
    /**
     * Blocks interaction, with a toast, when the given sex matches the logged-in user's.
     */
    private fun checkNotSameSex(sex: Int): Boolean {
        if (sex == AppUserHolder.getUserInfo(this).data.sex) {
            ToastUtils.show("同性之间,禁止交流")
            return false
        }
        return true
    }

    //关注用户
    private fun requestFollow(type: String, userId: String?) {
        // Sends the target's id as userid and the type string as leixing; the only caller passes
        // "1".
        val params = HttpParams()
        params.put("userid", userId)
        params.put("leixing", type + "") //关注类型
        // The loading indicator shown here is hidden on both the error and the success path.
        showLoading()
        val request: PostRequest = EasyHttp.post(BaseNetWorkAllApi.APP_appguanzhuandfensi)
            .params(params)
            .accessToken(true)
            .timeStamp(true)

        // The builder flags ask for an access token and a timestamp to be attached.
        request.execute(object : SimpleCallBack<String>() {
            override fun onError(e: ApiException) {
                hideLoading()
            }

            // A reply with code 0 shows a success toast, and the server's msg is toasted whenever
            // it parses; a body that is not JSON or lacks code or msg is only logged by the
            // JSONException handler.
            override fun onSuccess(t: String?) {
                hideLoading()
                try {
                    val `object` = JSONObject(t)
                    val code = `object`.getInt("code")
                    if (code == 0) {
                        ToastUtils.show("关注成功")
                    }
                    ToastUtils.show(`object`.getString("msg"))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })


    }


}
