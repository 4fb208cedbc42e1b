/*
 * Supplies the Room database for the SettingItem table: it builds the SQLite open helper from the
 * configuration Room passes in, registers SettingItem with the invalidation tracker, and lazily
 * creates one shared SettingItemDao_Impl per database instance. clearAllTables empties the table
 * inside a transaction, then checkpoints the write-ahead log and vacuums. No type converters are
 * declared beyond those the DAO reports, and there are no auto-migrations or auto-migration specs.
 * The static helpers expose the base class's callback list and let outside code set its database
 * field.
 */
package garbenex.lib.settings.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.settings.schema.SettingDatabaseDelegate;

import garbenex.lib.settings.db.dao.SettingItemDao;
import garbenex.lib.settings.db.dao.SettingItemDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class SettingDatabase_Impl extends SettingDatabase {
    public SettingDatabase_Impl() {
    }

    @Override
    @NonNull
    public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
        // Wraps the delegate built around this database in a RoomOpenHelper, which becomes the
        // open helper's callback for create, open and upgrade events; the builder takes the file
        // name from the configuration, and the configured factory makes the actual helper.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new SettingDatabaseDelegate(this), "db47edadf6e1bca763bc426364f5abf3", "6e876182aff57eeb23e18228f91f7893");
        SupportSQLiteOpenHelper.Configuration.Builder b = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(callback);
        SupportSQLiteOpenHelper.Configuration configuration1 = b.build();
        return configuration.sqliteOpenHelperFactory.create(configuration1);
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        // Only the SettingItem table is tracked, with empty shadow-table and view maps, so
        // LiveData queries on SettingItem are rerun when that table changes.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "SettingItem");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the database was built to allow main-thread
        // queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase sQLiteDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete commits only if setTransactionSuccessful is reached; an exception from
            // execSQL ends the transaction without committing.
            super.beginTransaction();
            sQLiteDatabase.execSQL("DELETE FROM `SettingItem`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes pending pages into the main
            // file and VACUUM then shrinks it; VACUUM cannot run inside a transaction, so it is
            // skipped when an outer transaction is still open.
            sQLiteDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!sQLiteDatabase.inTransaction()) {
                sQLiteDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(SettingItemDao.class, SettingItemDao_Impl.getRequiredConverters());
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
     * Volatile so the unlocked null check sees a DAO fully published by another thread.
     */
    public volatile SettingItemDao_Impl cachedSettingItemDao;

    @Override
    public SettingItemDao settingItemDao() {
        // Double-checked locking: once the DAO exists the lock is skipped, and the second check
        // inside the lock stops two racing threads from each building one.
        if (this.cachedSettingItemDao != null) {
            return this.cachedSettingItemDao;
        } else {
            synchronized (this) {
                if (this.cachedSettingItemDao == null) {
                    this.cachedSettingItemDao = new SettingItemDao_Impl(this);
                }
                return this.cachedSettingItemDao;
            }
        }
    }

    /**
     * All three list getters return the base class's mCallbacks list itself, not a copy.
     */
    public static List getCallbacks(SettingDatabase_Impl settingDatabase_Impl) {
        return settingDatabase_Impl.mCallbacks;
    }

    public static List getCallbackList(SettingDatabase_Impl settingDatabase_Impl) {
        return settingDatabase_Impl.mCallbacks;
    }

    /**
     * Replaces the base class's database reference directly, without opening or closing anything.
     */
    public static void setDatabase(SettingDatabase_Impl settingDatabase_Impl, SupportSQLiteDatabase database) {
        settingDatabase_Impl.mDatabase = database;
    }

    public static List getRegisteredCallbacks(SettingDatabase_Impl settingDatabase_Impl) {
        return settingDatabase_Impl.mCallbacks;
    }
}
