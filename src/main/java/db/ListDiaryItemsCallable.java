/*
 * Runs a prepared Room query against the DAO's database and maps every returned row, in cursor
 * order, to a DiaryItem. Column indices are resolved by name once, then the loop builds one item
 * per row. The cursor is closed in a finally block. An empty result gives an empty list, and the
 * code never returns null.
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ListDiaryItemsCallable implements Callable<List<DiaryItem>> {

    /**
     * Supplies only __db, the database the query runs on.
     */
    public final DiaryItemDao_Impl dao;

    /**
     * Stays valid across calls because call never releases it; release happens only in finalize.
     */
    public final RoomSQLiteQuery query;

    public ListDiaryItemsCallable(DiaryItemDao_Impl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    /**
     * Hands the query back to Room's pool when the callable is garbage collected, so the query
     * must not be used once this object is unreachable.
     */
    @Override
    public final void finalize() {
        this.query.release();
    }

    @Override
    @Nullable
    public List<DiaryItem> call() throws Exception {
        // No in-memory copy of the cursor is made and no cancellation signal is passed, so a long
        // query runs to completion.
        Cursor _cursor = DBUtil.query(this.dao.__db, this.query, false, null);
        try {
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
            // Property and column names differ for the timestamps: createdTime comes from regDate
            // and modifiedTime from modifyDate. A missing column throws IllegalArgumentException
            // here.
            int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "regDate");
            int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyDate");
            int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            int _cursorIndexOfUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploading");
            int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
            // Presized to the row count; with 0 rows the loop exits at once and this empty list is
            // returned.
            ArrayList<DiaryItem> _result = new ArrayList<>(_cursor.getCount());
            // Equivalent to looping while moveToNext succeeds; a fresh cursor starts before the
            // first row, so the first move lands on row one.
            while (true) {
                if (!_cursor.moveToNext()) {
                    break;
                }
                DiaryItem _item = new DiaryItem(LocalDateConverter.longToLocalDate(_cursor.getLong(_cursorIndexOfDate)));
                _item.setId(_cursor.getString(_cursorIndexOfId));
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setContent(_cursor.getString(_cursorIndexOfContent));
                // A SQL NULL is handed to the converter as null. If the converter returns null,
                // the IllegalStateException discards every item built so far, and the cursor is
                // still closed. The next four list columns repeat this rule.
                List<String> _tmpWeathers = StringMutableListTypeConverters.stringToStringList(_cursor.isNull(_cursorIndexOfWeathers) ? null : _cursor.getString(_cursorIndexOfWeathers));
                if (_tmpWeathers == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
                }
                _item.setWeathers(_tmpWeathers);
                List<String> _tmpMoods = StringMutableListTypeConverters.stringToStringList(_cursor.isNull(_cursorIndexOfMoods) ? null : _cursor.getString(_cursorIndexOfMoods));
                if (_tmpMoods == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
                }
                _item.setMoods(_tmpMoods);
                List<String> _tmpTags = StringMutableListTypeConverters.stringToStringList(_cursor.isNull(_cursorIndexOfTags) ? null : _cursor.getString(_cursorIndexOfTags));
                if (_tmpTags == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
                }
                _item.setTags(_tmpTags);
                List<String> _tmpImages = StringMutableListTypeConverters.stringToStringList(_cursor.isNull(_cursorIndexOfImages) ? null : _cursor.getString(_cursorIndexOfImages));
                if (_tmpImages == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
                }
                _item.setImages(_tmpImages);
                List<String> _tmpImagesUrl = StringMutableListTypeConverters.stringToStringList(_cursor.isNull(_cursorIndexOfImagesUrl) ? null : _cursor.getString(_cursorIndexOfImagesUrl));
                if (_tmpImagesUrl == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
                }
                _item.setImagesUrl(_tmpImagesUrl);
                _item.setWorkId(_cursor.getString(_cursorIndexOfWorkId));
                _item.setCreatedTime(LocalDateTimeConverter.longToLocalDateTime(_cursor.getLong(_cursorIndexOfCreatedTime)));
                _item.setModifiedTime(LocalDateTimeConverter.longToLocalDateTime(_cursor.getLong(_cursorIndexOfModifiedTime)));
                // Any nonzero integer, such as 1 or 5, maps to true, and only 0 maps to false.
                _item.setDeleted(_cursor.getInt(_cursorIndexOfDeleted) != 0);
                _item.setUploading(_cursor.getInt(_cursorIndexOfUploading) != 0);
                _item.setFavorite(_cursor.getInt(_cursorIndexOfFavorite) != 0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
