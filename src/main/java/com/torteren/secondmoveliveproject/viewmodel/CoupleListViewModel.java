/*
 * Loads paged couple lists and opposite-sex user lists, and hands each parsed result to its own
 * LiveData. Every request goes through VideoOrAudioViewModel.post with three things: the page
 * number sent as "pageno", a Gson Type to read the data into, and a setter for the target
 * LiveData. The three user loaders share one private helper and one endpoint. They differ only in
 * the "type" parameter and in which LiveData receives the reply, so an observer of one does not
 * receive the others' pages.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.CoupleBean;
import com.torteren.secondmoveliveproject.bean.NearbyPeopleBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * CP 列表与异性用户列表 (排行前列, 分页, 附近).
 */
public class CoupleListViewModel extends ViewModel {
    /**
     * Built once and reused by all three user loaders, because they all read the same list element
     * type.
     */
    private static final Type USERS = new TypeToken<ArrayList<NearbyPeopleBean.DataBean>>() { }.getType();

    private final MutableLiveData<WrapperBean> dataLiveData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> topUsersLiveData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> pagedUsersLiveData = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> nearbyLiveData = new MutableLiveData<>();

    public LiveData<WrapperBean> getDataLiveData() {
        return dataLiveData;
    }

    public LiveData<WrapperBean> topUsersLiveData() {
        return topUsersLiveData;
    }

    public LiveData<WrapperBean> pagedUsersLiveData() {
        return pagedUsersLiveData;
    }

    public LiveData<WrapperBean> getNearbyLiveData() {
        return nearbyLiveData;
    }

    public void loadList(int page) {
        // Reads the reply's data as a list of CoupleBean and forwards the resulting WrapperBean to
        // dataLiveData.
        VideoOrAudioViewModel.post(EasyHttp.post(BaseNetWorkAllApi.APP_COUPLE_LIST).params("pageno", String.valueOf(page)),
                new TypeToken<ArrayList<CoupleBean>>() { }.getType(), dataLiveData::setValue);
    }

    public void loadUsers(int page) {
        loadUsers(page, "1", topUsersLiveData);
    }

    public void loadUserPage(int page, String type) {
        loadUsers(page, type, pagedUsersLiveData);
    }

    public void loadNearby(int page) {
        loadUsers(page, "1", nearbyLiveData);
    }

    /**
     * loadUsers and loadNearby both pass "1", so their requests are identical; only the receiving
     * LiveData keeps their results apart.
     */
    private static void loadUsers(int page, String type, MutableLiveData<WrapperBean> result) {
        VideoOrAudioViewModel.post(EasyHttp.post(BaseNetWorkAllApi.APP_NEW_USER_LIST).params("pageno", String.valueOf(page))
                .params("type", type), USERS, result::setValue);
    }
}
