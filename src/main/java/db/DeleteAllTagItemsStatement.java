/*
 * Defines a shared Room statement that wipes all TagItem rows; it has no parameters, so each run
 * empties the table.
 */
package db;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllTagItemsStatement extends SharedSQLiteStatement {

    public DeleteAllTagItemsStatement(final RoomDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public String createQuery() {
        final String _query = "DELETE FROM TagItem";
        return _query;
    }
}
