/*
 * Binds each dynamic post's DataBean into a list row and wires its report icon. Message and cover
 * views are hidden when their value is null or empty. Sex 1 shows "男" and any other value shows
 * "女". Tapping report opens ReportActivityCSSJ for the poster's user id.
 */
package com.torteren.secondmoveliveproject.adapter;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivityCSSJ;
import com.torteren.secondmoveliveproject.bean.DyNamicListDataBean;
import com.torteren.secondmoveliveproject.utils.ImageLoader;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;

public class HomeDynamicAdapterCSSJ extends BaseQuickAdapter<DyNamicListDataBean.DataBean, BaseViewHolder> {

    protected HomeDynamicAdapterCSSJ() {
        super(R.layout.item_home_dynamic_cssj, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, DyNamicListDataBean.DataBean item) {
        // Both branches set visibility explicitly, so a recycled row that hid the message shows it
        // again for a post that has one.
        if (item.getMessage() == null || item.getMessage().equals("")){
            helper.setGone(R.id.tv_qianming,true);
        }else {
            helper.setGone(R.id.tv_qianming,false);
            helper.setText(R.id.tv_qianming, item.getMessage());
        }
        // The avatar goes through ImageLoader2 with the adapter's context, while the cover below
        // uses the ImageLoader singleton.
        ImageLoader2.loadImage(getContext(), item.getPic(), helper.getView(R.id.head_image_fujin));
        if (item.getImage() == null || item.getImage().equals("")){
            helper.setGone(R.id.iv_cover,true);
        }else {
            helper.setGone(R.id.iv_cover,false);
            ImageLoader.INSTANCE.loadImage(item.getImage(), helper.getView(R.id.iv_cover));
        }
        //设置名称
        helper.setText(R.id.tv_name_fj, item.getNick());
        //设置性别
        helper.setText(R.id.tv_sex, item.getSex() == 1 ? "男" : "女");

        // An empty time is written as empty text, so a recycled row drops its earlier time.
        helper.setText(R.id.tv_pub_time, ObjectUtils.isNotEmpty(item.getFabuTime()) ? item.getFabuTime() : "");
        // The lambda is set on every bind so it captures the item now shown, not the one the
        // recycled view last held.
        helper.getView(R.id.iv_report).setOnClickListener(v -> {
            reportUser(item,v);
        });
    }

    private void reportUser(DyNamicListDataBean.DataBean item, View v) {
        // The report screen gets type "user" and the user id turned into a string by
        // concatenation, so id 42 is passed as "42".
        ActivityUtils.startActivity(new Intent(getContext(), ReportActivityCSSJ.class).putExtra("leixing","user").putExtra("JubaoID",""+item.getUserid()));
    }
}
