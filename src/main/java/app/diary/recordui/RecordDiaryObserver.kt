/*
 * Acts as one of four observers for a RecordDiaryFragment, chosen by the constructor's integer.
 * Type 0 fills the editor from a loaded diary entry, type 1 stores the tag list, type 2 hands an
 * event to a click handler, and any other type leaves the screen. Each branch casts the untyped
 * value to the type it expects, so an instance must be registered on a source of that type, or the
 * cast throws.
 */
package app.diary.recordui

import androidx.lifecycle.Observer
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.db.entity.TagItem
import com.miretra.diary.ui.record.RecordDiaryFragment
import com.miretra.diary.ui.record.toPairListWith
import evvevex.lib.recyclerview.dataList
import com.miretra.diary.uiModel.UiIconItemModel
import com.miretra.diary.uiModel.UiPictureBlankItemModel
import com.miretra.diary.uiModel.UiPicturePhotoUrlThumbnailModel
import com.miretra.diary.uiModel.asUiModel
import garbenex.lib.log.logger.L
import garbenex.lib.utils.eventbus.RxEvent
import garbenex.lib.utils.resource.Resource

// type selects which fragment observer this instance acts as
class RecordDiaryObserver(val fragment: RecordDiaryFragment, val type: Int) : Observer<Any?> {
    override fun onChanged(data: Any?) {

        when (type) {
            0 -> {
                val resource = data as Resource<*>

                // Results that are not successful are ignored, so the fields keep their current
                // contents.
                if (resource.isSuccess()) {
                    val data = resource.data as DiaryItem

                    fragment.binding.titleEditText.setText(data.title)
                    fragment.binding.contentEditText.setText(data.content)
                    fragment.favorite = (resource.data as DiaryItem).isFavorite

                    // Each saved mood key is looked up among the feel adapter's items and passed
                    // to the binder's check callback so the icon shows as selected; keys with no
                    // match are skipped.
                    data.moods.forEach { item ->
                        (fragment.feelViewAdapter.dataList.find { (it as UiIconItemModel).key == item } as? UiIconItemModel)
                            ?.let {
                                fragment.feelIconViewBinder.onCheckedChange?.invoke(it)
                            }
                    }

                    data.weathers.forEach { item ->
                        (fragment.weatherViewAdapter.dataList.find { (it as UiIconItemModel).key == item } as? UiIconItemModel)
                            ?.let {
                                fragment.weatherIconViewBinder.onCheckedChange?.invoke(it)
                            }
                    }

                    // Pairs each stored image with its URL, and each pair becomes a thumbnail
                    // model with false as its third argument.
                    val imageList = data.images.toPairListWith(data.imagesUrl).map {
                        UiPicturePhotoUrlThumbnailModel(it.first, it.second, false)
                    }

                    val dataList = mutableListOf<Any>()

                    if (imageList.isNotEmpty()) {
                        dataList.addAll(imageList)
                        if (dataList.size < 1) {
                            dataList.add(UiPictureBlankItemModel())
                        }
                    }
                    // An entry with no images gives the picture adapter an empty list.
                    fragment.pictureViewAdapter.dataList = dataList
                }
            }
            1 -> {
                val resource = data as Resource<*>
                if (resource.isSuccess()) {
                    L.d("SUCCESS")
                    // Each TagItem becomes its UI model, and the new list replaces the fragment's
                    // tagList as a whole.
                    fragment.tagList = (resource.data as Iterable<TagItem>).map {
                        it.asUiModel()
                    }
                }
            }
            2 -> {
                val event = data as RxEvent

                // The event goes to runAndConsume with a click handler of type 8.
                event.runAndConsume(RecordDiaryClickHandler(fragment, 8))
            }
            else -> {
                // The cast throws unless the value is Unit, so this branch serves only as a signal
                // to leave the screen.
                data as Unit

                fragment.exitScreen()
            }
        }
    }
}
