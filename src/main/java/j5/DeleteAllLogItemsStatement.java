/*
 * Gives Room a reusable statement that deletes every row of the LogItem table, with no WHERE
 * clause and no arguments to bind.
 */
package j5;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllLogItemsStatement extends SharedSQLiteStatement {
  @NonNull
  @Override // androidx.room.SharedSQLiteStatement
  public String createQuery() {
    return "DELETE FROM LogItem";
  }

  public DeleteAllLogItemsStatement(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }
}
