/*
 * Shows the rewards from one sign-in, with a row for each reward kind that is shown only when that
 * reward is present. Closing posts ShowRecommendEvent on the default EventBus before dismissing.
 * The dialog is built in the constructor, and callers show it through getDialog.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.AlertDialog
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.torteren.secondmoveliveproject.bean.SignInResultBean
import com.torteren.secondmoveliveproject.databinding.DialogSignResultBinding
import com.torteren.secondmoveliveproject.event.ShowRecommendEvent
import org.greenrobot.eventbus.EventBus

class SignResultDialog(context: FragmentActivity, bean: SignInResultBean) {

    private val context = context

    private val binding = DialogSignResultBinding.inflate(this.context.layoutInflater)

    private val dialog:AlertDialog

    init {

        dialog = DialogHelper.createAlertDialog(this.context, binding.root, 20, false)

        binding.ivClose.setOnClickListener {
            EventBus.getDefault().post(ShowRecommendEvent())
            dialog.dismiss()
        }

        // diamond is a string, so null, empty and "0" all hide the row. A value of "5" shows 5
        // followed by the suffix.
        if(!bean.diamond.isNullOrEmpty() && !TextUtils.equals(bean.diamond, "0")){
            binding.layoutDiamond.visibility = View.VISIBLE
            binding.tvDiamond.text = bean.diamond+"钻石"
        }
        else{
            binding.layoutDiamond.visibility = View.GONE
        }

        // Only 0 hides these rows. Any other count is appended after the asterisk, for example
        // freetime 3 ends the label with *3.
        if(bean.freetime==0){
            binding.rlVideo.visibility = View.GONE
        }
        else{
            binding.rlVideo.visibility = View.VISIBLE
            binding.tvVideo.text = "视频券*"+bean.freetime
        }

        if(bean.chatCoupons==0){
            binding.layoutChat.visibility = View.GONE
        }
        else{
            binding.layoutChat.visibility = View.VISIBLE
            binding.tvChat.text = "聊天券*"+bean.chatCoupons
        }
    }

    fun getDialog():AlertDialog{
        return dialog
    }
}
