/*
 * Builds the personal-center screen: on creation it shows a loading indicator, fills a
 * feedback-email line and a one-slide banner, and may prompt for missing profile items; on each
 * resume it requests the user's profile and VIP state. The profile response is copied into the
 * shared userDataBean, saved to the local user table and preferences, pushed to the IM user
 * profile, and then bound to the header views. Either network reply hides the loading indicator. A
 * click handler bound through ButterKnife routes taps to other screens, the clipboard, or a
 * youth-mode status request, and a static logout clears the local session and opens phone login.
 */
package com.torteren.secondmoveliveproject.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.utils.widget.ImageFilterView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoHelper;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBeanDao;
import com.torteren.secondmoveliveproject.TXLive.service.CallService;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ;
import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivityCSSJ;
import com.torteren.secondmoveliveproject.activity.home.WebViewActivity;
import com.torteren.secondmoveliveproject.activity.login.PhoneCodeLoginActivity;
import com.torteren.secondmoveliveproject.activity.mine.AboutUsActivity;
import com.torteren.secondmoveliveproject.activity.mine.AccountSafetyActivity;
import com.torteren.secondmoveliveproject.activity.mine.EditDataActivityCSSJ;
import com.torteren.secondmoveliveproject.activity.mine.LiveRuleActivity;
import com.torteren.secondmoveliveproject.activity.mine.SettingActivityCSSJ;
import com.torteren.secondmoveliveproject.activity.mine.VipNewActivityCSSJ;
import com.torteren.secondmoveliveproject.activity.mine.auth.MyAuthenticationSJActivity;
import com.torteren.secondmoveliveproject.activity.mine.youthmode.YouthModeActivity;
import com.torteren.secondmoveliveproject.activity.mine.youthmode.YouthModeOpenActivity;
import com.torteren.secondmoveliveproject.base.ActivityCollector;
import com.torteren.secondmoveliveproject.base.BaseFragment;
import com.torteren.secondmoveliveproject.bean.BaseObjectBean;
import com.torteren.secondmoveliveproject.bean.MinePersonalBean;
import com.torteren.secondmoveliveproject.bean.VipBean;
import com.torteren.secondmoveliveproject.dialog.circle.ConfirmDialog;
import com.torteren.secondmoveliveproject.viewmodel.CertificationViewModel;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;
import com.spg.common.CommonConfig;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.tencent.RxRetrofitHttp.utils.DoubleUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 个人中心
 */
public class MineFourFragmentCSSJ1 extends BaseFragment {

