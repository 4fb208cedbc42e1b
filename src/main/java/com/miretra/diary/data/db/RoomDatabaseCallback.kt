/*
 * Room lifecycle callback that only logs when the database is first created; onOpen adds nothing
 * beyond the base behavior.
 */
package com.miretra.diary.data.db

import android.content.Context

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import garbenex.lib.log.logger.L

internal class RoomDatabaseCallback(
    val context: Context
) : RoomDatabase.Callback() {

    override fun onCreate(db: SupportSQLiteDatabase) {
        super.onCreate(db)
        L.d("SeedDatabaseWorker start")
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        super.onOpen(db)
    }
}
