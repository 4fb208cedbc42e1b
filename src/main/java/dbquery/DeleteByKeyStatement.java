package dbquery;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByKeyStatement extends SharedSQLiteStatement {
    public DeleteByKeyStatement(final RoomDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public String createQuery() {
        // The key is bound by the caller at index 1; the column is _key, not key.
        final String _query = "DELETE FROM SettingItem WHERE _key=?";
        return _query;
    }
}
