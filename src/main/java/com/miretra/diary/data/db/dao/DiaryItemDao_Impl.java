/*
 * Backs DiaryItemDao with Room. Reads of the DiaryItem table come back in three forms: a paged
 * source factory, LiveData that the invalidation tracker refreshes, or blocking lists and single
 * rows. Writes go through insertion, update and deletion adapters, or through shared prepared
 * statements built once in the constructor around the same RoomDatabase. Blocking calls first
 * assert they are not inside a suspending transaction, then wrap their work in a transaction that
 * commits only if setTransactionSuccessful is reached. Shared statements are acquired, bound by
 * position, run and handed back in a finally block, so later calls can reuse the same instance.
 */
package com.miretra.diary.data.db.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.miretra.diary.data.db.converter.LocalDateTimeConverter;
import com.miretra.diary.data.db.converter.StringTypeConverters;
import com.miretra.diary.data.db.entity.DiaryItem;

import j5.MultiEntityInsertionAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.threeten.bp.LocalDateTime;

import db.DeleteAllDiaryItemsStatement;
import db.DeleteDiaryItemsByDateRangeStatement;
import db.DiaryItemDataSourceFactory;
import db.DiaryItemWriteAdapter;
import db.FindDiaryItemCallable;
import db.ListDiaryItemsCallable;
import db.UpdateDiaryItemDeletedStatement;
import db.UpdateDiaryItemFavoriteStatement;
import db.UpdateDiaryItemUploadingStatement;
import db.UpdateImagesStatement;
import db.UpdateWorkIdStatement;

@SuppressWarnings("unchecked")
public final class DiaryItemDao_Impl implements DiaryItemDao {
  public final RoomDatabase __db;

  /**
   * insert(DiaryItem...), insert(DiaryItem) and insert(List) all use this adapter, while
   * insertIfNotExists uses the second one below.
   */
  public final MultiEntityInsertionAdapter __insertionAdapterOfDiaryItem;

  public final MultiEntityInsertionAdapter __insertionAdapterOfDiaryItem_1;

  /**
   * Only delete(DiaryItem) uses this deletion adapter, and both update overloads use the update
   * adapter on the next field.
   */
  public final DiaryItemWriteAdapter __deletionAdapterOfDiaryItem;

  public final DiaryItemWriteAdapter __updateAdapterOfDiaryItem;

  public final UpdateDiaryItemUploadingStatement __preparedStmtOfUpdateUploading;

  public final UpdateDiaryItemFavoriteStatement __preparedStmtOfUpdateFavorite;

  public final UpdateDiaryItemDeletedStatement __preparedStmtOfUpdateDelete;

  public final UpdateWorkIdStatement __preparedStmtOfUpdateWorkId;

  public final UpdateImagesStatement __preparedStmtOfUpdateImages;

  public final DeleteAllDiaryItemsStatement __preparedStmtOfDeleteAll;

  public final DeleteDiaryItemsByDateRangeStatement __preparedStmtOfDelete;

