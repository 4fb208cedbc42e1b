/*
 * RoomOpenHelper drives this delegate while opening settings.db. It calls createAllTables and then
 * onCreate on a fresh file, dropAllTables on a destructive migration, onPreMigrate and
 * onValidateSchema around migrations, and onOpen on each open. The delegate lives outside the
 * database class, so it reaches the database's callback lists and its connection field through
 * static methods of SettingDatabase_Impl. The table layout is written twice, once as SQL in
 * createAllTables and once as TableInfo in onValidateSchema, and the two must describe the same
 * columns.
 */
package app.settings.schema;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import garbenex.lib.settings.db.SettingDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Creates, drops and checks the schema of settings.db (version 1, one SettingItem table). The
 * identity hash written here must equal the one SettingDatabase_Impl gives RoomOpenHelper, or
 * opening the file throws.
 */
@SuppressWarnings("unchecked")
public final class SettingDatabaseDelegate extends RoomOpenHelper.Delegate {
    /**
     * The database whose callbacks are run and whose open connection is stored in onOpen.
     */
    public final SettingDatabase_Impl database;

    public SettingDatabaseDelegate(SettingDatabase_Impl database) {
        // Schema version 1, which RoomOpenHelper compares with the file's user_version to choose
        // between create, migrate and a plain open.
        super(1);
        this.database = database;
    }

    @Override
    public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The primary key on `_key` allows one row per key. Both columns are NOT NULL, which
        // matches notNull true for both in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SettingItem` (`_key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`_key`))");
        // Room keeps the schema's identity hash in room_master_table. INSERT OR REPLACE under
        // DEFAULT_ID keeps it at a single row.
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(?, ?)", new Object[]{RoomMasterTable.DEFAULT_ID, "db47edadf6e1bca763bc426364f5abf3"});
    }

    @Override
    public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `SettingItem`");
        // Once the table is gone, registered callbacks are told of the destructive migration. A
        // null list skips the loop.
        final List<RoomDatabase.Callback> _callbacks = SettingDatabase_Impl.getCallbacks(this.database);
        if (_callbacks != null) {
            for (RoomDatabase.Callback _callback : _callbacks) {
                _callback.onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Runs after createAllTables, so callbacks see the new table.
        final List<RoomDatabase.Callback> _callbacks = SettingDatabase_Impl.getCallbackList(this.database);
        if (_callbacks != null) {
            for (RoomDatabase.Callback _callback : _callbacks) {
                _callback.onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection is stored before the tracker starts and before any callback runs.
        SettingDatabase_Impl.setDatabase(this.database, db);
        // RoomDatabase.internalInitInvalidationTracker is protected, so from outside the database
        // class the tracker is started directly; without it the LiveData queries never refresh.
        this.database.getInvalidationTracker().internalInit$room_runtime_release(db);
        final List<RoomDatabase.Callback> _callbacks = SettingDatabase_Impl.getRegisteredCallbacks(this.database);
        if (_callbacks != null) {
            for (RoomDatabase.Callback _callback : _callbacks) {
                _callback.onOpen(db);
            }
        }
    }

    @Override
    public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes Room's FTS sync triggers before a migration. settings.db declares no FTS table.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
    }

    @Override
    @NonNull
    public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsSettingItem = new HashMap<String, TableInfo.Column>(2);
        // Column arguments are name, type, notNull, primary key position, default value and
        // origin. `_key` sits at position 1 of the key and value at 0, meaning not part of it.
        _columnsSettingItem.put("_key", new TableInfo.Column("_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettingItem.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSettingItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSettingItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSettingItem = new TableInfo("SettingItem", _columnsSettingItem, _foreignKeysSettingItem, _indicesSettingItem);
        // Reads the file's actual table definition so it can be compared with the expected one.
        final TableInfo _existingSettingItem = TableInfo.read(db, "SettingItem");
        if (!_infoSettingItem.equals(_existingSettingItem)) {
            // A false result carries both descriptions, and RoomOpenHelper raises it as an
            // exception.
            return new RoomOpenHelper.ValidationResult(false, "SettingItem(garbenex.lib.settings.db.entity.SettingItem).\n"
                    + " Expected:\n" + _infoSettingItem + "\n"
                    + " Found:\n" + _existingSettingItem);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
