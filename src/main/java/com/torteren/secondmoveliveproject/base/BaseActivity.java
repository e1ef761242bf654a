package com.torteren.secondmoveliveproject.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoHelper;
import com.torteren.secondmoveliveproject.activity.login.PhoneCodeLoginActivity;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

/**
 * 页面模板: 子类给出布局, 先在 initData 中读取参数与数据, 再在 initView 中初始化视图.
 */
public abstract class BaseActivity extends BaseActivityNew {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /*打开页面*/
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /*设置状态栏, 同 statusBar*/
    public void statusbar(boolean flag) {
        statusBar(flag);
    }

    /*标题栏: 内容整体下移到状态栏之下*/
    public void columnTitle() {
        applyStatusBarPadding((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
    }

    /*退出登录: 清除本地用户, 回到登录页*/
    public void logout(Activity activity) {
        DaoHelper.getInstance(activity, "USER_DATA_BEAN").getUserDataBeanDao().deleteAll();
        SharedPreferencesUtils.SharedPreRemove(activity);
        UserInfoHelper.clearUserInfo(activity);
        activity.startActivity(new Intent(activity, PhoneCodeLoginActivity.class));
        activity.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
