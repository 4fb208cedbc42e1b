package db;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Defines a shared Room statement that sets one DiaryItem's isUploading flag and refreshes
 * modifyDate. Placeholders take the flag, then the timestamp, then the id.
 */
public final class UpdateDiaryItemUploadingStatement extends SharedSQLiteStatement {

    public UpdateDiaryItemUploadingStatement(final RoomDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public String createQuery() {
        final String _query = "UPDATE DiaryItem SET isUploading=?, modifyDate=?  WHERE id = ?";
        return _query;
    }
}
