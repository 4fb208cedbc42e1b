/*
 * Builds paging data sources over one fixed DiaryItem query. Each create() call wraps the dao's
 * database and the same RoomSQLiteQuery in a new DiaryItemLimitOffsetDataSource, so a fresh source
 * can replace one that paging has invalidated.
 */
package db;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;

import com.miretra.diary.data.db.dao.DiaryItemDao_Impl;
import com.miretra.diary.data.db.entity.DiaryItem;

/**
 * A data source factory for Diary Items Room.
 */
public final class DiaryItemDataSourceFactory extends DataSource.Factory<Integer, DiaryItem> {

	public final RoomSQLiteQuery query;
	public final DiaryItemDao_Impl dao;

	public DiaryItemDataSourceFactory(DiaryItemDao_Impl dao, RoomSQLiteQuery query) {
		this.dao = dao;
		this.query = query;
	}

	@NonNull
	@Override
	public LimitOffsetDataSource<DiaryItem> create() {
		return new DiaryItemLimitOffsetDataSource(dao.__db, query, false, true, "DiaryItem");
	}
}
