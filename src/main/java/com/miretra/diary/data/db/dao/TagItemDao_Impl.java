/*
 * Implements TagItemDao over a Room database, turning each call into SQL on the TagItem table.
 * Writes go through adapters and prepared statements built once in the constructor. Each write
 * runs in its own transaction, which commits only if setTransactionSuccessful is reached before
 * endTransaction. Reads bind parameters into a pooled RoomSQLiteQuery, map cursor columns by name
 * into TagItem objects, and release cursor and statement in finally blocks. The list query skips
 * rows flagged isDeleted and orders by count; lookups by id or name return the first match or
 * null; the LiveData variant re-runs the list query whenever Room reports that the TagItem table
 * changed.
 */
package com.miretra.diary.data.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.miretra.diary.data.db.converter.LocalDateTimeConverter;
import com.miretra.diary.data.db.entity.TagItem;

import j5.MultiEntityInsertionAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import db.DiaryItemWriteAdapter;
import db.DeleteAllTagItemsStatement;
import db.DeleteTagItemByNameStatement;
import db.TagItemListQuery;

@SuppressWarnings("unchecked")
public final class TagItemDao_Impl implements TagItemDao {
  public final RoomDatabase __db;

  /**
   * The insert overloads all use this adapter, while insertIfNotExists uses the second one below,
   * built with a different index.
   */
  public final MultiEntityInsertionAdapter __insertionAdapterOfTagItem;

  public final MultiEntityInsertionAdapter __insertionAdapterOfTagItem_1;

  /**
   * Deletion and update both use DiaryItemWriteAdapter and differ only in the index passed in the
   * constructor.
   */
  public final DiaryItemWriteAdapter __deletionAdapterOfTagItem;

  public final DiaryItemWriteAdapter __updateAdapterOfTagItem;

  /**
   * These prepared statements live as long as the DAO, so each use must acquire one and release it
   * afterwards, as deleteAll and deleteByTagName do.
   */
  public final DeleteAllTagItemsStatement __preparedStmtOfDeleteAll;

  public final DeleteTagItemByNameStatement __preparedStmtOfDeleteByTagName;

