package garbenex.lib.log.di

import android.content.Context
import androidx.room.Room
import garbenex.lib.log.LogDatabase
import garbenex.lib.log.db.dao.LogItemDao
import org.koin.core.module.Module
import org.koin.dsl.module

object LogDbModule {
	/**
	 * log.db and its DAO, both singletons.
	 */
	val list: List<Module> = listOf(module {
		single<LogDatabase> {
			// A schema change on log.db drops and recreates the database instead of failing,
			// so stored log rows do not survive a version bump. Main-thread queries are
			// allowed here only.
			Room.databaseBuilder(
				get(Context::class, null, null),
				LogDatabase::class.java, "log.db"
			)
				.allowMainThreadQueries()
				.fallbackToDestructiveMigration()
				.addCallback(LogDatabase.RoomDatabaseCallback())
				.build()
		}
		// The DAO comes from the log.db instance above, so it shares that database's
		// main-thread and migration settings.
		single<LogItemDao> { get<LogDatabase>(LogDatabase::class, null, null).logItemDao() }
	})
}
