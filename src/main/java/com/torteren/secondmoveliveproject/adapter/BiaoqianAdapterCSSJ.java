/*
 * Shows each tag string in the item's tv text view with a randomly chosen color pair. The two
 * five-entry lists are parallel, so one random index picks a text color and its matching light
 * background.
 */
package com.torteren.secondmoveliveproject.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.secondmoveliveproject.R;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class BiaoqianAdapterCSSJ extends BaseQuickAdapter<String, BaseViewHolder> {

    List<Integer> textColors = Arrays.asList(0xFFE91E63, 0xFF3F51B5, 0xFF009688, 0xFFFF9800, 0xFF795548);
    List<Integer> bgColors = Arrays.asList(0xFFFCE4EC, 0xFFE8EAF6, 0xFFE0F2F1, 0xFFFFF3E0, 0xFFEFEBE9);

    protected BiaoqianAdapterCSSJ() {
        super(R.layout.item_biaoqian, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        //临时变量，用来随机生成背景和字体色
        int index = new Random().nextInt(5);

        //进行文字赋值
        helper.setText(R.id.tv, item);
        // nextInt(5) keeps the index within 0–4 for both lists. Because a fresh index is drawn on
        // every bind, a tag can change color when its row is rebound after scrolling.
        helper.setTextColor(R.id.tv, textColors.get(index));
        helper.setBackgroundColor(R.id.tv, bgColors.get(index));


    }
}
