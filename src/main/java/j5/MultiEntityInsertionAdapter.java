/*
 * Builds one of sixteen INSERT statements across thirteen Room tables and binds an entity's fields
 * into it, selected by an integer type fixed at construction. Room's EntityInsertionAdapter
 * compiles the SQL returned by createQuery, then calls bind once for each entity it inserts. Both
 * methods therefore switch on the same adapterType and must agree on column order. Types 0 to 14
 * have their own cases, and any other value falls through to the UserInfoItem insert. DiaryItem,
 * ReminderItem and TagItem each appear twice, once with OR REPLACE and once with OR IGNORE, so the
 * caller chooses the conflict behaviour by choosing the type.
 */
package j5;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.Data;
import androidx.work.impl.model.Dependency;
import androidx.work.impl.model.Preference;
import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.WorkName;
import androidx.work.impl.model.WorkProgress;
import androidx.work.impl.model.WorkTag;

import com.miretra.diary.data.db.converter.LocalDateConverter;
import com.miretra.diary.data.db.converter.LocalDateTimeConverter;
import com.miretra.diary.data.db.converter.StringTypeConverters;
import com.miretra.diary.data.db.entity.DiaryItem;
import com.miretra.diary.data.db.entity.ExpandableItem;
import com.miretra.diary.data.db.entity.ReminderItem;
import com.miretra.diary.data.db.entity.TagItem;
import com.miretra.diary.data.db.entity.UserInfoItem;

import garbenex.lib.log.db.entity.LogItem;
import garbenex.lib.settings.db.entity.SettingItem;

public final class MultiEntityInsertionAdapter extends EntityInsertionAdapter {
  // Selects which entity and insert conflict strategy this adapter handles
  public final int adapterType;

  /**
   * The type is stored once and never changes, so an instance always targets the same table. A
   * value outside 0 to 14 is not rejected; it selects the UserInfoItem case.
   */
  public MultiEntityInsertionAdapter(RoomDatabase database, int i) {
    super(database);
    this.adapterType = i;
  }

  @Override // androidx.room.EntityInsertionAdapter
  public final String createQuery() {
    // Each string lists its columns in the order bind uses for its 1-based indexes. Adding or
    // reordering a column here means changing the matching bind case too.
    switch (this.adapterType) {
      case 0:
        // OR ABORT makes a constraint clash stop the statement with an error, unlike the IGNORE
        // and REPLACE cases below.
        return "INSERT OR ABORT INTO `LogItem` (`pid`,`tid`,`time`,`level`,`log`,`_id`) VALUES (?,?,?,?,?,?)";
      case 1:
        // OR IGNORE skips a row that breaks a constraint and leaves the stored row untouched.
        return "INSERT OR IGNORE INTO `Dependency` (`work_spec_id`,`prerequisite_id`) VALUES (?,?)";
      case 2:
        // OR REPLACE deletes the conflicting row and writes the new one, so saving the same key
        // again overwrites its value.
        return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
      case 3:
        return "INSERT OR REPLACE INTO `SystemIdInfo` (`work_spec_id`,`generation`,`system_id`) VALUES (?,?,?)";
      case 4:
        return "INSERT OR IGNORE INTO `WorkName` (`name`,`work_spec_id`) VALUES (?,?)";
      case 5:
        return "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)";
      case 6:
        return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
      case 7:
        return "INSERT OR REPLACE INTO `SettingItem` (`_key`,`value`) VALUES (?,?)";
      case 8:
        // Types 8 and 9 share the same fifteen columns and differ only in conflict handling. 8
        // overwrites an existing diary row with the same key, while 9 keeps the old one.
        return "INSERT OR REPLACE INTO `DiaryItem` (`date`,`id`,`title`,`content`,`weathers`,`moods`,`tags`,`images`,`imagesUrl`,`workId`,`regDate`,`modifyDate`,`isDeleted`,`isUploading`,`isFavorite`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      case 9:
        return "INSERT OR IGNORE INTO `DiaryItem` (`date`,`id`,`title`,`content`,`weathers`,`moods`,`tags`,`images`,`imagesUrl`,`workId`,`regDate`,`modifyDate`,`isDeleted`,`isUploading`,`isFavorite`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      case 10:
        return "INSERT OR REPLACE INTO `ExpandableItem` (`id`,`isExpanded`) VALUES (?,?)";
      case 11:
        // Types 11 and 12 insert the same ten reminder columns. 11 replaces on conflict, while 12
        // ignores the new row.
        return "INSERT OR REPLACE INTO `ReminderItem` (`_id`,`reminderType`,`title`,`summary`,`content`,`imageUrl`,`time`,`createdTime`,`modifiedTime`,`isDeleted`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      case 12:
        return "INSERT OR IGNORE INTO `ReminderItem` (`_id`,`reminderType`,`title`,`summary`,`content`,`imageUrl`,`time`,`createdTime`,`modifiedTime`,`isDeleted`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      case 13:
        // Types 13 and 14 write the same six tag columns. 13 replaces a clashing row, while 14
        // leaves it in place.
        return "INSERT OR REPLACE INTO `TagItem` (`name`,`id`,`createdTime`,`modifiedTime`,`isDeleted`,`count`) VALUES (?,?,?,?,?,?)";
      case 14:
        return "INSERT OR IGNORE INTO `TagItem` (`name`,`id`,`createdTime`,`modifiedTime`,`isDeleted`,`count`) VALUES (?,?,?,?,?,?)";
      // Every type not matched above, including negative numbers and values of 15 or more, lands
      // here.
      default:
        return "INSERT OR REPLACE INTO `UserInfoItem` (`nickName`,`createdTime`,`modifiedTime`,`birthday`,`gender`,`id`) VALUES (?,?,?,?,?,?)";
    }
  }

