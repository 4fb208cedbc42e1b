package dbquery;

import android.database.Cursor;

import androidx.annotation.Nullable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import garbenex.lib.settings.db.dao.SettingItemDao_Impl;
import garbenex.lib.settings.db.entity.SettingItem;

import java.util.concurrent.Callable;

/**
 * Maps the first row of the query to a SettingItem, or returns null when no row matches.
 */
public final class SettingItemCallable implements Callable<SettingItem> {

    public final SettingItemDao_Impl dao;

    public final RoomSQLiteQuery query;

    public SettingItemCallable(SettingItemDao_Impl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final void finalize() {
        // Released when this object is collected, not after each call, because the LiveData
        // runs the same query again on every change.
        this.query.release();
    }

    @Override
    @Nullable
    public SettingItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(this.dao.database, this.query, false, null);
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
        }
    }
}
