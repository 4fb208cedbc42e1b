/*
 * Turns each page of rows read by Room's limit-offset paging into DiaryItem objects. The base
 * class runs the query with a limit and offset and hands the cursor to convertRows. convertRows
 * resolves every column by name once, then builds one item per row. List columns go through the
 * string-list converter and must come back non-null. Date and timestamp columns are read as longs
 * and converted, and flag columns are read as integers.
 */
package db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import com.miretra.diary.data.db.converter.LocalDateConverter;
import com.miretra.diary.data.db.converter.LocalDateTimeConverter;
import com.miretra.diary.data.db.converter.StringMutableListTypeConverters;
import com.miretra.diary.data.db.entity.DiaryItem;

import java.util.ArrayList;
import java.util.List;

public final class DiaryItemLimitOffsetDataSource extends LimitOffsetDataSource<DiaryItem> {

    /**
     * Passes everything to the base class; tables lists the tables the base class watches, so a
     * change to any of them invalidates the loaded pages.
     */
    public DiaryItemLimitOffsetDataSource(RoomDatabase database, RoomSQLiteQuery query, boolean inTransaction, boolean registerObserverImmediately, String... tables) {
        super(database, query, inTransaction, registerObserverImmediately, tables);
    }

    /**
     * Reads from the cursor's current position to its end, so the cursor must sit before its first
     * row, and it is not closed here. A missing column fails with IllegalArgumentException before
     * a single row is read.
     */
    @Override
    public final List<DiaryItem> convertRows(Cursor cursor) {
        int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
        int _cursorIndexOfWeathers = CursorUtil.getColumnIndexOrThrow(cursor, "weathers");
        int _cursorIndexOfMoods = CursorUtil.getColumnIndexOrThrow(cursor, "moods");
        int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
        int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(cursor, "images");
        int _cursorIndexOfImagesUrl = CursorUtil.getColumnIndexOrThrow(cursor, "imagesUrl");
        int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(cursor, "workId");
        // Column and property names differ for the timestamps: regDate feeds createdTime and
        // modifyDate feeds modifiedTime, so renaming either side means updating this lookup.
        int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(cursor, "regDate");
        int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(cursor, "modifyDate");
        int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
        int _cursorIndexOfUploading = CursorUtil.getColumnIndexOrThrow(cursor, "isUploading");
        int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
        // Sized to the row count, so adding the page's items never grows the list.
        List<DiaryItem> _result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            // The date is required by the constructor, so it is read first; every other field is
            // set afterwards through setters.
            DiaryItem _item = new DiaryItem(LocalDateConverter.longToLocalDate(cursor.getLong(_cursorIndexOfDate)));
            _item.setId(cursor.getString(_cursorIndexOfId));
            _item.setTitle(cursor.getString(_cursorIndexOfTitle));
            _item.setContent(cursor.getString(_cursorIndexOfContent));
            // A SQL NULL reaches the converter as null rather than being read as a string. If the
            // converter then yields null, the whole page fails with IllegalStateException instead
            // of storing a null list. Moods, tags, images and imagesUrl follow the same check.
            List<String> _tmpWeathers = StringMutableListTypeConverters.stringToStringList(cursor.isNull(_cursorIndexOfWeathers) ? null : cursor.getString(_cursorIndexOfWeathers));
            if (_tmpWeathers == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
            }
            _item.setWeathers(_tmpWeathers);
            List<String> _tmpMoods = StringMutableListTypeConverters.stringToStringList(cursor.isNull(_cursorIndexOfMoods) ? null : cursor.getString(_cursorIndexOfMoods));
            if (_tmpMoods == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
            }
            _item.setMoods(_tmpMoods);
            List<String> _tmpTags = StringMutableListTypeConverters.stringToStringList(cursor.isNull(_cursorIndexOfTags) ? null : cursor.getString(_cursorIndexOfTags));
            if (_tmpTags == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
            }
            _item.setTags(_tmpTags);
            List<String> _tmpImages = StringMutableListTypeConverters.stringToStringList(cursor.isNull(_cursorIndexOfImages) ? null : cursor.getString(_cursorIndexOfImages));
            if (_tmpImages == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
            }
            _item.setImages(_tmpImages);
            List<String> _tmpImagesUrl = StringMutableListTypeConverters.stringToStringList(cursor.isNull(_cursorIndexOfImagesUrl) ? null : cursor.getString(_cursorIndexOfImagesUrl));
            if (_tmpImagesUrl == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
            }
            _item.setImagesUrl(_tmpImagesUrl);
            _item.setWorkId(cursor.getString(_cursorIndexOfWorkId));
            _item.setCreatedTime(LocalDateTimeConverter.longToLocalDateTime(cursor.getLong(_cursorIndexOfCreatedTime)));
            _item.setModifiedTime(LocalDateTimeConverter.longToLocalDateTime(cursor.getLong(_cursorIndexOfModifiedTime)));
            // Flags are stored as integers and any nonzero value counts as true, so 1 and 2 both
            // give true and only 0 gives false.
            _item.setDeleted(cursor.getInt(_cursorIndexOfDeleted) != 0);
            _item.setUploading(cursor.getInt(_cursorIndexOfUploading) != 0);
            _item.setFavorite(cursor.getInt(_cursorIndexOfFavorite) != 0);
            _result.add(_item);
        }
        return _result;
    }
}
