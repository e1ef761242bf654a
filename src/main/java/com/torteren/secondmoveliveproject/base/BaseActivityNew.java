/*
 * Base activity that, on creation, points the HTTP client at the shared base URL and blocks screen
 * capture unless the config allows it. It also styles the status bar, loads the logged-in user
 * from the local database and installs that user's token as a common header and parameter for
 * requests. getUserData must run before initNetwork, because the token is read from userDataBean.
 * It also offers a lazily created loading dialog and three permission helpers that share one
 * explanation dialog, which onRequestPermissionsResult closes when the system answers.
 */
package com.torteren.secondmoveliveproject.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.SqlitUtils.DatabaseHelper;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoHelper;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBeanDao;
import com.torteren.secondmoveliveproject.bean.MinePersonalBean;
import com.torteren.secondmoveliveproject.dialog.LoadingDialog;
import com.torteren.secondmoveliveproject.dialog.MessageDialog;
import com.torteren.secondmoveliveproject.utils.DeviceIdUtil;
import com.torteren.secondmoveliveproject.utils.StatusBarColorUtil;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;
import com.spg.common.CommonConfig;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.cache.converter.SerializableDiskConverter;
import com.tencent.RxRetrofitHttp.model.HttpHeaders;
import com.tencent.RxRetrofitHttp.model.HttpParams;

import java.util.List;

public abstract class BaseActivityNew extends AppCompatActivity {
  
    /**
     * Created on the first showLoading call and reused afterwards.
     */
    private LoadingDialog mLoading;
    /* 状态栏配置*/
    private boolean statusBarEnabled = true;
    /**
     * Session DAO for the user table, opened in getUserData.
     */
    protected UserDataBeanDao userInfoDao;
    /**
     * After getUserData this is never null, but it can be an empty bean when no row has States
     * equal to 1.
     */
    public UserDataBean userDataBean;
    /**
     * Subclasses can override this to choose the status bar style that onCreate applies; the
     * default true gives the transparent full-screen style.
     */
    public boolean isStatusBarEnabled() {
        return statusBarEnabled;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EasyHttp.getInstance().setBaseUrl(BaseNetWorkAllApi.baseUrlIP);
        /* 未开启该配置时禁止截屏*/
        if (!CommonConfig.allowScreenCapture){
            // FLAG_SECURE keeps the window out of screenshots and screen recordings.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        statusBar(isStatusBarEnabled());
        getUserData();
        initNetwork();
    }

    public void getUserData(){
        // The database is opened on every call, so each activity creation reads the user afresh.
        DatabaseHelper databaseHelper =new DatabaseHelper(this,"USER_DATA_BEAN");
        userInfoDao = new DaoHelper(databaseHelper.getWritableDatabase()).newSession().getUserDataBeanDao();
        // The logged-in record is the one whose States column equals 1; if several match, the
        // first one returned is used.
        List<UserDataBean> l = userInfoDao.queryBuilder().where(UserDataBeanDao.Properties.States.eq(1)).list();
        if (l != null && l.size()>0){
            userDataBean = l.get(0);
        }
        System.out.println("-------->userDataBean1----> "+(userDataBean == null));
        // Falls back to an empty bean so that initNetwork and other callers can use its getters
        // without a null check.
        userDataBean = userDataBean == null ? new UserDataBean() : userDataBean;
        System.out.println("-------->userDataBean2----> "+(userDataBean == null));
    }

    /**
     * Header set sent with every request; subclasses may override it to add or change entries, and
     * initNetwork adds the token on top.
     */
    protected HttpHeaders getRequestHeader() {
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "Android");
        headers.put("", CommonConfig.extraHeaderValue+"");
        headers.put("comefrom", CommonConfig.comeFrom+"");
        headers.put("comeFrom", CommonConfig.comeFrom+"");
        headers.put("appName", "com.nuans.snapp");
        headers.put("version", String.valueOf(321));
        headers.put("shellNum",CommonConfig.shellNum);
        headers.put("oaid", DeviceIdUtil.getOaid(this));
        return headers;
    }

