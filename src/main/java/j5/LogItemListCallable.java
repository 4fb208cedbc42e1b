/*
 * Runs a Room query, builds one LogItem per cursor row, and hands back the list. The query object
 * stays bound for as long as this callable lives, so repeated calls reuse it. It is returned to
 * Room's pool only when finalize runs.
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

public final class LogItemListCallable implements Callable {
  public final LogItemDao_Impl dao;
  public final RoomSQLiteQuery query;

  public LogItemListCallable(LogItemDao_Impl logItemDao_Impl, RoomSQLiteQuery roomSQLiteQuery) {
    this.dao = logItemDao_Impl;
    this.query = roomSQLiteQuery;
  }

  @Override // java.lang.Object
  public final void finalize() {
    this.query.release();
  }

  @Override // java.util.concurrent.Callable
  @Nullable
  public List<LogItem> call() throws Exception {
    // Passing false reads rows from the live cursor without an in-memory copy, and null means no
    // cancellation signal.
    Cursor query2 = DBUtil.query(this.dao.database, this.query, false, null);
    try {
      // Each column index is resolved by name before iterating. An absent column raises an
      // exception rather than giving a silently wrong mapping.
      int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query2, "pid");
      int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query2, "tid");
      int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query2, "time");
      int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query2, "level");
      int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query2, "log");
      int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query2, "_id");
      // Presized to the row count. Zero rows yield an empty list.
      ArrayList<LogItem> arrayList = new ArrayList<>(query2.getCount());
      while (query2.moveToNext()) {
        LogItem logItem = new LogItem(query2.getLong(columnIndexOrThrow), query2.getLong(columnIndexOrThrow2), query2.getLong(columnIndexOrThrow3), query2.getString(columnIndexOrThrow4), query2.getString(columnIndexOrThrow5));
        // A NULL _id stays null on the entity instead of being read as 0.
        logItem.setId(query2.isNull(columnIndexOrThrow6) ? null : Long.valueOf(query2.getLong(columnIndexOrThrow6)));
        arrayList.add(logItem);
      }
      return arrayList;
    } finally {
      // The finally block closes the cursor whether mapping finishes or throws.
      query2.close();
    }
  }
}
