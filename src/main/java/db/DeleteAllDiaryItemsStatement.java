/*
 * Defines a reusable Room statement that deletes every row of the DiaryItem table; Room compiles
 * the SQL once and shares it between callers.
 */
package db;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllDiaryItemsStatement extends SharedSQLiteStatement {

    public DeleteAllDiaryItemsStatement(final RoomDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public String createQuery() {
        final String _query = "DELETE FROM DiaryItem";
        return _query;
    }
}
