/*
 * Backs the diary-writing screen by pulling hashtags out of text, running domain tasks that add a
 * diary, load one by id, list tags and adjust tag counts, and scheduling WorkManager jobs that
 * upload or delete images. Image picks posted on the RxEventBus key "select_image_url" are passed
 * on through updateImageUriString. That subscription is held in disposable and released in
 * onCleared. An upload first stores the work request's id on the diary item and enqueues the work
 * only from that task's callback. Both image methods do nothing when no Firebase user is signed
 * in.
 */
package com.miretra.diary.ui.record

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.core.net.toFile
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.db.entity.TagItem
import com.miretra.diary.settings.AppSettingProvider
import com.google.firebase.auth.FirebaseAuth
import garbenex.lib.domain.AddDiaryItemTask
import garbenex.lib.domain.GetDiaryItemByIdTask
import garbenex.lib.domain.GetTagItemListTask
import garbenex.lib.domain.IncreaseTagItemTask
import garbenex.lib.domain.UpdateDiaryItemWorkIdTask
import garbenex.lib.domain.UpdateDiffTagItemTask
import garbenex.lib.domain.observeResultOnce
import garbenex.lib.log.logger.L
import garbenex.lib.utils.eventbus.RxEvent
import garbenex.lib.utils.eventbus.RxEventBus
import garbenex.lib.utils.extension.AndroidDisposable
import garbenex.lib.utils.extension.plusAssign
import garbenex.lib.utils.resource.Resource
import garbenex.lib.worker.FirestoreMultiImageDeleteWorker
import garbenex.lib.worker.FirestoreMultiImageUploadWorker
import java.util.regex.Pattern

class RecordDiaryViewModel(
    application: Application,
    settingProvider: AppSettingProvider,
) : AndroidViewModel(application) {
    /**
     * Kept as a field so every call to observeTagItemList attaches to the same task's LiveData
     * instead of starting a new task.
     */
    private val tagItemListTask = GetTagItemListTask()
    private val _updateImageUriString = MutableLiveData<RxEvent>()
    val updateImageUriString: LiveData<RxEvent>
        get() = _updateImageUriString

    private val disposable = AndroidDisposable()

    init {
        // Subscribed once per ViewModel; assigning LiveData.value needs the main thread, so the
        // bus must deliver these events there.
        disposable += RxEventBus
            .forEventKey("select_image_url")
            .subscribe { event ->
                _updateImageUriString.value = event
            }
    }

    /**
     * Returns the text after each '#' in order, duplicates kept: "#trip to #day_2 # #!" gives
     * ["trip", "day_2"]. Java's \w matches only ASCII letters, digits and '_', so "#café" yields
     * "caf" and a tag in non-Latin letters yields nothing.
     */
    fun getTags(contextText: String): List<String> {
        val tagItemList = mutableListOf<String>()
        val matcher = Pattern.compile("#(\\w+)").matcher(contextText)
        while (matcher.find()) {
            val value = matcher.group(1)
            if (!value.isNullOrEmpty()) {
                tagItemList.add(element = value)
            }
        }
        return tagItemList
    }

    fun increaseTagItem(tags: List<String>) {
        // An empty list creates no task; the empty callback means the caller never learns the
        // outcome.
        if (tags.isNotEmpty()) {
            val task = IncreaseTagItemTask(tags)
            task.observeResultOnce { }
        }
    }

    fun observeDiaryItemById(
        lifecycleOwner: LifecycleOwner,
        observe: Observer<Resource<DiaryItem>>,
        id: String
    ) {
        // A fresh task per call, with its result delivered to the given observer under
        // lifecycleOwner.
        val task = GetDiaryItemByIdTask(id)
        task.observeResultOnce(
            lifecycleOwner,
            observe
        )
    }

    fun observeTagItemList(lifecycleOwner: LifecycleOwner, observe: Observer<Resource<List<TagItem>>>) {
        tagItemListTask.asLiveData().observe(
            lifecycleOwner,
            observe
        )
    }

    override fun onCleared() {
        // Disposed before super.onCleared so the bus stops writing into LiveData once the
        // ViewModel is finished.
        disposable.dispose()
        super.onCleared()
    }

    fun recordDiaryItem(diaryItem: DiaryItem, onSuccess: () -> Unit) {
        val task = AddDiaryItemTask(diaryItem)
        // Only a success result calls onSuccess; loading and failure results are dropped without
        // notice.
        task.observeResultOnce {
            if (it.isSuccess()) onSuccess() // the loading value comes through too
        }
    }

    fun updateDiffTagItem(diaryItemId: String, tags: List<String>) {
        L.d("updateDiffTagItem")
        val task = UpdateDiffTagItemTask(
            UpdateDiffTagItemTask.EventParam(
                diaryItemId,
                tags
            )
        )
        // The result is ignored.
        task.observeResultOnce { }
    }


    fun uploadImage(
        context: Context,
        id: String,
        fileUriList: List<String>,
        originPhotoUrlList: List<String>,
    ) {
        L.d("uploadImage")
        FirebaseAuth.getInstance().currentUser?.let { user ->
            val inputData = mapOf(
                "id" to id,
                "origin_uri_string_array" to originPhotoUrlList.toTypedArray(),
                "uri_string_array" to fileUriList.toTypedArray(),
                "file_path_array" to fileUriList.map { uriString ->
                    "user_data/${user.uid}/diary/$id/${Uri.parse(uriString).toFile().name}"
                }.toTypedArray()
            )
            // WorkManager Data has a fixed size limit, and build() throws when a long URI or path
            // list exceeds it.
            val data = Data.Builder()
                .putAll(inputData)
                .build()
            // The worker runs only while a network connection is available.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val uploadWorkRequest: WorkRequest = OneTimeWorkRequestBuilder<FirestoreMultiImageUploadWorker>()
                .setConstraints(constraints)
                .setInputData(data)
                .build()

            // The request id is saved on the diary item before the work is enqueued, so the record
            // carries the id before the worker can start.
            val task = UpdateDiaryItemWorkIdTask(
                UpdateDiaryItemWorkIdTask.EventParam(
                    id,
                    uploadWorkRequest.stringId
                )
            )
            task.observeResultOnce {
                // Enqueued from the callback without checking it.isSuccess(), so the upload is
                // queued for whatever result arrives.
                WorkManager.getInstance(context).enqueue(uploadWorkRequest)
            }
        }
    }

    fun deleteImage(
        context: Context,
        downloadUri: List<String>,
    ) {
        // The user only gates the call here; none of its fields go into the input data.
        FirebaseAuth.getInstance().currentUser?.let { user ->
            val inputData = mapOf(
                "uri_string_array" to downloadUri.toTypedArray()
            )
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val data = Data.Builder()
                .putAll(inputData)
                .build()
            val deleteWorkRequest = OneTimeWorkRequestBuilder<FirestoreMultiImageDeleteWorker>()
                .setConstraints(constraints)
                .setInputData(data)
                .build()
            // Nothing records this request's id, so the delete job cannot be followed from this
            // class.
            WorkManager.getInstance(context).enqueue(deleteWorkRequest)
        }
    }

}
