/*
 * Adapter for recommended users. Each row shows avatar, nickname, an age-and-address line and a
 * voice button, which appears only when the user has a voice signature. Tapping the button passes
 * the position, the button view and the voice URL to voiceActionListener, so the listener can play
 * the voice and update that button. setData replaces the list by reference and refreshes every
 * row.
 */
package com.torteren.secondmoveliveproject.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.NearbyPeopleBean;
import com.torteren.secondmoveliveproject.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐用户列表: 头像, 昵称, 年龄与地址; 有语音介绍的用户显示播放按钮, 点击交给 voiceActionListener.
 */
public class NearbyPeopleAdapter2 extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnVoiceActionListener {
        void onVoiceClick(int position, ImageView v, String voiceUrl);

        void onVoiceUrl(String voiceUrl);
    }

    /**
     * Public and may be null; voice taps do nothing until it is set.
     */
    public OnVoiceActionListener voiceActionListener;
    private final Activity activity;
    private List<NearbyPeopleBean.DataBean> list = new ArrayList<>();

    public NearbyPeopleAdapter2(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<NearbyPeopleBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_recommend_user, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        NearbyPeopleBean.DataBean bean = list.get(position);
        ImageLoader.INSTANCE.loadImage(bean.getUsericon(), holder.getImageView(R.id.iv_avatar));
        holder.setText(R.id.tv_nickname, bean.getUsernick());
        // An empty address leaves only the age; for example, age 22 with no address shows "22岁  ".
        holder.setText(R.id.tv_info, bean.getAge() + "岁  " + (TextUtils.isEmpty(bean.getAddress()) ? "" : bean.getAddress()));
        ImageView voice = holder.getImageView(R.id.iv_voice);
        // A null or empty voice signature hides the button, so that row cannot start playback.
        voice.setVisibility(TextUtils.isEmpty(bean.getVoiceSignature()) ? View.GONE : View.VISIBLE);
        voice.setOnClickListener(v -> {
            if (voiceActionListener != null) {
                // Passes the position and bean captured at bind time, not the holder's current
                // position.
                voiceActionListener.onVoiceClick(position, voice, bean.getVoiceSignature());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
