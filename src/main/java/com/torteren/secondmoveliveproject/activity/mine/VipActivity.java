/*
 * Lets the user buy or renew VIP, split into two tiers. loadVipData fetches the plans and the
 * user's status, puts the plan with SENIOR_PLAN_ID aside and the rest in the price grid. It then
 * calls showTier to redraw the current tab, and showTier calls select to pick that tab's default
 * plan. Every buy button runs buy, which asks the server for youth-mode status and checks the
 * agreement box before showing PayTypeDialog; startPayment then orders the selected plan id.
 * Completed payments refresh the page: Alipay from its result, app WeChat on a WxPayEvent, and H5
 * WeChat when the page resumes.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.spg.common.CommonConfig;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.home.WebViewActivity;
import com.torteren.secondmoveliveproject.base.BaseActivity;
import com.torteren.secondmoveliveproject.base.BaseRVAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.AlipayBuyVipBean;
import com.torteren.secondmoveliveproject.bean.H5WXPayBean;
import com.torteren.secondmoveliveproject.bean.VipBean;
import com.torteren.secondmoveliveproject.bean.WXPayBean;
import com.torteren.secondmoveliveproject.bean.WxPayEvent;
import com.torteren.secondmoveliveproject.dialog.PayTypeDialog;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;
import com.torteren.secondmoveliveproject.utils.PayResult;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.utils.WxPayHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员 (两档): 普通会员按时长的套餐 (网格), 高级会员为永久套餐; 开通方式同 VipNewActivityCSSJ:
 * 青少年模式下不能充值, 须勾选协议, 选支付方式后由服务器下单.
 */
public class VipActivity extends BaseActivity {
    /* 高级会员的套餐 id (永久) */
    private static final int SENIOR_PLAN_ID = 8;

    RoundedImageView ivHead;
    TextView tvNickName;
    ImageView vipLogo;
    LinearLayout llNick;
    TextView tvVipStatus;
    RecyclerView recyclerPrice;
    TextView tvOpen;
    TextView tvPt;
    TextView tvGj;
    ImageFilterView ivGjLine;
    ImageFilterView ivPtLine;
    ImageFilterView ivBg;
    LinearLayout llPrice;
    TextView tvPrice;
    TextView tv_time;
    TextView tv_price_symbol;
    TextView tv_submit_price;
    ImageFilterView iv_submit_price;
    CheckBox chckBox;
    TextView tv_yonghu;
    TextView tv_yinsi;

    /**
     * Normal-tier plans; the adapter holds this same list, so refilling it and notifying redraws
     * the grid.
     */
    private final List<VipBean.DataDTO.ListDTO> plans = new ArrayList<>();
    /**
     * Stays null when the list has no SENIOR_PLAN_ID entry.
     */
    private VipBean.DataDTO.ListDTO seniorPlan;
    private BaseRVAdapter<VipBean.DataDTO.ListDTO> priceAdapter;
    /**
     * Current tab; it is false at start, so the normal tier shows first, and it survives reloads.
     */
    private boolean senior;
    /**
     * Stays -1 until select runs; it is sent as the plan "id" when ordering.
     */
    private int selectedVipId = -1;
    /**
     * The server's isVip flag; only "1" is treated as a member.
     */
    private String isVip;
    private WxPayHelper wxPayHelper;
    /**
     * Set when the H5 pay page is opened; onResume reloads once and clears it.
     */
    private boolean payPending;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initData() {
        // The agreement box starts checked unless CommonConfig.agreementUncheckedByDefault is
        // true.
        chckBox.setChecked(!CommonConfig.agreementUncheckedByDefault);
        wxPayHelper = new WxPayHelper(this);
        recyclerPrice.setLayoutManager(new GridLayoutManager(this, 2));
        priceAdapter = new BaseRVAdapter<VipBean.DataDTO.ListDTO>(this, plans) {
            @Override
            public int getLayoutId(int position) {
                return R.layout.item_vip_price_layout_cssj;
            }

            @Override
            public void onBind(BaseViewHolder holder, int position) {
                VipBean.DataDTO.ListDTO plan = plans.get(position);
                holder.getTextView(R.id.tvTag).setText(plan.getStrKey());
                holder.getTextView(R.id.tvPrice).setText("￥" + plan.getPrice());
                holder.getTextView(R.id.tvAmount).setText("￥" + plan.getPrice());
                // Only plan id 2 is labelled three months; every other plan shows one month.
                holder.getTextView(R.id.tvTime).setText(plan.getId() == 2 ? "会员时长3个月" : "会员时长1个月");
                holder.getTextView(R.id.tv_vip_top_right_tag).setVisibility(View.GONE);
                // The selected background follows selectedVipId, so select must notify the adapter
                // after changing it.
                holder.getView(R.id.rlContent).setBackgroundResource(selectedVipId == plan.getId()
                        ? R.drawable.vip_price_select_sj_shape : R.drawable.vip_price_unselect_sj_shape);
                holder.itemView.setOnClickListener(view -> select(plan));
            }
        };
        recyclerPrice.setAdapter(priceAdapter);
        // The loading indicator shown here is hidden by either callback of loadVipData.
        showLoading();
        loadVipData();
    }

