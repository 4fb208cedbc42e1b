/*
 * Packs two unrelated callbacks into one function type, with caseIndex deciding how the untyped
 * target, source1 and data1 are cast. Case 0 handles a tap on a diary message: it lifts the line
 * limit, marks the item's id as expanded in the binder and resets the text. Any other case
 * observes a network-bound resource's API response. It detaches the API and database sources from
 * the mediator result. Then, by response type, it saves and reloads, publishes at once, or reports
 * failure while re-attaching the database source.
 */
package app.diary.binders

import android.widget.TextView
import androidx.lifecycle.LiveData
import com.miretra.diary.ui.main.diarylist.binder.DiaryListExpandableItemViewBinder
import com.miretra.diary.ui.main.diarylist.uiModel.UiDiaryItemExpandableModel
import garbenex.lib.log.logger.L
import garbenex.lib.network.ApiEmptyResponse
import garbenex.lib.network.ApiErrorResponse
import garbenex.lib.network.ApiResponse
import garbenex.lib.network.ApiSuccessResponse
import garbenex.lib.network.NetworkBoundResource
import garbenex.lib.utils.resource.Resource
import garbenex.lib.utils.util.SpannableTextUtils
import evvevex.lib.recyclerview.IExpandableItem

// 다중역할처리 람다
class MultiActionListener(
    /**
     * caseIndex
     * 0: messageTextView.setOnClickListener
     * 1: observe(source1,Observer)
     */

    private val target: Any?,
    private val caseIndex: Int,
    private val source1: Any?,
    private val data1: Any?): (Any?) -> Unit {

    /** messageTextView.setOnClickListener */

     override fun invoke(p1: Any?) = run {
        val v = p1
        when(caseIndex) {
            0 -> {
                val messageTextView:TextView = target as TextView
                val binder:DiaryListExpandableItemViewBinder = source1 as DiaryListExpandableItemViewBinder
                val item:IExpandableItem = data1 as IExpandableItem

                L.d("messageTextView click")
                messageTextView.maxLines = Int.MAX_VALUE
                // The expanded flag is kept by item id in the binder's map, not on the view.
                binder.expandedStates[(item as UiDiaryItemExpandableModel).id] = true
                messageTextView.text = SpannableTextUtils.getAlphaColorTagText(item.content,0x453EFF,0xFF)
                Unit
            }
            else -> {
                /** observe Observer 처리*/
                @Suppress("UNCHECKED_CAST")
                v as ApiResponse<Any?>
                @Suppress("UNCHECKED_CAST")
                target as NetworkBoundResource<Any?, Any?>
                val apiResponse = source1 as LiveData<*>
                val dbSource = data1 as LiveData<*>

                // Both sources are removed first so neither keeps emitting into result; only the
                // branches below add a source back.
                target.result.removeSource(apiResponse)
                target.result.removeSource(dbSource)

                /**
                 * 통신상태에 따라
                 * 로컬데이터 처리하기
                 */
                when (v){
                    is ApiSuccessResponse<*> -> {
                        /** ApiSuccessResponse: 성공 **/
                        target.appExecutors.onIoThread {
                            // The save runs on the IO executor, and the UI-thread reload is
                            // scheduled only after saveCallResult returns.
                            target.saveCallResult(v)
                            // The saved data is reloaded and published from the UI thread.
                            target.appExecutors.onUiThread {
                                // Every later emission of this new database source, not just the
                                // first, is published as success.
                                target.result.addSource(target.loadFromDb()) { newData ->
                                    target.setResultIfChanged(Resource.success(newData))
                                }
                            }
                        }
                    }
                    is ApiEmptyResponse<*> ->{
                        L.d("ApiEmptyResponse")
                        // An empty response saves nothing and publishes success on the UI thread.
                        target.appExecutors.onUiThread {
                            target.setResultIfChanged(Resource.success(target.loadFromDb()))
                        }
                    }
                    is ApiErrorResponse<*> -> {
                        /** ApiErrorResponse: 오류 */
                        L.d("ApiErrorResponse")
                        target.onFetchFailed()
                        // From now on each value dbSource emits is published as an error with that
                        // data; an error that is not an Exception is wrapped in a new Exception.
                        target.result.addSource(dbSource) { newData ->
                            target.setResultIfChanged(Resource.error(v.error as? Exception ?: Exception(v.error), newData))
                        }
                    }
                }
                Unit
            }
        }
    }
}
