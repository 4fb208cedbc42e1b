/*
 * Runs a prepared Room query and maps each result row into a ReminderItem, returning them all as a
 * list. As a Callable, its call() runs on whatever thread the caller chooses. The query object
 * belongs to this instance and goes back to Room only in finalize, when the instance is collected.
 */
package db;

import android.database.Cursor;

import androidx.annotation.Nullable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.miretra.diary.data.db.converter.LocalDateTimeConverter;
import com.miretra.diary.data.db.dao.ReminderItemDao_Impl;
import com.miretra.diary.data.db.entity.ReminderItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ReminderItemListQuery implements Callable<List<ReminderItem>> {

	public final RoomSQLiteQuery query;
	public final ReminderItemDao_Impl dao;

	public ReminderItemListQuery(final ReminderItemDao_Impl dao, final RoomSQLiteQuery query) {
		this.dao = dao;
		this.query = query;
	}



	@Override
	public void finalize() {
		// Releasing returns the query to Room's shared pool, so it must not be run again
		// afterward.
		query.release();
	}

	@Nullable
	@Override
	public List<ReminderItem> call() throws Exception {

		// Passing false tells DBUtil not to copy the cursor, and null passes no cancellation
		// signal.
		final Cursor _cursor = DBUtil.query(dao.__db, query, false, null);
		try {
			// Column positions are resolved by name once before the loop; a missing column throws
			// IllegalArgumentException instead of reading a wrong index.
			final int _indexId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
			final int _indexReminderType = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderType");
			final int _indexTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
			final int _indexSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
			final int _indexContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
			final int _indexImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
			final int _indexTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
			final int _indexCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
			final int _indexModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
			final int _indexIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
			// The list is presized to the row count, and an empty cursor yields an empty list.
			final List<ReminderItem> _result = new ArrayList<ReminderItem>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final ReminderItem _item;
				final Long _tmpId;
				// The id is read as a nullable Long, so a NULL _id reaches the ReminderItem
				// constructor as null.
				if (_cursor.isNull(_indexId)) {
					_tmpId = null;
				} else {
					_tmpId = _cursor.getLong(_indexId);
				}
				_item = new ReminderItem(_tmpId);
				_item.setReminderType(_cursor.getInt(_indexReminderType));
				_item.setTitle(_cursor.getString(_indexTitle));
				_item.setSummary(_cursor.getString(_indexSummary));
				_item.setContent(_cursor.getString(_indexContent));
				_item.setImageUrl(_cursor.getString(_indexImageUrl));
				_item.setTime(LocalDateTimeConverter.longToLocalDateTime(_cursor.getLong(_indexTime)));
				_item.setCreatedTime(LocalDateTimeConverter.longToLocalDateTime(_cursor.getLong(_indexCreatedTime)));
				_item.setModifiedTime(LocalDateTimeConverter.longToLocalDateTime(_cursor.getLong(_indexModifiedTime)));
				boolean _tmpIsDeleted;
				// Any nonzero stored value counts as deleted; for example, 1 or 2 gives true and 0
				// gives false.
				_tmpIsDeleted = (_cursor.getInt(_indexIsDeleted) != 0);
				_item.setDeleted(_tmpIsDeleted);
				_result.add(_item);
			}
			return _result;
		}

		// finally kommt immer zur Auffuehrung
		finally {
			_cursor.close();
		}
	}

// END OF CALL

}
