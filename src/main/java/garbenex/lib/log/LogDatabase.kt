package garbenex.lib.log

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import garbenex.lib.log.db.dao.LogItemDao
import garbenex.lib.log.db.entity.LogItem

@Database(entities = [LogItem::class], version = 3, exportSchema = false)
abstract class LogDatabase : RoomDatabase() {

	companion object {
		const val DATABASE_NAME = "log.db"

		/**
		 * Constant to identify the table containing the log
		 */
		private const val LOG_TABLE = "LogItem"

		/**
		 * Constant to identify the id column
		 */
		private const val ID = "_id"

		/**
		 * Maximum rows kept by the trim trigger; for example, inserting _id 20005 removes _id 5.
		 */
		const val LOG_SIZE = 20000

	}

	abstract fun logItemDao(): LogItemDao

	class RoomDatabaseCallback : RoomDatabase.Callback() {
		/**
		 * Runs only when the database file is first created, so the trigger is not added through
		 * version upgrades.
		 */
		override fun onCreate(db: SupportSQLiteDatabase) {
			super.onCreate(db)

			// Keeps at most LOG_SIZE rows by overwriting the slot of the oldest entry
			db.execSQL(
				"CREATE TRIGGER IF NOT EXISTS delete_tail " +
						"AFTER INSERT ON $LOG_TABLE " +
						"BEGIN" +
						"     DELETE FROM $LOG_TABLE WHERE $ID%$LOG_SIZE=NEW.$ID%$LOG_SIZE AND $ID!=NEW.$ID; " +
						"END;"
			)
		}
	}
}
