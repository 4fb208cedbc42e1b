package dbquery;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * The delete-all statement of SettingItemDao_Impl. The callback classes of the same simple name
 * in app.callbacks and com.miretra.diary.domain are other classes.
 */
public final class TaskResultCallback extends SharedSQLiteStatement {
    public TaskResultCallback(final RoomDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public String createQuery() {
        // Takes no arguments and clears every setting row.
        final String _query = "DELETE FROM SettingItem";
        return _query;
    }
}
