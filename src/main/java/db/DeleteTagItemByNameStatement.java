/*
 * Defines a shared Room statement that deletes TagItem rows whose name equals the bound string.
 * SQLite treats == the same as =.
 */
package db;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteTagItemByNameStatement extends SharedSQLiteStatement {
    public DeleteTagItemByNameStatement(final RoomDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public String createQuery() {
        final String _query = "DELETE FROM TagItem WHERE name == ?";
        return _query;
    }
}