    @BindView(R.id.head_image_mine)
    ImageFilterView head_image_mine;
    @BindView(R.id.sex_image)
    ImageView sex_image;
    @BindView(R.id.tv_nicheng)
    TextView tv_nicheng;
    @BindView(R.id.tv_usercodeid)
    TextView tv_usercodeid;
    @BindView(R.id.tv_guanzhu)
    TextView tvGuanzhu;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.iv_GuiZU_image)
    ImageView iv_GuiZU_image;
    @BindView(R.id.xBanner)
    XBanner banner;
    /**
     * Holds 2 when the disturb LiveData delivers true and 1 when it delivers false; bindUserData
     * overwrites it with the server's isdisturb value.
     */
    private int disturbStatus;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    /**
     * Raw VIP flag from the last VIP reply; the string "1" selects the opened-VIP icon, and any
     * other value or null selects the default one.
     */
    private String isVip;

    /**
     * Banner model list, rebuilt by refreshBanner; each item carries a drawable resource id rather
     * than an image address.
     */
    private List<HotDynamicNewFragmentSCSJ.BannerItem> imageList = new ArrayList<>();
    /**
     * Created in observeMineData and observed with this fragment as the lifecycle owner.
     */
    private CertificationViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_four_cssj;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initData() {
        observeMineData();
    }

    @Override
    protected void initView() {
        // The loading indicator is hidden only in the callbacks of fetchPersonalInfo or
        // fetchVipStatus, which onResume starts.
        showLoading();
        // A global switch can turn off the incomplete-profile dialog both here and in
        // onHiddenChanged.
        if (!CommonConfig.skipProfilePrompt) {
            checkProfileCompletion();
        }
        // The email line is hidden when there is no cached user data or its emailSh is empty;
        // otherwise it shows the address after a fixed label.
        if (UserInfoHelper.getUserInfo(requireActivity()).getData() == null || TextUtils.isEmpty(UserInfoHelper.getUserInfo(requireActivity()).getData().emailSh)) {
            tvEmail.setVisibility(View.GONE);
        } else {
            String emailSh = UserInfoHelper.getUserInfo(requireActivity()).getData().emailSh;
            tvEmail.setText("反馈邮箱: " + emailSh);
            tvEmail.setVisibility(View.VISIBLE);
        }
        // refreshBanner also pushes the list when the bound banner view exists, so the following
        // setBannerData passes the same one-item list again.
        refreshBanner();
        banner.setBannerData(imageList);
        banner.loadImage((banner, model, view, position) -> loadBannerImage(banner, model, view, position));
        banner.setPageTransformer(Transformer.Default);
        banner.setOnItemClickListener((banner, model, view, position) -> onBannerClick(banner, model, view, position));
    }
    /**
     * XBanner calls this for each page; the model's getXBannerUrl value is cast to Integer and
     * used as a drawable id, so items holding anything else would throw ClassCastException.
     */
    private static void loadBannerImage(XBanner banner, Object model, View view, int position) {
        HotDynamicNewFragmentSCSJ.BannerItem item = (HotDynamicNewFragmentSCSJ.BannerItem) model;
        ((ImageView) view).setImageResource((Integer) item.getXBannerUrl());
    }
    /**
     * Only the first page reacts to taps: it opens the rules screen with tag "1". Taps on other
     * positions do nothing.
     */
    private void onBannerClick(XBanner banner, Object model, View view, int position) {
        if (position == 0) {
            startActivity(new Intent(getActivity(), LiveRuleActivity.class).putExtra("tag", "1"));
        }
    }
    /**
     * Clears the list before adding, so repeated calls keep exactly one slide instead of adding
     * duplicates.
     */
    private void refreshBanner() {
        imageList.clear();
        imageList.add(new HotDynamicNewFragmentSCSJ.BannerItem(R.drawable.banner_cssj_2));
        if (banner != null) {
            banner.setBannerData(imageList);
        }
    }
    private void observeMineData() {
        viewModel = new CertificationViewModel();
        viewModel.getDisturbLiveData().observe(this, bean -> handleDisturbStatus(bean));
    }
    /**
     * A delivery that DoubleUtils treats as a fast repeat is dropped, so disturbStatus keeps its
     * previous value; otherwise true maps to 2 and false to 1. A null data value would throw on
     * unboxing.
     */
    private void handleDisturbStatus(BaseObjectBean bean) {
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        disturbStatus = (Boolean) bean.getData() ? 2 : 1;
    }
    /**
     * Only disturbStatus comes from the passed bean; every displayed value is read from
     * userDataBean, which fetchPersonalInfo filled just before calling this.
     */
    private void bindUserData(MinePersonalBean.DataBean bean) {
        disturbStatus = bean.isdisturb;
        // Concatenating with "" turns a null picture or nickname into the text "null" instead of
        // throwing.
        ImageLoader2.loadImage(getActivity(), "" + userDataBean.getPic(), head_image_mine);//头像
        tv_nicheng.setText("" + userDataBean.getNick());//昵称
        tvGuanzhu.setText("关注 " + userDataBean.getGuanzhu());
        tvFans.setText("粉丝 " + userDataBean.getFansnum());
        tv_usercodeid.setText("ID：" + userDataBean.getUsercode());
        // Sex is stored as a string: "1" shows the male icon, "2" the female icon, and anything
        // else the default icon. A null value would throw here.
        if (userDataBean.getSex().equals("1")) {//性别
            sex_image.setImageResource(R.drawable.man_icon);
        } else if (userDataBean.getSex().equals("2")) {
            sex_image.setImageResource(R.drawable.girl_icon);
        } else {
            sex_image.setImageResource(R.drawable.sex_icon_moren);//性别为空、异常值
        }
        // The badge is shown only when the stored "isRealName" preference equals 2; a missing key
        // reads as 0 and hides it.
        if (SharedPreferencesUtils.getInt(getContext(), "isRealName", 0) == 2) {
            iv_GuiZU_image.setVisibility(View.VISIBLE);
        } else {
            iv_GuiZU_image.setVisibility(View.GONE);
        }
    }

    /**
     * Static so other screens can end the session with just a Context. The token is blanked before
     * the whole preference store is removed, and the local user table is emptied before login
     * opens.
     */
    public static void logout(Context context) {
        com.torteren.secondmoveliveproject.TXKit.ImUserInfo.getInstance().setToken("");
        com.torteren.secondmoveliveproject.TXKit.ImUserInfo.getInstance().setAutoLogin(false);
        DaoHelper.getDaoSession(context, "USER_DATA_BEAN").getUserDataBeanDao().deleteAll();
        SharedPreferencesUtils.saveString(context, "token", "");
        SharedPreferencesUtils.SharedPreRemove(context);
        // The IM logout result is ignored in both callbacks; the local cleanup below runs without
        // waiting for it.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }
            @Override
            public void onError(int code, String desc) {
            }
        });
        UserInfoHelper.clearUserInfo(context);
        CallService.stop(context);
        // No intent flags are added, so the login screen opens on top of whatever stack the given
        // context belongs to.
        context.startActivity(new Intent(context, PhoneCodeLoginActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, so the header and VIP icon refresh each time the user
        // returns to this screen.
        fetchPersonalInfo();
        fetchVipStatus();
    }

    /**
     * 获取最新用户数据
     */
    private void fetchPersonalInfo() {
        // The request carries the access token and a timestamp; the reply is handled as a raw JSON
        // string so the code field can be checked before Gson parsing.
        PostRequest request = EasyHttp.post(BaseNetWorkAllApi.APP_getMessage)
                .accessToken(true)
                .timeStamp(true);
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                Log.i("=====个人信息=onError==", e.getMessage() + "==");
            }

            @Override
            public void onSuccess(String s) {
                hideLoading();
                Log.i("=====个人信息=onSuccess==", s + "==");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getInt throws JSONException when "code" is absent; the catch below only
                    // prints it, and the screen keeps its old values.
                    Integer code = jsonObject.getInt("code");
                    if (code == 0) {
                        // Code 0 means success: every server field is copied into userDataBean,
                        // numbers converted to strings with "" + (null becomes "null"), and then
                        // the row is saved.
                        MinePersonalBean minePersonalBean = new Gson().fromJson(s, MinePersonalBean.class);
                        UserDataBeanDao dao = DaoHelper.getDaoSession(getActivity(), "USER_DATA_BEAN").getUserDataBeanDao();
                        // The later setStates call overwrites this value with the server's states
                        // field, since it runs after it.
                        userDataBean.setStates(1);
                        userDataBean.setIsReal(minePersonalBean.getData().getIsReal());
                        userDataBean.setCharmvalue("" + minePersonalBean.getData().getCharmvalue());
                        userDataBean.setCode(minePersonalBean.getData().getCode());
                        userDataBean.setCreatetime(minePersonalBean.getData().getCreatetime());
                        userDataBean.setDiamonds("" + minePersonalBean.getData().getDiamonds());
                        userDataBean.setDongtai("" + minePersonalBean.getData().getDongtai());
                        userDataBean.setDongtaiall("" + minePersonalBean.getData().getDongtaiall());
                        userDataBean.setEndonlinetime("" + minePersonalBean.getData().getEndonlinetime());
                        userDataBean.setFansnumall("" + minePersonalBean.getData().getFansnumall());
                        userDataBean.setGiftfunction("" + minePersonalBean.getData().getGiftfunction());
                        userDataBean.setGuanzhu("" + minePersonalBean.getData().getGuanzhu());
                        userDataBean.setInvitationcode("" + minePersonalBean.getData().getInvitationcode());
                        userDataBean.setJinbi("" + minePersonalBean.getData().getJinbi());
                        userDataBean.setLoginname("" + minePersonalBean.getData().getLoginname());
                        userDataBean.setMessagealert("" + minePersonalBean.getData().getMessagealert());
                        userDataBean.setMi("" + minePersonalBean.getData().getMi());
                        userDataBean.setNearfunction("" + minePersonalBean.getData().getNearfunction());
                        userDataBean.setOnlinestatus("" + minePersonalBean.getData().getOnlinestatus());
                        userDataBean.setStatus(minePersonalBean.getData().getStatus());   //实名认证状态
                        userDataBean.setPic("" + minePersonalBean.getData().getPic());
                        userDataBean.setSex("" + minePersonalBean.getData().getSex());
                        userDataBean.setShipinstate("" + minePersonalBean.getData().getShipinstate());
                        userDataBean.setShipinzb("" + minePersonalBean.getData().getShipinzb());
                        userDataBean.setStates(minePersonalBean.getData().getStates());
                        userDataBean.setTeenagers("" + minePersonalBean.getData().getTeenagers());  //青少年
                        userDataBean.setUsercode("" + minePersonalBean.getData().getUsercode());
                        userDataBean.setYinpinzb("" + minePersonalBean.getData().getYinpinzb());
                        userDataBean.setAddress(minePersonalBean.getData().getAddress());
                        userDataBean.setXingxiang(minePersonalBean.getData().getXingxiang());
                        userDataBean.setBirthday(minePersonalBean.getData().getBirthday());
                        userDataBean.setMysign(minePersonalBean.getData().getMysign());
                        userDataBean.setNick(minePersonalBean.getData().getNick());
                        userDataBean.setUserId(minePersonalBean.getData().getId());
                        userDataBean.setTengxuncode(minePersonalBean.getData().getTengxuncode());
                        userDataBean.setFansnum(minePersonalBean.getData().getFansnum());
                        userDataBean.setLat(minePersonalBean.getData().getLat());
                        userDataBean.setLon(minePersonalBean.getData().getLon());
                        userDataBean.setBiaoqianname(minePersonalBean.getData().getBiaoqianname());//标签名称
                        userDataBean.setNianshouru(minePersonalBean.getData().getNianshouru());//年收入
                        userDataBean.setShengao(minePersonalBean.getData().getShengao());//身高
                        userDataBean.setZhiyename(minePersonalBean.getData().getZhiyename());//职业
                        userDataBean.setTizhong(minePersonalBean.getData().getTizhong());//体重
                        userDataBean.setIsguizu(minePersonalBean.getData().getIsguizu());//贵族
                        userDataBean.setMedal(minePersonalBean.getData().getMedal());//勋章
                        userDataBean.setGuizutime(minePersonalBean.getData().getGuizutime());
                        userDataBean.setNobleid(minePersonalBean.getData().getNobleid());//贵族id
                        userDataBean.setHeadWear(minePersonalBean.getData().getHeadWear());
                        userDataBean.setRoomcollectnum(minePersonalBean.getData().getRoomcollectnum());
                        userDataBean.setIswanshan(minePersonalBean.getData().getIswanshan());//是否完善信息
                        userDataBean.setIssendimg(minePersonalBean.getData().getIssendimg());//聊天发送图片
                        userDataBean.setMinimgmoney(minePersonalBean.getData().getMinimgmoney());
                        // These preference keys let other screens read image-sending rules,
                        // verification status and sex without querying the database.
                        SharedPreferencesUtils.saveInt(getActivity(), "isSendFile", minePersonalBean.getData().getIssendimg());
                        SharedPreferencesUtils.saveString(getActivity(), "isSendFileExplain", minePersonalBean.getData().getMinimgmoney());
                        SharedPreferencesUtils.saveInt(getActivity(), "Shimingrenzheng", userDataBean.getStatus());//用户认证状态
                        SharedPreferencesUtils.saveInt(getActivity(), "UserSex", minePersonalBean.getData().getSex());
                        // insertOrReplace updates the existing row when the key matches, so
                        // repeated resumes keep one stored user rather than adding rows.
                        dao.insertOrReplace(userDataBean);
                        //更新IM用户信息
                        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                        // Avatar and nickname are sent to IM only when non-empty, so an empty
                        // server value does not erase what IM already holds.
                        if (!TextUtils.isEmpty(minePersonalBean.getData().getPic())) {
                            info.setFaceUrl(minePersonalBean.getData().getPic());
                            com.torteren.secondmoveliveproject.TXKit.ImUserInfo.getInstance().setAvatar(minePersonalBean.getData().getPic());
                        }
                        if (!TextUtils.isEmpty(minePersonalBean.getData().getNick())) {
                            info.setNickname(minePersonalBean.getData().getNick());
                        }
                        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
                            @Override
                            public void onSuccess() {

                            }
                            @Override
                            public void onError(int code, String desc) {
                                // A failed IM profile update is only logged; the local save and
                                // view binding still go ahead.
                                Log.i("===IM==setSelfInfo=更新=", "==onError==" + desc);
                            }
                        });
                        // Runs after the save, so the views show the values just stored in
                        // userDataBean.
                        bindUserData(minePersonalBean.getData());
                    } else if (code == 1001) {
                        DaoHelper.getDaoSession(getActivity(), "USER_DATA_BEAN").getUserDataBeanDao().deleteAll();
                        //清空shardpref
                        SharedPreferencesUtils.SharedPreRemove(getActivity());
                        ActivityCollector.finishAll();
                        startActivity(new Intent(getActivity(), PhoneCodeLoginActivity.class));
                        ToastUtils.show(jsonObject.getString("msg"));
                    } else {
                        // Any other code leaves the stored data untouched and only shows the
                        // server's message.
                        ToastUtils.show(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-checks the profile each time the fragment becomes visible again, so the dialog can
        // reappear after switching tabs.
        if (!hidden && !CommonConfig.skipProfilePrompt) {
            checkProfileCompletion();
        }
    }

    /**
     * Only users whose sex is 2 are checked; sex 1 and any other value fall through with no
     * dialog. Each missing item adds a label ending in a full-width comma.
     */
    private void checkProfileCompletion() {
        if (UserInfoHelper.getUserInfo(requireActivity()).getData().getSex() == 1) {
        } else if (UserInfoHelper.getUserInfo(requireActivity()).getData().getSex() == 2) {
            String missing = "";
            List<MinePersonalBean.DataBean.UserAuthDtoListBean> userAuthDtoList = UserInfoHelper.getUserInfo(requireActivity()).getData().getUserAuthDtoList();
            for (int i = 0; i < userAuthDtoList.size(); i++) {
                // A VOICE entry counts as present when its status is 1 or 2; when there is no
                // VOICE entry at all, the voice signature is not reported missing.
                if (userAuthDtoList.get(i).getAuthNameEn().equals("VOICE")) {
                    int status = userAuthDtoList.get(i).getStatus();
                    if (status != 2 && status != 1) {
                        // Assignment rather than append is enough here, since this is the first
                        // item written into the string.
                        missing = "语音签名，";
                    }
                }
            }
            if (TextUtils.isEmpty(UserInfoHelper.getUserInfo(requireActivity()).getData().getXingxiang())) {
                missing += "个人形象照片，";
            }

            if (TextUtils.isEmpty(UserInfoHelper.getUserInfo(requireActivity()).getData().video)) {
                missing += "视频墙，";
            }

            if (TextUtils.isEmpty(UserInfoHelper.getUserInfo(requireActivity()).getData().getMysign())) {
                missing += "签名，";
            }

            if (!TextUtils.isEmpty(missing)) {
                final ConfirmDialog confirmDialog = new ConfirmDialog((AppCompatActivity) requireActivity());
                // The last character, the trailing comma, is cut off. Example: an empty image
                // photo and an empty signature give "个人形象照片，签名，", trimmed to "个人形象照片，签名" and shown
                // as "请完善个人形象照片，签名信息".
                confirmDialog.getBinding().tvContent.setText(String.format("请完善%s信息", missing.substring(0, missing.length() - 1)));
                confirmDialog.getBinding().btnConfirm.setOnClickListener(view -> onEditInfoConfirmed(confirmDialog, view));
                confirmDialog.getAlertDialog().show();
            }
        }
    }
    /**
     * Opens profile editing and then closes the dialog that called it.
     */
    private void onEditInfoConfirmed(ConfirmDialog confirmDialog, View view) {
        startActivity(new Intent(requireActivity(), EditDataActivityCSSJ.class));
        confirmDialog.getAlertDialog().dismiss();
    }

    /**
     * ButterKnife binds these fifteen view ids to this one handler; an id added to the layout does
     * nothing until it is listed here and has a case below.
     */
    @OnClick({R.id.head_image_mine, R.id.iv_vip,R.id.ll_report, R.id.ll_safety, R.id.ll_kefu, R.id.tv_usercodeid, R.id.iv_renzheng, R.id.ll_about, R.id.ll_setting, R.id.iv_copy, R.id.iv_anquan, R.id.ll_young, R.id.ll_pri, R.id.ll_user,R.id.iv_edit_info})
    public void onClickViewed(View view) {
        switch (view.getId()) {
            case R.id.iv_vip:
                ActivityUtils.startActivity(VipNewActivityCSSJ.class);
                break;
            case R.id.iv_edit_info:
                startActivity(new Intent(requireActivity(), EditDataActivityCSSJ.class));
                break;
            case R.id.head_image_mine://头像
                startActivity(new Intent(getActivity(), PersonalDetailsActivityCSSJ.class).putExtra("isSelfOrOther", "self"));
                break;
            case R.id.iv_copy://复制id
            case R.id.tv_usercodeid://点击复制id
                try {
                    // Any failure, such as a null activity, is caught and logged, and then the
                    // success toast is skipped.
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText("" + userDataBean.getUsercode());
                    ToastUtils.show("复制成功");
                } catch (Exception e) {
                    Log.d("TAG", "onClickViewed: 复制失败" + e.getMessage());
                }
                break;
            case R.id.ll_safety://账号安全
                ActivityUtils.startActivity(AccountSafetyActivity.class);
                break;
            case R.id.iv_renzheng://实名
                startActivity(new Intent(getActivity(), MyAuthenticationSJActivity.class));
                break;
            case R.id.ll_young://青少年模式
                // The screen to open depends on the server state: youngMode "0" opens the page for
                // turning the mode on, any other value opens the mode page. Network errors and
                // non-zero codes do nothing.
                EasyHttp.post(BaseNetWorkAllApi.APP_YOUTH_MODE_STATUS)
                        .execute(new SimpleCallBack<String>() {
                            @Override
                            public void onError(ApiException e) {

                            }

                            @Override
                            public void onSuccess(String s) {
                                Log.i("tag", "===青少年模式===" + s);
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    int code = jsonObject.optInt("code");
                                    if (code == 0) {
                                        // optJSONObject returns null when "data" is missing, so
                                        // the optString call on it would throw a
                                        // NullPointerException, which the JSONException catch does
                                        // not handle.
                                        if ("0".equals(jsonObject.optJSONObject("data").optString("youngMode"))) {
                                            startActivity(new Intent(getContext(), YouthModeOpenActivity.class).putExtra("status", "youngMode"));
                                        } else {
                                            startActivity(new Intent(getContext(), YouthModeActivity.class).putExtra("status", "youngMode"));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
            case R.id.ll_pri: //隐私协议
                Intent privacy = new Intent(getContext(), WebViewActivity.class);
                privacy.putExtra("url", BaseNetWorkAllApi.HTML_PRIVACY_AGREEMENT);
                privacy.putExtra("title", "隐私协议");
                startActivity(privacy);
                break;
            case R.id.ll_user://用户协议
                Intent user = new Intent(getContext(), WebViewActivity.class);
                user.putExtra("url", BaseNetWorkAllApi.HTML_USER_AGREEMENT);
                user.putExtra("title", "用户协议");
                startActivity(user);
                break;
            case R.id.ll_about:
                ActivityUtils.startActivity(AboutUsActivity.class);
                break;
            case R.id.ll_setting:
                ActivityUtils.startActivity(SettingActivityCSSJ.class);
                break;
            case R.id.ll_report:
                ActivityUtils.startActivity(ReportActivityCSSJ.class);
                break;
            // The security-center icon falls through to the customer-service case and opens the
            // same page.
            case R.id.iv_anquan://安全中心
            case R.id.ll_kefu:
                String customerUrl = UserInfoHelper.getUserInfo(requireContext()).getData().getCustomerUrl();
                MinePersonalBean.DataBean data = UserInfoHelper.getUserInfo(requireContext()).getData();
                // Fixed avatar and visitor-name query parameters are appended to the server-given
                // service address, and the visitor id is the login name, so customerUrl must
                // already contain a query string for the "&" form to hold.
                String url = customerUrl + "&avatar=https://cdn.example/%E6%8E%A2%E4%BB%86.png&visitorname=探仆";
                String url1 = url + "&visitorid=" + data.getLoginname();
                Intent intent = new Intent(requireContext(), WebViewActivity.class);
                intent.putExtra("url", url1);
                intent.putExtra("title", "客服");
                startActivity(intent);
                break;
        }
    }


    /**
     * Only the VIP icon depends on this reply; errors and non-zero codes leave the icon and isVip
     * as they were.
     */
    private void fetchVipStatus() {
        EasyHttp.post(BaseNetWorkAllApi.APP_VIP_LIST).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(String s) {
                hideLoading();
                try {
                    JSONObject object = new JSONObject(s);
                    int code = object.optInt("code");
                    if (code == 0) {
                        Gson gson = new Gson();
                        VipBean bean = gson.fromJson(s, VipBean.class);
                        // A reply with code 0 but without data or user would throw a
                        // NullPointerException here, which the JSONException catch does not
                        // handle.
                        VipBean.DataDTO.UserDTO userDTO = bean.getData().getUser();
                        isVip = userDTO.getIsVip();
                        if ("1".equals(isVip)) {
                            ivVip.setImageResource(R.drawable.icon_mine_cip_open);
                        } else {
                            ivVip.setImageResource(R.drawable.ic_mine_vip_cssj);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
