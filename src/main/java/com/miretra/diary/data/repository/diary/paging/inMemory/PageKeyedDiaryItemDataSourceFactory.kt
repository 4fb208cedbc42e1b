/*
 * Creates a new PageKeyedDiaryItemDataSource with the same three dependencies every time Paging
 * calls create(), which Paging does again after a source is invalidated, and posts each instance
 * into sourceLiveData.
 */
package com.miretra.diary.data.repository.diary.paging.inMemory

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.repository.diary.remote.DiaryItemRemoteDataSource
import com.miretra.diary.settings.AppSettingProvider
import com.google.firebase.firestore.DocumentSnapshot
import garbenex.lib.utils.AppExecutors

/**
 * Factory for {@link PageKeyedDiaryItemDataSource} data source.
 */
class PageKeyedDiaryItemDataSourceFactory constructor(
    private val diaryItemRemoteDataSource: DiaryItemRemoteDataSource,
    private val appExecutors: AppExecutors,
    private val appSettingProvider: AppSettingProvider
) : DataSource.Factory<DocumentSnapshot, DiaryItem>() {

    /**
     * Holds the most recently created source; postValue delivers it asynchronously, so a reader
     * can briefly see the previous one.
     */
    private val sourceLiveData = MutableLiveData<PageKeyedDiaryItemDataSource>()

    override fun create(): DataSource<DocumentSnapshot, DiaryItem> {
        val pageKeyedDataSource = PageKeyedDiaryItemDataSource(diaryItemRemoteDataSource, appExecutors, appSettingProvider)
        sourceLiveData.postValue(pageKeyedDataSource)
        return pageKeyedDataSource
    }
}
