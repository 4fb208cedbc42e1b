/*
 * Shared Room statement that updates a diary entry's imagesUrl and modifyDate by id; parameters
 * bind in the order imagesUrl, modifyDate, id.
 */
package db;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateImagesStatement extends SharedSQLiteStatement {
    @Override
    @NonNull
    public String createQuery() {
        return "UPDATE DiaryItem SET imagesUrl=?, modifyDate=? WHERE id = ?";
    }

    public UpdateImagesStatement(RoomDatabase __db) {
        super(__db);
    }
}
