/*
 * Counts months or years between two dates with ChronoUnit after mapping both through a month- or
 * year-level extension; an end before the start gives a negative count.
 */
package garbenex.lib.utils.extension

import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoUnit

object LocalDateUtil {
    fun monthsBetween(
        startLocalDate: LocalDate,
        endLocalDate: LocalDate,
    ): Long =
        ChronoUnit.MONTHS.between(
            startLocalDate.getMinDayOfMonthLocalDate(),
            endLocalDate.getMinDayOfMonthLocalDate()
        )

    fun yearsBetween(
        startLocalDate: LocalDate,
        endLocalDate: LocalDate,
    ) = ChronoUnit.YEARS.between(
        startLocalDate.getMinDayOfYearLocalDate(),
        endLocalDate.getMinDayOfYearLocalDate()
    )
}
