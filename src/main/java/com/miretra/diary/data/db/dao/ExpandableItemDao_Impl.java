/*
 * Backs ExpandableItemDao with Room for the ExpandableItem table. It offers one blocking read that
 * maps cursor rows by hand, a single-entity insert and delete through adapters, and a delete-all
 * through a shared prepared statement. Each write first asserts it is not inside a suspending
 * transaction, then runs in its own transaction that commits only when setTransactionSuccessful is
 * reached.
 */
package com.miretra.diary.data.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.miretra.diary.data.db.entity.ExpandableItem;

import j5.MultiEntityInsertionAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import db.DeleteAllExpandableItemsStatement;
import db.DiaryItemWriteAdapter;

@SuppressWarnings("unchecked")
public final class ExpandableItemDao_Impl implements ExpandableItemDao {
  public final RoomDatabase __db;

  public final MultiEntityInsertionAdapter __insertionAdapterOfExpandableItem;

  public final DiaryItemWriteAdapter __deletionAdapterOfExpandableItem;

  public final DeleteAllExpandableItemsStatement __preparedStmtOfDeleteAll;

  public ExpandableItemDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExpandableItem = new MultiEntityInsertionAdapter(__db, 10);
    this.__deletionAdapterOfExpandableItem = new DiaryItemWriteAdapter(__db, 2);
    this.__preparedStmtOfDeleteAll = new DeleteAllExpandableItemsStatement(__db);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }

  @Override
  public List<ExpandableItem> getList() {
    final String _sql = "SELECT * from ExpandableItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory, and null passes no cancellation signal, so the
    // query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and a missing column throws
      // instead of reading the wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsExpanded = CursorUtil.getColumnIndexOrThrow(_cursor, "isExpanded");
      // Presized to the row count; an empty table yields an empty list rather than null.
      final List<ExpandableItem> _result = new ArrayList<ExpandableItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ExpandableItem _item = new ExpandableItem(_cursor.getString(_cursorIndexOfId));
        // The integer column reads as true for any non-zero value, so 1 and 2 both map to
        // expanded.
        _item.setExpanded(_cursor.getInt(_cursorIndexOfIsExpanded) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement goes back to Room's pool even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final ExpandableItem expandableItem) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfExpandableItem.insert(expandableItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ExpandableItem expandableItem) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfExpandableItem.handle(expandableItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    this.__db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction starts, and the outer finally hands it
    // back even if execution or commit fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
