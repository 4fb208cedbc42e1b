/*
 * Defines a shared Room statement that deletes DiaryItem rows whose date lies in a half-open
 * range. The first bound value is inclusive and the second is exclusive, so binding 10 and 20
 * removes date 10 but keeps date 20.
 */
package db;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Delete all DiaryItem by date range.
 */
public final class DeleteDiaryItemsByDateRangeStatement extends SharedSQLiteStatement {

    public DeleteDiaryItemsByDateRangeStatement(final RoomDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public String createQuery() {
        final String _query = "DELETE FROM DiaryItem WHERE date >= ? AND date < ?";
        return _query;
    }
}
