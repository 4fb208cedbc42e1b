/*
 * Passes each RxEvent to DiaryListCallback with index 12, which matches no numbered case, so only
 * NativeAd content is stored and inserted at the top.
 */
package app.diary.list

import com.miretra.diary.ui.main.diarylist.DiaryListFragment
import garbenex.lib.log.logger.L
import garbenex.lib.utils.eventbus.RxEvent
import io.reactivex.rxjava3.functions.Consumer

class DiaryListEventConsumer(
    private val fragment: DiaryListFragment
) : Consumer<RxEvent> {

    override fun accept(it: RxEvent) {
        L.d("forEventKey(\"diary_list_admob_native\") ${it.content} ishandled : ${it.hasBeenHandled}")
        it.runAndConsume(DiaryListCallback(fragment, 12))
    }
}
