/*
 * Converts between java.sql.Timestamp and ThreeTenBP LocalDateTime through DateTimeUtils.
 */
package garbenex.lib.utils.extension

import java.sql.Timestamp

import org.threeten.bp.DateTimeUtils
import org.threeten.bp.LocalDateTime

fun Timestamp.toLocalDateTime(): LocalDateTime {
    return DateTimeUtils.toLocalDateTime(this)
}

fun LocalDateTime.toTimestamp(): Long {
    // Returns the resulting Timestamp's milliseconds since the epoch.
    return DateTimeUtils.toSqlTimestamp(this).time
}
