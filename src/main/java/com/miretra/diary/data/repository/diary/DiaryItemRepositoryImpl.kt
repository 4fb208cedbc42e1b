/*
 * Keeps diary entries in the local data source as the primary store and mirrors writes to the
 * remote source only while FirebaseAuth has a signed-in user, keyed by that user's uid. Reads come
 * only from local. Whole-item writes go local first and then remote, while the per-field updates
 * write remote first. getListAsLiveDataWithRemote pulls remote items through a network-bound
 * resource, adjusts tag counts against the local copies, keeps local work ids, records a
 * modified-time setting and finally stores the items locally.
 */
package com.miretra.diary.data.repository.diary

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.converter.LocalDateTimeConverter
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.repository.diary.local.DiaryItemLocalDataSource
import com.miretra.diary.data.repository.diary.remote.DiaryItemRemoteDataSource
import com.miretra.diary.data.repository.tag.TagItemRepository
import com.miretra.diary.settings.AppSettingProvider
import com.google.firebase.auth.FirebaseAuth
import garbenex.lib.log.logger.L
import garbenex.lib.network.FirebaseApiResponse
import garbenex.lib.network.FirebaseApiSuccessResponse
import garbenex.lib.network.FirebaseNetworkBoundResource
import garbenex.lib.utils.AppExecutors
import garbenex.lib.utils.resource.Resource
import org.threeten.bp.LocalDateTime

