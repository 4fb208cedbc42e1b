/*
 * Defines a reusable Room statement that deletes all UserInfoItem rows; it has no placeholders to
 * bind before it runs.
 */
package db;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllUserInfoItemsStatement extends SharedSQLiteStatement {
	public DeleteAllUserInfoItemsStatement(final RoomDatabase database) {
		super(database);
	}

	@NonNull
	@Override
	public String createQuery() {
		final String _query = "DELETE FROM UserInfoItem";
		return _query;
	}
}
