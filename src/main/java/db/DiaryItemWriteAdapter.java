/*
 * Serves Room's delete and update adapter for three entity tables from one class, with the kind
 * number choosing both the SQL and how an entity is bound to it. createQuery supplies the
 * statement text and bind fills its placeholders from the passed entity, so the two switches must
 * agree case by case. Kinds 0, 2, 3 and 5 delete by key, while 1, 4 and every other number update
 * a whole row. The value given to bind must be the entity type its kind expects, or the cast
 * throws ClassCastException.
 */
package db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.miretra.diary.data.db.converter.LocalDateConverter;
import com.miretra.diary.data.db.converter.LocalDateTimeConverter;
import com.miretra.diary.data.db.converter.StringTypeConverters;
import com.miretra.diary.data.db.entity.DiaryItem;
import com.miretra.diary.data.db.entity.ExpandableItem;
import com.miretra.diary.data.db.entity.ReminderItem;
import com.miretra.diary.data.db.entity.TagItem;

public final class DiaryItemWriteAdapter extends EntityDeletionOrUpdateAdapter {

    // Selects the entity table and the delete or update statement this adapter serves
    public final int kind;

    /**
     * The kind is fixed at construction, so one adapter instance only ever issues one statement
     * shape.
     */
    public DiaryItemWriteAdapter(final RoomDatabase db, final int kind) {
        super(db);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        // Kind 0 deletes from DiaryItem and 1 updates it, 2 deletes from ExpandableItem, 3 deletes
        // from ReminderItem and 4 updates it, and 5 deletes from TagItem. Every other value,
        // negatives included, updates TagItem.
        switch (kind) {
            case 0:
                return "DELETE FROM `DiaryItem` WHERE `id` = ?";
            case 1:
                // UPDATE OR ABORT stops the statement on a constraint violation and rolls back its
                // changes. The key appears both in SET and in WHERE, so bind must supply it twice.
                return "UPDATE OR ABORT `DiaryItem` SET `date` = ?,`id` = ?,`title` = ?,`content` = ?,`weathers` = ?,`moods` = ?,`tags` = ?,`images` = ?,`imagesUrl` = ?,`workId` = ?,`regDate` = ?,`modifyDate` = ?,`isDeleted` = ?,`isUploading` = ?,`isFavorite` = ? WHERE `id` = ?";
            case 2:
                return "DELETE FROM `ExpandableItem` WHERE `id` = ?";
            case 3:
                return "DELETE FROM `ReminderItem` WHERE `_id` = ?";
            case 4:
                return "UPDATE OR ABORT `ReminderItem` SET `_id` = ?,`reminderType` = ?,`title` = ?,`summary` = ?,`content` = ?,`imageUrl` = ?,`time` = ?,`createdTime` = ?,`modifiedTime` = ?,`isDeleted` = ? WHERE `_id` = ?";
            case 5:
                return "DELETE FROM `TagItem` WHERE `name` = ?";
            default:
                return "UPDATE OR ABORT `TagItem` SET `name` = ?,`id` = ?,`createdTime` = ?,`modifiedTime` = ?,`isDeleted` = ?,`count` = ? WHERE `name` = ?";
        }
    }

    @Override
    public void bind(final SupportSQLiteStatement stmt, final Object value) {
        switch (kind) {
            case 0:
                stmt.bindString(1, ((DiaryItem) value).getId());
                return;
            case 1: {
                DiaryItem item = (DiaryItem) value;
                // Placeholders are 1-based and must follow the column order in the UPDATE text;
                // the date is bound as the long that LocalDateConverter produces.
                stmt.bindLong(1, LocalDateConverter.localDateToLong(item.getDate()));
                stmt.bindString(2, item.getId());
                stmt.bindString(3, item.getTitle());
                stmt.bindString(4, item.getContent());
                // List columns pass through StringTypeConverters, and a null result is bound as
                // SQL NULL rather than as a string.
                String weathers = StringTypeConverters.stringListToString(item.getWeathers());
                if (weathers == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, weathers);
                }
                String moods = StringTypeConverters.stringListToString(item.getMoods());
                if (moods == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, moods);
                }
                String tags = StringTypeConverters.stringListToString(item.getTags());
                if (tags == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, tags);
                }
                String images = StringTypeConverters.stringListToString(item.getImages());
                if (images == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, images);
                }
                String imagesUrl = StringTypeConverters.stringListToString(item.getImagesUrl());
                if (imagesUrl == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, imagesUrl);
                }
                stmt.bindString(10, item.getWorkId());
                // regDate and modifyDate receive the entity's created and modified times, each
                // converted to a long.
                stmt.bindLong(11, LocalDateTimeConverter.localDateTimeToLong(item.getCreatedTime()));
                stmt.bindLong(12, LocalDateTimeConverter.localDateTimeToLong(item.getModifiedTime()));
                // Booleans are stored as 1 or 0; for example, a favorite item binds 1 at index 15.
                stmt.bindLong(13, (long) (item.isDeleted() ? 1 : 0));
                stmt.bindLong(14, (long) (item.isUploading() ? 1 : 0));
                stmt.bindLong(15, (long) (item.isFavorite() ? 1 : 0));
                // Index 16 fills the WHERE clause with the same id bound at index 2, so the row is
                // matched by the item's current id.
                stmt.bindString(16, item.getId());
                return;
            }
            case 2:
                stmt.bindString(1, ((ExpandableItem) value).getId());
                return;
            case 3: {
                ReminderItem item = (ReminderItem) value;
                // A null reminder id binds NULL, and because _id = NULL is never true in SQL,
                // nothing is deleted.
                if (item.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, item.getId());
                }
                return;
            }
            case 4: {
                ReminderItem item = (ReminderItem) value;
                if (item.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, item.getId());
                }
                stmt.bindLong(2, item.getReminderType());
                stmt.bindString(3, item.getTitle());
                stmt.bindString(4, item.getSummary());
                stmt.bindString(5, item.getContent());
                stmt.bindString(6, item.getImageUrl());
                stmt.bindLong(7, LocalDateTimeConverter.localDateTimeToLong(item.getTime()));
                stmt.bindLong(8, LocalDateTimeConverter.localDateTimeToLong(item.getCreatedTime()));
                stmt.bindLong(9, LocalDateTimeConverter.localDateTimeToLong(item.getModifiedTime()));
                stmt.bindLong(10, (long) (item.isDeleted() ? 1 : 0));
                // The trailing WHERE placeholder repeats the id; with a null id no row matches and
                // the update changes nothing.
                if (item.getId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, item.getId());
                }
                return;
            }
            case 5:
                stmt.bindString(1, ((TagItem) value).getName());
                return;
            default: {
                TagItem item = (TagItem) value;
                stmt.bindString(1, item.getName());
                stmt.bindString(2, item.getId());
                stmt.bindLong(3, LocalDateTimeConverter.localDateTimeToLong(item.getCreatedTime()));
                stmt.bindLong(4, LocalDateTimeConverter.localDateTimeToLong(item.getModifiedTime()));
                stmt.bindLong(5, (long) (item.isDeleted() ? 1 : 0));
                stmt.bindLong(6, item.getCount());
                // Index 7 repeats the name for the WHERE clause, since TagItem rows are matched on
                // name.
                stmt.bindString(7, item.getName());
                return;
            }
        }
    }
}
