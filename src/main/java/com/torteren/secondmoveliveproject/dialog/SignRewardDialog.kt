/*
 * Shows the current sign-in streak and a grid of daily rewards, and signs the user in. The button
 * calls SignInViewModel.signIn, and the view model's result is observed from construction.
 * onSignResult either opens a SignResultDialog built from the returned data and then closes this
 * dialog, or shows the server message. The close button posts ShowRecommendEvent, as the result
 * dialog does.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.AlertDialog
import android.text.Html
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.torteren.secondmoveliveproject.adapter.SignDayAdapter
import com.torteren.secondmoveliveproject.bean.SignBean
import com.torteren.secondmoveliveproject.bean.SignInResultBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.DialogSignRewardBinding
import com.torteren.secondmoveliveproject.event.ShowRecommendEvent
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.SignInViewModel
import org.greenrobot.eventbus.EventBus

class SignRewardDialog(context: FragmentActivity, signBean: SignBean.DataBean) {

    private val context = context

    private val binding = DialogSignRewardBinding.inflate(this.context.layoutInflater)

    private val dialog:AlertDialog

    private val adapter:SignDayAdapter

    private val viewModel = SignInViewModel()

    init {

        dialog = DialogHelper.createAlertDialog(this.context, binding.root, 20, false)

        binding.ivClose.setOnClickListener {
            EventBus.getDefault().post(ShowRecommendEvent())
            dialog.dismiss()
        }

        // onDay is placed inside a font tag, so only the day count is drawn in the highlight
        // color.
        binding.tvSignDays.text = Html.fromHtml("<html>已连续签到<font color='#FFE311'>" +signBean.onDay + "</font>天</html>")

        // This cast requires the bean's list to be an ArrayList. Any other List implementation
        // throws a ClassCastException.
        var list = signBean.list as ArrayList<SignBean.DataBean.ListBean>

        adapter = SignDayAdapter(list)

        // The adapter receives the streak length so it can tell signed days apart from unsigned
        // ones.
        adapter.setSignedDays(signBean.onDay)

        binding.rvSignDays.adapter = adapter

        val layoutManager = GridLayoutManager(this.context, 4)

        binding.rvSignDays.layoutManager = layoutManager

        // With four columns and seven items, positions 0 to 3 fill the first row. The second row
        // holds position 4, then the two-column position 5, then position 6, which fills 1+2+1=4
        // columns.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(i: Int): Int {

                // The item at position 5 takes two columns
                if(i==5){
                    return 2
                }

                return 1
            }
        })

        binding.btnSignIn.setOnClickListener {
            viewModel.signIn()
        }

        // observeForever needs no lifecycle owner, so onSignResult runs for every result posted
        // after construction.
        viewModel.getSignInResult().observeForever {
            onSignResult(it)
        }
    }

    fun getDialog():AlertDialog{
        return dialog
    }

    private fun onSignResult(bean:WrapperBean){
        // A code of 0 means success, and only then is data cast to SignInResultBean. Any other
        // code shows msg and leaves this dialog open for a retry.
        if(bean.code==0){
            val result = bean.data as SignInResultBean

            val resultDialog = SignResultDialog(context, result)

            resultDialog.getDialog().show()

            // The result dialog is shown before this one is dismissed.
            dialog.dismiss()
        }
        else{
            ToastUtils.showToast(bean.msg)
        }
    }
}
