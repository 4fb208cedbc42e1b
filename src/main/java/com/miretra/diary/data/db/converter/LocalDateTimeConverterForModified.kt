package com.miretra.diary.data.db.converter

import androidx.room.TypeConverter
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

object LocalDateTimeConverterForModified {
    // Ignores the given value and always stores the current time as the modification time
    @JvmStatic
    @TypeConverter
    fun localDateTimeToLong(date: LocalDateTime): Long {
        // now() gives device-zone wall time; labelling it UTC matches longToLocalDateTime, so
        // reading returns that same local wall time.
        return LocalDateTime.now().toInstant(ZoneOffset.UTC).toEpochMilli()
    }

    @JvmStatic
    @TypeConverter
    fun longToLocalDateTime(value: Long): LocalDateTime {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(value), ZoneOffset.UTC)
    }
}
