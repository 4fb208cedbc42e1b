package db;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Defines a shared Room statement that sets one DiaryItem's isDeleted flag and modifyDate
 * together. Values are bound as flag, then timestamp, then id.
 */
public final class UpdateDiaryItemDeletedStatement extends SharedSQLiteStatement {

    public UpdateDiaryItemDeletedStatement(final RoomDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public String createQuery() {
        final String _query = "UPDATE DiaryItem SET isDeleted=?, modifyDate=?  WHERE id = ?";
        return _query;
    }
}
