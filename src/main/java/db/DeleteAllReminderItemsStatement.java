/*
 * Defines a reusable Room statement that removes every ReminderItem row at once; with no
 * placeholders, nothing needs binding before it runs.
 */
package db;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

// Deninition der Aktion delete

public final class DeleteAllReminderItemsStatement extends SharedSQLiteStatement {

	public DeleteAllReminderItemsStatement(final RoomDatabase database) {
		super(database);
	}

	@NonNull
	@Override
	public String createQuery() {
		final String _query = "DELETE FROM ReminderItem";
		return _query;
	}
}
