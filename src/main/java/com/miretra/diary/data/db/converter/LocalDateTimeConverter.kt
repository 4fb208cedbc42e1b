/*
 * Converts LocalDateTime to and from epoch milliseconds for Room, reading every value as UTC so
 * the stored long holds no zone.
 */
package com.miretra.diary.data.db.converter

import androidx.room.TypeConverter
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

object LocalDateTimeConverter {
    @JvmStatic
    @TypeConverter
    fun localDateTimeToLong(date: LocalDateTime): Long {
        // Anything finer than a millisecond is dropped, so 12:00:00.0015 reads back as
        // 12:00:00.001.
        return date.toInstant(ZoneOffset.UTC).toEpochMilli()
    }

    @JvmStatic
    @TypeConverter
    fun longToLocalDateTime(value: Long): LocalDateTime {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(value), ZoneOffset.UTC)
    }
}
