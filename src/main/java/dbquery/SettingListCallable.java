/*
 * A Room Callable that runs its stored query against the DAO's database and turns the rows into
 * SettingItem objects. The query is kept for the callable's whole life, so call() can run it
 * repeatedly. The query is released only in finalize.
 */
package dbquery;

import android.database.Cursor;

import androidx.annotation.Nullable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import garbenex.lib.settings.db.dao.SettingItemDao_Impl;
import garbenex.lib.settings.db.entity.SettingItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps every row of the query to a SettingItem. An empty table gives an empty list, never null.
 */
public final class SettingListCallable implements Callable<List<SettingItem>> {

    public final SettingItemDao_Impl dao;

    public final RoomSQLiteQuery query;

    public SettingListCallable(SettingItemDao_Impl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final void finalize() {
        // release hands the query back to Room's shared pool, so it waits until this callable is
        // collected and can no longer be called.
        this.query.release();
    }

    @Override
    @Nullable
    public List<SettingItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // Columns are looked up by name once per call; a missing column throws before any row
            // is read.
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "_key");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            // getCount is only a capacity hint for the list.
            final List<SettingItem> _result = new ArrayList<SettingItem>(_cursor.getCount());
            // A fresh cursor sits before the first row, so moveToNext visits every row starting
            // with the first.
            while (_cursor.moveToNext()) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfKey);
                final String _tmpValue = _cursor.getString(_cursorIndexOfValue);
                _result.add(new SettingItem(_tmpKey, _tmpValue));
            }
            return _result;
        } finally {
            // The cursor is closed even when mapping throws.
            _cursor.close();
        }
    }
}
