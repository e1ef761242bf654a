/*
 * Bottom-sheet gift panel. onCreateView binds the views and attaches an empty pager adapter. It
 * then fills the gift list and the balance texts from the server through ApiCall, each when its
 * response arrives. Tapping a gift stores it in selected and rebuilds every page so the highlight
 * moves. Sending posts the selected gift, the recipient and the count; on success it shows a
 * toast, posts a SendGiftEvent on EventBus and reloads the balance. setUserid must be called
 * before the panel is shown, because the send request reads userId.
 */
package com.torteren.secondmoveliveproject.view;

import static com.torteren.secondmoveliveproject.utils.ApiCall.post;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.mine.VipNewActivityCSSJ;
import com.torteren.secondmoveliveproject.bean.IMGifsListDataBean;
import com.torteren.secondmoveliveproject.bean.MinePersonalBean;
import com.torteren.secondmoveliveproject.bean.SendGiftEvent;
import com.torteren.secondmoveliveproject.databinding.ItemGiftBinding;
import com.torteren.secondmoveliveproject.dialog.ListPickerDialog;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;
import com.torteren.secondmoveliveproject.utils.ImageLoader;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 礼物面板 (底部弹出): 服务器的礼物 (每页 8 个, 点按选中), 赠送数量, 钻石余额与金币, 充值入口; 赠送扣钻石,
 * 余额不足时提示服务器的消息. 用法: setUserid(对方 id, 对方 IM 账号, 来源).show(fm, tag).
 * 视图由 WantGiftBottomDialog_ViewBinding 绑定.
 */
public class WantGiftBottomDialog extends BottomSheetDialogFragment {
    /**
     * Gifts per pager page. With the 4-column grid that is two rows.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * Counts offered by the quantity picker. The chosen string is sent unchanged as num.
     */
    private static final List<String> NUMS = Arrays.asList("1", "10", "66", "188", "520");

    /**
     * Assigned by ButterKnife.bind in onCreateView and null before that.
     */
    TextView tv_GiftTypeOne;
    TextView tv_SendGiftNum;
    ViewPager mGiftPanelViewPager;
    TextView tv_UserYE;
    TextView tv_jinbiNum;
    ImageView iv_imageKong;

    private String userId;
    private String tengxuncode;
    private String from;
    /**
     * Filled by the gift-list response. Each page shows a subList view into this list.
     */
    private final List<IMGifsListDataBean.DataBean.GiftListBean> gifts = new ArrayList<>();
    /**
     * GiftAdapter compares gifts with this by reference to draw the highlight. It stays null until
     * a gift is tapped.
     */
    private IMGifsListDataBean.DataBean.GiftListBean selected;

