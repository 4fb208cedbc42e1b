/*
 * Re-emits each incoming event bus event to the record screen's view model: its content goes into
 * updateImageUriString, wrapped in a new RxEvent under the "select_image_url" key, and observers
 * of that value receive it.
 */
package app.diary.recordui

import com.miretra.diary.ui.record.RecordDiaryViewModel
import garbenex.lib.log.logger.L
import garbenex.lib.utils.eventbus.RxEvent
import io.reactivex.rxjava3.functions.Consumer

class ImageUrlEventConsumer(
    private val viewModel: RecordDiaryViewModel
) : Consumer<RxEvent> {

    override fun accept(it: RxEvent) {
        L.d("forEventType EmptyEvent::class.java ${it.hasBeenHandled}")
        viewModel.updateImageUriString.value = RxEvent(
            key = "select_image_url",
            content = it.content
        )
    }
}
