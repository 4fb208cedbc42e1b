/*
 * Reads and writes LogItem rows through the given RoomDatabase. The insert forms run the insertion
 * adapter inside a transaction. The plain list queries map cursor rows to LogItem through the
 * shared query method, and the LiveData forms give their statement to the invalidation tracker,
 * which runs the query again when LogItem changes. deleteAll borrows a reusable statement and
 * returns it afterwards. Every query orders by _id ascending, which is insert order.
 */
package garbenex.lib.log.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import j5.DeleteAllLogItemsStatement;
import j5.LogItemCursorCallable;
import j5.LogItemListCallable;
import j5.MultiEntityInsertionAdapter;

import garbenex.lib.log.db.entity.LogItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LogItemDao_Impl implements LogItemDao {
	public final RoomDatabase database;
	// One adapter serves all three insert forms.
	public final MultiEntityInsertionAdapter insertionAdapter;
	public final DeleteAllLogItemsStatement deleteAllStatement;

	public LogItemDao_Impl(@NonNull final RoomDatabase database) {
		this.database = database;
		// Type 0 is the LogItem adapter: INSERT OR ABORT, with a null _id left to AUTOINCREMENT.
		this.insertionAdapter = new MultiEntityInsertionAdapter(database, 0);
		this.deleteAllStatement = new DeleteAllLogItemsStatement(database);
	}

	@Override
	public void insert(final LogItem logItem) {
		// Throws when called inside a suspending Room transaction, where this blocking call could
		// not join that transaction.
		this.database.assertNotSuspendingTransaction();
		this.database.beginTransaction();
		try {
			this.insertionAdapter.insert(logItem);
			// If the adapter throws, this line is skipped, so endTransaction rolls the insert
			// back.
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}
	}

	@Override
	public void insert(final List<LogItem> logItemList) {
		this.database.assertNotSuspendingTransaction();
		this.database.beginTransaction();
		try {
			// All rows go in one transaction: if one row fails, none of the list is stored.
			this.insertionAdapter.insert(logItemList);
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}
	}

	@Override
	public void insert(final LogItem... logItem) {
		this.database.assertNotSuspendingTransaction();
		this.database.beginTransaction();
		try {
			this.insertionAdapter.insert(logItem);
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}
	}

	@Override
	public LiveData<List<LogItem>> getListAsLiveData() {
		final String _sql = "SELECT * from LogItem ORDER BY _id ASC";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		// inTransaction is false, so the query runs without wrapping. While the LiveData is
		// active, the tracker recomputes it whenever LogItem rows change.
		return this.database.getInvalidationTracker().createLiveData(new String[]{"LogItem"}, false, new LogItemListCallable(this, _statement));
	}

	@Override
	public List<LogItem> getList() {
		final String _sql = "SELECT * from LogItem ORDER BY _id ASC";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		return query(_statement);
	}

	@Override
	public List<LogItem> getList(final String filerString) {
		// The filter is bound, not spliced into the SQL, but a % or _ inside it still acts as a
		// wildcard. SQLite LIKE ignores ASCII case, so "err" matches "Main: Error", and an empty
		// filter becomes '%%' and returns every row.
		final String _sql = "SELECT * from LogItem WHERE log LIKE '%' || ? || '%' ORDER BY _id ASC";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindString(_argIndex, filerString);
		return query(_statement);
	}

	@Override
	public LiveData<List<LogItem>> getListAsLiveData(final String filerString) {
		final String _sql = "SELECT * from LogItem WHERE log LIKE '%' || ? || '%' ORDER BY _id ASC";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindString(_argIndex, filerString);
		return this.database.getInvalidationTracker().createLiveData(new String[]{"LogItem"}, false, new LogItemCursorCallable(this, _statement));
	}

	@Override
	public void deleteAll() {
		this.database.assertNotSuspendingTransaction();
		// The statement is shared and reused, so the outer finally always releases it, even when
		// the delete fails.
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

	/**
	 * Runs a LogItem query on the calling thread and releases it; both getList forms share it.
	 */
	private List<LogItem> query(final RoomSQLiteQuery _statement) {
		this.database.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
		try {
			// Indices are looked up once by name, and a missing column throws before any row is
			// read.
			final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
			final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
			final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
			final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
			final int _cursorIndexOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "log");
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
			// The list is sized to the row count up front.
			final List<LogItem> _result = new ArrayList<LogItem>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final LogItem _item = new LogItem(_cursor.getLong(_cursorIndexOfPid), _cursor.getLong(_cursorIndexOfTid), _cursor.getLong(_cursorIndexOfTime), _cursor.getString(_cursorIndexOfLevel), _cursor.getString(_cursorIndexOfLog));
				// A NULL _id stays null instead of reading as 0.
				_item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId));
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			// Releasing returns the query object to Room's pool, so it must not be used after this
			// point.
			_statement.release();
		}
	}

	@NonNull
	public static List<Class<?>> getRequiredConverters() {
		return Collections.emptyList();
	}
}
