/*
 * Executes a prepared Room query and turns the first result row into a UserInfoItem, or returns
 * null when there are no rows; any further rows are ignored. The cursor is closed in finally, and
 * the query goes back to Room's pool only when finalize runs on collection.
 */
package db;

import android.database.Cursor;

import androidx.annotation.Nullable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.miretra.diary.data.db.converter.LocalDateTimeConverter;
import com.miretra.diary.data.db.dao.UserInfoItemDao_Impl;
import com.miretra.diary.data.db.entity.UserInfoItem;

import java.util.concurrent.Callable;

public final class UserInfoItemQuery implements Callable<UserInfoItem> {

    public final RoomSQLiteQuery query;
    public final UserInfoItemDao_Impl dao;

    public UserInfoItemQuery(final UserInfoItemDao_Impl dao, final RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public void finalize() {
        query.release();
    }

    @Nullable
    @Override
    public UserInfoItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(dao.__db, query, false, null);
        try {
            // Indices are looked up by column name once; if one of the six columns is absent, the
            // call throws IllegalArgumentException.
            final int _indexNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
            final int _indexCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
            final int _indexModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
            final int _indexBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
            final int _indexGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _indexId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final UserInfoItem _result;
            // moveToFirst returns false on an empty cursor, which selects the null result.
            if (_cursor.moveToFirst()) {
                final String _tmpNickName;
                _tmpNickName = _cursor.getString(_indexNickName);
                _result = new UserInfoItem(_tmpNickName);
                _result.setCreatedTime(LocalDateTimeConverter.longToLocalDateTime(_cursor.getLong(_indexCreatedTime)));
                _result.setModifiedTime(LocalDateTimeConverter.longToLocalDateTime(_cursor.getLong(_indexModifiedTime)));
                final Long _tmpBirthday;
                // birthday is the one nullable numeric column here, so a NULL stays null rather
                // than becoming a number.
                if (_cursor.isNull(_indexBirthday)) {
                    _tmpBirthday = null;
                } else {
                    _tmpBirthday = _cursor.getLong(_indexBirthday);
                }
                _result.setBirthday(_tmpBirthday);
                final String _tmpGender;
                _tmpGender = _cursor.getString(_indexGender);
                _result.setGender(_tmpGender);
                // id is read as an int and set last, after the item is constructed from the
                // nickname.
                _result.setId(_cursor.getInt(_indexId));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
