/*
 * Shows a paged list of recommended people fetched by POST, with pull-to-refresh and load-more,
 * and plays each row's voice clip through one shared MediaPlayer. loadData sends the page number
 * and a gender filter; its callback either replaces dataList (page 1) or appends to it, notifies
 * the adapter and then runs check to show or hide the empty state. The voice click handler,
 * startPlay, stopPlay, the player listeners and onPause share currentAudioUrl, currentPosition,
 * voiceIcon, isPlay and isComplete to decide whether a tap starts, stops or switches playback.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.adapter.NearbyPeopleAdapter2;
import com.torteren.secondmoveliveproject.base.BaseFragment;
import com.torteren.secondmoveliveproject.bean.NearbyPeopleBean;
import com.torteren.secondmoveliveproject.utils.StateLayout;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpHeaders;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.request.PostRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交友
 */

public class HomeRecommendFragment extends BaseFragment {
    @BindView(R.id.recy_viewFans)
    RecyclerView recy_viewFans;
    @BindView(R.id.smartrefreshlayout_atten)
    SmartRefreshLayout smartrefreshlayout;
    @BindView(R.id.state_layout)
    StateLayout stateLayout;
    /**
     * Passed to the adapter once in initData and afterwards only cleared and appended in place by
     * the loadData callback, which then notifies the adapter.
     */
    private List<NearbyPeopleBean.DataBean> dataList = new ArrayList<>();
    /**
     * The most recent page received; used to compute the inserted range and to decide whether
     * load-more stays enabled.
     */
    private List<NearbyPeopleBean.DataBean> pageList;
    /**
     * 1-based page index: set to 1 on refresh and on becoming visible, incremented before a
     * load-more request; page 1 replaces the list, later pages append.
     */
    private int pageNo = 1;
    private NearbyPeopleAdapter2 adapter;
    private MediaPlayer mediaPlayer;
    /**
     * Empty means no clip has been chosen yet, which the click handler treats as a first tap.
     */
    private String currentAudioUrl = "";
    /**
     * True only from onPrepared until stopPlay, an error or onPause; a tap during preparation
     * therefore counts as "not playing".
     */
    private boolean isPlay;
    /**
     * Icon of the row whose clip is current; startPlay puts the animated GIF on it and stopPlay
     * puts the idle image back.
     */
    private ImageView voiceIcon;
    private int currentPosition = -1;
    /**
     * True means the next startPlay must release any old player and build a new one; false while a
     * player is preparing or playing, so repeated startPlay calls reuse it.
     */
    private boolean isComplete = true;
    private String argParam1;
    private String argParam2;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argParam1 = getArguments().getString("param1");
            argParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {    // 在可以被看到的时候再加载
            // loadData reads the token from userDataBean, so a load is only started once it is
            // set.
            if (userDataBean != null) {
                pageNo = 1;
                loadData();
            }
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        super.initData();
        // Refresh restarts at page 1, while load-more increments pageNo before the request, so the
        // callback sees the page it asked for.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                loadData();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo++;
                loadData();
            }
        });
        recy_viewFans.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new NearbyPeopleAdapter2(getActivity());
        adapter.setData(dataList);
        recy_viewFans.setAdapter(adapter);
        // Example: first tap on row 3 stores its URL and starts; a second tap on row 3 stops it,
        // and a third restarts it. A tap on row 5 while row 3 plays stops row 3 first and only
        // then switches voiceIcon, so stopPlay resets row 3's icon, not row 5's.
        adapter.voiceActionListener = new NearbyPeopleAdapter2.OnVoiceActionListener() {
            @Override
            public void onVoiceClick(int position, ImageView v, String mp3UrL) {
                if (TextUtils.isEmpty(currentAudioUrl)) {
                    Log.e("语音播放", "mp3UrL===>1");
                    currentAudioUrl = mp3UrL;
                    currentPosition = position;
                    voiceIcon = v;
                    startPlay();
                } else {
                    Log.e("语音播放", "mp3UrL===>2");
                    if (position == currentPosition) {
                        if (!isPlay) {
                            startPlay();
                            Log.e("语音播放", "mp3UrL===>4");
                        } else {
                            stopPlay();
                            Log.e("语音播放", "mp3UrL===>3");
                        }
                    } else {
                        Log.e("语音播放", "mp3UrL===>5");

                        currentAudioUrl = mp3UrL;
                        currentPosition = position;
                        // stopPlay dereferences mediaPlayer, so it is only called while something
                        // is playing.
                        if (isPlay) {
                            stopPlay();
                        }
                        voiceIcon = v;
                        startPlay();
                    }
                }
            }

            @Override
            public void onVoiceUrl(String vioceUrl) {

            }
        };
        loadData();
    }

    private void startPlay() {
        // The GIF is set before any URL check, so a tap always animates the icon, even for a clip
        // that is then not played.
        Glide.with(getActivity()).asGif().load(R.drawable.voice_play).into(voiceIcon);
        if (currentAudioUrl.isEmpty()) {
            return;
        }
        if (!currentAudioUrl.equals("")) {
            // URLs containing "caf" are not handed to the player at all.
            if (!currentAudioUrl.contains("caf")) {
                try {
                    if (isComplete) {
                        Log.e("语音播放", "mp3UrL===>" + currentAudioUrl);
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(currentAudioUrl);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//将多媒体的STREAM 流类型设置为：音乐类型
                        // prepareAsync returns at once; playback starts in onPrepared, and
                        // isComplete = false keeps a second tap during preparation from building
                        // another player.
                        mediaPlayer.prepareAsync();
                        isComplete = false;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // After a failed setDataSource the player is dropped and the flags reset, so
                    // the listener block below is skipped and the next tap builds a fresh player.
                    if (mediaPlayer != null) {
                        isPlay = false;
                        isComplete = true;
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;

                    }
                }
                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Completion goes through stopPlay, which restores the idle icon and
                            // sets isComplete so the next tap rebuilds the player.
                            if (mediaPlayer != null) {
                                stopPlay();
                            }
                        }
                    });
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            // As after a failed setDataSource, the next tap starts a fresh player.
                            isPlay = false;
                            isComplete = true;

                            // Returning true marks the error as handled, so MediaPlayer does not
                            // go on to call the completion listener.
                            return true;
                        }
                    });
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        // 准备播放事件
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            isPlay = true;
                            mp.start();// 音频准备播放
                            mp.seekTo(0);
                        }
                    });
                }

            }

        }
    }

    /**
     * The caller must make sure mediaPlayer is non-null. The player is stopped here, and
     * isComplete = true makes the next startPlay release it and build a new one.
     */
    private void stopPlay() {
        Glide.with(getActivity()).load(R.drawable.home_voice_start).into(voiceIcon);
        mediaPlayer.stop();
        isPlay = false;
        isComplete = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The stopped player is kept here; isComplete = true makes the next startPlay release it
        // and create a new one.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            isPlay = false;
            isComplete = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player for good; null lets a later startPlay skip the release step.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void loadData() {
        HttpParams httpParams = new HttpParams();
        HttpHeaders headers = new HttpHeaders();
        headers.put("token", userDataBean.getToken() + "");
        httpParams.put("pageno", pageNo + "");
        // Asks for the opposite gender: a user sex of 1 sends "2", and any other value sends "1".
        httpParams.put("gender", UserInfoHelper.getUserInfo(requireContext()).getData().getSex() == 1 ? "2" : "1");
        PostRequest post = EasyHttp.post(BaseNetWorkAllApi.APP_RECOMMENTLIST);
        post.params(httpParams)
                .accessToken(true)
                .headers(headers)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();
                        // These fields are nulled when the view binding is unbound, so each is
                        // checked before use in this asynchronous callback.
                        if (smartrefreshlayout != null) {
                            smartrefreshlayout.finishLoadMore();
                        }
                        if (stateLayout != null) {
                            // The error view stays up until a later successful response runs
                            // check, which sets the state layout's visibility.
                            stateLayout.showErrorView();
                        }

                    }

                    @Override
                    public void onSuccess(String ts) {
                        hideLoading();
                        Log.i("====交友推荐筛选onSuccess==", "==" + ts);
                        try {
                            JSONObject jsonObject = new JSONObject(ts);
                            int code = jsonObject.getInt("code");
                            // Only code 0 updates the list; any other code just ends the running
                            // refresh or load-more animation and leaves dataList as it was.
                            if (code == 0) {
                                Gson gson = new Gson();
                                NearbyPeopleBean nearbyPeopleBean = gson.fromJson(ts, NearbyPeopleBean.class);
                                pageList = nearbyPeopleBean.getData();
                                if (pageNo == 1) {
                                    dataList.clear();
                                    dataList.addAll(pageList);
                                    if (smartrefreshlayout != null) {
                                        smartrefreshlayout.finishRefresh(true);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // An empty later page marks the end of the data; pageList is
                                    // still appended (nothing is added) and load-more is finished
                                    // as usual.
                                    if (pageList.size() == 0) {
                                        if (smartrefreshlayout != null) {
                                            smartrefreshlayout.finishLoadMoreWithNoMoreData();//结束加载更多
                                        }
                                    }
                                    dataList.addAll(pageList);
                                    if (smartrefreshlayout != null) {
                                        smartrefreshlayout.finishLoadMore();
                                    }
                                    // Example: 10 rows loaded, then a page of 10 arrives: dataList
                                    // grows to 20 and rows 10 to 19 are announced as inserted.
                                    adapter.notifyItemRangeInserted(dataList.size() - pageList.size(), pageList.size());
                                }
                                // Load-more stays enabled only while the last page had rows, so an
                                // empty first page also disables it.
                                if (pageList.isEmpty()) {
                                    if (smartrefreshlayout != null) {
                                        smartrefreshlayout.setEnableLoadMore(false);
                                    }
                                } else if (smartrefreshlayout != null) {
                                    smartrefreshlayout.setEnableLoadMore(true);
                                }

                            } else {
                                if (pageNo == 1) {
                                    if (smartrefreshlayout != null) {
                                        smartrefreshlayout.finishRefresh(true);
                                    }
                                } else {
                                    if (smartrefreshlayout != null) {
                                        smartrefreshlayout.finishLoadMore();
                                    }
                                }
                            }
                            // Runs after both the success and non-zero-code branches, but not
                            // after onError or a JSON exception.
                            check();
                        } catch (JSONException e) {
                            // A body that is not JSON or has no integer "code" is only printed;
                            // the refresh and load-more indicators are not finished and check is
                            // not run.
                            e.printStackTrace();
                        }
                    }
                });

    }


    private void check() {
        // An empty list shows the empty view; otherwise the whole state layout is hidden, which
        // also removes a previously shown error view.
        if (dataList != null && dataList.size() == 0) {
            if (stateLayout != null) {
                stateLayout.setVisibility(View.VISIBLE);
                stateLayout.showEmptyView();
            }
        } else {
            if (stateLayout != null) {
                stateLayout.setVisibility(View.GONE);
            }
        }
    }
}