    /*初始化全局请求*/
    protected void initNetwork() {
        HttpHeaders headers = getRequestHeader();
        if (userDataBean != null){
            headers.put("token", userDataBean.getToken() + "");

        }
        // The token goes out both as a header and as a common request parameter.
        HttpParams params = new HttpParams();
        if (userDataBean != null){
            params.put("token", userDataBean.getToken() + "");
        }
        System.out.println("devlog-----> token set: "+(userDataBean.getToken() != null));
        // Client settings are 30 s read, write and connect timeouts, up to 3 retries starting 500
        // ms apart with 500 ms added per retry, and a disk cache capped at 50 × 1024 × 1024 =
        // 52,428,800 bytes; the hostname verifier is built from the same base URL.
        EasyHttp.getInstance()
                .debug("RxEasyHttp", false)
                .setReadTimeOut(30 * 1000)
                .setWriteTimeOut(30 * 1000)
                .setConnectTimeout(30 * 1000)
                .setRetryCount(3)
                .setRetryDelay(500)
                .setRetryIncreaseDelay(500)
                .setBaseUrl(BaseNetWorkAllApi.baseUrlIP)
                .setCacheDiskConverter(new SerializableDiskConverter())
                .setCacheMaxSize(50 * 1024 * 1024)
                .setCacheVersion(1)
                .setHostnameVerifier(new BaseAppLication.BaseUrlHostnameVerifier (BaseNetWorkAllApi.baseUrlIP))
                .addCommonHeaders(headers)
                .addCommonParams(params)
        ;
    }

    /*显示加载动画*/
    public  void showLoading() {
        // One dialog is kept per activity, so repeated calls show the same instance instead of
        // stacking new ones.
        if (mLoading == null) {
            mLoading = new LoadingDialog(this);
        }
        mLoading.showLoadingDialog();
    }
    /*携带内容显示加载动画*/
    public  void showLoading(String loadingText) {
        if (mLoading == null) {
            mLoading = new LoadingDialog(this);
        }
        mLoading.setTitle(loadingText);
        mLoading.showLoadingDialog();
    }
    /*关闭加载动画*/
    public  void hideLoading() {
        // Does nothing if showLoading was never called.
        if (mLoading != null) {
            mLoading.dismissLoadingDialog();
        }
    }

    /*定位信息: 登录用户资料里的地址与经纬度*/
    public UserDataBean locationInfo() {
        // Returns the bean loaded by getUserData, so it reflects the database at activity
        // creation, not later changes.
        return userDataBean;
    }

    /*获取个人资料*/
    public MinePersonalBean.DataBean getPersonalData(){
        // Read through UserInfoHelper on each call rather than from userDataBean.
        return UserInfoHelper.getUserInfo(this).getData();
    }

    /*设置状态栏, true为透明沉浸式, false为白底黑字*/
    public void statusBar(boolean flag) {
        if (flag) {
            // On Lollipop and newer the layout runs under a fully transparent status bar, so
            // content starts at the very top and applyStatusBarPadding can push it back down. On
            // KitKat only the translucent flag is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //这种方式 能去掉系统的状态栏,但是布局的高度也铺满全屏的.需要手动适配状态栏高度
                Window window = getWindow();
                //首先取消状态栏的半透明效果
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                //设置布局延伸到状态栏下
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                //填充颜色，设置状态栏状态
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏颜色为透明色 #00000000
                window.setStatusBarColor(Color.TRANSPARENT);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else {
            initStatusBar();
        }
    }
    /*状态栏, 默认底色白色, 文字颜色黑色*/
    protected void initStatusBar() {
        // Below Android M nothing changes, since dark status bar icons need API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 将View大小扩展至状态栏, 状态栏文字为深色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarColorUtil.setStatusBarColor(this, R.color.white);
        }
    }

