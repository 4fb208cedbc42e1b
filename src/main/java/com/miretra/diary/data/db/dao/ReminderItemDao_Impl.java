/*
 * Backs ReminderItemDao with Room for the ReminderItem table. Reads funnel through
 * ReminderItemListQuery: the LiveData list hands it to the invalidation tracker, while blocking
 * reads go through the private query helper, and single-row lookups take the first element or
 * null. Writes use two insertion adapters, an update adapter, a deletion adapter and two shared
 * statements. Each write asserts it is not inside a suspending transaction and runs in its own
 * transaction, which commits only after setTransactionSuccessful.
 */
package com.miretra.diary.data.db.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.miretra.diary.data.db.entity.ReminderItem;

import j5.MultiEntityInsertionAdapter;

import java.util.Collections;
import java.util.List;

import db.DeleteAllReminderItemsStatement;
import db.DeleteReminderItemByIdStatement;
import db.DiaryItemWriteAdapter;
import db.ReminderItemListQuery;

@SuppressWarnings("unchecked")
public final class ReminderItemDao_Impl implements ReminderItemDao {
  public final RoomDatabase __db;

  /**
   * The plain insert overloads use this adapter, while insertIfNotExists uses the second one
   * below.
   */
  public final MultiEntityInsertionAdapter __insertionAdapterOfReminderItem;

  public final MultiEntityInsertionAdapter __insertionAdapterOfReminderItem_1;

  public final DiaryItemWriteAdapter __deletionAdapterOfReminderItem;

  public final DiaryItemWriteAdapter __updateAdapterOfReminderItem;

  public final DeleteAllReminderItemsStatement __preparedStmtOfDeleteAll;

  public final DeleteReminderItemByIdStatement __preparedStmtOfDeleteById;

  public ReminderItemDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReminderItem = new MultiEntityInsertionAdapter(__db, 11);
    this.__insertionAdapterOfReminderItem_1 = new MultiEntityInsertionAdapter(__db, 12);
    this.__deletionAdapterOfReminderItem = new DiaryItemWriteAdapter(__db, 3);
    this.__updateAdapterOfReminderItem = new DiaryItemWriteAdapter(__db, 4);
    this.__preparedStmtOfDeleteAll = new DeleteAllReminderItemsStatement(__db);
    this.__preparedStmtOfDeleteById = new DeleteReminderItemByIdStatement(__db);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }

  @Override
  public LiveData<List<ReminderItem>> getListAsLiveData() {
    final String _sql = "SELECT * from ReminderItem ORDER BY createdTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room runs the query when the LiveData becomes active and reruns it on any write to
    // ReminderItem, newest createdTime first.
    return __db.getInvalidationTracker().createLiveData(new String[] {"ReminderItem"}, false, new ReminderItemListQuery(this, _statement));
  }

  /**
   * Runs a query synchronously through the shared row mapper; its finalize releases the statement.
   */
  private List<ReminderItem> query(final RoomSQLiteQuery _statement) {
    this.__db.assertNotSuspendingTransaction();
    try {
      // call() declares Exception, so checked failures come back unchecked; callers pass a freshly
      // acquired statement and do not release it themselves.
      return new ReminderItemListQuery(this, _statement).call();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public List<ReminderItem> getList() {
    // There is no ORDER BY, so rows come back in whatever order SQLite yields, unlike the LiveData
    // list.
    return query(RoomSQLiteQuery.acquire("SELECT * from ReminderItem", 0));
  }

  @Override
  public ReminderItem getById(final long id) {
    // There is no LIMIT here, so every row matching _id is mapped and only the first is kept; an
    // unknown id gives null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from ReminderItem WHERE _id=?", 1);
    _statement.bindLong(1, id);
    final List<ReminderItem> _list = query(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<ReminderItem> getByReminderType(final int reminderType) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from ReminderItem WHERE reminderType=?", 1);
    // Returns every row of that type, or an empty list when none match.
    _statement.bindLong(1, reminderType);
    return query(_statement);
  }

  @Override
  public ReminderItem getLastData() {
    // The newest createdTime wins, and an empty table gives null; rows that share a createdTime
    // have no tie-breaker, so either may come back.
    final List<ReminderItem> _list = query(RoomSQLiteQuery.acquire("SELECT * from ReminderItem ORDER BY createdTime DESC LIMIT 1", 0));
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public void insert(final ReminderItem... reminderItem) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReminderItem.insert(reminderItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final ReminderItem reminderItem) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the same adapter as the void inserts but returns the id it reports, after which the
      // commit runs in the finally.
      long _result = __insertionAdapterOfReminderItem.insertAndReturnId(reminderItem);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertIfNotExists(final ReminderItem reminderItem) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same shape as insert(ReminderItem), but it goes through the second adapter and returns
      // whatever id that adapter reports.
      long _result = __insertionAdapterOfReminderItem_1.insertAndReturnId(reminderItem);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<ReminderItem> reminderItemList) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReminderItem.insert(reminderItemList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ReminderItem... reminderItems) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items share one transaction, so a failure partway through rolls back the earlier
      // updates as well.
      __updateAdapterOfReminderItem.handleMultiple(reminderItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<ReminderItem> reminderItemList) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfReminderItem.handleMultiple(reminderItemList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ReminderItem reminderItem) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfReminderItem.handle(reminderItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    this.__db.assertNotSuspendingTransaction();
    // With no arguments to bind, the acquired statement runs in its own transaction and is
    // released in the outer finally even on failure.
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
  public void deleteById(final long id) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // The id is bound before the transaction begins, and the release happens in the finally below.
    _stmt.bindLong(1, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }
}
