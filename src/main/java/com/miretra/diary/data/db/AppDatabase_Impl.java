/*
 * Implements the diary's Room database. createOpenHelper builds a RoomOpenHelper whose delegate
 * creates, drops and validates five tables and runs the registered callbacks.
 * createInvalidationTracker names the same tables, so writes to them reach the tracker's
 * observers. clearAllTables empties all five in one transaction and then compacts the file. The
 * DAO getters each build their DAO once and hand the same instance back afterwards. Each table
 * name appears in the CREATE, DROP, validation, tracker and DELETE statements, so a table added or
 * renamed must be changed in every one of these places.
 */
package com.miretra.diary.data.db;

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

import com.miretra.diary.data.db.dao.DiaryItemDao;
import com.miretra.diary.data.db.dao.DiaryItemDao_Impl;
import com.miretra.diary.data.db.dao.TagItemDao;
import com.miretra.diary.data.db.dao.TagItemDao_Impl;
import com.miretra.diary.data.db.dao.UserInfoItemDao;
import com.miretra.diary.data.db.dao.UserInfoItemDao_Impl;
import com.miretra.diary.data.db.dao.ExpandableItemDao;
import com.miretra.diary.data.db.dao.ExpandableItemDao_Impl;
import com.miretra.diary.data.db.dao.ReminderItemDao;
import com.miretra.diary.data.db.dao.ReminderItemDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unchecked warnings are suppressed for the raw HashMaps passed to the InvalidationTracker.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
	/**
	 * Nothing is set up here. RoomDatabase calls createOpenHelper and createInvalidationTracker
	 * later, during its init.
	 */
	public AppDatabase_Impl() {
	}

	/**
	 * Version 2 with the five tables of the diary. Migration1To2 is added by the builder; the
	 * identity hash is the one Room 2.6.1 computes from the entities.
	 */
	@Override
	@NonNull
	public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
		// The delegate holds schema version 2 and is passed two hashes. The first equals the one
		// createAllTables writes into room_master_table; the second is accepted as a legacy hash.
		// If the hash stored in an existing file matches neither, opening fails.
		SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
			@Override
			public void createAllTables(@NonNull SupportSQLiteDatabase db) {
				// Every DiaryItem column is NOT NULL with id as the TEXT primary key, and each
				// column needs a matching Column entry in onValidateSchema.
				db.execSQL("CREATE TABLE IF NOT EXISTS `DiaryItem` (`date` INTEGER NOT NULL, `id` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `weathers` TEXT NOT NULL, `moods` TEXT NOT NULL, `tags` TEXT NOT NULL, `images` TEXT NOT NULL, `imagesUrl` TEXT NOT NULL, `workId` TEXT NOT NULL, `regDate` INTEGER NOT NULL, `modifyDate` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `isUploading` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, PRIMARY KEY(`id`))");
				db.execSQL("CREATE TABLE IF NOT EXISTS `TagItem` (`name` TEXT NOT NULL, `id` TEXT NOT NULL, `createdTime` INTEGER NOT NULL, `modifiedTime` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`id`))");
				// birthday is the only column here without NOT NULL, which is why its validation
				// entry has notNull false.
				db.execSQL("CREATE TABLE IF NOT EXISTS `UserInfoItem` (`nickName` TEXT NOT NULL, `createdTime` INTEGER NOT NULL, `modifiedTime` INTEGER NOT NULL, `birthday` INTEGER, `gender` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
				db.execSQL("CREATE TABLE IF NOT EXISTS `ExpandableItem` (`id` TEXT NOT NULL, `isExpanded` INTEGER NOT NULL, PRIMARY KEY(`id`))");
				// Because `_id` is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns it rising
				// values and never reuses a deleted one. It has no NOT NULL, so validation expects
				// notNull false.
				db.execSQL("CREATE TABLE IF NOT EXISTS `ReminderItem` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `reminderType` INTEGER NOT NULL, `title` TEXT NOT NULL, `summary` TEXT NOT NULL, `content` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `time` INTEGER NOT NULL, `createdTime` INTEGER NOT NULL, `modifiedTime` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL)");
				db.execSQL(RoomMasterTable.CREATE_QUERY);
				// The identity hash written here is the same string given to RoomOpenHelper as the
				// current hash.
				db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(?, ?)", new Object[]{RoomMasterTable.DEFAULT_ID, "49eb2dfda823e79b270f0c62b08b6415"});
			}

			@Override
			public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
				// Drops all five tables, using IF EXISTS so a table already missing does not stop
				// the rest.
				db.execSQL("DROP TABLE IF EXISTS `DiaryItem`");
				db.execSQL("DROP TABLE IF EXISTS `TagItem`");
				db.execSQL("DROP TABLE IF EXISTS `UserInfoItem`");
				db.execSQL("DROP TABLE IF EXISTS `ExpandableItem`");
				db.execSQL("DROP TABLE IF EXISTS `ReminderItem`");
				// mCallbacks comes from the database configuration. The null check skips
				// notification when no list was set.
				if (mCallbacks != null) {
					for (RoomDatabase.Callback _callback : mCallbacks) {
						_callback.onDestructiveMigration(db);
					}
				}
			}

			@Override
			public void onCreate(@NonNull SupportSQLiteDatabase db) {
				// Runs only when the file is first created, after createAllTables.
				if (mCallbacks != null) {
					for (RoomDatabase.Callback _callback : mCallbacks) {
						_callback.onCreate(db);
					}
				}
			}

			@Override
			public void onOpen(@NonNull SupportSQLiteDatabase db) {
				// The connection must be stored before the invalidation tracker is started on it
				// and before callbacks run.
				mDatabase = db;
				// Starts the invalidation tracker on this connection. Its observers rely on it to
				// learn of writes to the five tables.
				internalInitInvalidationTracker(db);
				if (mCallbacks != null) {
					for (RoomDatabase.Callback _callback : mCallbacks) {
						_callback.onOpen(db);
					}
				}
			}

			@Override
			public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
				// Drops Room's FTS sync triggers before a migration runs. None of these tables is
				// an FTS table.
				DBUtil.dropFtsSyncTriggers(db);
			}

			@Override
			public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
			}

			@Override
			@NonNull
			public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
				// The map's capacity of 15 equals DiaryItem's column count.
				final HashMap<String, TableInfo.Column> _columnsDiaryItem = new HashMap<String, TableInfo.Column>(15);
				_columnsDiaryItem.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				// id has primary key position 1. Every other DiaryItem column has 0, meaning it is
				// not part of the key.
				_columnsDiaryItem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDiaryItem.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDiaryItem.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDiaryItem.put("weathers", new TableInfo.Column("weathers", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDiaryItem.put("moods", new TableInfo.Column("moods", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDiaryItem.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDiaryItem.put("images", new TableInfo.Column("images", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDiaryItem.put("imagesUrl", new TableInfo.Column("imagesUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDiaryItem.put("workId", new TableInfo.Column("workId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDiaryItem.put("regDate", new TableInfo.Column("regDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDiaryItem.put("modifyDate", new TableInfo.Column("modifyDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDiaryItem.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDiaryItem.put("isUploading", new TableInfo.Column("isUploading", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDiaryItem.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysDiaryItem = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesDiaryItem = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoDiaryItem = new TableInfo("DiaryItem", _columnsDiaryItem, _foreignKeysDiaryItem, _indicesDiaryItem);
				// Reads the live definition from the file for comparison with the one built from
				// the entity.
				final TableInfo _existingDiaryItem = TableInfo.read(db, "DiaryItem");
				// TableInfo equality compares columns, foreign keys and indices. The first table
				// that differs returns at once, so the tables after it are not checked.
				if (!_infoDiaryItem.equals(_existingDiaryItem)) {
					return new RoomOpenHelper.ValidationResult(false, "DiaryItem(com.miretra.diary.data.db.entity.DiaryItem).\n"
							+ " Expected:\n" + _infoDiaryItem + "\n"
							+ " Found:\n" + _existingDiaryItem);
				}
				// The same check is repeated for TagItem, whose TEXT id is its only key column.
				final HashMap<String, TableInfo.Column> _columnsTagItem = new HashMap<String, TableInfo.Column>(6);
				_columnsTagItem.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsTagItem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsTagItem.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsTagItem.put("modifiedTime", new TableInfo.Column("modifiedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsTagItem.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsTagItem.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysTagItem = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesTagItem = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoTagItem = new TableInfo("TagItem", _columnsTagItem, _foreignKeysTagItem, _indicesTagItem);
				final TableInfo _existingTagItem = TableInfo.read(db, "TagItem");
				if (!_infoTagItem.equals(_existingTagItem)) {
					return new RoomOpenHelper.ValidationResult(false, "TagItem(com.miretra.diary.data.db.entity.TagItem).\n"
							+ " Expected:\n" + _infoTagItem + "\n"
							+ " Found:\n" + _existingTagItem);
				}
				// UserInfoItem's key is its INTEGER id.
				final HashMap<String, TableInfo.Column> _columnsUserInfoItem = new HashMap<String, TableInfo.Column>(6);
				_columnsUserInfoItem.put("nickName", new TableInfo.Column("nickName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsUserInfoItem.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsUserInfoItem.put("modifiedTime", new TableInfo.Column("modifiedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				// notNull false matches the nullable birthday column in the CREATE statement.
				_columnsUserInfoItem.put("birthday", new TableInfo.Column("birthday", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsUserInfoItem.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsUserInfoItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfoItem = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesUserInfoItem = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoUserInfoItem = new TableInfo("UserInfoItem", _columnsUserInfoItem, _foreignKeysUserInfoItem, _indicesUserInfoItem);
				final TableInfo _existingUserInfoItem = TableInfo.read(db, "UserInfoItem");
				if (!_infoUserInfoItem.equals(_existingUserInfoItem)) {
					return new RoomOpenHelper.ValidationResult(false, "UserInfoItem(com.miretra.diary.data.db.entity.UserInfoItem).\n"
							+ " Expected:\n" + _infoUserInfoItem + "\n"
							+ " Found:\n" + _existingUserInfoItem);
				}
				// ExpandableItem is checked with two columns, keyed by its TEXT id.
				final HashMap<String, TableInfo.Column> _columnsExpandableItem = new HashMap<String, TableInfo.Column>(2);
				_columnsExpandableItem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsExpandableItem.put("isExpanded", new TableInfo.Column("isExpanded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysExpandableItem = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesExpandableItem = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoExpandableItem = new TableInfo("ExpandableItem", _columnsExpandableItem, _foreignKeysExpandableItem, _indicesExpandableItem);
				final TableInfo _existingExpandableItem = TableInfo.read(db, "ExpandableItem");
				if (!_infoExpandableItem.equals(_existingExpandableItem)) {
					return new RoomOpenHelper.ValidationResult(false, "ExpandableItem(com.miretra.diary.data.db.entity.ExpandableItem).\n"
							+ " Expected:\n" + _infoExpandableItem + "\n"
							+ " Found:\n" + _existingExpandableItem);
				}
				// The map's capacity of 10 equals ReminderItem's column count.
				final HashMap<String, TableInfo.Column> _columnsReminderItem = new HashMap<String, TableInfo.Column>(10);
				// `_id` is the key but not declared NOT NULL in the CREATE statement, so it is
				// expected with notNull false.
				_columnsReminderItem.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsReminderItem.put("reminderType", new TableInfo.Column("reminderType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsReminderItem.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsReminderItem.put("summary", new TableInfo.Column("summary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsReminderItem.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsReminderItem.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsReminderItem.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsReminderItem.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsReminderItem.put("modifiedTime", new TableInfo.Column("modifiedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsReminderItem.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysReminderItem = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesReminderItem = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoReminderItem = new TableInfo("ReminderItem", _columnsReminderItem, _foreignKeysReminderItem, _indicesReminderItem);
				final TableInfo _existingReminderItem = TableInfo.read(db, "ReminderItem");
				if (!_infoReminderItem.equals(_existingReminderItem)) {
					return new RoomOpenHelper.ValidationResult(false, "ReminderItem(com.miretra.diary.data.db.entity.ReminderItem).\n"
							+ " Expected:\n" + _infoReminderItem + "\n"
							+ " Found:\n" + _existingReminderItem);
				}
				// Reached only after all five tables match.
				return new RoomOpenHelper.ValidationResult(true, null);
			}
		}, "49eb2dfda823e79b270f0c62b08b6415", "8d44b72f81d90d7a9911f1a6eef1379d");
		// Passes the context, the file name and the RoomOpenHelper callback to the helper factory
		// chosen by the builder. A null name yields an in-memory database.
		SupportSQLiteOpenHelper.Configuration.Builder b = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(callback);
		SupportSQLiteOpenHelper.Configuration configuration1 = b.build();
		return configuration.sqliteOpenHelperFactory.create(configuration1);
	}

	@Override
	@NonNull
	public InvalidationTracker createInvalidationTracker() {
		// The tracker has no shadow tables and no views, which is why both maps are empty. Only
		// the five listed tables are watched.
		return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "DiaryItem", "TagItem", "UserInfoItem", "ExpandableItem", "ReminderItem");
	}

	@Override
	public void clearAllTables() {
		// Throws on the main thread unless the builder allowed main-thread queries.
		super.assertNotMainThread();
		SupportSQLiteDatabase sQLiteDatabase = super.getOpenHelper().getWritableDatabase();
		try {
			// A single transaction empties all five tables together. An exception in any DELETE
			// rolls back the earlier ones too.
			super.beginTransaction();
			sQLiteDatabase.execSQL("DELETE FROM `DiaryItem`");
			sQLiteDatabase.execSQL("DELETE FROM `TagItem`");
			sQLiteDatabase.execSQL("DELETE FROM `UserInfoItem`");
			sQLiteDatabase.execSQL("DELETE FROM `ExpandableItem`");
			sQLiteDatabase.execSQL("DELETE FROM `ReminderItem`");
			super.setTransactionSuccessful();
		} finally {
			// Runs in the finally block, so the transaction always ends before the checkpoint,
			// even when a DELETE throws.
			super.endTransaction();
			// A full WAL checkpoint writes the deletions into the main file before it is
			// compacted.
			sQLiteDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
			// SQLite refuses VACUUM inside a transaction. If an outer transaction is still open,
			// compaction is skipped.
			if (!sQLiteDatabase.inTransaction()) {
				sQLiteDatabase.execSQL("VACUUM");
			}
		}
	}

	@Override
	@NonNull
	public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
		// Maps each DAO to the converter classes it requires. RoomDatabase checks these against
		// the converters given to the builder.
		HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
		_typeConvertersMap.put(DiaryItemDao.class, DiaryItemDao_Impl.getRequiredConverters());
		_typeConvertersMap.put(TagItemDao.class, TagItemDao_Impl.getRequiredConverters());
		_typeConvertersMap.put(UserInfoItemDao.class, UserInfoItemDao_Impl.getRequiredConverters());
		_typeConvertersMap.put(ExpandableItemDao.class, ExpandableItemDao_Impl.getRequiredConverters());
		_typeConvertersMap.put(ReminderItemDao.class, ReminderItemDao_Impl.getRequiredConverters());
		return _typeConvertersMap;
	}

	@Override
	@NonNull
	public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
		// No auto-migration specs are needed.
		return new HashSet<Class<? extends AutoMigrationSpec>>();
	}

	@Override
	@NonNull
	public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
		// No auto-migrations are generated, so any version change relies on migrations supplied
		// elsewhere.
		return new ArrayList<Migration>();
	}

	/**
	 * volatile lets the unlocked null check in diaryItemDao see a fully constructed instance.
	 */
	public volatile DiaryItemDao_Impl cachedDiaryItemDao;

	/**
	 * Double-checked locking: the fast path skips the lock once the DAO exists. The second check
	 * inside the lock stops two threads that both saw null from building two instances.
	 */
	@Override
	public DiaryItemDao diaryItemDao() {
		if (this.cachedDiaryItemDao != null) {
			return this.cachedDiaryItemDao;
		} else {
			synchronized (this) {
				if (this.cachedDiaryItemDao == null) {
					this.cachedDiaryItemDao = new DiaryItemDao_Impl(this);
				}
				return this.cachedDiaryItemDao;
			}
		}
	}

	/**
	 * Cache for tagItemDao, filled with the same locking pattern.
	 */
	public volatile TagItemDao_Impl cachedTagItemDao;

	@Override
	public TagItemDao tagItemDao() {
		if (this.cachedTagItemDao != null) {
			return this.cachedTagItemDao;
		} else {
			synchronized (this) {
				if (this.cachedTagItemDao == null) {
					this.cachedTagItemDao = new TagItemDao_Impl(this);
				}
				return this.cachedTagItemDao;
			}
		}
	}

	/**
	 * Cache for userInfoItemDao, filled with the same locking pattern.
	 */
	public volatile UserInfoItemDao_Impl cachedUserInfoItemDao;

	@Override
	public UserInfoItemDao userInfoItemDao() {
		if (this.cachedUserInfoItemDao != null) {
			return this.cachedUserInfoItemDao;
		} else {
			synchronized (this) {
				if (this.cachedUserInfoItemDao == null) {
					this.cachedUserInfoItemDao = new UserInfoItemDao_Impl(this);
				}
				return this.cachedUserInfoItemDao;
			}
		}
	}

	/**
	 * Cache for expandedItemDao, which builds an ExpandableItemDao_Impl the same way.
	 */
	public volatile ExpandableItemDao_Impl cachedExpandableItemDao;

	@Override
	public ExpandableItemDao expandedItemDao() {
		if (this.cachedExpandableItemDao != null) {
			return this.cachedExpandableItemDao;
		} else {
			synchronized (this) {
				if (this.cachedExpandableItemDao == null) {
					this.cachedExpandableItemDao = new ExpandableItemDao_Impl(this);
				}
				return this.cachedExpandableItemDao;
			}
		}
	}

	/**
	 * Cache for reminderItemDao, filled with the same locking pattern.
	 */
	public volatile ReminderItemDao_Impl cachedReminderItemDao;

	@Override
	public ReminderItemDao reminderItemDao() {
		if (this.cachedReminderItemDao != null) {
			return this.cachedReminderItemDao;
		} else {
			synchronized (this) {
				if (this.cachedReminderItemDao == null) {
					this.cachedReminderItemDao = new ReminderItemDao_Impl(this);
				}
				return this.cachedReminderItemDao;
			}
		}
	}
}
