/*
 * Defines a shared Room statement that clears the ExpandableItem table entirely; it takes no bound
 * values, so each execution removes all rows.
 */
package db;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllExpandableItemsStatement extends SharedSQLiteStatement {

    public DeleteAllExpandableItemsStatement(final RoomDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public String createQuery() {
        final String _query = "DELETE FROM ExpandableItem";
        return _query;
    }
}
