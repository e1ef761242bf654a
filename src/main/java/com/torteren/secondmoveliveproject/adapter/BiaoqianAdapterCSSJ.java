package com.torteren.secondmoveliveproject.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.R;

import java.util.List;
import java.util.Random;

public class BiaoqianAdapterCSSJ extends BaseQuickAdapter<String, BaseViewHolder> {

    List<Integer> textColors;
    List<Integer> bgColors;

    protected BiaoqianAdapterCSSJ() {
        super(0, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        //临时变量，用来随机生成背景和字体色
        int index = new Random().nextInt(5);

        //进行文字赋值
        helper.setText(R.id.tv, item);
        helper.bQ(R.id.tv, textColors.get(index));
        helper.bP(R.id.tv, bgColors.get(index));


    }
}