    /*为指定布局添加状态栏高度内边距，实现内容整体下移*/
    protected void applyStatusBarPadding(ViewGroup vg) {
        // Only the top padding changes, and the left, right and bottom values are kept. Calling it
        // twice sets the same value again instead of adding it twice.
        vg.setPadding(vg.getPaddingLeft(),
            com.torteren.secondmoveliveproject.utils.DisplayUtil.getStatusBarHeight(this),
            vg.getPaddingRight(), vg.getPaddingBottom());
    }


    /**
     * Returns true only when the camera permission is already granted. Otherwise it shows the
     * explanation dialog, starts the system request with code 10 and returns false, and the
     * outcome arrives later in onRequestPermissionsResult. A finishing activity gets false without
     * any request.
     */
    public boolean requestCameraPermission(){
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if(permissionCheck == PackageManager.PERMISSION_DENIED){
            //如果没有权限, 去申请权限
            if(isFinishing()){
                return false;
            }
            // Only one explanation dialog is kept: one still showing from an earlier request is
            // closed before the new one replaces it.
            if(dialog!=null&&dialog.getDialog().isShowing()){
                dialog.getDialog().dismiss();
                dialog=null;
            }
              dialog=new MessageDialog(this);
              dialog.setTitle("")
                  .setContent("理由：为了方便用户更换头像，发送动态，上传举报图片及聊天过程中发送图片使用") ;
              dialog.getDialog().show();
             //弹出系统弹出框申请相机权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                ) {
                ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, 10);
            } else {
                ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, 10);
            }

        }else {
            return true;
        }
        return false;
    }
    
    /**
     * Set by whichever permission helper ran last.
     */
    MessageDialog dialog;
    /**
     * Same flow as requestCameraPermission, for writing to external storage. It also uses request
     * code 10, so a result handler tells camera and storage apart by the permissions array.
     */
    public boolean requestStoragePermission(){
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permissionCheck == PackageManager.PERMISSION_DENIED){
            //如果没有权限, 去申请权限
            if(isFinishing()){
                return false;
            }
            if(dialog!=null&&dialog.getDialog().isShowing()){
                dialog.getDialog().dismiss();
                dialog=null;
            }
            dialog=new MessageDialog(this);
            dialog.setTitle("存储限使用说明")
                .setContent("理由：为了保存在使用软件的过程中对图片或视频进行保存") ;
            dialog.getDialog().show();
            //弹出系统弹出框申请存储权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ) {
                ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            } else {
                ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            }

        }else {
            return true;
        }
        return false;
    }
    
    /**
     * Same flow again for the microphone, but with request code 110, which separates audio results
     * from the code 10 used for camera and storage.
     */
    public boolean requestAudioPermission(){
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if(permissionCheck == PackageManager.PERMISSION_DENIED){
            //如果没有权限, 去申请权限
            if(isFinishing()){
                return false;
            }
            if(dialog!=null&&dialog.getDialog().isShowing()){
                dialog.getDialog().dismiss();
                dialog=null;
            }
            dialog=new MessageDialog(this);
            dialog.setTitle("语音权限使用说明")
                    .setContent("理由：语音录制需要以下权限，便于后续使用录制相关功能") ;
            dialog.getDialog().show();
            //弹出系统弹出框申请录音权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)
                ) {
                ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO}, 110);
            } else {
                ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO}, 110);
            }

        }else {
            return true;
        }
        return false;
    }
    
   /**
    * Subclasses that override this should call super so the explanation dialog still gets closed;
    * it closes whether the permission was granted or denied.
    */
   @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The field is not cleared here, so the next request finds the dialog hidden and builds a
        // fresh one.
        if(dialog!=null&&dialog.getDialog().isShowing()){
            dialog.getDialog().dismiss();
        }
    }
}
