/*
 * Shows a bottom slide-up dialog with a wheel DatePicker, set to the LocalDate passed to
 * newInstance or to today. Scrolling the wheels reports nothing. Only the yes button sends the
 * picker's current date to the listener set through setDateChangedListener, and then it dismisses
 * the dialog. The no button and the background dismiss without calling the listener. selectedDate
 * holds only the starting date, not later choices.
 */
package com.miretra.diary.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import com.miretra.diary.R
import com.miretra.diary.databinding.WheelDatePickerDialogBinding
import garbenex.lib.utils.util.SpannableTextUtils
import org.threeten.bp.LocalDate

class WheelDatePickerDialog : BottomSlideUpDownDialogFragment() {

    lateinit var binding: WheelDatePickerDialogBinding
    var selectedDate: LocalDate? = null
    private var dateChangedListener: DatePicker.OnDateChangedListener? = null

    companion object {
        @JvmStatic
        fun newInstance(localDate: LocalDate) = WheelDatePickerDialog().apply {
            arguments = Bundle().apply {
                putSerializable("date", localDate)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WheelDatePickerDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.datePicker.apply {

            minDate = -1073001600000

            maxDate = 2114294400000 // 2036년까지

            // A missing argument, or one that is not a LocalDate, falls back to today.
            selectedDate = arguments?.getSerializable("date") as? LocalDate ?: LocalDate.now()

            selectedDate!!
                .run {
                    // LocalDate months run from 1 to 12 and DatePicker months from 0 to 11. For
                    // example, March has month.value 3 and is passed as 2. The empty listener
                    // means changes to the wheels are not reported.
                    init(year, (month.value - 1), dayOfMonth) { _, _, _, _ -> }
                }

        }


        binding.yesButton.setOnClickListener {
            // 선택한 날짜를 리스너에 전달
            binding.datePicker.run {
                // The month passed on is the picker's 0-based value, so a listener gets 2 for
                // March and must add 1 to build a LocalDate.
                dateChangedListener?.onDateChanged(this, year, month, dayOfMonth)
            }
            this.dismiss()
        }

        binding.backgroundLayout.setOnClickListener {
            this.dismiss()
        }

        // getString needs the fragment to be attached, so the message is set only while an
        // activity is present.
        if (activity != null) {
            val r1 = getString(R.string.picker_select_date)
            val r2 = getString(R.string.common_move)

            binding.messageTextView.text = SpannableTextUtils.getAlphaColorText(

                r1,
                r2,
                0x6965D2,
                255
            )
        }

        binding.noButton.setOnClickListener {
            this.dismiss()
        }
    }

    fun setDateChangedListener(dateChangedListener: DatePicker.OnDateChangedListener) {
        this.dateChangedListener = dateChangedListener
    }
}
