/*
 * Runs a Room query and maps each result row into a LogItem, returning the rows as a list and
 * closing the cursor afterwards. The bound query is kept for the whole life of this object and
 * handed back to Room only in finalize. Because of that, call can run again with the same query
 * until the callable is garbage-collected.
 */
package j5;

import android.database.Cursor;

import androidx.annotation.Nullable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import garbenex.lib.log.db.dao.LogItemDao_Impl;
import garbenex.lib.log.db.entity.LogItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LogItemCursorCallable implements Callable {
    public final LogItemDao_Impl dao;
    public final RoomSQLiteQuery query;

    public LogItemCursorCallable(LogItemDao_Impl logItemDao_Impl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = logItemDao_Impl;
        this.query = roomSQLiteQuery;
    }

    @Override // java.lang.Object
    public final void finalize() {
        // Release must not happen inside call, or a second call would run a query that Room has
        // already recycled.
        this.query.release();
    }

    @Override // java.util.concurrent.Callable
    @Nullable
    public List<LogItem> call() throws Exception {
        // Passing false skips copying the cursor into memory, and null means no cancellation
        // signal, so rows are read straight from the live cursor.
        Cursor query2 = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // Column positions are looked up by name once, before the loop. A missing column
            // throws instead of reading the wrong field.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query2, "pid");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query2, "tid");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query2, "time");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query2, "level");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query2, "log");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query2, "_id");
            // Capacity is sized to the row count. A query with no rows returns an empty list, not
            // null.
            ArrayList<LogItem> arrayList = new ArrayList<>(query2.getCount());
            while (query2.moveToNext()) {
                LogItem logItem = new LogItem(query2.getLong(columnIndexOrThrow), query2.getLong(columnIndexOrThrow2), query2.getLong(columnIndexOrThrow3), query2.getString(columnIndexOrThrow4), query2.getString(columnIndexOrThrow5));
                // _id can be NULL, so it becomes a null Long rather than defaulting to 0.
                logItem.setId(query2.isNull(columnIndexOrThrow6) ? null : Long.valueOf(query2.getLong(columnIndexOrThrow6)));
                arrayList.add(logItem);
            }
            return arrayList;
        } finally {
            // Closing in finally frees the cursor even when a lookup or a read throws.
            query2.close();
        }
    }
}