class DiaryItemRepositoryImpl(
	val diaryItemLocalDataSource: DiaryItemLocalDataSource,
	val diaryItemRemoteDataSource: DiaryItemRemoteDataSource,
	val tagItemRepository: TagItemRepository,
	val settingProvider: AppSettingProvider,
	val auth: FirebaseAuth,
	val appExecutors: AppExecutors
) : DiaryItemRepository {
	override fun deleteAll() {
		diaryItemLocalDataSource.deleteAll()
	}

	override fun getById(id: String): DiaryItem? {
		return diaryItemLocalDataSource.getById(id)
	}

	override fun getByIdAsLiveData(id: String): LiveData<DiaryItem> {
		return diaryItemLocalDataSource.getByIdAsLiveData(id)
	}

	override fun getList(): List<DiaryItem> {
		return diaryItemLocalDataSource.getList()
	}

	override fun getListAsLiveData(): LiveData<List<DiaryItem>> {
		return diaryItemLocalDataSource.getListAsLiveData()
	}

	override fun insert(vararg diaryItems: DiaryItem) {
		diaryItemLocalDataSource.insert(*diaryItems)
		// With no signed-in user the method returns after the local write, so the item exists only
		// locally until it is sent again, for example by uploadLocalToRemote.
		val currentUser = auth.currentUser ?: return
		diaryItemRemoteDataSource.insert(currentUser.uid, *diaryItems)
	}

	override fun insertInLocal(vararg diaryItems: DiaryItem) {
		diaryItemLocalDataSource.insert(*diaryItems)
	}

	override fun insert(diaryItems: List<DiaryItem>) {
		diaryItemLocalDataSource.insert(diaryItems)
		val currentUser = auth.currentUser ?: return
		diaryItemRemoteDataSource.insert(currentUser.uid, diaryItems)
	}

	override fun getListAsLiveDataWithRemote(key: Long): LiveData<Resource<List<DiaryItem>>> {
		L.d("getListAsLiveDataWithRemote")
		// Holds the local LiveData so repeated loadFromDb calls on this resource return the same
		// instance instead of starting a new query.
		var cachedLiveData: LiveData<List<DiaryItem>>? = null

		return object: FirebaseNetworkBoundResource<List<DiaryItem>, List<DiaryItem>>(
			appExecutors = appExecutors
		) {
			override fun createCall(): LiveData<FirebaseApiResponse<List<DiaryItem>>> {
				// With no user the uid falls back to an empty string; shouldFetch below returns
				// false in that case.
				return diaryItemRemoteDataSource.getListAsLiveData(
					auth.currentUser?.uid?:"",
					key
				)
			}

			override fun processResponse(response: FirebaseApiSuccessResponse<List<DiaryItem>>): List<DiaryItem> {
				return response.body
			}

			override fun loadFromDb(): LiveData<List<DiaryItem>> {
				L.d("loadFromDb")
				if (cachedLiveData == null) cachedLiveData = diaryItemLocalDataSource.getListAsLiveData()
				return cachedLiveData!!
			}

			override fun shouldFetch(data: List<DiaryItem>?): Boolean {
				// The cached data is ignored: any data, null or empty included, leads to a fetch
				// whenever a user is signed in.
				if (auth.currentUser == null) return false
				return true
			}

			override fun saveCallResult(items: List<DiaryItem>) {
				L.d("saveCallResult size ${items.size}")

				// Deleted items are left out of tag counting only; they are still written to the
				// local store at the end.
				val undeletedItems = items.filter { !it.isDeleted }

				// 로컬과 원격 태그의 차이만큼 태그 카운트를 조정
				undeletedItems.forEach { remoteDiaryItem ->
					val localDiaryItem = getById(remoteDiaryItem.id)
					// Tags are compared as multisets, each tag on one side removing one matching
					// occurrence from the other. Example: local a, b, b and remote b, c give
					// localTags a, b (decreased) and remoteTags c (increased). An item absent
					// locally increases all of its tags.
					if (localDiaryItem != null) {
						val localTags = localDiaryItem.tags.toMutableList().also { list -> remoteDiaryItem.tags.forEach { tag -> list.remove(tag) } }
						val remoteTags = remoteDiaryItem.tags.toMutableList().also { list -> localDiaryItem.tags.forEach { tag -> list.remove(tag) } }
						tagItemRepository.decreaseTagItem(localTags)
						tagItemRepository.increaseTagItem(remoteTags)
					} else {
						val remoteTags = remoteDiaryItem.tags.toMutableList()
						tagItemRepository.increaseTagItem(remoteTags)
					}
				}

				// The last received item's modifiedTime, converted to a Long, becomes
				// diaryItemLastModifiedTime; an empty list leaves the setting unchanged.
				items.lastOrNull()?.run {
					settingProvider.diaryItemLastModifiedTime = LocalDateTimeConverter.localDateTimeToLong(this.modifiedTime)
				}

				// workID 보존 처리
				items.forEach { remoteDiaryItem ->
					diaryItemLocalDataSource.getById(remoteDiaryItem.id)?.let {
						// A non-empty local workId replaces the remote one on the incoming item,
						// so the insert below writes the local value; an empty local workId lets
						// the remote value through.
						if (it.workId.isNotEmpty()) {
							remoteDiaryItem.workId = it.workId
						}
					}
				}

				// Every received item, deleted ones included, is written locally, after tag counts
				// and the setting have been changed.
				diaryItemLocalDataSource.insert(items)
			}
		}.asLiveData()
	}

	override fun notifyChange() {
		throw NotImplementedError("An operation is not implemented: not iDayItempleDayItemented")
	}

	override fun runInTransaction(runnable: Runnable) {
		return diaryItemLocalDataSource.runInTransaction(runnable)
	}

	override fun update(vararg diaryItem: DiaryItem) {
		diaryItemLocalDataSource.update(*diaryItem)

		val currentUser = auth.currentUser ?: return

		// The remote side gets no separate update; the whole item is written through its insert
		// after the local update.
		diaryItemRemoteDataSource.insert(currentUser.uid, *diaryItem)
	}

	override fun update(diaryItems: List<DiaryItem>) {
		diaryItemLocalDataSource.update(diaryItems)

		val currentUser = auth.currentUser ?: return

		diaryItemRemoteDataSource.insert(currentUser.uid, diaryItems)
	}

	override fun updateDelete(id: String, enable: Boolean, modifyDate: LocalDateTime) {
		// Unlike insert, the remote write comes before the local one; the local row is changed
		// whether or not a user is signed in.
		auth.currentUser?.let {auth ->
			diaryItemRemoteDataSource.updateDelete(auth.uid, id, enable, modifyDate)
		}

		diaryItemLocalDataSource.updateDelete(id, enable, modifyDate)
	}

	override fun updateFavorite(id: String, enable: Boolean, modifyDate: LocalDateTime) {

		auth.currentUser?.let { auth ->
			diaryItemRemoteDataSource.updateFavorite(auth.uid, id, enable, modifyDate)
		}

		diaryItemLocalDataSource.updateFavorite(id, enable, modifyDate)
	}

	override fun updateImages(id: String, imagesUrl: ArrayList<String>, modifyDate: LocalDateTime) {
		auth.currentUser?.let { auth ->
			diaryItemRemoteDataSource.updateImages(auth.uid, id, imagesUrl, modifyDate)
		}

		// The uploading flag is cleared before the image URLs are stored, both with the same
		// modifyDate; with no signed-in user only these two local writes happen.
		diaryItemLocalDataSource.updateUploading(id, false, modifyDate)
		diaryItemLocalDataSource.updateImages(id, imagesUrl, modifyDate)
	}

	override fun updateWorkId(id: String, workId: String) {
		diaryItemLocalDataSource.updateWorkId(id, workId)
	}

	/**
	 * Saves an entry from the write screen: an existing row keeps its createdTime and is updated,
	 * a new one is inserted (locally only while its photos are uploading).
	 */
	override fun updateInsertDiaryItem(diaryItem: DiaryItem, lastModifiedTime: Long) {
		val savedItem = getById(diaryItem.id)
		// An existing row is updated and sent remotely even when diaryItem.isUploading is true;
		// only a new item is held locally while uploading.
		if (savedItem != null) {
			diaryItem.createdTime = savedItem.createdTime
			update(diaryItem)
		} else if (diaryItem.isUploading) {
			insertInLocal(diaryItem)
		} else {
			insert(diaryItem)
		}
		// Set to the caller's value in every branch, even when no remote write took place.
		settingProvider.diaryItemLastModifiedTime = lastModifiedTime
	}

	override fun uploadLocalToRemote() {
		// Every local row goes out in one call; the list is read before the sign-in check, and
		// with no user nothing is sent.
		val items = diaryItemLocalDataSource.getList()

		val currentUser = auth.currentUser ?: return
		diaryItemRemoteDataSource.insert(currentUser.uid, items)
	}
}
