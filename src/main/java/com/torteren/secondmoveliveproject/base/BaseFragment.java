/*
 * Fragment template. onCreateView inflates the subclass layout and binds ButterKnife views to it.
 * onViewCreated then loads the logged-in user from the local USER_DATA_BEAN database and calls
 * initView before initData. showLoading and hideLoading forward to the host only when it is a
 * BaseActivityNew, and do nothing otherwise.
 */
package com.torteren.secondmoveliveproject.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoHelper;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBeanDao;

import java.util.List;

import butterknife.ButterKnife;

/**
 * 页面模板 (Fragment): 子类给出布局, 先在 initView 中初始化视图, 再在 initData 中加载数据.
 * userDataBean 为登录用户的本地记录.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Null before onViewCreated. After it, never null: an empty UserDataBean stands in when no row
     * matches.
     */
    public UserDataBean userDataBean;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs synchronously every time the view is created and keeps rows whose States equals 1;
        // when several match, the first returned is used.
        List<UserDataBean> rows = DaoHelper.getInstance(requireContext(), "USER_DATA_BEAN").getUserDataBeanDao()
                .queryBuilder().where(UserDataBeanDao.Properties.States.eq(1)).list();
        userDataBean = rows.isEmpty() ? new UserDataBean() : rows.get(0);
        initView();
        initData();
    }

    public void showLoading() {
        if (getActivity() instanceof BaseActivityNew) {
            ((BaseActivityNew) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivityNew) {
            ((BaseActivityNew) getActivity()).hideLoading();
        }
    }
}