    /* 收礼的人 (id, IM 账号) 与打开面板的地方 */
    public WantGiftBottomDialog setUserid(String userId, String tengxuncode, String from) {
        this.userId = userId;
        this.tengxuncode = tengxuncode;
        this.from = from;
        // Returns this so the call can be chained with show.
        return this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.want_gift_bottom_dialog, container, false);
        // Binding has to come before any of the view fields below are used.
        ButterKnife.bind(this, view);
        // Attached while the list is empty, so the pager starts with zero pages until the response
        // arrives.
        mGiftPanelViewPager.setAdapter(new GiftPagerAdapter());
        post(EasyHttp.post(BaseNetWorkAllApi.APP_GIFT_LIST), json -> {
            // Parses data as a DataBean and appends its gift list.
            gifts.addAll(new Gson().fromJson(json, IMGifsListDataBean.DataBean.class).getGiftList());
            // The empty-state image shows when the server returns no gifts.
            iv_imageKong.setVisibility(gifts.isEmpty() ? View.VISIBLE : View.GONE);
            // Because getItemPosition returns POSITION_NONE, this call rebuilds every page.
            mGiftPanelViewPager.getAdapter().notifyDataSetChanged();
        });
        loadBalance();
        return view;
    }

    private void loadBalance() {
        // Fetches the user's profile data for the diamond and gold counts. It runs when the panel
        // opens and again after each successful gift.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_getMessage), json -> {
            MinePersonalBean.DataBean data = new Gson().fromJson(json, MinePersonalBean.DataBean.class);
            tv_UserYE.setText("钻石: " + data.getDiamonds());
            tv_jinbiNum.setText("金币: " + data.getJinbi());
        });
    }

    /* 第一类礼物: 回到第一页 */
    void tv_GiftTypeOne() {
        // Only jumps to the first page. The list itself is not filtered.
        mGiftPanelViewPager.setCurrentItem(0);
    }

    void ll_chongzhi() {
        // Opens the recharge page and closes the panel.
        startActivity(new Intent(requireContext(), VipNewActivityCSSJ.class));
        dismiss();
    }

    void ll_SendGiftNum() {
        ListPickerDialog picker = new ListPickerDialog(requireActivity());
        picker.setData(NUMS);
        // The chosen count is written into tv_SendGiftNum, and tv_wantGift later sends that text
        // as num.
        picker.setListener(item -> tv_SendGiftNum.setText(item));
    }

    /* 赠送选中的礼物 */
    void tv_wantGift() {
        if (selected == null) {
            ToastUtils.showToast("请选择礼物");
            return;
        }
        // Copied to a local variable so the success callback reports the gift that was sent, even
        // if selected changes while the request runs.
        IMGifsListDataBean.DataBean.GiftListBean gift = selected;
        // The sender id comes from the cached profile, whose data UserInfoHelper never returns as
        // null. num is whatever tv_SendGiftNum shows at this moment. A failure, such as too few
        // diamonds, only shows the server's message, and nothing else changes.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_SEND_GIFT).params("toUserId", userId)
                .params("userId", String.valueOf(UserInfoHelper.getUserInfo(requireContext()).getData().getId()))
                .params("giftId", String.valueOf(gift.getId())).params("num", tv_SendGiftNum.getText().toString()), json -> {
            ToastUtils.showToast("赠送成功");
            // Listeners get the picture and the effect of the gift that was sent.
            EventBus.getDefault().post(new SendGiftEvent("refresh", gift.getPicture(), gift.getGifteffects()));
            loadBalance();
        });
    }


    /* 每页一个 4 列的礼物表格 */
    private class GiftPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Ceiling division: 17 gifts give (17+7)/8 = 3 pages, and 0 gifts give 0.
            return (gifts.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page counts as changed, so notifyDataSetChanged destroys and recreates all
            // pages. That is how a new selection or the newly loaded list shows up.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            RecyclerView page = new RecyclerView(container.getContext());
            page.setLayoutManager(new GridLayoutManager(container.getContext(), 4));
            // Slices one page out of the list: page 2 of 17 gifts covers indexes 16 to 17, which
            // is a single gift. min keeps the last page inside the list.
            page.setAdapter(new GiftAdapter(gifts.subList(position * PAGE_SIZE, Math.min(gifts.size(), (position + 1) * PAGE_SIZE))));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    private class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<IMGifsListDataBean.DataBean.GiftListBean> page;

        GiftAdapter(List<IMGifsListDataBean.DataBean.GiftListBean> page) {
            this.page = page;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemGiftBinding binding = ItemGiftBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // Uses an anonymous subclass because RecyclerView.ViewHolder is abstract. Views are
            // bound again from itemView on each bind instead of being kept in the holder.
            return new RecyclerView.ViewHolder(binding.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            IMGifsListDataBean.DataBean.GiftListBean gift = page.get(position);
            ItemGiftBinding binding = ItemGiftBinding.bind(holder.itemView);
            binding.tvName.setText(gift.getGiftname());
            binding.tvPrice.setText(gift.getGoldmoney() + "钻");
            ImageLoader.INSTANCE.loadImage(gift.getPicture(), binding.ivGift);
            // Compares by reference with selected. The background is set on every bind because
            // item views are reused.
            holder.itemView.setBackgroundResource(gift == selected ? R.color.white45 : android.R.color.transparent);
            holder.itemView.setOnClickListener(v -> {
                // Rebuilding the whole pager, not just this grid, clears the old highlight even
                // when it was on another page.
                selected = gift;
                mGiftPanelViewPager.getAdapter().notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return page.size();
        }
    }
}
