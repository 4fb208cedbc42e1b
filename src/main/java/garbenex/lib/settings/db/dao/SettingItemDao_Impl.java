/*
 * Implements SettingItemDao over Room for string key/value pairs in the SettingItem table. Writes
 * go through statement holders kept for the life of the DAO: one insertion adapter shared by the
 * single, array and list inserts, and prepared delete statements that are acquired, bound, run in
 * a transaction and released. Reads acquire a RoomSQLiteQuery, bind the key, map the _key and
 * value columns into SettingItem, and release cursor and query in finally. The LiveData variants
 * hand the bound query to callables that the invalidation tracker reruns whenever SettingItem
 * changes.
 */
package garbenex.lib.settings.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import j5.MultiEntityInsertionAdapter;

import dbquery.DeleteByKeyStatement;
import dbquery.SettingItemCallable;
import dbquery.SettingListCallable;
import dbquery.TaskResultCallback;

import garbenex.lib.settings.db.entity.SettingItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingItemDao_Impl implements SettingItemDao {
    public final RoomDatabase database;
    // Shared by all three insert overloads.
    public final MultiEntityInsertionAdapter insertionAdapter;
    public final DeleteByKeyStatement deleteByKeyStatement;
    // Acquired and released by deleteAll to run its delete.
    public final TaskResultCallback deleteAllStatement;

    public SettingItemDao_Impl(@NonNull final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new MultiEntityInsertionAdapter(database, 7);
        this.deleteByKeyStatement = new DeleteByKeyStatement(database);
        this.deleteAllStatement = new TaskResultCallback(database);
    }

    @Override
    public void insert(final SettingItem item) {
        // Throws if called inside a suspending transaction, which must not be mixed with this
        // blocking call.
        this.database.assertNotSuspendingTransaction();
        // If the adapter throws, the transaction ends without setTransactionSuccessful, so nothing
        // is committed.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insert(final SettingItem... items) {
        this.database.assertNotSuspendingTransaction();
        // All items in the array go in one transaction, so either every row is committed or none.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(items);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insert(final List<SettingItem> items) {
        this.database.assertNotSuspendingTransaction();
        // As with the array overload, the whole list commits together or not at all.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(items);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteByKey(final String key) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteByKeyStatement.acquire();
        int _argIndex = 1;
        // The key binds to the first placeholder; SQLite argument positions start at 1.
        _stmt.bindString(_argIndex, key);
        // The outer finally releases the statement whether the delete commits or throws, so the
        // holder can hand it out again.
        try {
            this.database.beginTransaction();
            try {
                // A key with no row changes zero rows and is not treated as an error.
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteByKeyStatement.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The statement takes no arguments, so nothing is bound before it runs.
        final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public SettingItem get(final String key) {
        final String _sql = "SELECT * from SettingItem WHERE _key=?";
        // Reserves a query with one argument slot from Room's pool; the finally block releases it
        // so it can be reused.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, key);
        this.database.assertNotSuspendingTransaction();
        // false means the cursor is used directly rather than copied, and null means there is no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indices are looked up by name once; a missing column throws instead of giving
            // -1.
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "_key");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final SettingItem _result;
            // Only the first matching row is read; with no match the method returns null.
            if (_cursor.moveToFirst()) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfKey);
                final String _tmpValue = _cursor.getString(_cursorIndexOfValue);
                _result = new SettingItem(_tmpKey, _tmpValue);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<SettingItem> getAsLiveData(final String key) {
        final String _sql = "SELECT * from SettingItem WHERE _key=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, key);
        // Returns without touching the database; the query runs when the LiveData is observed and
        // reruns each time SettingItem is invalidated, and false marks it as not run inside a
        // transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"SettingItem"}, false, new SettingItemCallable(this, _statement));
    }

    @Override
    public List<SettingItem> getList() {
        final String _sql = "SELECT * from SettingItem";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "_key");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            // Sized to the row count so the list does not grow while filling; an empty table gives
            // an empty list, not null.
            final List<SettingItem> _result = new ArrayList<SettingItem>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row, the first
            // included, exactly once.
            while (_cursor.moveToNext()) {
                final SettingItem _item;
                final String _tmpKey = _cursor.getString(_cursorIndexOfKey);
                final String _tmpValue = _cursor.getString(_cursorIndexOfValue);
                _item = new SettingItem(_tmpKey, _tmpValue);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<SettingItem>> getListAsLiveData() {
        final String _sql = "SELECT * from SettingItem ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Like getAsLiveData, the query runs only once observed and again on every change to
        // SettingItem.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"SettingItem"}, false, new SettingListCallable(this,_statement));
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // SettingItem's columns are read with getString alone, so the list of converters is empty.
        return Collections.emptyList();
    }

    /**
     * 컬럼에 중복된 키가 있는지 확인
     */
    @Override
    public SettingItem contains(String key) {
        // Same lookup as get: the row for the key comes back, or null when the key is absent, so
        // callers test for null rather than a boolean.
        String sql = "SELECT * FROM SettingItem WHERE _key = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);

        int bindingIndex = 1;
        statement.bindString(bindingIndex, key);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "_key");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final SettingItem _result;
            if (_cursor.moveToFirst()) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfKey);
                final String _tmpValue = _cursor.getString(_cursorIndexOfValue);
                _result = new SettingItem(_tmpKey, _tmpValue);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }
}