    @Override
    protected void initView() {
        columnTitle();
    }

    /* 取套餐和会员状态; 普通档为非永久的套餐, 默认选第一个 */
    private void loadVipData() {
        EasyHttp.post(BaseNetWorkAllApi.APP_VIP_LIST).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(String response) {
                hideLoading();
                VipBean bean = new Gson().fromJson(response, VipBean.class);
                // A reply without data keeps the previous plans, selection and texts.
                if (bean.getData() == null) {
                    return;
                }
                plans.clear();
                seniorPlan = null;
                // For example, ids 1, 2 and 8 leave plans as [1, 2] and seniorPlan as 8, keeping
                // the server's order.
                for (VipBean.DataDTO.ListDTO plan : bean.getData().getList()) {
                    if (plan.getId() == SENIOR_PLAN_ID) {
                        seniorPlan = plan;
                    } else {
                        plans.add(plan);
                    }
                }
                VipBean.DataDTO.UserDTO user = bean.getData().getUser();
                ImageLoader2.loadImage(VipActivity.this, user.getPic(), ivHead);
                tvNickName.setText(user.getNick());
                isVip = user.getIsVip();
                vipLogo.setVisibility("1".equals(isVip) ? View.VISIBLE : View.GONE);
                // Members see vipEndDate in the status line and a renew label; everyone else sees
                // an open label.
                tvVipStatus.setText("1".equals(isVip) ? "您已开通VIP\n将于" + user.getVipEndDate() + "过期" : "您尚未开通VIP会员");
                tvOpen.setText("1".equals(isVip) ? "立即续费" : "立即开通");
                // Reapplies the current tab, which reselects its default plan, so after a reload
                // the normal tier goes back to its first plan.
                showTier(senior);
            }
        });
    }

    private void showTier(boolean senior) {
        this.senior = senior;
        tvPt.setTextColor(senior ? Color.GRAY : Color.BLACK);
        tvGj.setTextColor(senior ? Color.BLACK : Color.GRAY);
        ivPtLine.setVisibility(senior ? View.INVISIBLE : View.VISIBLE);
        ivGjLine.setVisibility(senior ? View.VISIBLE : View.INVISIBLE);
        recyclerPrice.setVisibility(senior ? View.GONE : View.VISIBLE);
        llPrice.setVisibility(senior ? View.VISIBLE : View.GONE);
        // The senior tier shows one fixed price block instead of the grid; its plan is selected
        // only when present.
        if (senior && seniorPlan != null) {
            tv_price_symbol.setText("￥");
            tvPrice.setText(seniorPlan.getPrice());
            tv_time.setText("永久会员");
            select(seniorPlan);
        } else if (!senior && !plans.isEmpty()) {
            // The normal tier defaults to the first plan; an empty list leaves the selection as it
            // was.
            select(plans.get(0));
        }
    }

    private void select(VipBean.DataDTO.ListDTO plan) {
        selectedVipId = plan.getId();
        // For example, price "68" gives "￥68 立即续费" for a member and "￥68 立即开通" for everyone else.
        tv_submit_price.setText("￥" + plan.getPrice() + ("1".equals(isVip) ? " 立即续费" : " 立即开通"));
        // Redraws every grid cell so that only the new plan keeps the selected background.
        priceAdapter.notifyDataSetChanged();
    }

    public void onClickTab(View view) {
        // Only the ll_gj view opens the senior tier; any other tab view opens the normal one.
        showTier(view.getId() == R.id.ll_gj);
    }

    public void onClick(View view) {
        int id = view.getId();
        // Two back buttons, from two R classes, both close the page; tvOpen buys like the submit
        // views.
        if (id == com.nuans.snapp.R.id.rl_back || id == R.id.rl_back1) {
            finish();
        } else if (id == R.id.tvOpen) {
            buy();
        }
    }

    public void tvSubmitPrice(View view) {
        buy();
    }

    public void ivSubmitPrice(View view) {
        buy();
    }

    public void tv_yonghu() {
        startActivity(new Intent(this, WebViewActivity.class).putExtra("url", BaseNetWorkAllApi.HTML_USER_AGREEMENT).putExtra("title", "用户协议"));
    }

    public void tv_yinsi() {
        startActivity(new Intent(this, WebViewActivity.class).putExtra("url", BaseNetWorkAllApi.HTML_PRIVACY_AGREEMENT).putExtra("title", "隐私协议"));
    }

    /* 青少年模式下不能充值; 须先勾选协议; 选择支付方式后下单 */
    private void buy() {
        // Youth mode is checked on every attempt; a network error or non-zero code stops without a
        // message.
        EasyHttp.post(BaseNetWorkAllApi.APP_YOUTH_MODE_STATUS).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(String response) {
                JSONObject data = optData(response);
                if (data == null) {
                    return;
                }
                // optString gives "" for a missing youngMode, so only an explicit "0" lets payment
                // go on.
                if (!"0".equals(data.optString("youngMode"))) {
                    ToastUtils.show("青少年模式下无法充值");
                } else if (!chckBox.isChecked()) {
                    ToastUtils.show("请先阅读并勾选充值协议");
                } else {
                    // The price is only for the dialog: senior uses seniorPlan's price, and normal
                    // uses the grid plan whose id is selectedVipId; the order itself sends only
                    // the id.
                    String price = senior && seniorPlan != null ? seniorPlan.getPrice() : "";
                    for (VipBean.DataDTO.ListDTO plan : plans) {
                        if (!senior && plan.getId() == selectedVipId) {
                            price = plan.getPrice();
                        }
                    }
                    PayTypeDialog.show(VipActivity.this, price, new PayTypeDialog.OnPayTypeSelectedListener() {
                        @Override
                        public void onWxPay() {
                            // wxPayState 2 in the cached user info switches WeChat to H5 pay (type
                            // "4"); any other value uses the app (type "1").
                            startPayment(UserInfoHelper.getUserInfo(VipActivity.this).getData().wxPayState == 2 ? "4" : "1");
                        }

                        @Override
                        public void onAliPay() {
                            startPayment("2");
                        }
                    });
                }
            }
        });
    }

    /* payType 1 微信, 2 支付宝, 4 微信 H5 */
    private void startPayment(String payType) {
        EasyHttp.post(BaseNetWorkAllApi.APP_openVip).params("payType", payType).params("id", "" + selectedVipId)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        JSONObject data = optData(response);
                        if (data == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        if ("4".equals(payType)) {
                            // H5 pay reads the reply's data object and hands mwebUrl to an
                            // ACTION_VIEW intent; payPending lets onResume refresh on return.
                            payPending = true;
                            H5WXPayBean h5 = gson.fromJson(data.toString(), H5WXPayBean.class);
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(h5.mwebUrl)));
                        } else if ("1".equals(payType)) {
                            // App pay parses the whole reply and passes partnerid, prepayid,
                            // package, noncestr, timestamp and sign to WxPayHelper; the refresh
                            // comes through onWxPayEvent.
                            WXPayBean.DataBean wx = gson.fromJson(response, WXPayBean.class).getData();
                            wxPayHelper.pay(VipActivity.this, wx.getPartnerid(), wx.getPrepayid(), wx.getPackageX(),
                                    wx.getNoncestr(), wx.getTimestamp(), wx.getSign());
                        } else {
                            String order = gson.fromJson(response, AlipayBuyVipBean.class).getData().getOrderString();
                            // payV2 blocks until Alipay finishes, so it runs off the main thread
                            // and posts its result back to the main looper, where views may be
                            // touched.
                            new Thread(() -> {
                                PayResult result = new PayResult(new PayTask(VipActivity.this).payV2(order, true));
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    // Result status "9000" reloads the VIP data; any other status
                                    // shows a failure toast.
                                    if (TextUtils.equals(result.getResultStatus(), "9000")) {
                                        loadVipData();
                                    } else {
                                        ToastUtils.show("支付失败");
                                    }
                                });
                            }).start();
                        }
                    }
                });
    }

    /* 回复的 data (code 为 0 时), 否则 null */
    private static JSONObject optData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // A missing code counts as 0 through optInt, and text that can't be parsed also gives
            // null.
            return object.optInt("code") == 0 ? object.optJSONObject("data") : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Runs on the main thread when a WxPayEvent is posted, reloading the status after app WeChat
     * pay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayEvent(WxPayEvent event) {
        loadVipData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (payPending) {
            // Cleared before reloading so that each return from the H5 page reloads only once.
            payPending = false;
            loadVipData();
        }
    }
}
