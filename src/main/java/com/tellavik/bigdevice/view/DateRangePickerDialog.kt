/*
 * Holds the chosen range in two Calendars that start at today 00:00:00 and today 23:59:59. The
 * date picker changes only the year, month and day, so those times of day stay. The two check
 * boxes are kept mutually exclusive. Confirm hands the range and the CSV choice to the listener,
 * which has to be set before the dialog is shown.
 */
package com.tellavik.bigdevice.view

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.tellavik.bigdevice.databinding.DialogDateRangePickerBinding
import com.tellavik.common.ktx.toDateString
import java.util.Calendar
import java.util.Date

/**
 * Picks the days of an export for the named device: from the start of the first day to the end of the last,
 * today by default, as GPX or as CSV.
 */
class DateRangePickerDialog(private val dogName: String = "") : DialogFragment() {

    interface OnDateRangeSelectedListener {
        fun onDateRangeSelected(startDate: Date, endDate: Date, isCsv: Boolean)
    }

    private var listener: OnDateRangeSelectedListener? = null
    /**
     * Milliseconds are not cleared, so both bounds carry the millisecond part of the moment the
     * dialog was created.
     */
    private val startDate = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }
    private val endDate = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59); set(Calendar.SECOND, 59) }

    fun setOnDateRangeSelectedListener(listener: OnDateRangeSelectedListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored after its activity was recreated, the dialog has lost its device and listener: it closes.
        if (listener == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogDateRangePickerBinding.inflate(inflater, container, false)
        binding.tvDogName.text = dogName
        showDate(binding.tvStartDate, startDate)
        showDate(binding.tvEndDate, endDate)
        binding.tvStartDate.setOnClickListener { pickDate(binding.tvStartDate, startDate) }
        binding.tvEndDate.setOnClickListener { pickDate(binding.tvEndDate, endDate) }
        // Each listener sets the other box to the opposite value. That fires the other box's
        // listener, which sets this box to the value it already has, so the chain stops at once.
        // Unchecking CSV checks the other box.
        binding.cbIsSelCsv.setOnCheckedChangeListener { _, isChecked -> binding.cbIsSelXls.isChecked = !isChecked }
        binding.cbIsSelXls.setOnCheckedChangeListener { _, isChecked -> binding.cbIsSelCsv.isChecked = !isChecked }
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnConfirm.setOnClickListener {
            // Calendar.getTime gives a new Date, so picks made after confirming do not change what
            // the listener received.
            listener?.onDateRangeSelected(startDate.time, endDate.time, binding.cbIsSelCsv.isChecked)
            dismiss()
        }
        return binding.root
    }

    private fun pickDate(textView: TextView, calendar: Calendar) {
        DatePickerDialog(requireContext(), { _, year, month, day ->
            calendar.set(year, month, day)
            showDate(textView, calendar)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun showDate(textView: TextView, calendar: Calendar) {
        textView.text = calendar.timeInMillis.toDateString("yyyy-MM-dd")
    }
}
