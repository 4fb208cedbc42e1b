/*
 * Handles a tap on a calendar day by paging the fragment's view pager back (flag 0) or forward
 * (any other flag), then refreshing the page for the tapped date. The page index is the month
 * count from fragment.minLocalDate to the date, and the adapter is updated only when that index
 * passes the branch's bound check.
 */
package app.calendar.callback

import com.miretra.diary.ui.main.calendar.CalendarFragment
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.LocalDateUtil
import garbenex.lib.utils.extension.formatString
import garbenex.lib.utils.extension.goNext
import garbenex.lib.utils.extension.goPrev
import org.threeten.bp.LocalDate

class CalendarDayClickCallback(private val fragment: CalendarFragment, val flag: Int) : (LocalDate) -> Unit {
    override fun invoke(date: LocalDate) {
        when (flag) {
            0 -> {
                L.d("onPrevDayClick : ${date.formatString("yyyy MM dd")}")
                // suppressUpdate is raised before the pager moves, so it is already set when the
                // page change happens.
                fragment.suppressUpdate = true
                fragment.binding.viewPager.goPrev()
                val diff = LocalDateUtil.monthsBetween(fragment.minLocalDate, date).toInt()
                L.d("diff : $diff")
                // Going back only the lower bound can be crossed, so only diff >= 0 is checked; a
                // diff of -1 skips the update.
                if (diff >= 0) fragment.viewPagerViewAdapter.updateData(diff, date)
            }
            else -> {
                L.d("onNextDayClick : ${date.formatString("yyyy MM dd")}")
                fragment.suppressUpdate = true
                fragment.binding.viewPager.goNext()
                val diff = LocalDateUtil.monthsBetween(fragment.minLocalDate, date).toInt()
                L.d("diff : $diff")
                // Going forward only the upper bound is checked; a diff equal to getDataCount()
                // would be one past the last page and is skipped.
                if (diff < fragment.viewPagerViewAdapter.getDataCount()) fragment.viewPagerViewAdapter.updateData(diff, date)
            }
        }
    }
}
