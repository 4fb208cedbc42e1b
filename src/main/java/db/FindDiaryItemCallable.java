/*
 * Runs a prepared Room query against the DAO's database and maps the first matching row to a
 * DiaryItem, or returns null when nothing matches. The callable holds the DAO and the query. call
 * opens a cursor through DBUtil, resolves the columns by name, builds at most one item and closes
 * the cursor on every path. The query is released only in finalize, not after each call.
 */
package db;

import android.database.Cursor;

import androidx.annotation.Nullable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.miretra.diary.data.db.converter.LocalDateConverter;
import com.miretra.diary.data.db.converter.LocalDateTimeConverter;
import com.miretra.diary.data.db.converter.StringMutableListTypeConverters;
import com.miretra.diary.data.db.dao.DiaryItemDao_Impl;
import com.miretra.diary.data.db.entity.DiaryItem;

import java.util.List;
import java.util.concurrent.Callable;

public final class FindDiaryItemCallable implements Callable<DiaryItem> {

    /**
     * Only its __db field is used, as the database the query runs on.
     */
    public final DiaryItemDao_Impl dao;

    /**
     * Holds the SQL and its bound arguments; it stays usable across calls because call never
     * releases it.
     */
    public final RoomSQLiteQuery query;

    public FindDiaryItemCallable(DiaryItemDao_Impl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    /**
     * Returns the query to Room's shared pool once the callable is garbage collected, so the query
     * object must not be used after that.
     */
    @Override
    public final void finalize() {
        this.query.release();
    }

    @Override
    @Nullable
    public DiaryItem call() throws Exception {
        DiaryItem _result;
        // The false flag asks DBUtil not to copy the cursor into memory, and null passes no
        // cancellation signal, so the query cannot be cancelled midway.
        Cursor _cursor = DBUtil.query(this.dao.__db, this.query, false, null);
        try {
            // Each lookup throws IllegalArgumentException if its column is absent, before any row
            // is read; regDate and modifyDate map to createdTime and modifiedTime.
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            int _cursorIndexOfWeathers = CursorUtil.getColumnIndexOrThrow(_cursor, "weathers");
            int _cursorIndexOfMoods = CursorUtil.getColumnIndexOrThrow(_cursor, "moods");
            int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
            int _cursorIndexOfImagesUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imagesUrl");
            int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
            int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "regDate");
            int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyDate");
            int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            int _cursorIndexOfUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploading");
            int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
            // Only the first row is read, so further rows, for example from a query matching two
            // ids, are ignored. An empty cursor takes the else branch and yields null.
            if (_cursor.moveToFirst()) {
                DiaryItem _tmpDiaryItem = new DiaryItem(LocalDateConverter.longToLocalDate(_cursor.getLong(_cursorIndexOfDate)));
                _tmpDiaryItem.setId(_cursor.getString(_cursorIndexOfId));
                _tmpDiaryItem.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _tmpDiaryItem.setContent(_cursor.getString(_cursorIndexOfContent));
                // A SQL NULL reaches the converter as null. A null result throws
                // IllegalStateException, which leaves call after the finally block closes the
                // cursor. Moods, tags, images and imagesUrl follow the same rule.
                List<String> _tmpWeathers = StringMutableListTypeConverters.stringToStringList(_cursor.isNull(_cursorIndexOfWeathers) ? null : _cursor.getString(_cursorIndexOfWeathers));
                if (_tmpWeathers == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
                }
                _tmpDiaryItem.setWeathers(_tmpWeathers);
                List<String> _tmpMoods = StringMutableListTypeConverters.stringToStringList(_cursor.isNull(_cursorIndexOfMoods) ? null : _cursor.getString(_cursorIndexOfMoods));
                if (_tmpMoods == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
                }
                _tmpDiaryItem.setMoods(_tmpMoods);
                List<String> _tmpTags = StringMutableListTypeConverters.stringToStringList(_cursor.isNull(_cursorIndexOfTags) ? null : _cursor.getString(_cursorIndexOfTags));
                if (_tmpTags == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
                }
                _tmpDiaryItem.setTags(_tmpTags);
                List<String> _tmpImages = StringMutableListTypeConverters.stringToStringList(_cursor.isNull(_cursorIndexOfImages) ? null : _cursor.getString(_cursorIndexOfImages));
                if (_tmpImages == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
                }
                _tmpDiaryItem.setImages(_tmpImages);
                List<String> _tmpImagesUrl = StringMutableListTypeConverters.stringToStringList(_cursor.isNull(_cursorIndexOfImagesUrl) ? null : _cursor.getString(_cursorIndexOfImagesUrl));
                if (_tmpImagesUrl == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
                }
                _tmpDiaryItem.setImagesUrl(_tmpImagesUrl);
                _tmpDiaryItem.setWorkId(_cursor.getString(_cursorIndexOfWorkId));
                _tmpDiaryItem.setCreatedTime(LocalDateTimeConverter.longToLocalDateTime(_cursor.getLong(_cursorIndexOfCreatedTime)));
                _tmpDiaryItem.setModifiedTime(LocalDateTimeConverter.longToLocalDateTime(_cursor.getLong(_cursorIndexOfModifiedTime)));
                // Nonzero integers become true, so 0 is the only false value.
                _tmpDiaryItem.setDeleted(_cursor.getInt(_cursorIndexOfDeleted) != 0);
                _tmpDiaryItem.setUploading(_cursor.getInt(_cursorIndexOfUploading) != 0);
                _tmpDiaryItem.setFavorite(_cursor.getInt(_cursorIndexOfFavorite) != 0);
                _result = _tmpDiaryItem;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
