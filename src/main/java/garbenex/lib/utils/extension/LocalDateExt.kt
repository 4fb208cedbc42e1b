/*
 * Date helpers on ThreeTenBP LocalDate for pattern formatting and for moving to month or year
 * boundaries. Each returns a new value and leaves the receiver unchanged.
 */
package garbenex.lib.utils.extension

import java.util.Locale

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

fun LocalDate.formatString(format: String, local: Locale = Locale.getDefault()): String {
    return this.format(DateTimeFormatter.ofPattern(format, local))
}

fun LocalDate.getMaxDayOfMonthValue(): Int {
    // month.length(isLeapYear) yields 28 to 31, for example 29 for a February in a leap year.
    return withDayOfMonth(month.length(isLeapYear)).dayOfMonth
}

fun LocalDate.getMaxMonthOfYearLocalDate(): LocalDate {
    // This gives the first day of December, not the last day of the year.
    return this.withMonth(12).withDayOfMonth(1)
}

fun LocalDate.getMinMonthOfYearLocalDate(): LocalDate {
    return this.withMonth(1).withDayOfMonth(1)
}

fun LocalDate.getMinDayOfYearLocalDate(): LocalDate {
    return this.withDayOfYear(1)
}

fun LocalDate.getMaxDayOfMonthLocalDate(): LocalDate {
    return this.withDayOfMonth(month.length(isLeapYear))
}

fun LocalDate.getMinDayOfMonthLocalDate(): LocalDate {

    return this.withDayOfMonth(1)
}

fun LocalDate.getMinDayOfMonthValue(): Int {
    // This always returns 1.
    return withDayOfMonth(1).dayOfMonth
}


fun LocalDate.clone() : LocalDate {
    // A round trip through the epoch-day count, producing an equal LocalDate.
    return LocalDate.ofEpochDay(this.toEpochDay())
}
