/*
 * Upgrades the Room schema from version 1 to 2 by adding four non-null columns to DiaryItem, each
 * with a default, so existing rows get an empty string or 0.
 */
package com.miretra.diary.data.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration1To2: Migration(1, 2){
	override fun migrate(database: SupportSQLiteDatabase) {
		// DiaryItem 에 칼럼 추가
		database.execSQL("ALTER TABLE DiaryItem ADD COLUMN images TEXT NOT NULL DEFAULT ''")
		database.execSQL("ALTER TABLE DiaryItem ADD COLUMN imagesUrl TEXT NOT NULL DEFAULT ''")
		database.execSQL("ALTER TABLE DiaryItem ADD COLUMN isUploading INTEGER NOT NULL DEFAULT 0")
		database.execSQL("ALTER TABLE DiaryItem ADD COLUMN workId TEXT NOT NULL DEFAULT ''")
	}
}
