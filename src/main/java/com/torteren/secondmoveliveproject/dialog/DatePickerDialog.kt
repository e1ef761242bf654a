/*
 * Builds a year-month-day picker dialog from three number pickers. It starts from zero-based
 * indexes and is capped at a latest date, which defaults to today. Each year or month change
 * recomputes the month and day ranges. Confirm returns the chosen values through the listener and
 * then dismisses; cancel or back calls onCancel instead.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.Dialog
import com.torteren.secondmoveliveproject.databinding.DialogBirthdayPickerBinding
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * 年月日选择对话框.
 */
object DatePickerDialog {

    /**
     * 选择结果: 确定时回调 [年, 月, 日], 月从 1 开始.
     */
    interface BirthdayPickerListener {
        fun onDateSelected(dateArray: IntArray)
        fun onCancel()
    }

    /**
     * 下标从 0 开始: 年下标 i 即第 i + 1 年, 月下标 0 即 1 月, 日下标 0 即 1 日.
     * setMaxYear / setMaxMonth / setMaxDay 给出可选的最晚日期 (选生日时为今天).
     */
    class BirthdayPickerBuilder(private val activity: Activity) {
        private var listener: BirthdayPickerListener? = null
        private var yearIndex = 0
        private var monthIndex = 0
        private var dayIndex = 0
        /**
         * Read once when the builder is created, so the default limit is the date at construction
         * time.
         */
        private val today = Calendar.getInstance()
        private var maxYear = today.get(Calendar.YEAR)
        /**
         * Calendar.MONTH counts from 0, hence the + 1 to match the picker's 1-based months.
         */
        private var maxMonth = today.get(Calendar.MONTH) + 1
        private var maxDay = today.get(Calendar.DAY_OF_MONTH)

        fun setListener(listener: BirthdayPickerListener) = apply { this.listener = listener }

        fun setYearIndex(index: Int) = apply { yearIndex = index }

        fun setMonthIndex(index: Int) = apply { monthIndex = index }

        fun setDayIndex(index: Int) = apply { dayIndex = index }

        fun setMaxYear(year: Int) = apply { maxYear = year }

        fun setMaxMonth(month: Int) = apply { maxMonth = month }

        fun setMaxDay(day: Int) = apply { maxDay = day }

        fun build(): Dialog {
            val binding = DialogBirthdayPickerBinding.inflate(activity.layoutInflater)
            val dialog = DialogHelper.createViewDialog(binding.root, true)
            binding.npYear.minValue = 1
            binding.npYear.maxValue = maxYear
            // Index to value: yearIndex 1999 shows the year 2000, while the default index 0 shows
            // year 1.
            binding.npYear.value = yearIndex + 1
            binding.npMonth.minValue = 1
            binding.npDay.minValue = 1
            // The month and day ranges are set after the year because both depend on the year
            // value.
            updateRange(binding, monthIndex + 1, dayIndex + 1)
            // Day changes need no listener, since only the year and month affect the ranges; the
            // current month and day are passed back in.
            binding.npYear.setOnValueChangedListener { _, _, _ -> updateRange(binding, binding.npMonth.value, binding.npDay.value) }
            binding.npMonth.setOnValueChangedListener { _, _, _ -> updateRange(binding, binding.npMonth.value, binding.npDay.value) }
            binding.tvCancel.setOnClickListener { dialog.cancel() }
            // The cancel button (through cancel()) and a back press both reach onCancel here;
            // confirm uses dismiss(), which does not.
            dialog.setOnCancelListener { listener?.onCancel() }
            binding.tvConfirm.setOnClickListener {
                // The values are 1-based, for example [2000, 2, 29].
                listener?.onDateSelected(intArrayOf(binding.npYear.value, binding.npMonth.value, binding.npDay.value))
                dialog.dismiss()
            }
            return dialog
        }

        /* 月、日的范围随年月变化, 不超过最晚日期 */
        private fun updateRange(binding: DialogBirthdayPickerBinding, month: Int, day: Int) {
            val year = binding.npYear.value
            // With maxMonth 3, choosing maxYear limits the months to 1..3; any other year allows
            // 1..12.
            binding.npMonth.maxValue = if (year == maxYear) maxMonth else 12
            binding.npMonth.value = month
            // GregorianCalendar months are 0-based, hence the - 1. The actual maximum follows leap
            // years: year 2000, month 2 gives 29, and year 1900, month 2 gives 28.
            val days = GregorianCalendar(year, binding.npMonth.value - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)
            // Only the exact latest year and month are capped, and minOf guards against a maxDay
            // beyond the month's length. For example, maxMonth 3 with maxDay 15 allows days 1..15
            // in that month.
            binding.npDay.maxValue = if (year == maxYear && binding.npMonth.value == maxMonth) minOf(maxDay, days) else days
            binding.npDay.value = day
        }
    }
}