  @Override // androidx.room.EntityInsertionAdapter
  public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
    // Each case casts obj to the entity for this adapterType. Passing another class throws
    // ClassCastException before anything is bound.
    switch (this.adapterType) {
      case 0:
        LogItem logItem = (LogItem) obj;
        supportSQLiteStatement.bindLong(1, logItem.getPid());
        supportSQLiteStatement.bindLong(2, logItem.getTid());
        supportSQLiteStatement.bindLong(3, logItem.getTime());
        supportSQLiteStatement.bindString(4, logItem.getLevel());
        supportSQLiteStatement.bindString(5, logItem.getLog());
        // A missing id is bound as SQL NULL rather than as a number.
        if (logItem.getId() == null) {
          supportSQLiteStatement.bindNull(6);
          return;
        } else {
          supportSQLiteStatement.bindLong(6, logItem.getId().longValue());
          return;
        }
      case 1:
        Dependency dependency = (Dependency) obj;
        supportSQLiteStatement.bindString(1, dependency.getWorkSpecId());
        supportSQLiteStatement.bindString(2, dependency.getPrerequisiteId());
        return;
      case 2:
        Preference preference = (Preference) obj;
        supportSQLiteStatement.bindString(1, preference.getKey());
        // A Preference without a value stores NULL in long_value.
        if (preference.getValue() == null) {
          supportSQLiteStatement.bindNull(2);
          return;
        } else {
          supportSQLiteStatement.bindLong(2, preference.getValue().longValue());
          return;
        }
      case 3:
        SystemIdInfo systemIdInfo = (SystemIdInfo) obj;
        supportSQLiteStatement.bindString(1, systemIdInfo.workSpecId);
        supportSQLiteStatement.bindLong(2, systemIdInfo.getGeneration());
        // The int system id is widened to long because bindLong is the integer binder used here.
        supportSQLiteStatement.bindLong(3, (long) systemIdInfo.systemId);
        return;
      case 4:
        WorkName workName = (WorkName) obj;
        supportSQLiteStatement.bindString(1, workName.getName());
        supportSQLiteStatement.bindString(2, workName.getWorkSpecId());
        return;
      case 5:
        WorkProgress workProgress = (WorkProgress) obj;
        supportSQLiteStatement.bindString(1, workProgress.getWorkSpecId());
        // Progress Data is stored as a blob, turned into bytes by Data.toByteArrayInternalV1.
        supportSQLiteStatement.bindBlob(2, Data.toByteArrayInternalV1(workProgress.getProgress()));
        return;
      case 6:
        WorkTag workTag = (WorkTag) obj;
        supportSQLiteStatement.bindString(1, workTag.getTag());
        supportSQLiteStatement.bindString(2, workTag.getWorkSpecId());
        return;
      case 7:
        SettingItem settingItem = (SettingItem) obj;
        supportSQLiteStatement.bindString(1, settingItem.getKey());
        supportSQLiteStatement.bindString(2, settingItem.getValue());
        return;
      case 8:
        DiaryItem diaryItem = (DiaryItem) obj;
        // The date is stored as a number produced by LocalDateConverter, so reads must convert it
        // back with the same converter.
        supportSQLiteStatement.bindLong(1, LocalDateConverter.localDateToLong(diaryItem.getDate()));
        supportSQLiteStatement.bindString(2, diaryItem.getId());
        supportSQLiteStatement.bindString(3, diaryItem.getTitle());
        supportSQLiteStatement.bindString(4, diaryItem.getContent());
        // Each list column goes through StringTypeConverters. When the converter returns null, the
        // column is bound as NULL instead of a string.
        String stringListToString = StringTypeConverters.stringListToString(diaryItem.getWeathers());
        if (stringListToString == null) {
          supportSQLiteStatement.bindNull(5);
        } else {
          supportSQLiteStatement.bindString(5, stringListToString);
        }
        String stringListToString2 = StringTypeConverters.stringListToString(diaryItem.getMoods());
        if (stringListToString2 == null) {
          supportSQLiteStatement.bindNull(6);
        } else {
          supportSQLiteStatement.bindString(6, stringListToString2);
        }
        String stringListToString3 = StringTypeConverters.stringListToString(diaryItem.getTags());
        if (stringListToString3 == null) {
          supportSQLiteStatement.bindNull(7);
        } else {
          supportSQLiteStatement.bindString(7, stringListToString3);
        }
        String stringListToString4 = StringTypeConverters.stringListToString(diaryItem.getImages());
        if (stringListToString4 == null) {
          supportSQLiteStatement.bindNull(8);
        } else {
          supportSQLiteStatement.bindString(8, stringListToString4);
        }
        String stringListToString5 = StringTypeConverters.stringListToString(diaryItem.getImagesUrl());
        if (stringListToString5 == null) {
          supportSQLiteStatement.bindNull(9);
        } else {
          supportSQLiteStatement.bindString(9, stringListToString5);
        }
        // workId is bound as text in column 10, between the list columns and the timestamps.
        supportSQLiteStatement.bindString(10, diaryItem.getWorkId());
        // The regDate and modifyDate columns receive the created and modified times, converted to
        // longs by LocalDateTimeConverter.
        supportSQLiteStatement.bindLong(11, LocalDateTimeConverter.localDateTimeToLong(diaryItem.getCreatedTime()));
        supportSQLiteStatement.bindLong(12, LocalDateTimeConverter.localDateTimeToLong(diaryItem.getModifiedTime()));
        // Booleans are stored as 1 for true and 0 for false, since SQLite has no separate boolean
        // type.
        supportSQLiteStatement.bindLong(13, (long) (diaryItem.isDeleted() ? 1 : 0));
        supportSQLiteStatement.bindLong(14, (long) (diaryItem.isUploading() ? 1 : 0));
        supportSQLiteStatement.bindLong(15, (long) (diaryItem.isFavorite() ? 1 : 0));
        return;
      case 9:
        // This binding matches case 8 field for field; only the conflict clause in the SQL
        // differs. A column change made in one case belongs in the other as well.
        DiaryItem diaryItem2 = (DiaryItem) obj;
        supportSQLiteStatement.bindLong(1, LocalDateConverter.localDateToLong(diaryItem2.getDate()));
        supportSQLiteStatement.bindString(2, diaryItem2.getId());
        supportSQLiteStatement.bindString(3, diaryItem2.getTitle());
        supportSQLiteStatement.bindString(4, diaryItem2.getContent());
        String stringListToString6 = StringTypeConverters.stringListToString(diaryItem2.getWeathers());
        if (stringListToString6 == null) {
          supportSQLiteStatement.bindNull(5);
        } else {
          supportSQLiteStatement.bindString(5, stringListToString6);
        }
        String stringListToString7 = StringTypeConverters.stringListToString(diaryItem2.getMoods());
        if (stringListToString7 == null) {
          supportSQLiteStatement.bindNull(6);
        } else {
          supportSQLiteStatement.bindString(6, stringListToString7);
        }
        String stringListToString8 = StringTypeConverters.stringListToString(diaryItem2.getTags());
        if (stringListToString8 == null) {
          supportSQLiteStatement.bindNull(7);
        } else {
          supportSQLiteStatement.bindString(7, stringListToString8);
        }
        String stringListToString9 = StringTypeConverters.stringListToString(diaryItem2.getImages());
        if (stringListToString9 == null) {
          supportSQLiteStatement.bindNull(8);
        } else {
          supportSQLiteStatement.bindString(8, stringListToString9);
        }
        String stringListToString10 = StringTypeConverters.stringListToString(diaryItem2.getImagesUrl());
        if (stringListToString10 == null) {
          supportSQLiteStatement.bindNull(9);
        } else {
          supportSQLiteStatement.bindString(9, stringListToString10);
        }
        supportSQLiteStatement.bindString(10, diaryItem2.getWorkId());
        supportSQLiteStatement.bindLong(11, LocalDateTimeConverter.localDateTimeToLong(diaryItem2.getCreatedTime()));
        supportSQLiteStatement.bindLong(12, LocalDateTimeConverter.localDateTimeToLong(diaryItem2.getModifiedTime()));
        supportSQLiteStatement.bindLong(13, (long) (diaryItem2.isDeleted() ? 1 : 0));
        supportSQLiteStatement.bindLong(14, (long) (diaryItem2.isUploading() ? 1 : 0));
        supportSQLiteStatement.bindLong(15, (long) (diaryItem2.isFavorite() ? 1 : 0));
        return;
      case 10:
        // The id is text and isExpanded is stored as 1 or 0. With OR REPLACE, saving an id again
        // updates its flag.
        ExpandableItem expandableItem = (ExpandableItem) obj;
        supportSQLiteStatement.bindString(1, expandableItem.getId());
        supportSQLiteStatement.bindLong(2, (long) (expandableItem.isExpanded() ? 1 : 0));
        return;
      case 11:
        ReminderItem reminderItem = (ReminderItem) obj;
        // The reminder id can be null, which binds NULL to _id.
        if (reminderItem.getId() == null) {
          supportSQLiteStatement.bindNull(1);
        } else {
          supportSQLiteStatement.bindLong(1, reminderItem.getId().longValue());
        }
        supportSQLiteStatement.bindLong(2, reminderItem.getReminderType());
        supportSQLiteStatement.bindString(3, reminderItem.getTitle());
        supportSQLiteStatement.bindString(4, reminderItem.getSummary());
        supportSQLiteStatement.bindString(5, reminderItem.getContent());
        supportSQLiteStatement.bindString(6, reminderItem.getImageUrl());
        // The scheduled, created and modified times are all stored as longs from
        // LocalDateTimeConverter.
        supportSQLiteStatement.bindLong(7, LocalDateTimeConverter.localDateTimeToLong(reminderItem.getTime()));
        supportSQLiteStatement.bindLong(8, LocalDateTimeConverter.localDateTimeToLong(reminderItem.getCreatedTime()));
        supportSQLiteStatement.bindLong(9, LocalDateTimeConverter.localDateTimeToLong(reminderItem.getModifiedTime()));
        supportSQLiteStatement.bindLong(10, (long) (reminderItem.isDeleted() ? 1 : 0));
        return;
      case 12:
        // Same field order as case 11. The two cases differ only in whether a clashing row is
        // replaced or ignored.
        ReminderItem reminderItem2 = (ReminderItem) obj;
        if (reminderItem2.getId() == null) {
          supportSQLiteStatement.bindNull(1);
        } else {
          supportSQLiteStatement.bindLong(1, reminderItem2.getId().longValue());
        }
        supportSQLiteStatement.bindLong(2, reminderItem2.getReminderType());
        supportSQLiteStatement.bindString(3, reminderItem2.getTitle());
        supportSQLiteStatement.bindString(4, reminderItem2.getSummary());
        supportSQLiteStatement.bindString(5, reminderItem2.getContent());
        supportSQLiteStatement.bindString(6, reminderItem2.getImageUrl());
        supportSQLiteStatement.bindLong(7, LocalDateTimeConverter.localDateTimeToLong(reminderItem2.getTime()));
        supportSQLiteStatement.bindLong(8, LocalDateTimeConverter.localDateTimeToLong(reminderItem2.getCreatedTime()));
        supportSQLiteStatement.bindLong(9, LocalDateTimeConverter.localDateTimeToLong(reminderItem2.getModifiedTime()));
        supportSQLiteStatement.bindLong(10, (long) (reminderItem2.isDeleted() ? 1 : 0));
        return;
      case 13:
        TagItem tagItem = (TagItem) obj;
        supportSQLiteStatement.bindString(1, tagItem.getName());
        supportSQLiteStatement.bindString(2, tagItem.getId());
        supportSQLiteStatement.bindLong(3, LocalDateTimeConverter.localDateTimeToLong(tagItem.getCreatedTime()));
        supportSQLiteStatement.bindLong(4, LocalDateTimeConverter.localDateTimeToLong(tagItem.getModifiedTime()));
        supportSQLiteStatement.bindLong(5, (long) (tagItem.isDeleted() ? 1 : 0));
        // The count is widened to long for bindLong.
        supportSQLiteStatement.bindLong(6, (long) tagItem.getCount());
        return;
      case 14:
        // Identical binding to case 13, paired with the OR IGNORE statement.
        TagItem tagItem2 = (TagItem) obj;
        supportSQLiteStatement.bindString(1, tagItem2.getName());
        supportSQLiteStatement.bindString(2, tagItem2.getId());
        supportSQLiteStatement.bindLong(3, LocalDateTimeConverter.localDateTimeToLong(tagItem2.getCreatedTime()));
        supportSQLiteStatement.bindLong(4, LocalDateTimeConverter.localDateTimeToLong(tagItem2.getModifiedTime()));
        supportSQLiteStatement.bindLong(5, (long) (tagItem2.isDeleted() ? 1 : 0));
        supportSQLiteStatement.bindLong(6, (long) tagItem2.getCount());
        return;
      default:
        // Reached for every adapterType outside 0 to 14. obj must then be a UserInfoItem, or the
        // cast throws.
        UserInfoItem userInfoItem = (UserInfoItem) obj;
        supportSQLiteStatement.bindString(1, userInfoItem.getNickName());
        supportSQLiteStatement.bindLong(2, LocalDateTimeConverter.localDateTimeToLong(userInfoItem.getCreatedTime()));
        supportSQLiteStatement.bindLong(3, LocalDateTimeConverter.localDateTimeToLong(userInfoItem.getModifiedTime()));
        // Birthday is optional and becomes NULL when absent. The other columns in this case are
        // bound without a null check.
        if (userInfoItem.getBirthday() == null) {
          supportSQLiteStatement.bindNull(4);
        } else {
          supportSQLiteStatement.bindLong(4, userInfoItem.getBirthday().longValue());
        }
        supportSQLiteStatement.bindString(5, userInfoItem.getGender());
        // id is bound last, matching its position as the sixth column in the UserInfoItem INSERT.
        supportSQLiteStatement.bindLong(6, userInfoItem.getId());
        return;
    }
  }
}
