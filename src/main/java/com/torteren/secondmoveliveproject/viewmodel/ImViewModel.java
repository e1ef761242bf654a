/*
 * Backs the video-match room screens: listing rooms, joining one, reporting the current room, and
 * creating a room to start a call. Each request goes through VideoOrAudioViewModel.post with the
 * Type or class to read data into and a consumer that receives the WrapperBean. The list, join and
 * create calls forward that bean to their LiveData with setValue.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.MatchListBean;
import com.torteren.secondmoveliveproject.bean.TRTCCreateRoomBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;

import java.util.ArrayList;

/**
 * 视频匹配房间: 列表, 加入, 上报所在的房间, 新建房间发起通话.
 */
public class ImViewModel extends ViewModel {
    private final MutableLiveData<WrapperBean> matchListData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> joinRoomData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> roomLiveData = new MutableLiveData<>();

    public LiveData<WrapperBean> getMatchListData() {
        return matchListData;
    }

    /* data 为房间的说明 */
    public LiveData<WrapperBean> getJoinRoomData() {
        return joinRoomData;
    }

    public LiveData<WrapperBean> getRoomLiveData() {
        return roomLiveData;
    }

    public void loadMatchList(int page, int pageSize) {
        VideoOrAudioViewModel.post(EasyHttp.post(BaseNetWorkAllApi.APP_ROOM_LIST).params("pageno", String.valueOf(page))
                .params("pageSize", String.valueOf(pageSize)), new TypeToken<ArrayList<MatchListBean>>() { }.getType(), matchListData::setValue);
    }

    public void joinRoom(String roomId, String tengxuncode) {
        // Reads data as a plain String, the room description exposed through getJoinRoomData.
        VideoOrAudioViewModel.post(EasyHttp.post(BaseNetWorkAllApi.APP_ROOM_JOIN).params("roomId", roomId)
                .params("tengxuncode", tengxuncode), String.class, joinRoomData::setValue);
    }

    public void reportRoomId(String roomId) {
        // The consumer discards the result, so neither success nor failure of the report reaches
        // any observer.
        VideoOrAudioViewModel.post(EasyHttp.post(BaseNetWorkAllApi.APP_ROOM_REPORT).params("roomId", roomId), null, bean -> { });
    }

    public void startTrtcCall(int userId, String tengxuncode) {
        // The resulting TRTCCreateRoomBean goes to roomLiveData for the caller to start the call;
        // userId is turned into a string, so 42 becomes "42".
        VideoOrAudioViewModel.post(EasyHttp.post(BaseNetWorkAllApi.APP_ROOM_CREATE).params("userId", String.valueOf(userId))
                .params("tengxuncode", tengxuncode), TRTCCreateRoomBean.class, roomLiveData::setValue);
    }
}
