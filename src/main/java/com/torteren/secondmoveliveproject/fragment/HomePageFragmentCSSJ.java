/*
 * Shows a one-column list of users fetched from the server, with three buttons that open other
 * screens and a pull-to-refresh that reloads the list. initData shows a loading indicator and
 * starts the first request, and both request callbacks hide it again. The success callback writes
 * into recommendAdapter, so initView must have created the adapter before any response arrives.
 * Every successful fetch replaces the whole of dataList, which the adapter displays and
 * onItemClick indexes by position.
 */
package com.torteren.secondmoveliveproject.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ;
import com.torteren.secondmoveliveproject.activity.VideoOnlineMatchingActivity;
import com.torteren.secondmoveliveproject.activity.boy.UserList2SJActivity;
import com.torteren.secondmoveliveproject.activity.boy.UserListSJActivity;
import com.torteren.secondmoveliveproject.adapter.home.RecommendAdapterCSSJ;
import com.torteren.secondmoveliveproject.base.BaseAppLication;
import com.torteren.secondmoveliveproject.base.BaseFragment;
import com.torteren.secondmoveliveproject.bean.NearbyPeopleBean;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragmentCSSJ extends BaseFragment implements OnItemClickListener {

    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    private RecommendAdapterCSSJ recommendAdapter;
    /**
     * The one list the fragment keeps. It is handed to the adapter when the adapter is built and
     * again after each load.
     */
    private List<NearbyPeopleBean.DataBean> dataList = new ArrayList<>();
    /**
     * Nothing in this class changes page, so every request, first load or refresh, asks for page
     * 1.
     */
    private int page = 1;




    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_page_cssj;
    }

    @Override
    protected void initData() {
        // The indicator shown here is cleared by hideLoading in both onSuccess and onError, so it
        // goes away whether the first request succeeds or fails.
        showLoading();
        loadUsers();
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);
        recommendAdapter = new RecommendAdapterCSSJ(dataList);
        mRecyclerView.setAdapter(recommendAdapter);
        // Taps on list rows come back to onItemClick below.
        recommendAdapter.setOnItemClickListener(this);
        //下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reuses loadUsers with the same page, so it fetches the first page again
                // and replaces the list rather than adding to it.
                loadUsers();
            }
        });

    }



    @OnClick({R.id.iv3, R.id.iv1, R.id.iv2})
    public void onClickViewed(View view) {
        // Each of the three ids opens a different activity, and all three pass the extra "type" =
        // "1". Any other id does nothing.
        switch (view.getId()) {
            case R.id.iv1:
                //视频聊天
                startActivity(new Intent(getContext(), VideoOnlineMatchingActivity.class).putExtra("type", "1"));
                break;
            case R.id.iv3:
                startActivity(new Intent(getContext(), UserListSJActivity.class).putExtra("type","1"));
                break;
            case R.id.iv2:
                startActivity(new Intent(getContext(), UserList2SJActivity.class).putExtra("type","1"));
                break;
        }

    }

    private void loadUsers() {
        HttpParams params = new HttpParams();
        params.put("pageno", page + "");
        params.put("type", "1");
        // The sent gender depends on the stored user's sex: 1 gives "2", and any other value, 0
        // included, gives "1". getData() must be non-null here.
        params.put("gender", UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).getData().getSex() == 1 ? "2" : "1");
        EasyHttp.post(BaseNetWorkAllApi.APP_NEW_USER_LIST)
                .params(params)
                .execute(new SimpleCallBack<List<NearbyPeopleBean.DataBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        // The spinner is stopped only when a pull started it. The first load from
                        // initData relies on hideLoading instead.
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(List<NearbyPeopleBean.DataBean> list) {
                        //刷新结束，不过不要忘记取消动画
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        hideLoading();
                        // Clearing first makes the list hold exactly this response. A null
                        // response leaves it empty.
                        dataList.clear();
                        if (list != null) {
                            dataList.addAll(list);
                        }
                        recommendAdapter.setList(dataList);
                    }
                });
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //跳转到详情页面
        startActivity(new Intent(getContext(), PersonalDetailsActivityCSSJ.class).putExtra("userid", dataList.get(position).getUsercode() + "").putExtra("isSelfOrOther", "other"));
    }

}
