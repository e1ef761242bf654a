/*
 * Builds a dialog that shows fixed HTML tip text, and its cancel label closes it; binding and
 * dialog stay public so callers can show it or reach its views.
 */
package com.torteren.secondmoveliveproject.dialog

import android.text.Html
import androidx.fragment.app.FragmentActivity
import com.torteren.secondmoveliveproject.databinding.DialogTipsBinding

class TipsDialog(context: FragmentActivity) {

    val binding = DialogTipsBinding.inflate(context.layoutInflater)

    val dialog = DialogHelper.createAlertDialog(
        context,
        binding.root,
        20,
        true
    )

    init {
        // The dialog property is already set when this runs, because property initializers and
        // init blocks run in declaration order.
        binding.tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        // Html.fromHtml turns the font tags into colored spans and the p tag into a paragraph
        // break.
        binding.tvContent.text =
            Html.fromHtml(
                "小技巧：展示你的优势特质，拥有独特的特质是吸引女性的关键。" +
                        "如果你<font color='#FB1E9D'>经济状况</font>优越，不妨多分享高品质生活的照片，或展示你成功事业的一面。如果你<font color='#FB1E9D'>长相</font>出众，自拍照片可以吸引更多的关注。如果你<font color='#FB1E9D'>身材</font>健硕，不妨展示肌肉、腹肌，以及健康的身体线条照片。如果你<font color='#FB1E9D'>情商高</font>，通过文字动态分享智慧、幽默和温暖的言辞，能够吸引更多有共鸣的女性。" +
                        "<p>请务必始终保持<font color='#FB1E9D'>真实性</font>，诚实是建立有意义关系的基础。展示自己的优势特质很好，但一定要保持真实。女性喜欢真诚和坦率的交往，所以不要过分美化自己。在展示自己的同时，也要展示真实的一面，这样更容易吸引寻找真正合拍的灵魂伴侣！"
            )
    }
}
