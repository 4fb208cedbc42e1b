/*
 * Supplies one process-wide Room database for the setting rows, built on first use and reused
 * afterwards.
 */
package garbenex.lib.settings.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import garbenex.lib.settings.db.dao.SettingItemDao
import garbenex.lib.settings.db.entity.SettingItem

@Database(entities = [SettingItem::class], version = 1, exportSchema = false)
abstract class SettingDatabase : RoomDatabase() {

    abstract fun settingItemDao(): SettingItemDao

    companion object {

        @Volatile private var instance: SettingDatabase? = null
        private val lock = Any()
        const val DATABASE_NAME = "settings.db"

        /**
         * The first null check skips the lock once built; the second, inside the lock, stops two
         * threads that both saw null from each building a database.
         */
        operator fun invoke(context: Context) = instance ?: synchronized(lock) {
            instance ?: buildDatabase(context).also {
                instance = it
            }
        }

        /**
         * The application context keeps the cached database from holding an activity, and
         * allowMainThreadQueries lets DAO calls run on the UI thread.
         */
        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(context.applicationContext, SettingDatabase::class.java, DATABASE_NAME).allowMainThreadQueries().build()
    }
}
