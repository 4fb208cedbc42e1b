/*
 * Declares the Room database that holds diary, tag, user info, expandable and reminder entities,
 * and exposes one DAO for each. Room generates the implementation, and the listed converters map
 * field types such as LocalDate and LocalDateTime to columns.
 */
package com.miretra.diary.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.miretra.diary.data.db.converter.LocalDateConverter
import com.miretra.diary.data.db.converter.LocalDateTimeConverter
import com.miretra.diary.data.db.converter.StringMutableListTypeConverters
import com.miretra.diary.data.db.converter.StringTypeConverters
import com.miretra.diary.data.db.dao.DiaryItemDao
import com.miretra.diary.data.db.dao.ExpandableItemDao
import com.miretra.diary.data.db.dao.ReminderItemDao
import com.miretra.diary.data.db.dao.TagItemDao
import com.miretra.diary.data.db.dao.UserInfoItemDao
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.db.entity.ExpandableItem
import com.miretra.diary.data.db.entity.ReminderItem
import com.miretra.diary.data.db.entity.TagItem
import com.miretra.diary.data.db.entity.UserInfoItem

@TypeConverters(
    LocalDateConverter::class,
    LocalDateTimeConverter::class,
    StringTypeConverters::class,
    StringMutableListTypeConverters::class
)
/**
 * Raising version marks a schema change, and Room then needs a migration or a destructive fallback
 * where the database is built, or opening fails. With exportSchema set to false, no schema JSON is
 * written at build time.
 */
@Database(
    entities = [
        DiaryItem::class,
        TagItem::class,
        UserInfoItem::class,
        ExpandableItem::class,
        ReminderItem::class
    ],
    version = 2,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun diaryItemDao(): DiaryItemDao
    abstract fun tagItemDao(): TagItemDao
    abstract fun userInfoItemDao(): UserInfoItemDao
    abstract fun expandedItemDao(): ExpandableItemDao
    abstract fun reminderItemDao(): ReminderItemDao

    companion object {
        const val DATABASE_NAME = "diary.db"
    }
}
