package com.miretra.diary.data.db.converter

import androidx.room.TypeConverter
import org.threeten.bp.LocalDate

object LocalDateConverter {
    // Julian Day Number of 1970-01-01; dates are stored as Julian day numbers
    private const val JULIAN_EPOCH_DAY_OFFSET = 2440588L

    @JvmStatic
    @TypeConverter
    fun localDateToLong(date: LocalDate): Long {
        // Example: 2000-01-01 is epoch day 10957, stored as 2451545; reading subtracts the same
        // offset.
        return date.toEpochDay() + JULIAN_EPOCH_DAY_OFFSET
    }

    @JvmStatic
    @TypeConverter
    fun longToLocalDate(value: Long): LocalDate {
        return LocalDate.ofEpochDay(value - JULIAN_EPOCH_DAY_OFFSET)
    }
}
