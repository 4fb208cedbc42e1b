/*
 * Implements UserInfoItemDao over Room for the UserInfoItem table, whose reads use only the first
 * row. insert goes through an insertion adapter and delete through a prepared statement, each
 * wrapped in its own transaction that rolls back if the work throws. getUserInfo maps the first
 * row of an unfiltered SELECT into a UserInfoItem, or returns null when the table is empty. The
 * LiveData variant re-runs the same query through UserInfoItemQuery whenever Room reports that the
 * table changed.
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
import com.miretra.diary.data.db.entity.UserInfoItem;

import j5.MultiEntityInsertionAdapter;

import java.util.Collections;
import java.util.List;

import db.DeleteAllUserInfoItemsStatement;
import db.UserInfoItemQuery;

@SuppressWarnings("unchecked")
public final class UserInfoItemDao_Impl implements UserInfoItemDao {
  public final RoomDatabase __db;

  /**
   * Only insert uses this adapter.
   */
  public final MultiEntityInsertionAdapter __insertionAdapterOfUserInfoItem;

  public final DeleteAllUserInfoItemsStatement __preparedStmtOfDelete;

  public UserInfoItemDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The shared adapter picks its entity and query by the given index.
    this.__insertionAdapterOfUserInfoItem = new MultiEntityInsertionAdapter(__db, 15);
    this.__preparedStmtOfDelete = new DeleteAllUserInfoItemsStatement(__db);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No converter classes are reported as required; LocalDateTimeConverter is called directly in
    // getUserInfo instead.
    return Collections.<Class<?>>emptyList();
  }

  @Override
  public void insert(final UserInfoItem userInfoItem) {
    this.__db.assertNotSuspendingTransaction();
    // Even a single insert runs in an explicit transaction, so a throw from the adapter is rolled
    // back by endTransaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserInfoItem.insert(userInfoItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    this.__db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the outer finally, so the statement is
    // returned even when executeUpdateDelete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public LiveData<UserInfoItem> getUserInfoItemAsLiveData() {
    final String _sql = "SELECT * from UserInfoItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches UserInfoItem and re-runs UserInfoItemQuery with this statement after
    // each change; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"UserInfoItem"}, false, new UserInfoItemQuery(this, _statement));
  }

  @Override
  public UserInfoItem getUserInfo() {
    final String _sql = "SELECT * from UserInfoItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread, with no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final UserInfoItem _result;
      // Only the first row is read, so any further rows are ignored; an empty table gives null.
      if (_cursor.moveToFirst()) {
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        _result = new UserInfoItem(_tmpNickName);
        _result.setCreatedTime(LocalDateTimeConverter.longToLocalDateTime(_cursor.getLong(_cursorIndexOfCreatedTime)));
        _result.setModifiedTime(LocalDateTimeConverter.longToLocalDateTime(_cursor.getLong(_cursorIndexOfModifiedTime)));
        final Long _tmpBirthday;
        // Checked with isNull first so that an empty birthday column becomes a null Long rather
        // than a number.
        if (_cursor.isNull(_cursorIndexOfBirthday)) {
          _tmpBirthday = null;
        } else {
          _tmpBirthday = _cursor.getLong(_cursorIndexOfBirthday);
        }
        _result.setBirthday(_tmpBirthday);
        final String _tmpGender;
        // Gender is read as a plain string with no null check, unlike birthday.
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        _result.setGender(_tmpGender);
        final int _tmpId;
        // The id column is read as an int here, whereas TagItem ids are read as strings.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the pooled query released even if mapping throws.
      _statement.release();
    }
  }
}
