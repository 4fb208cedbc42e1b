/*
 * Room database for the LogItem log table. createOpenHelper wraps a RoomOpenHelper, whose delegate
 * creates, drops and checks that one table and passes create, open and destructive-migration
 * events to the registered callbacks, in an open helper from the configured factory. When the
 * database opens, the delegate stores the connection and starts invalidation tracking, which the
 * DAO's LiveData queries depend on. The class also supplies a tracker that watches LogItem, a
 * table wipe and one DAO, created lazily and then shared by all callers.
 */
package garbenex.lib.log;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import garbenex.lib.log.db.dao.LogItemDao;
import garbenex.lib.log.db.dao.LogItemDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every schema fact Room checks at open time sits in the anonymous delegate below, so a change to
 * the LogItem entity must be made in both createAllTables and onValidateSchema.
 */
@SuppressWarnings("unchecked")
public final class LogDatabase_Impl extends LogDatabase {
	public LogDatabase_Impl() {
	}

	/**
	 * Version 3 with one LogItem table. The callbacks added by the builder run from the
	 * delegate, so RoomDatabaseCallback adds its trim trigger when the file is first created.
	 */
	@Override
	@NonNull
	public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
		// Version 3 tells RoomOpenHelper whether migrations run. On open, Room compares the
		// identity hash stored in room_master_table with the first string and fails when they
		// differ.
		SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
			@Override
			public void createAllTables(@NonNull SupportSQLiteDatabase db) {
				// _id is AUTOINCREMENT, so ids are never reused after the trigger deletes old rows.
				db.execSQL("CREATE TABLE IF NOT EXISTS `LogItem` (`pid` INTEGER NOT NULL, `tid` INTEGER NOT NULL, `time` INTEGER NOT NULL, `level` TEXT NOT NULL, `log` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT)");
				// Room reads the master table on each later open to check that the schema has not
				// changed since the file was created.
				db.execSQL(RoomMasterTable.CREATE_QUERY);
				// INSERT OR REPLACE at the fixed DEFAULT_ID keeps the table at a single row, even
				// when tables are created again.
				db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(?, ?)", new Object[]{RoomMasterTable.DEFAULT_ID, "f20134839cab23ea642d145343f0c0d9"});
			}

			@Override
			public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
				// This runs for a destructive migration, so the callbacks are told only after the
				// old table is gone.
				db.execSQL("DROP TABLE IF EXISTS `LogItem`");
				if (mCallbacks != null) {
					for (RoomDatabase.Callback _callback : mCallbacks) {
						_callback.onDestructiveMigration(db);
					}
				}
			}

			@Override
			public void onCreate(@NonNull SupportSQLiteDatabase db) {
				if (mCallbacks != null) {
					for (RoomDatabase.Callback _callback : mCallbacks) {
						_callback.onCreate(db);
					}
				}
			}

			@Override
			public void onOpen(@NonNull SupportSQLiteDatabase db) {
				// mDatabase must be set before the tracker starts, because the tracker installs
				// its observers on this connection; callbacks run last and so see a tracked
				// database.
				mDatabase = db;
				internalInitInvalidationTracker(db);
				if (mCallbacks != null) {
					for (RoomDatabase.Callback _callback : mCallbacks) {
						_callback.onOpen(db);
					}
				}
			}

			@Override
			public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
				// Removes any FTS sync triggers before a migration; LogItem is not an FTS table.
				DBUtil.dropFtsSyncTriggers(db);
			}

			@Override
			public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
			}

			@Override
			@NonNull
			public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
				// Each column records its name, type, NOT NULL flag and primary-key position. Only
				// _id has a key position (1), and it may be NULL, which lets an insert leave it to
				// AUTOINCREMENT.
				final HashMap<String, TableInfo.Column> _columnsLogItem = new HashMap<String, TableInfo.Column>(6);
				_columnsLogItem.put("pid", new TableInfo.Column("pid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsLogItem.put("tid", new TableInfo.Column("tid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsLogItem.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsLogItem.put("level", new TableInfo.Column("level", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsLogItem.put("log", new TableInfo.Column("log", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsLogItem.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysLogItem = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesLogItem = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoLogItem = new TableInfo("LogItem", _columnsLogItem, _foreignKeysLogItem, _indicesLogItem);
				// Reads the table's real shape from the open file. If the file held level as
				// INTEGER, equals fails, and the message below lists the expected and the found
				// table.
				final TableInfo _existingLogItem = TableInfo.read(db, "LogItem");
				if (!_infoLogItem.equals(_existingLogItem)) {
					return new RoomOpenHelper.ValidationResult(false, "LogItem(garbenex.lib.log.db.entity.LogItem).\n"
							+ " Expected:\n" + _infoLogItem + "\n"
							+ " Found:\n" + _existingLogItem);
				}
				return new RoomOpenHelper.ValidationResult(true, null);
			}
		}, "f20134839cab23ea642d145343f0c0d9", "a57b1f854cb7d271d54aa639df63025d");
		// The helper comes from the configured factory, so whatever factory the builder set is
		// used, with this file name and the callback above.
		SupportSQLiteOpenHelper.Configuration.Builder b = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(callback);
		SupportSQLiteOpenHelper.Configuration configuration1 = b.build();
		return configuration.sqliteOpenHelperFactory.create(configuration1);
	}

	@Override
	@NonNull
	public InvalidationTracker createInvalidationTracker() {
		// There are no shadow tables or views; LogItem is the only observed table, so writes to it
		// refresh the DAO's LiveData queries.
		return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "LogItem");
	}

	@Override
	public void clearAllTables() {
		// The wipe blocks on disk work, so it throws on the main thread.
		super.assertNotMainThread();
		SupportSQLiteDatabase sQLiteDatabase = super.getOpenHelper().getWritableDatabase();
		try {
			super.beginTransaction();
			// The delete runs inside a transaction; if it throws, endTransaction in the finally
			// block rolls it back.
			sQLiteDatabase.execSQL("DELETE FROM `LogItem`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
			// The FULL checkpoint writes the WAL contents back into the main file before the space
			// is reclaimed.
			sQLiteDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
			// VACUUM cannot run inside a transaction, so it is skipped when this call sits inside
			// an outer one.
			if (!sQLiteDatabase.inTransaction()) {
				sQLiteDatabase.execSQL("VACUUM");
			}
		}
	}

	@Override
	@NonNull
	public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
		HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
		// The DAO's list is empty, so this map declares no required converters.
		_typeConvertersMap.put(LogItemDao.class, LogItemDao_Impl.getRequiredConverters());
		return _typeConvertersMap;
	}

	@Override
	@NonNull
	public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
		return new HashSet<Class<? extends AutoMigrationSpec>>();
	}

	@Override
	@NonNull
	public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
		return new ArrayList<Migration>();
	}

	/**
	 * volatile makes a DAO built by one thread fully visible to the unsynchronized read in
	 * logItemDao.
	 */
	public volatile LogItemDao_Impl cachedLogItemDao;

	@Override
	public LogItemDao logItemDao() {
		if (this.cachedLogItemDao != null) {
			return this.cachedLogItemDao;
		} else {
			// The second null check under the lock keeps two racing threads from both building a
			// DAO.
			synchronized (this) {
				if (this.cachedLogItemDao == null) {
					this.cachedLogItemDao = new LogItemDao_Impl(this);
				}
				return this.cachedLogItemDao;
			}
		}
	}
}
