/*
 * Defines a shared Room statement that deletes the ReminderItem whose _id equals the one bound
 * value. An id that matches no row deletes nothing.
 */
package db;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteReminderItemByIdStatement extends SharedSQLiteStatement {

    public DeleteReminderItemByIdStatement(final RoomDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public String createQuery() {
        final String _query = "DELETE from ReminderItem WHERE _id = ?";
        return _query;
    }
}
