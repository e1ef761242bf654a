/*
 * Runs a two-page form that completes the signed-in user's profile. Page one (pageIndex 0) takes
 * sex, a nickname prefilled at random, a birthday from a date picker and, in some cases, a
 * password. The confirm button checks these fields and then switches to page two (pageIndex 1),
 * where an avatar is picked through Matisse. On finish, a picked avatar is first uploaded through
 * CloudUploader, and then submitUserInfo posts every field. Without an avatar the post goes out at
 * once with a built-in avatar URL. A zero result code writes the new sex into the local user row
 * and into the saved user info, then refreshes the call config and closes the screen.
 */
package com.torteren.secondmoveliveproject.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.cloud.oss.upload.core.CloudUploader;
import com.cloud.oss.upload.core.CloudUploader.OssUploadCallback;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.SqlitUtils.DatabaseHelper;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoHelper;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBeanDao;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.activity.boy.BoyProfileDefaults;
import com.torteren.secondmoveliveproject.base.BaseActivity;
import com.torteren.secondmoveliveproject.base.BaseAppLication;
import com.torteren.secondmoveliveproject.bean.MinePersonalBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;
import com.torteren.secondmoveliveproject.config.CallConfig;
import com.torteren.secondmoveliveproject.dialog.ListPickerDialog;
import com.torteren.secondmoveliveproject.dialog.DatePickerDialog.BirthdayPickerBuilder;
import com.torteren.secondmoveliveproject.dialog.DatePickerDialog.BirthdayPickerListener;
import com.torteren.secondmoveliveproject.utils.MatisseImageEngine;
import com.torteren.secondmoveliveproject.utils.DeviceIdUtil;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;
import com.torteren.secondmoveliveproject.utils.DateUtil;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;
import com.torteren.secondmoveliveproject.utils.PasswordEncoder;
import com.torteren.secondmoveliveproject.utils.callback.SdkInitCallback;
import com.torteren.secondmoveliveproject.viewmodel.CertificationViewModel;
import com.spg.common.CommonConfig;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseConstants;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tuikit.timcommon.util.SoftKeyBoardUtil;
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfecttheinformationActivity extends BaseActivity {

    /**
     * Holds the last picker dialog that was built; showBirthdayPicker replaces it on each tap of
     * the birthday field.
     */
    private Dialog birthdayDialog;
    @BindView(R.id.et_Name)
    EditText et_Name;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_sm)
    TextView tvSM;
    @BindView(R.id.tv_queding)
    TextView tvQueding;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.rlPassword)
    RelativeLayout rlPassword;
    @BindView(R.id.ll_sm)
    LinearLayout llSm;
    @BindView(R.id.rl_name)
    RelativeLayout rl_name;
    @BindView(R.id.iv_man)
    ImageView ivMan;
    @BindView(R.id.iv_head)
    ImageView ivHead;

    @BindView(R.id.ll_user_info_one)
    LinearLayout llUserInfoOne;
    @BindView(R.id.ll_user_info_two)
    LinearLayout llUserInfoTwo;
    @BindView(R.id.v_top_lint_tag1)
    View vTopLintTag1;
    @BindView(R.id.v_top_lint_tag2)
    View vTopLintTag2;
    @BindView(R.id.iv_women)
    ImageView ivWomen;
    /**
     * Stays 0 until a sex button runs. initView calls iv_man, so the form opens with 1 (man);
     * iv_women sets 2. tv_queding rejects 0.
     */
    private int sex = 0;
    /**
     * Links the Matisse launch in openImagePicker to the check in onActivityResult; the two must
     * keep the same value.
     */
    private final int requestCode = 17;
    private List<String> selectedImages = new ArrayList<>();
    /**
     * Local path of the last picked image, null until a pick. Whether it is empty decides if
     * tv_queding uploads before it submits.
     */
    private String headImagePath;
    /**
     * The "type" intent extra. When it is non-empty, initView shows the password row; the value
     * "quickLogin" makes submitUserInfo send an encoded password.
     */
    private String type;
    private String nickName = "";
    /**
     * 0 for the first page and 1 for the second. tv_queding, iv_back and onBackPressed each branch
     * on it.
     */
    private int pageIndex = 0;

    @Override
    protected void initData() {
        // The loaded result only triggers showRandomDefinition, which ignores the WrapperBean and
        // reads BaseAppLication.definitions.
        CertificationViewModel certificationViewModel = new CertificationViewModel();
        certificationViewModel.getResultLiveData().observe(this, this::showRandomDefinition);
        certificationViewModel.loadCertification();
    }
    private void showRandomDefinition(WrapperBean certificationItem) {
        if(!BaseAppLication.definitions.isEmpty()){
            Random random = new Random();
            // The isEmpty guard above keeps nextInt from getting a bound of 0, which throws. With
            // four labels the index falls in 0–3.
            int randomNum = random.nextInt(BaseAppLication.definitions.size());
            if(randomNum>=BaseAppLication.definitions.size()){
                tvSM.setText(BaseAppLication.definitions.get(0));
            }else{
                tvSM.setText(BaseAppLication.definitions.get(randomNum));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perfecttheinformation;
    }

    @Override
    protected void initView() {
        statusbar(true);
        type = getIntent().getStringExtra("type");
        // Hides or shows the whole definition (type label) row through a global flag.
        if (CommonConfig.hideSmOption) {
            llSm.setVisibility(View.GONE);
        } else {
            llSm.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(type)) {
            rlPassword.setVisibility(View.VISIBLE);
        } else {
            rlPassword.setVisibility(View.GONE);
        }
        // This runs after the type check, so the password row's final visibility comes from sex.
        // With sex still 0 it becomes INVISIBLE, and the iv_man call below keeps it so.
        updatePasswordVisibility();
        iv_man();
        // The bound excludes the last two nicknames, so the list needs at least three entries. With two
        // or fewer, nextInt gets a non-positive bound and throws.
        String random= BoyProfileDefaults.INSTANCE.getNicknames().get(new Random().nextInt(BoyProfileDefaults.INSTANCE.getNicknames().size() - 2));
        et_Name.setText(random);
    }

    /**
     * Only sex 2 shows and enables the password row. For any other value, INVISIBLE keeps the
     * row's space in the layout, and the keyboard is closed through the name field's window token.
     */
    private void updatePasswordVisibility() {
        if (sex == 2) {
            rlPassword.setVisibility(View.VISIBLE);
            rlPassword.setEnabled(true);

        } else {
            rlPassword.setVisibility(View.INVISIBLE);
            rlPassword.setEnabled(false);
            SoftKeyBoardUtil.hideKeyBoard(et_Name.getWindowToken());
        }
    }


    /**
     * Bound by ButterKnife, and also called once from initView to preselect man.
     */
    @OnClick(R.id.iv_man)
    public void iv_man() {
        sex = 1;
        updatePasswordVisibility();
        ivMan.setImageResource(R.drawable.ic_man_select_cssj);
        ivWomen.setImageResource(R.drawable.ic_women_unselect_cssj);
    }

    @OnClick(R.id.iv_women)
    public void iv_women() {
        sex = 2;
        updatePasswordVisibility();
        ivMan.setImageResource(R.drawable.ic_man_unselect_cssj);
        ivWomen.setImageResource(R.drawable.ic_women_select_cssj);
    }

    @OnClick(R.id.tv_birthday)
    public void tv_birthday() {
        // The picker opens on 1994-01-01; parseDate yields year, month and day, and
        // showBirthdayPicker subtracts one from each to get the wheel indexes.
        List<Integer> dateList = DateUtil.parseDate("1994-01-01");
        showBirthdayPicker(dateList);
    }

    @OnClick(R.id.iv_head)
    public void iv_head() {
        openImagePicker();
    }

    /**
     * Page 0 closes the screen. Page 1 shows page one again, restores the step indicator colours
     * and resets the button label. The page-0 check runs first, so setting pageIndex back to 0
     * below does not also finish the screen.
     */
    @OnClick(R.id.iv_back)
    public void iv_back() {
        if(pageIndex==0){
            finish();
        }
        if(pageIndex==1){
            llUserInfoOne.setVisibility(View.VISIBLE);
            llUserInfoTwo.setVisibility(View.GONE);
            pageIndex = 0;
            vTopLintTag1.setBackgroundColor(Color.parseColor("#EEE69D"));
            vTopLintTag2.setBackgroundColor(Color.parseColor("#20ffffff"));
            tvQueding.setText("下一步");
        }

    }

    @OnClick(R.id.tv_sm)
    public void tvSM() {
        // Offers the same global definitions list. The picked item replaces the label text, which
        // submitUserInfo sends as "definition".
        ListPickerDialog dialog = new ListPickerDialog(this);
        dialog.getBinding().tvTitle.setText("选择类型");
        dialog.setData(BaseAppLication.definitions);
        dialog.setListener(new ListPickerDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(String item) {
                tvSM.setText(item);
                dialog.getDialog().dismiss();
            }
        });
    }

    @OnClick(R.id.tv_queding)
    public void tv_queding() {
        if (pageIndex == 0) {
            // A nickname is required only for sex 2, since submitUserInfo sends an empty nickname
            // for other values.
            if (sex == 2 && TextUtils.isEmpty(et_Name.getText().toString())) {
                ToastUtil.toastLongMessage("请输入昵称");
                return;
            }
            if (sex == 0) {
                ToastUtil.toastLongMessage("请选择性别");
                return;
            }
            // The birthday text is empty until the picker's onDateSelected fills it.
            if (TextUtils.isEmpty(tv_birthday.getText().toString())) {
                ToastUtil.toastLongMessage("请选择生日");
                return;
            }
            pageIndex = 1;
            vTopLintTag1.setBackgroundColor(Color.parseColor("#20ffffff"));
            vTopLintTag2.setBackgroundColor(Color.parseColor("#EEE69D"));
            llUserInfoOne.setVisibility(View.GONE);
            llUserInfoTwo.setVisibility(View.VISIBLE);
            tvQueding.setText("完成注册");
        }else{
            // With skipAvatarCheck set, page two can finish with no avatar.
            if(!CommonConfig.skipAvatarCheck){
                if (headImagePath == null || headImagePath.equals("")) {
                    ToastUtil.toastLongMessage("请选择头像");
                    return;
                }
            }

            if(!TextUtils.isEmpty(headImagePath)){
                showLoading();
                // The uploader must finish init before upload. Success chains into
                // uploadHeadImage; failure only hides the loading view and shows no message.
                CloudUploader.INSTANCE.getUploader().init(new SdkInitCallback() {
                    @Override
                    public void initSucess() {
                        super.initSucess();
                        uploadHeadImage(headImagePath);
                    }

                    @Override
                    public void initFail() {
                        super.initFail();
                        hideLoading();
                    }
                });
            }else{
                // No avatar, so the empty URL makes submitUserInfo send a built-in avatar.
                showLoading();
                submitUserInfo("");
            }
        }
    }

    private void openImagePicker() {

        // If either permission request returns false, the method stops here. The picker opens only
        // when both return true.
        if (!requestCameraPermission())
            return;

        if (!requestStoragePermission()) {
            return;
        }
        // One image, no camera capture. The result comes back through onActivityResult under
        // requestCode.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(false)
                .theme(R.style.Matisse_Dracula)
                .captureStrategy(new CaptureStrategy(true, BaseConstants.APP_FileProvider, "test"))
                .maxSelectable(1)
                .spanCount(1)
                .thumbnailScale(0.85F)
                .imageEngine(new MatisseImageEngine())
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(1)
                .autoHideToolbarOnSingleTap(true)
                .forResult(requestCode);
    }

    /**
     * Uploads under the "image/" prefix. On success the URL goes to submitUserInfo, whose HTTP
     * callback hides the loading view; on failure a toast shows and loading is hidden here.
     */
    private void uploadHeadImage(String path) {
        CloudUploader.INSTANCE.getUploader().upload("image/", path,new OssUploadCallback() {
            @Override
            public void progress(int progress) {
                System.out.println("-----> "+progress);
            }

            @Override
            public void success(String url) {
                System.out.println("-----> " + url);
                submitUserInfo(url);
            }

            @Override
            public void failure() {
                System.out.println("-----> failure");
                ToastUtils.showToast("上传失败");
                hideLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            if (data == null) {
                return;
            }
            // The loop leaves the last path in headImagePath; with maxSelectable(1) that is the
            // only path. A null intent, as on cancel, keeps the earlier choice.
            selectedImages = Matisse.obtainPathResult(data);
            for (String path : selectedImages) {
                headImagePath = path;
                ImageLoader2.loadImage(this, path, ivHead);
            }
        }
    }

    /**
     * Builds the form fields and posts them; the loading view shown by the caller is hidden in
     * both callbacks.
     */
    private void submitUserInfo(String imageUrl) {
        HttpParams params = new HttpParams();
        // Without an uploaded URL, a random built-in avatar for the chosen sex is sent. As with
        // the nicknames, the last two array entries are never picked, and each array needs at least
        // three entries.
        if (TextUtils.isEmpty(imageUrl)) {
            if (sex == 2) {
                params.put("ossImage", CommonConfig.womenAvatars[new Random().nextInt(CommonConfig.womenAvatars.length-2)]);
            } else {
                params.put("ossImage", CommonConfig.manAvatars[new Random().nextInt(CommonConfig.manAvatars.length-2)]);
            }
        } else {
            params.put("ossImage", imageUrl);
        }
        // Sent as shown, in the padded yyyy-MM-dd form that showBirthdayPicker writes.
        params.put("shengri", tv_birthday.getText().toString());
        // Only sex 2 sends the typed nickname and, when type is "quickLogin", the encoded
        // password. Any other value sends an empty nickname.
        if (sex == 2) {
            params.put("nicheng", et_Name.getText().toString());
            params.put("yaoqingma", "");
            if ("quickLogin".equals(type)) {
                params.put("password", PasswordEncoder.encode(etPassword.getText().toString()));
            }
        } else {
            params.put("nicheng", "");
            params.put("yaoqingma", "");
        }
        String[] items = { "饭搭子","聊搭子","玩搭子","小众搭子" };
        String definition;
        // With no label text, nextInt(2) yields 0 or 1, so the value is either "饭搭子" or "聊搭子".
        if(ObjectUtils.isEmpty(tvSM.getText())){
            definition = items[new Random().nextInt(2)];
        }else{
            definition = tvSM.getText().toString();
        }
        params.put("sex", sex + "");
        params.put("comeFrom", CommonConfig.channelId + "");
        params.put("definition", definition);
        params.put("appName", "com.nuans.snapp");
        params.put("equipmentId", DeviceIdUtil.getDeviceId(this));
        // The endpoint depends on the sex in the stored user info, not the one on this form. A
        // stored sex of 2 switches to APP_COMPLETEMATERIAL_TWO, and null data keeps the default.
        String url = BaseNetWorkAllApi.APP_completeMaterial;
        MinePersonalBean minePersonalBean = UserInfoHelper.getUserInfo(this);
        if (null != minePersonalBean.getData() && minePersonalBean.getData().getSex() == 2) {
            url = BaseNetWorkAllApi.APP_COMPLETEMATERIAL_TWO;
        }
        EasyHttp.post(url)
                .params(params)
                .headers("equipmentId", DeviceIdUtil.getDeviceId(this))
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String response) {
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            // Code 0 means success. Any other code shows the server msg and keeps
                            // the screen open for another try.
                            if (code == 0) {
                                DatabaseHelper downLoadDatabaseHelper = new DatabaseHelper(PerfecttheinformationActivity.this, "USER_DATA_BEAN");
                                UserDataBeanDao fawaUserBeanDao = new DaoHelper(downLoadDatabaseHelper.getWritableDatabase()).getDaoSession().getUserDataBeanDao();
                                // The row with States equal to 1 is taken as the current user.
                                // Only the first match is updated, and none means no local write.
                                List<UserDataBean> userDataBean = fawaUserBeanDao.queryBuilder().where(UserDataBeanDao.Properties.States.eq(1)).list();
                                if (userDataBean != null && !userDataBean.isEmpty()) {
                                    userDataBean.get(0).setSex(sex + "");
                                    fawaUserBeanDao.update(userDataBean.get(0));
                                }

                                MinePersonalBean personalBean = UserInfoHelper.getUserInfo(PerfecttheinformationActivity.this);
                                personalBean.getData().setSex(sex);
                                UserInfoHelper.saveUserInfo(PerfecttheinformationActivity.this, personalBean);
                                // Runs after both stores hold the new sex and before finish.
                                CallConfig.refreshConfig(PerfecttheinformationActivity.this);
                                finish();
                            } else {
                                ToastUtils.showToast(msg);
                            }
                        } catch (JSONException e) {
                            // A malformed response is only printed; loading is already hidden, and
                            // the screen stays open.
                            e.printStackTrace();
                        }

                    }
                });

    }


    // The hardware back key is swallowed on this screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }


    /**
     * Pads month and day to two digits. For example, [2001, 3, 7] becomes "2001-03-07" and [2001,
     * 11, 20] becomes "2001-11-20". Dates later than today are capped by the max year, month and
     * day.
     */
    private void showBirthdayPicker(List<Integer> list) {
        BirthdayPickerBuilder builder = new BirthdayPickerBuilder(this);
        builder.setListener(new BirthdayPickerListener() {
                    @Override
                    public void onDateSelected(int[] dateArray) {
                        tv_birthday.setText(
                                dateArray[0] + "-" + (dateArray[1] > 9 ? dateArray[1] : ("0" + dateArray[1])) + "-" +
                                        (dateArray[2] > 9 ? dateArray[2] : ("0" + dateArray[2])));
                    }

                    @Override
                    public void onCancel() {

                    }
                }).setYearIndex(list.get(0) - 1)
                .setMonthIndex(list.get(1) - 1)
                .setDayIndex(list.get(2) - 1);
        builder.setMaxYear(DateUtil.getYear());
        // Month and day come from today's date, split by the same parseDate used in tv_birthday.
        builder.setMaxMonth(DateUtil.parseDate(DateUtil.getCurrentDate()).get(1));
        builder.setMaxDay(DateUtil.parseDate(DateUtil.getCurrentDate()).get(2));
        birthdayDialog = builder.build();
        birthdayDialog.show();
    }

    private long lastClickTime = 0;

    /**
     * Calls the default back handling first, then repeats iv_back's page-0 finish and the page-1
     * layout, colour and label steps.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(pageIndex==0){
            finish();
        }
        if(pageIndex==1){
            llUserInfoOne.setVisibility(View.VISIBLE);
            llUserInfoTwo.setVisibility(View.GONE);
            vTopLintTag1.setBackgroundColor(Color.parseColor("#EEE69D"));
            vTopLintTag2.setBackgroundColor(Color.parseColor("#20ffffff"));
            tvQueding.setText("下一步");
        }

    }


}
