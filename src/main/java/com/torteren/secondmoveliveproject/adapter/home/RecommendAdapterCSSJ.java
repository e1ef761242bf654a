/*
 * Fills each recommendation row from a nearby-person record with an avatar, nickname, signature,
 * sex icon and affinity score. A missing signature and the affinity score come from
 * RandomProfileStore, keyed by the user code as a string, so a score made by a tap is found again
 * when the row is rebound.
 */
package com.torteren.secondmoveliveproject.adapter.home;


import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.boy.NumberRollingTextView;
import com.torteren.secondmoveliveproject.activity.boy.RandomProfileStore;
import com.torteren.secondmoveliveproject.bean.NearbyPeopleBean;
import com.torteren.secondmoveliveproject.utils.ImageLoader;

import java.util.List;

public class RecommendAdapterCSSJ extends BaseQuickAdapter<NearbyPeopleBean.DataBean, BaseViewHolder> {
    public RecommendAdapterCSSJ(List<NearbyPeopleBean.DataBean> data) {
        super(R.layout.item_recommend_cssj,data);
    }

    /**
     * Rows are recycled, so visibility and the click handler are set on every bind, not only when
     * they change.
     */
    @Override
    protected void convert(BaseViewHolder helper, NearbyPeopleBean.DataBean item) {
        ImageLoader.INSTANCE.loadImage(item.getUsericon(),helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_nick, item.getUsernick());
        if (ObjectUtils.isNotEmpty(item.getQianming())){
            helper.setText(R.id.tv_qianm, item.getQianming());
        }else {
            helper.setText(R.id.tv_qianm, RandomProfileStore.pickSignature(item.getUsercode() + ""));
        }

        NumberRollingTextView numberView = helper.getView(R.id.nrt_user_yuanfen);
        // An affinity of -1 means the user has not been tested yet: the test button shows and no
        // number rolls.
        if (RandomProfileStore.getAffinity(item.getUsercode() + "") == -1){
            helper.setVisible(R.id.tv_yuanfen_test,true);
        }else {
            helper.setVisible(R.id.tv_yuanfen_test,false);
            numberView.startRolling(RandomProfileStore.getAffinity(item.getUsercode() + ""),40);
        }
        // 立即测试→点击后才初始化
        helper.getView(R.id.tv_yuanfen_test).setOnClickListener(v -> {
            // The score is initialised before it is read for the roll. parseInt throws
            // NumberFormatException if the user code is not a plain integer.
            RandomProfileStore.initAffinity(Integer.parseInt(item.getUsercode()));
            helper.setVisible(R.id.tv_yuanfen_test,false);
            numberView.startRolling(RandomProfileStore.getAffinity(item.getUsercode() + ""),40);
        });

        // Only a sex value of 1 gets the male icon; any other value, including 0, shows the female
        // one.
        helper.setImageResource(R.id.iv_sex, item.getUsersex() == 1 ? R.drawable.ic_home_man_cssj: R.drawable.ic_home_women_cssj);
    }
}
