/*
 * Shows the VIP purchase screen: it fetches the plan list and the user's membership state, shows
 * the plans in a three-column price grid, and starts a WeChat, WeChat H5 or Alipay payment for the
 * chosen plan. loadVipData fills vipList and sets selectedVipId and isVip, which the grid's click
 * handler and the open button then read. The open button first checks youth mode and the agreement
 * box, then opens PayTypeDialog, whose choice calls startPayment. Each payment path ends by
 * calling loadVipData again: Alipay through mHandler, in-app WeChat through the WxPayEvent
 * subscriber, and H5 through payPending, which onResume consumes.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoHelper;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBeanDao;
import com.torteren.secondmoveliveproject.activity.home.WebViewActivity;
import com.torteren.secondmoveliveproject.base.BaseActivity;
import com.torteren.secondmoveliveproject.base.BaseRVAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.AlipayBuyVipBean;
import com.torteren.secondmoveliveproject.bean.H5WXPayBean;
import com.torteren.secondmoveliveproject.bean.VipBean;
import com.torteren.secondmoveliveproject.bean.WXPayBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;
import com.torteren.secondmoveliveproject.bean.WxPayEvent;
import com.torteren.secondmoveliveproject.dialog.PayTypeDialog;
import com.torteren.secondmoveliveproject.utils.PayResult;
import com.torteren.secondmoveliveproject.utils.SpanTextBuilder;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.utils.WxPayHelper;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;
import com.spg.common.CommonConfig;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class VipNewActivityCSSJ extends BaseActivity {
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.recyclerPrice)
    RecyclerView recyclerPrice;
    @BindView(R.id.tvOpen)
    TextView tvOpen;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.chckBox)
    CheckBox chckBox;
    @BindView(R.id.tvVip4)
    TextView tvVip4;
    @BindView(R.id.tvVip5)
    TextView tvVip5;
    @BindView(R.id.tvVip6)
    TextView tvVip6;
    @BindView(R.id.tv_accept)
    TextView tvAccept;
    @BindView(R.id.tvVipStatus)
    TextView tvVipStatus;

    private WxPayHelper wxPayHelper;
    private BaseRVAdapter priceAdapter;
    /**
     * Id of the chosen plan, matched against ListDTO.getId() in the grid and sent as the id
     * parameter by startPayment. It stays -1 until the first successful load picks the first plan
     * after sorting.
     */
    private int selectedVipId = -1;
    /**
     * Backing list shared with priceAdapter. loadVipData clears and refills it in place, so the
     * adapter keeps the same reference.
     */
    private List<VipBean.DataDTO.ListDTO> vipList = new ArrayList<>();
    /**
     * Membership flag string from the server, where "1" means member. It is null until loadVipData
     * succeeds, and plan clicks read it to choose the open button's label.
     */
    private String isVip;
    @BindView(R.id.tv_accept2)
    TextView tvAccept2;
    @BindView(R.id.llNick)
    LinearLayout llNick;

    /** 从外部浏览器支付返回后需重新拉取会员数据 */
    private boolean payPending;
    /**
     * Built with the activity, so handleMessage runs on the thread that created it. This lets the
     * Alipay result posted from the background pay thread be handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                    // msg.obj is the result map from PayTask.payV2, which startPayment puts into
                    // the message.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===支付成功===", "==");
                        // On success the page is only reloaded from the server; loadVipData
                        // updates the status text and the button label.
                        loadVipData();

                    } else {
                        Log.e("===支付失败===", "==" + payResult.toString());
                        ToastUtil.toastLongMessage("支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_new_cssj;
    }

    @Override
    protected void initData() {
        // The agreement box starts checked unless the shared config asks for it unchecked. The
        // open button refuses to pay while the box is unchecked.
        chckBox.setChecked(!CommonConfig.agreementUncheckedByDefault);
        wxPayHelper = new WxPayHelper(this);
        // Three columns with vertical scrolling turned off, so the grid lays out every plan in
        // place instead of scrolling on its own.
        GridLayoutManager manager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerPrice.setLayoutManager(manager);
        priceAdapter = new BaseRVAdapter(VipNewActivityCSSJ.this, vipList) {
            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                RelativeLayout rlContent = (RelativeLayout) holder.getView(R.id.rlContent);
                TextView tvPrice = holder.getTextView(R.id.tvPrice);
                TextView tvTag = holder.getTextView(R.id.tvTag);
                TextView tvTime = holder.getTextView(R.id.tvTime);
                TextView tvVipTopRightTag = holder.getTextView(R.id.tv_vip_top_right_tag);
                TextView tvAmount = holder.getTextView(R.id.tvAmount);
                // Corner tags depend on grid position, not on plan id: the second and third cells
                // each get a fixed tag, and every other cell hides it.
                if (position == 1) {
                    tvVipTopRightTag.setVisibility(View.VISIBLE);
                    tvVipTopRightTag.setText("省￥15");
                } else if (position == 2) {
                    tvVipTopRightTag.setVisibility(View.VISIBLE);
                    tvVipTopRightTag.setText("纯赚");
                } else {
                    tvVipTopRightTag.setVisibility(View.GONE);
                }
                tvTag.setText(vipList.get(position).getStrKey());

                tvAmount.setText("￥" + vipList.get(position).getPrice());
                // The currency sign is drawn at half size before the price. For example, a price
                // of 30 shows a small ￥ followed by a full-size 30.
                SpanTextBuilder.create("", VipNewActivityCSSJ.this)
                        .append("￥").setProportion(0.5f).append("" + vipList.get(position).getPrice()).into(tvPrice);
                // Selection is matched by plan id, so a refill of vipList keeps the highlight as
                // long as that id is still present.
                if (selectedVipId == vipList.get(position).getId()) {
                    rlContent.setBackgroundResource(R.drawable.vip_price_select_sj_shape);
                    tvPrice.setTextColor(VipNewActivityCSSJ.this.getResources().getColor(R.color.black));
                    tvTag.setTextColor(VipNewActivityCSSJ.this.getResources().getColor(R.color.black));
                } else {
                    rlContent.setBackgroundResource(R.drawable.vip_price_unselect_sj_shape);
                    tvPrice.setTextColor(Color.parseColor("#75ffffff"));
                    tvTag.setTextColor(Color.parseColor("#75ffffff"));
                }
                // A click records the plan id and rebinds every cell, so only the chosen cell
                // keeps the selected background and colours. The button label follows isVip.
                holder.itemView.setOnClickListener(view -> {
                    selectedVipId = vipList.get(position).getId();
                    if (isVip.equals("1")) {
                        tvOpen.setText("立即续费");
                    } else {
                        tvOpen.setText("立即开通");
                    }
                    notifyDataSetChanged();
                });
                // Duration text is fixed only for ids 1, 2 and 8; any other id leaves tvTime
                // untouched.
                if (vipList.get(position).getId() == 1) {
                    tvTime.setText("会员时长1个月");
                } else if (vipList.get(position).getId() == 2) {
                    tvTime.setText("会员时长3个月");
                } else if (vipList.get(position).getId() == 8) {
                    tvTime.setText("永久会员");
                }
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_vip_price_layout_cssj;
            }
        };
        recyclerPrice.setAdapter(priceAdapter);
        // The loading indicator shown here is hidden in both the success and error callbacks of
        // loadVipData.
        showLoading();
        loadVipData();

        // Both agreement labels open the same recharge agreement page.
        tvAccept.setOnClickListener(this::openAgreement);
        tvAccept2.setOnClickListener(this::openAgreementAlt);
    }

    /**
     * Opens the recharge agreement in WebViewActivity, passing the page address and title as the
     * "url" and "title" extras.
     */
    private void openAgreement(View view) {
        Intent intent = new Intent(VipNewActivityCSSJ.this, WebViewActivity.class);
        intent.putExtra("url", BaseNetWorkAllApi.HTML_VIP_AGREEMENT);
        intent.putExtra("title", "充值协议");
        startActivity(intent);
    }

    /**
     * Opens the same page with the same title as openAgreement; it is attached to the second
     * agreement label.
     */
    private void openAgreementAlt(View view) {
        Intent intent = new Intent(VipNewActivityCSSJ.this, WebViewActivity.class);
        intent.putExtra("url", BaseNetWorkAllApi.HTML_VIP_AGREEMENT);
        intent.putExtra("title", "充值协议");
        startActivity(intent);
    }

    /**
     * Posts to the VIP list endpoint. On code 0 it replaces vipList sorted by id, shows the avatar
     * and nickname, sets isVip and the status text, and selects the first plan. A non-zero code or
     * a network error only hides the loading indicator and leaves the page unchanged. It is called
     * at start-up and again after every payment path.
     */
    private void loadVipData() {
        EasyHttp.post(BaseNetWorkAllApi.APP_VIP_LIST)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String response) {
                        hideLoading();
                        try {
                            JSONObject object = new JSONObject(response);
                            // The body is parsed twice: first as a JSONObject to read the code,
                            // then with Gson into VipBean.
                            if (object.optInt("code") == 0) {
                                VipBean vipBean = new com.google.gson.Gson().fromJson(response, VipBean.class);
                                vipList.clear();
                                vipList.addAll(vipBean.getData().getList());
                                // Sorting by id fixes the grid order. For example, ids 8, 1, 2
                                // become 1, 2, 8, so the position-based corner tags land on id 2
                                // and id 8.
                                Collections.sort(vipList, new Comparator<VipBean.DataDTO.ListDTO>() {
                                    @Override
                                    public int compare(final VipBean.DataDTO.ListDTO object1, final VipBean.DataDTO.ListDTO object2) {
                                        return object1.getId().compareTo(object2.getId());
                                    }
                                });
                                VipBean.DataDTO.UserDTO userDTO = vipBean.getData().getUser();
                                priceAdapter.notifyDataSetChanged();
                                ImageLoader2.loadImage(VipNewActivityCSSJ.this, userDTO.getPic(), ivHead);//头像
                                tvNickName.setText(userDTO.getNick());//昵称
                                isVip = userDTO.getIsVip();// 1 为会员
                                // For a member, the first local user row whose States equals 1 is
                                // marked isVip "1" in the greenDAO table, so the stored record
                                // matches the server. The status line then shows the expiry date.
                                if ("1".equals(isVip)) {
                                    UserDataBeanDao userDataDB = DaoHelper.getDaoSession(getBaseContext(), "USER_DATA_BEAN").getUserDataBeanDao();
                                    List<UserDataBean> list = userDataDB.queryBuilder().where(UserDataBeanDao.Properties.States.eq(1)).list();
                                    list.get(0).setIsVip("1");
                                    userDataDB.update(list.get(0));
                                    tvVipStatus.setText("您已开通VIP\n将于" + userDTO.getVipEndDate() + "过期");
                                    tvOpen.setText("立即续费");
                                } else {
                                    tvVipStatus.setText("您尚未开通VIP会员");
                                    tvOpen.setText("立即开通");
                                }
                                // An empty plan list keeps the previous selectedVipId.
                                if (!vipList.isEmpty()) {
                                    selectedVipId = vipList.get(0).getId();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void initView() {
        columnTitle();
    }

    /**
     * Handles the back button and the open button. The tvVip1 to tvVip6 ids are routed here too
     * but match neither branch, so tapping them does nothing here.
     */
    @OnClick({R.id.rl_back, R.id.tvOpen, R.id.tvVip1, R.id.tvVip2, R.id.tvVip3, R.id.tvVip4, R.id.tvVip5, R.id.tvVip6})
    public void onClick(View view) {
        int id = view.getId();
        // rl_back comes from the R class of another package, the same id the binding class looks
        // up.
        if (id == com.nuans.snapp.R.id.rl_back) {
            finish();
        } else if (id == R.id.tvOpen) {
            // Every tap first asks the server for youth-mode status. Only youngMode "0" lets
            // payment continue; an error or a non-zero code does nothing.
            EasyHttp.post(BaseNetWorkAllApi.APP_YOUTH_MODE_STATUS)
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {

                        }

                        @Override
                        public void onSuccess(String response) {
                            Log.i("tag", "===青少年模式===" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.optInt("code") == 0) {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    String youngMode = data.optString("youngMode");
                                    if ("0".equals(youngMode)) {
                                        if (!chckBox.isChecked()) {
                                            ToastUtils.show("请先阅读并勾选充值协议");
                                        } else {
                                            // The price shown in the dialog is looked up by
                                            // selectedVipId. If no plan matches, the dialog gets
                                            // an empty string.
                                            String pay = "";
                                            for (int i = 0; i < vipList.size(); i++) {
                                                if (selectedVipId == vipList.get(i).getId()) {
                                                    pay = pay + vipList.get(i).getPrice();
                                                    break;
                                                }
                                            }
                                            PayTypeDialog.show(VipNewActivityCSSJ.this, pay, new PayTypeDialog.OnPayTypeSelectedListener() {
                                                @Override
                                                public void onWxPay() {
                                                    // Reads wxPayState from the cached user info: a
                                                    // value of 2 selects the H5 flow (payType "4"), and
                                                    // any other value selects the in-app WeChat flow
                                                    // (payType "1").
                                                    if (UserInfoHelper.getUserInfo(VipNewActivityCSSJ.this).getData().wxPayState == 2) {
                                                        // 微信 H5 支付
                                                        startPayment("4");
                                                    } else {
                                                        // 微信支付
                                                        startPayment("1");
                                                    }


                                                }

                                                @Override
                                                public void onAliPay() {
                                                    // 支付宝支付
                                                    startPayment("2");

                                                }
                                            });
                                        }
                                    } else {
                                        ToastUtils.show("青少年模式下无法充值");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }
    }


    /**
     * Runs on the main thread when a WeChat payment result is posted on the event bus. The result
     * flag is only logged, and the data is reloaded whether or not the payment succeeded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WxPayEvent(WxPayEvent event) {
        Log.e("====WxPayEvent==", event.isResult() + "===");
        loadVipData();
    }

    /**
     * Consumes payPending once, so returning from the browser after an H5 payment reloads the
     * membership data a single time. Other resumes do nothing extra.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (payPending) {
            payPending = false;
            loadVipData();
        }
    }

    /**
     * Asks the server to open an order for selectedVipId with the given payType, then passes the
     * returned data to the matching payment path. A failure or a non-zero code ends with no
     * message.
     */
    private void startPayment(final String payType) {
        EasyHttp.post(BaseNetWorkAllApi.APP_openVip)
                .params("payType", payType)
                .params("id", "" + selectedVipId)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optInt("code") == 0) {
                                // H5 flow: payPending is set before leaving the app so that
                                // onResume reloads the data. The mwebUrl from the data object is
                                // then opened with an ACTION_VIEW intent.
                                if (TextUtils.equals(payType, "4")) {
                                    payPending = true;
                                    H5WXPayBean h5Payment = new com.google.gson.Gson()
                                            .fromJson(object.optJSONObject("data").toString(), H5WXPayBean.class);
                                    Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(h5Payment.mwebUrl));
                                    startActivity(newIntent);
                                } else if ("1".equals(payType)) {
                                    // In-app WeChat flow: the whole response is parsed into
                                    // WXPayBean, and each field is turned into a string for
                                    // WxPayHelper. The outcome arrives later as a WxPayEvent.
                                    WXPayBean wxPayBean = new com.google.gson.Gson().fromJson(response, WXPayBean.class);
                                    wxPayHelper.pay(VipNewActivityCSSJ.this,
                                            "" + wxPayBean.getData().getPartnerid(),
                                            "" + wxPayBean.getData().getPrepayid(),
                                            "" + wxPayBean.getData().getPackageX(),
                                            "" + wxPayBean.getData().getNoncestr(),
                                            "" + wxPayBean.getData().getTimestamp(),
                                            "" + wxPayBean.getData().getSign());
                                } else {
                                    // Any other payType (here "2") is Alipay. payV2 blocks, so it
                                    // runs on a new thread, and its result map is posted to
                                    // mHandler with what set to 10001.
                                    final AlipayBuyVipBean alipayBuyVipBean = new com.google.gson.Gson().fromJson(response, AlipayBuyVipBean.class);
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            //构造PayTask 对象
                                            PayTask alipay = new PayTask(VipNewActivityCSSJ.this);
                                            //调用支付接口，获取支付结果
                                            Map<String, String> result = alipay.payV2("" + alipayBuyVipBean.getData().getOrderString(), true);
                                            Message msg = new Message();
                                            msg.what = 10001;
                                            msg.obj = result;
                                            mHandler.sendMessage(msg);
                                        }
                                    };
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
