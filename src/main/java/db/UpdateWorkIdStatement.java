/*
 * Shared Room statement that sets a diary entry's workId by id and leaves modifyDate untouched;
 * parameter one is workId and parameter two is the id.
 */
package db;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateWorkIdStatement extends SharedSQLiteStatement {
    @Override
    @NonNull
    public String createQuery() {
        return "UPDATE DiaryItem SET workId=? WHERE id = ?";
    }

    public UpdateWorkIdStatement(RoomDatabase __db) {
        super(__db);
    }
}
