package l2

import android.widget.DatePicker
import com.miretra.diary.ui.main.home.HomeFragment
import garbenex.lib.log.logger.L
import org.threeten.bp.LocalDate

/**
 * Moves the diary list of [fragment] to the date picked in the date dialog.
 */
class DatePickerChangeListener(val fragment: HomeFragment) : DatePicker.OnDateChangedListener {

    override fun onDateChanged(view: DatePicker?, year: Int, month: Int, day: Int) {
        L.d("year : $year month : $month day : $day")
        // DatePicker months run 0..11 and LocalDate months 1..12.
        val localDate = LocalDate.of(year, month + 1, day)
        L.d("localDate : $localDate")
        // The list is addressed by epoch day, a count of days since the epoch.
        fragment.diaryListFragment?.moveTo(localDate.toEpochDay())
    }
}
