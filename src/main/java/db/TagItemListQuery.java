/*
 * Executes a prepared Room query and builds one TagItem per row, keyed by name, returning them all
 * as a list. The cursor is closed whether mapping succeeds or throws. The query is released in
 * finalize when the instance is collected.
 */
package db;

import android.database.Cursor;

import androidx.annotation.Nullable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.miretra.diary.data.db.converter.LocalDateTimeConverter;
import com.miretra.diary.data.db.dao.TagItemDao_Impl;
import com.miretra.diary.data.db.entity.TagItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TagItemListQuery implements Callable<List<TagItem>> {

		public final RoomSQLiteQuery query;
		public final TagItemDao_Impl dao;

		public TagItemListQuery(final TagItemDao_Impl dao, final RoomSQLiteQuery query) {
			this.dao = dao;
			this.query = query;
		}

		@Override
		public void finalize() {
			query.release();
		}

		@Nullable
		@Override
		public List<TagItem> call() throws Exception {
			final Cursor _cursor = DBUtil.query(dao.__db, query, false, null);
			try {
				// Each column index is resolved by name up front, so a result lacking any of these
				// six columns throws before any row is read.
				final int _indexName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
				final int _indexId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
				final int _indexCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
				final int _indexModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
				final int _indexIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
				final int _indexCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
				// The list is presized to the row count, and no rows give an empty list.
				final List<TagItem> _result = new ArrayList<TagItem>(_cursor.getCount());
				while (_cursor.moveToNext()) {
					final TagItem _item;
					final String _tmpName;
					_tmpName = _cursor.getString(_indexName);
					// The name is the only constructor argument; the other fields are filled
					// through setters afterward.
					_item = new TagItem(_tmpName);
					final String _tmp;
					_tmp = _cursor.getString(_indexId);
					_item.setId(_tmp);
					_item.setCreatedTime(LocalDateTimeConverter.longToLocalDateTime(_cursor.getLong(_indexCreatedTime)));
					_item.setModifiedTime(LocalDateTimeConverter.longToLocalDateTime(_cursor.getLong(_indexModifiedTime)));
					 boolean _tmpIsDeleted;
					// isDeleted is true for any nonzero integer, so 0 maps to false and 1 to true.
					_tmpIsDeleted = (_cursor.getInt(_indexIsDeleted) != 0);
					_item.setDeleted(_tmpIsDeleted);
					_item.setCount(_cursor.getLong(_indexCount));
					_result.add(_item);
				}
				return _result;
			} finally {
				_cursor.close();
			}
		}
	}
