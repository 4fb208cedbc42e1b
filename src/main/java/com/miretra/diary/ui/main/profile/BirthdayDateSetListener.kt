/*
 * Takes the date chosen in the birthday picker, stores it on RecordProfileFragment as birthday and
 * writes it into the birthday field in yyyy.MM.dd form.
 */
package com.miretra.diary.ui.main.profile

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

internal class BirthdayDateSetListener(private val fragment: RecordProfileFragment): DatePickerDialog.OnDateSetListener {
    override fun onDateSet(datePickerdialog: DatePickerDialog, year: Int, month: Int, dayOfMonth: Int) {
        // The picker reports a zero-based month, so a month of 0 becomes January (month 1).
        fragment.birthday = LocalDate.of(year, month+1, dayOfMonth)
        LocalDate.of(year, month+1, dayOfMonth).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"))
        fragment.binding.birthdayEditText.setText(LocalDate.of(year, month+1, dayOfMonth).format(DateTimeFormatter.ofPattern("yyyy.MM.dd")))

    }
}
