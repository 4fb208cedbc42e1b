package db;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Defines a shared Room statement that updates one DiaryItem's isFavorite flag along with its
 * modifyDate. It binds the flag, the timestamp and the id in that order.
 */
public final class UpdateDiaryItemFavoriteStatement extends SharedSQLiteStatement {

    public UpdateDiaryItemFavoriteStatement(final RoomDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public String createQuery() {
        final String _query = "UPDATE DiaryItem SET isFavorite=?, modifyDate=? WHERE id = ?";
        return _query;
    }
}
