/*
 * Lets the user pick a start date and an end date, then submits them through a BindViewModel.
 * Tapping either row opens a date picker whose listener writes the chosen date straight into that
 * row's TextView. Confirm reads both texts back, rejects blanks and calls submitDateRange. The
 * dateRangeResult LiveData is observed from init, and each result shows its message as a toast,
 * closing the dialog only on code 0.
 */
package com.torteren.secondmoveliveproject.dialog.account

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.DateRangeDialogBinding
import com.torteren.secondmoveliveproject.dialog.DatePickerDialog
import com.torteren.secondmoveliveproject.dialog.DialogHelper
import com.torteren.secondmoveliveproject.utils.DateUtil
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.BindViewModel

class DateRangeDialog(private val activity: AppCompatActivity) {
    private val binding: DateRangeDialogBinding
    val dialog: Dialog
    private val viewModel = BindViewModel()
    init {
        binding = DateRangeDialogBinding.inflate(activity.layoutInflater)
        dialog = DialogHelper.createDialog(binding.root)
        // observeForever takes no lifecycle owner, so results are delivered whether or not the
        // activity is started; it is registered before any submit can happen, so no result is
        // missed.
        viewModel.dateRangeResult().observeForever {
            onBindResult(it)
        }
        binding.ivClose.setOnClickListener(this::onCloseClick)
        binding.llStartTime.setOnClickListener(this::onStartTimeClick)
        binding.llEndTime.setOnClickListener(this::onEndTimeClick)
        binding.tvConfirm.setOnClickListener(this::onSubmitClick)
    }

    private fun onCloseClick(v: View) {
        dialog.dismiss()
    }

    /**
     * Code 0 is the only case that closes the dialog; on any other code the dialog stays open so
     * the user can change the dates, and the message is shown either way.
     */
    private fun onBindResult(bean: WrapperBean) {
        if (bean.code == 0) {
            dialog.dismiss()
        }
        ToastUtils.showToast(bean.msg)
    }

    private fun onStartTimeClick(v: View) {
        // Both rows open the picker at today's date; the list from parseDate is read as year,
        // month, day by index 0, 1, 2.
        val list = DateUtil.parseDate(DateUtil.getCurrentDate())
        showDatePicker(list, binding.tvStartTime)
    }

    private fun onEndTimeClick(v: View) {
        val list = DateUtil.parseDate(DateUtil.getCurrentDate())
        showDatePicker(list, binding.tvEndTime)
    }

    private fun onSubmitClick(v: View) {
        // These are the strings written by DateSelectListener, so they arrive already formatted;
        // whether start comes before end is not checked here.
        var startTime = binding.tvStartTime.text.toString().trim()
        if (startTime.isBlank()) {
            ToastUtils.showToast("请选择开始时间")
            return
        }
        var endTime = binding.tvEndTime.text.toString().trim()
        if (endTime.isBlank()) {
            ToastUtils.showToast("请选择结束时间")
            return
        }
        viewModel.submitDateRange(startTime, endTime)
    }

    private fun showDatePicker(list: List<Int>, view: TextView) {
        val builder = DatePickerDialog.BirthdayPickerBuilder(activity)
        builder.setListener(DateSelectListener(view))
        // Each part of the list is shifted down by one before it is passed as an index, e.g. day
        // 15 becomes index 14.
        builder.setYearIndex(list[0] - 1)
        builder.setMonthIndex(list[1] - 1)
        builder.setDayIndex(list[2] - 1)
        //设置年月日的最大时间范围
        //这里将最大时间设置成今天
        builder.setMaxYear(DateUtil.getYear())
        builder.setMaxMonth(DateUtil.parseDate(DateUtil.getCurrentDate())[1])
        builder.setMaxDay(DateUtil.parseDate(DateUtil.getCurrentDate())[2])

        builder.build().show()
    }

    /**
     * Pads month and day below 10 with a leading zero, so dates of [Y, 3, 12] give "Y-03-12";
     * onCancel leaves the row's text unchanged.
     */
    class DateSelectListener(private val view: TextView): DatePickerDialog.BirthdayPickerListener {
        override fun onCancel() {
        }

        override fun onDateSelected(dates: IntArray) {
            view.text = "${dates[0]}-${if (dates[1] > 9) dates[1] else "0" + dates[1]}-${
                if (dates[2] > 9) dates[2] else "0" + dates[2]
            }"
        }
    }
}
