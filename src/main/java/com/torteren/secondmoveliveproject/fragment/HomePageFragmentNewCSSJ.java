/*
 * Shows a two-column grid of users loaded page by page. Pull-to-refresh starts over at page 1, and
 * load-more appends the next page up to page 10. The page field is shared state: the listeners in
 * initView change it, loadUsers sends it, and the callbacks read it again when the response
 * arrives to decide between replacing and appending. The error callback lowers it after a failed
 * load. A first-page success also saves, through SPUtils, each user's texcode and a comma-joined
 * string of all user codes.
 */
package com.torteren.secondmoveliveproject.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ;
import com.torteren.secondmoveliveproject.adapter.home.HomeAdapter;
import com.torteren.secondmoveliveproject.base.BaseAppLication;
import com.torteren.secondmoveliveproject.base.BaseFragment;
import com.torteren.secondmoveliveproject.bean.NearbyPeopleBean;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tuicore.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragmentNewCSSJ extends BaseFragment implements OnItemClickListener {

    @BindView(R.id.rv_home_new_cssj)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private HomeAdapter adapter;
    /**
     * Replaced on page 1 and extended on later pages. onItemClick reads users from it by position.
     */
    private List<NearbyPeopleBean.DataBean> dataList = new ArrayList<>();
    /**
     * Starts at 1. Refresh resets it to 1, and load-more raises it before fetching.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new_cssj;
    }

    @Override
    protected void initData() {
        // Cleared by hideLoading in both callbacks.
        showLoading();
        loadUsers();
    }

    @Override
    protected void initView() {
        // The adapter must exist before the grid asks for span sizes, because the span lookup
        // queries the adapter's view types.
        adapter = new HomeAdapter();

        // 创建GridLayoutManager
        GridLayoutManager manager = createGridLayoutManager();
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);

        //刷新加载功能
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshableLayout) {
                // It is raised before the check, so load-more fetches pages 2 to 10 at most. On
                // the call that would fetch 11, finishLoadMoreWithNoMoreData runs instead, and page keeps rising until the
                // next refresh.
                page++;
                // 最多加载10页
                if(page > 10){
                    refreshableLayout.finishLoadMoreWithNoMoreData();
                }else {
                    loadUsers();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshableLayout) {
                // Resetting to 1 makes the response replace the list instead of appending to it.
                // It also lets load-more start again from page 2 after the cap has been reached.
                page = 1;
                loadUsers();
            }
        });
    }

    /**
     * 创建GridLayoutManager，并动态修改每个Item占用的列数
     */
    private GridLayoutManager createGridLayoutManager() {
        // Header and one-picture items fill both columns, and every other item takes one. For
        // example, if position 0 is the header and 1 and 2 are ordinary items, 0 fills the first
        // row and 1 and 2 sit side by side in the second.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2); // 列数为2
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 这两种类型的Item占满一行
                if (adapter.getItemViewType(position) == adapter.getHeaderType() ||
                        adapter.getItemViewType(position) == adapter.getOnePicType()) {
                    return 2;
                }
                return 1;
            }
        });
        return manager;
    }


//加载数据
    private void loadUsers() {
        HttpParams params = new HttpParams();
        // The page value is read at call time, after any change made by the refresh or load-more
        // listener.
        params.put("pageno", page + "");
        params.put("type", "1");
        // A stored sex of 1 sends gender "2", and any other value sends "1".
        params.put("gender", UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).getData().getSex() == 1 ? "2" : "1");
        EasyHttp.post(BaseNetWorkAllApi.APP_NEW_USER_LIST)
                .params(params)
                .execute(new SimpleCallBack<List<NearbyPeopleBean.DataBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        if (refreshLayout != null) {
                            // Both finish calls run whichever gesture started the load, so
                            // whichever animation is running stops.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        hideLoading();
                        // A failed page is asked for again by the next load more.
                        if (page > 1) {
                            // For example, a failed load-more of page 3 leaves page at 2, so the
                            // next load-more asks for 3 again. A failed first page stays at 1.
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(List<NearbyPeopleBean.DataBean> list) {
                        //刷新结束，不过不要忘记取消动画
                        if (refreshLayout != null) {//刷新
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        hideLoading();
                        // A null or empty page calls finishLoadMoreWithNoMoreData and leaves the items already shown
                        // unchanged.
                        if (list == null || list.isEmpty()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            // page is read when the response arrives. Page 1 replaces the list,
                            // and any later page is appended.
                            if (page == 1) {
                                dataList.clear();
                                dataList.addAll(list);
                                adapter.setData(dataList);
                                // codes starts with the first user's code, and each further user
                                // adds "," plus their code, so codes 5, 9 and 12 give "5,9,12".
                                // Each user's texcode is stored under the key prefix plus their
                                // usercode. get(0) is reached only when the list is non-empty.
                                String codes = ""+dataList.get(0).getUsercode();
                                SPUtils.getInstance().put("sp_user_code_tx_key_"+dataList.get(0).getUsercode(), dataList.get(0).getTexcode() + "");
                                for (int i = 1; i < dataList.size(); i++) {
                                    codes = codes + ","+dataList.get(i).getUsercode();
                                    SPUtils.getInstance().put("sp_user_code_tx_key_"+dataList.get(i).getUsercode(), dataList.get(i).getTexcode() + "");
                                }
                                // Only page-1 users are saved, so users appended by load-more are
                                // not in this string. The next page-1 load overwrites it.
                                SPUtils.getInstance().put("sp_user_codes_key", codes);

                            } else {
                                // 追加更多数据
                                dataList.addAll(list);
                                // Both dataList and the adapter receive the new page.
                                adapter.appendData(list);
                            }
                        }
                    }
                });
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //跳转到详情页面
        startActivity(new Intent(getContext(), PersonalDetailsActivityCSSJ.class).putExtra("userid", dataList.get(position).getUsercode() + "").putExtra("isSelfOrOther", "other"));
    }

}