  public DiaryItemDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDiaryItem = new MultiEntityInsertionAdapter(__db, 8);
    this.__insertionAdapterOfDiaryItem_1 = new MultiEntityInsertionAdapter(__db, 9);
    this.__deletionAdapterOfDiaryItem = new DiaryItemWriteAdapter(__db, 0);
    this.__updateAdapterOfDiaryItem = new DiaryItemWriteAdapter(__db, 1);
    this.__preparedStmtOfUpdateUploading = new UpdateDiaryItemUploadingStatement(__db);
    this.__preparedStmtOfUpdateFavorite = new UpdateDiaryItemFavoriteStatement(__db);
    this.__preparedStmtOfUpdateDelete = new UpdateDiaryItemDeletedStatement(__db);
    this.__preparedStmtOfUpdateWorkId = new UpdateWorkIdStatement(__db);
    this.__preparedStmtOfUpdateImages = new UpdateImagesStatement(__db);
    this.__preparedStmtOfDeleteAll = new DeleteAllDiaryItemsStatement(__db);
    this.__preparedStmtOfDelete = new DeleteDiaryItemsByDateRangeStatement(__db);
  }

  /**
   * Returns no classes, so Room has no converter instances to supply for this DAO;
   * LocalDateTimeConverter and StringTypeConverters are called here through static methods.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }

  @Override
  public DataSource.Factory<Integer, DiaryItem> getListAsPaged() {
    // Unlike the list queries below, this one keeps rows whose isDeleted is set, and it breaks
    // ties on the same date by id instead of regDate.
    final String _sql = "SELECT * from DiaryItem ORDER BY date DESC, id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DiaryItemDataSourceFactory(this, _statement);
  }

  @Override
  public LiveData<List<DiaryItem>> getListAsLiveData() {
    final String _sql = "SELECT * from DiaryItem WHERE isDeleted=0 ORDER BY date DESC, regDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing runs here: Room runs the callable when the LiveData becomes active and again
    // whenever the tracker reports a write to the DiaryItem table; false means the query is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"DiaryItem"}, false, new ListDiaryItemsCallable(this, _statement));
  }

  @Override
  public List<DiaryItem> getList() {
    final String _sql = "SELECT * from DiaryItem WHERE isDeleted=0 ORDER BY date DESC, regDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room throws here if the call runs on a coroutine context inherited from a suspending
    // transaction, where this blocking query does not belong.
    this.__db.assertNotSuspendingTransaction();
    // The callable closes the cursor; its finalize hands the statement back to Room's pool.
    try {
      return new ListDiaryItemsCallable(this, _statement).call();
    } catch (Exception e) {
      // call() declares Exception, so checked failures are rethrown unchecked to keep the
      // interface method free of a throws clause.
      throw new RuntimeException(e);
    }
  }

  @Override
  public LiveData<DiaryItem> getByIdAsLiveData(final String id) {
    final String _sql = "SELECT * from DiaryItem WHERE id=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The id fills the single placeholder, matching the argument count of 1 passed to acquire.
    _statement.bindString(1, id);
    // Invalidation works at table level, so any write to DiaryItem reruns this lookup, not only
    // writes to this id.
    return __db.getInvalidationTracker().createLiveData(new String[] {"DiaryItem"}, false, new FindDiaryItemCallable(this, _statement));
  }

  @Override
  public DiaryItem getById(final String id) {
    final String _sql = "SELECT * from DiaryItem WHERE id=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, id);
    this.__db.assertNotSuspendingTransaction();
    try {
      // Same callable as the LiveData variant, but it runs once, synchronously, on the caller's
      // thread.
      return new FindDiaryItemCallable(this, _statement).call();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Runs one of the shared flag statements (flag, modifyDate, id) in its own transaction.
   */
  private void updateFlag(final SharedSQLiteStatement shared, final String id, final boolean enable, final LocalDateTime modifyDate) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = shared.acquire();
    // true is stored as 1 and false as 0, and the modify time goes in as the long produced by
    // LocalDateTimeConverter.
    _stmt.bindLong(1, enable ? 1 : 0);
    _stmt.bindLong(2, LocalDateTimeConverter.localDateTimeToLong(modifyDate));
    _stmt.bindString(3, id);
    executeUpdateDelete(shared, _stmt);
  }

  /**
   * Runs an already bound shared statement in its own transaction. If execution throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the change back, while the outer
   * finally still returns the statement to its shared slot.
   */
  private void executeUpdateDelete(final SharedSQLiteStatement shared, final SupportSQLiteStatement _stmt) {
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      shared.release(_stmt);
    }
  }

  /**
   * updateUploading, updateFavorite and updateDelete differ only in which shared statement they
   * hand to updateFlag.
   */
  @Override
  public void updateUploading(final String id, final boolean enable, final LocalDateTime modifyDate) {
    updateFlag(__preparedStmtOfUpdateUploading, id, enable, modifyDate);
  }

  @Override
  public void updateFavorite(final String id, final boolean enable, final LocalDateTime modifyDate) {
    updateFlag(__preparedStmtOfUpdateFavorite, id, enable, modifyDate);
  }

  @Override
  public void updateDelete(final String id, final boolean enable, final LocalDateTime modifyDate) {
    updateFlag(__preparedStmtOfUpdateDelete, id, enable, modifyDate);
  }

  @Override
  public void updateWorkId(final String id, final String workId) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWorkId.acquire();
    // Only two slots are bound, workId then id, and no modify time is written, unlike the flag
    // updates.
    _stmt.bindString(1, workId);
    _stmt.bindString(2, id);
    executeUpdateDelete(__preparedStmtOfUpdateWorkId, _stmt);
  }

  @Override
  public void updateImages(final String id, final ArrayList<String> imagesUrl, final LocalDateTime modifyDate) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateImages.acquire();
    // The whole URL list is folded into one string column; when the converter yields null, the
    // slot is bound to SQL NULL because bindString does not take null.
    final String _tmp = StringTypeConverters.stringListToString(imagesUrl);
    if (_tmp == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, _tmp);
    }
    _stmt.bindLong(2, LocalDateTimeConverter.localDateTimeToLong(modifyDate));
    _stmt.bindString(3, id);
    executeUpdateDelete(__preparedStmtOfUpdateImages, _stmt);
  }

  @Override
  public void insert(final DiaryItem... medicineInfo) {
    this.__db.assertNotSuspendingTransaction();
    // All items share one transaction, so if the adapter throws on any item, the rows written
    // before it are rolled back too.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDiaryItem.insert(medicineInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DiaryItem... diaryItems) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole batch of updates, with the same all-or-nothing rollback
      // as the inserts.
      __updateAdapterOfDiaryItem.handleMultiple(diaryItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final DiaryItem medicineInfo) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDiaryItem.insert(medicineInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertIfNotExists(final DiaryItem medicineInfo) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The result is the long reported by the second adapter's insertAndReturnId, and it becomes
      // durable only after the commit in the finally.
      long _result = __insertionAdapterOfDiaryItem_1.insertAndReturnId(medicineInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<DiaryItem> medicineInfoList) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDiaryItem.insert(medicineInfoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<DiaryItem> diaryItemList) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDiaryItem.handleMultiple(diaryItemList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DiaryItem medicineInfo) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only this single-entity delete uses the deletion adapter; deleteAll and the date delete
      // below go through shared statements.
      __deletionAdapterOfDiaryItem.handle(medicineInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    this.__db.assertNotSuspendingTransaction();
    // With nothing to bind, the freshly acquired statement goes straight to the shared runner,
    // which also releases it.
    executeUpdateDelete(__preparedStmtOfDeleteAll, __preparedStmtOfDeleteAll.acquire());
  }

  @Override
  public void delete(final long startDate, final long endDate) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // startDate fills the first placeholder and endDate the second, and this order must match the
    // statement's SQL.
    _stmt.bindLong(1, startDate);
    _stmt.bindLong(2, endDate);
    executeUpdateDelete(__preparedStmtOfDelete, _stmt);
  }
}