  /**
   * Builds every adapter and statement against the same database, so all writes share its
   * transaction state.
   */
  public TagItemDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The shared adapters pick their entity and query by the given index.
    this.__insertionAdapterOfTagItem = new MultiEntityInsertionAdapter(__db, 13);
    this.__insertionAdapterOfTagItem_1 = new MultiEntityInsertionAdapter(__db, 14);
    this.__deletionAdapterOfTagItem = new DiaryItemWriteAdapter(__db, 5);
    this.__updateAdapterOfTagItem = new DiaryItemWriteAdapter(__db, 6);
    this.__preparedStmtOfDeleteAll = new DeleteAllTagItemsStatement(__db);
    this.__preparedStmtOfDeleteByTagName = new DeleteTagItemByNameStatement(__db);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No converter classes are reported as required, because the mappers below call
    // LocalDateTimeConverter statically.
    return Collections.<Class<?>>emptyList();
  }

  @Override
  public void insert(final TagItem diaryItems) {
    // Room check that rejects the call when it is made inside a suspending transaction; every
    // method here runs it before touching the database.
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTagItem.insert(diaryItems);
      // Reached only if the insert did not throw. endTransaction in the finally block then
      // commits; otherwise it rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final TagItem... tagItems) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTagItem.insert(tagItems);
      // If any item in the array fails, setTransactionSuccessful is skipped and endTransaction
      // rolls back every insert in the batch.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertIfNotExists(final TagItem tagItem) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the second adapter and hands back the row id it reports. The id is captured inside
      // the transaction but returned only after the finally block has ended it.
      long _result = __insertionAdapterOfTagItem_1.insertAndReturnId(tagItem);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TagItem diaryItems) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle takes a single entity, unlike handleMultiple used by the update overloads.
      __deletionAdapterOfTagItem.handle(diaryItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TagItem... tagItems) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole array is processed under one transaction, so either every update lands or none
      // does.
      __updateAdapterOfTagItem.handleMultiple(tagItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<TagItem> tagItems) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing behaviour as the array overload, applied to the list.
      __insertionAdapterOfTagItem.insert(tagItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<TagItem> tagItems) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so a failure part way rolls back the updates
      // already applied.
      __updateAdapterOfTagItem.handleMultiple(tagItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    this.__db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the outer finally, so it
    // goes back to its holder even when the delete or the transaction throws.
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

  @Override
  public void deleteByTagName(final String name) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTagName.acquire();
    // Binds the tag name to the first placeholder on each call, because the statement object is
    // shared between calls.
    _stmt.bindString(1, name);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByTagName.release(_stmt);
    }
  }

  @Override
  public LiveData<List<TagItem>> getListAsLiveData() {
    final String _sql = "SELECT * from TagItem WHERE isDeleted=0 ORDER BY count DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's invalidation tracker watches the TagItem table and re-runs TagItemListQuery with this
    // statement on each change; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"TagItem"}, false, new TagItemListQuery(this, _statement));
  }

  @Override
  public List<TagItem> getList() {
    final String _sql = "SELECT * from TagItem WHERE isDeleted=0 ORDER BY count DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread; false and null request no cursor copy and no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before the loop; a missing column makes
      // getColumnIndexOrThrow throw rather than read the wrong slot.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      // Pre-sized to the row count; an empty table yields an empty list, never null.
      final List<TagItem> _result = new ArrayList<TagItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TagItem _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        // The item is built from its name, and the remaining columns are then set one at a time.
        _item = new TagItem(_tmpName);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        // Timestamps are stored as longs and turned back into date-times through
        // LocalDateTimeConverter.
        _item.setCreatedTime(LocalDateTimeConverter.longToLocalDateTime(_cursor.getLong(_cursorIndexOfCreatedTime)));
        _item.setModifiedTime(LocalDateTimeConverter.longToLocalDateTime(_cursor.getLong(_cursorIndexOfModifiedTime)));
        final boolean _tmpIsDeleted;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
        // SQLite has no boolean type, so any non-zero int reads as true, e.g. 1 becomes true.
        // Because the query keeps only isDeleted=0 rows, every item here gets false.
        _tmpIsDeleted = _tmp_2 != 0;
        _item.setDeleted(_tmpIsDeleted);
        final long _tmpCount;
        _tmpCount = _cursor.getLong(_cursorIndexOfCount);
        _item.setCount(_tmpCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the pooled query released even if mapping throws.
      _statement.release();
    }
  }

  @Override
  public TagItem getById(final String id) {
    final String _sql = "SELECT * from TagItem WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The id fills the single placeholder. This lookup has no isDeleted filter, so a soft-deleted
    // tag is still returned.
    _statement.bindString(1, id);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final TagItem _result;
      // Only the first row is mapped; when nothing matches, the method returns null.
      if (_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result = new TagItem(_tmpName);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        _result.setCreatedTime(LocalDateTimeConverter.longToLocalDateTime(_cursor.getLong(_cursorIndexOfCreatedTime)));
        _result.setModifiedTime(LocalDateTimeConverter.longToLocalDateTime(_cursor.getLong(_cursorIndexOfModifiedTime)));
        final boolean _tmpIsDeleted;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_2 != 0;
        _result.setDeleted(_tmpIsDeleted);
        final long _tmpCount;
        _tmpCount = _cursor.getLong(_cursorIndexOfCount);
        _result.setCount(_tmpCount);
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
  public TagItem getByName(final String name) {
    // Same mapping as getById but matched on name. With no ORDER BY, if several rows share a name,
    // the first one SQLite yields is returned.
    final String _sql = "SELECT * from TagItem WHERE name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, name);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final TagItem _result;
      if (_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result = new TagItem(_tmpName);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        _result.setCreatedTime(LocalDateTimeConverter.longToLocalDateTime(_cursor.getLong(_cursorIndexOfCreatedTime)));
        _result.setModifiedTime(LocalDateTimeConverter.longToLocalDateTime(_cursor.getLong(_cursorIndexOfModifiedTime)));
        final boolean _tmpIsDeleted;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_2 != 0;
        _result.setDeleted(_tmpIsDeleted);
        final long _tmpCount;
        _tmpCount = _cursor.getLong(_cursorIndexOfCount);
        _result.setCount(_tmpCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
