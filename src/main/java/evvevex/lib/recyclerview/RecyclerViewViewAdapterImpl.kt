/*
 * A RecyclerView adapter over its own data list, with ViewBindHelper supplying view types, layouts
 * and binders for each data item. Every mutator checks its arguments with AssertionHelper, then
 * changes dataList and sends the matching notify call. In infinite mode the item count is fixed
 * and adapter positions fold onto data indexes through correctPosition, which getItemViewType,
 * getData and onBindViewHolder all use. Each holder carries its data and binder from bind until
 * recycle, when the binder is cleared and unbound.
 */
package evvevex.lib.recyclerview

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.IntRange
import androidx.recyclerview.widget.RecyclerView
import java.util.Arrays
import java.util.Collections
import evvevex.lib.util.AssertionHelper

/**
 * [ViewAdapter] over a RecyclerView; the RecyclerView counterpart of [ViewPagerViewAdapterImpl].
 */
internal class RecyclerViewViewAdapterImpl(
    val recyclerView: RecyclerView,
    private val viewBindHelper: ViewBindHelper
) : RecyclerView.Adapter<ViewHolderImpl>(), ViewAdapter {

    // The virtual item count used in infinite mode; its half is the starting point.
    companion object {
        private const val INFINITE_SCROLL_ADAPTER_ITEM_COUNT = 10000
        private const val INFINITE_SCROLL_START_ITEM_POSITION =
            INFINITE_SCROLL_ADAPTER_ITEM_COUNT / 2
    }

    /**
     * getDataList wraps this list in a read-only view, so callers see later changes to it.
     */
    private val dataList = ArrayList<Any>()

    private var infiniteScrollEnabled: Boolean = false

    /**
     * Read at bind and recycle time, so a change applies to holders bound after it.
     */
    private var isViewAppearingEventEnabled: Boolean = false

    override fun setViewAppearingEventEnabled(enable: Boolean) {
        isViewAppearingEventEnabled = enable
    }

    override fun setInfiniteScrollEnabled(enable: Boolean) {
        // Only flips the flag. The jump to the middle start position happens in setDataList, so
        // the flag is enabled before data is set to get that start.
        infiniteScrollEnabled = enable
    }

    override fun isInfiniteScrollEnabled(): Boolean {
        return infiniteScrollEnabled
    }

    override fun getDataCount(): Int {
        return dataList.size
    }

    override fun getDataIndex(data: Any): Int {
        AssertionHelper.nonNull("data", data)
        // indexOf compares with equals and returns the first match, or -1.
        return dataList.indexOf(data)
    }

    override fun hasData(): Boolean {
        return dataList.isNotEmpty()
    }

    override fun getItemCount(): Int {
        return if (infiniteScrollEnabled) {
            // An empty list reports 0 items, so no virtual positions exist to fold.
            if (dataList.isEmpty()) 0 else INFINITE_SCROLL_ADAPTER_ITEM_COUNT
        } else {
            dataList.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The binder chooses the view type from the data and its folded index, not the raw
        // position.
        val dataIndex = correctPosition(position)
        return viewBindHelper.getViewType(dataList[dataIndex], dataIndex)
    }

    override fun <T> getDataList(): List<T> {
        @Suppress("UNCHECKED_CAST")
        return Collections.unmodifiableList(dataList as List<T>)
    }

    override fun <T> getData(@IntRange(from = 0) index: Int): T {
        // In infinite mode an adapter position is accepted and folded; otherwise the index must
        // already be a data index.
        val dataIndex = if (infiniteScrollEnabled) correctPosition(index) else index
        AssertionHelper.exist("data", dataList.isNotEmpty())
        AssertionHelper.interior("index", dataIndex, 0, dataList.size - 1)
        @Suppress("UNCHECKED_CAST")
        return dataList[dataIndex] as T
    }

    override fun setDataList(dataList: List<Any>) {
        AssertionHelper.nonNull("dataList", dataList)
        // Nulls and unbindable items are rejected before the current contents are touched.
        AssertionHelper.notContains("null", dataList, null)
        viewBindHelper.assertBindableData(dataList)

        // The contents are copied into the adapter's own list instead of keeping the caller's list.
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()

        if (infiniteScrollEnabled && this.dataList.isNotEmpty()) {
            // Starts at the multiple of the data size nearest below the middle, so the list opens
            // on data index 0 with room to scroll both ways.
            val position = INFINITE_SCROLL_START_ITEM_POSITION -
                INFINITE_SCROLL_START_ITEM_POSITION % this.dataList.size
            // With 3 items, 5000 % 3 = 2, giving position 4998; since 4998 % 3 = 0, the list opens
            // on data index 0.
            recyclerView.scrollToPosition(position)
        }
    }

    override fun insertData(data: Any) {
        // Appending passes size as the index, which validateIndex accepts.
        insertData(dataList.size, data)
    }

    override fun insertData(@IntRange(from = 0) index: Int, data: Any) {
        validateIndex(index)
        AssertionHelper.nonNull("data", data)
        viewBindHelper.assertBindableData(data)
        dataList.add(index, data)
        notifyItemInserted(index)
    }

    override fun insertData(dataArray: Array<Any>) {
        insertData(dataList.size, dataArray)
    }

    override fun insertData(@IntRange(from = 0) index: Int, dataArray: Array<Any>) {
        validateIndex(index)
        AssertionHelper.nonNull("dataArray", dataArray)
        viewBindHelper.assertBindableData(dataArray)
        dataList.addAll(index, Arrays.asList(*dataArray))
        notifyItemRangeInserted(index, dataArray.size)
    }

    override fun insertData(dataList: List<Any>) {
        insertData(this.dataList.size, dataList)
    }

    override fun insertData(@IntRange(from = 0) index: Int, dataList: List<Any>) {
        validateIndex(index)
        AssertionHelper.nonNull("dataList", dataList)
        AssertionHelper.notContains("null", dataList, null)
        viewBindHelper.assertBindableData(dataList)
        this.dataList.addAll(index, dataList)
        notifyItemRangeInserted(index, dataList.size)
    }

    override fun changeData(@IntRange(from = 0) index: Int, data: Any) {
        AssertionHelper.exist("data", dataList.isNotEmpty())
        AssertionHelper.interior("index", index, 0, dataList.size - 1)
        AssertionHelper.nonNull("data", data)
        viewBindHelper.assertBindableData(data)
        dataList[index] = data
        notifyItemChanged(index)
    }

    override fun changeData(@IntRange(from = 0) index: Int, dataArray: Array<Any>) {
        AssertionHelper.exist("data", dataList.isNotEmpty())
        AssertionHelper.nonNull("dataArray", dataArray)
        viewBindHelper.assertBindableData(dataArray)
        val count = dataArray.size
        // Both the first index and the last (index + count - 1) must lie in the list; for example,
        // with 5 items, writing 3 items at index 3 reaches 5 and fails.
        AssertionHelper.interior("index", index, index + count - 1, 0, dataList.size - 1)
        for (offset in 0 until count) {
            dataList[index + offset] = dataArray[offset]
        }
        notifyItemRangeChanged(index, count)
    }

    override fun changeData(@IntRange(from = 0) index: Int, dataList: List<Any>) {
        AssertionHelper.exist("data", this.dataList.isNotEmpty())
        AssertionHelper.nonNull("dataList", dataList)
        AssertionHelper.notContains("null", dataList, null)
        viewBindHelper.assertBindableData(dataList)
        val count = dataList.size
        AssertionHelper.interior("index", index, index + count - 1, 0, this.dataList.size - 1)
        for (offset in 0 until count) {
            this.dataList[index + offset] = dataList[offset]
        }
        notifyItemRangeChanged(index, count)
    }

    override fun removeData(@IntRange(from = 0) index: Int) {
        removeData(index, 1)
    }

    override fun removeData(@IntRange(from = 0) index: Int, @IntRange(from = 1) dataCount: Int) {
        AssertionHelper.exist("data", dataList.isNotEmpty())
        // Example: with 5 items, removing 2 at index 3 covers indexes 3 and 4 and passes, but 3 at
        // index 3 fails.
        AssertionHelper.greaterThanOrEqualTo("dataCount", dataCount, 1)
        AssertionHelper.interior("index", index, index + dataCount - 1, 0, dataList.size - 1)
        for (offset in 0 until dataCount) {
            // Later items shift left into the same index.
            dataList.removeAt(index)
        }
        notifyItemRangeRemoved(index, dataCount)
    }

    override fun removeData(data: Any) {
        AssertionHelper.exist("data", dataList.isNotEmpty())
        AssertionHelper.nonNull("data", data)
        val index = dataList.indexOf(data)
        // The failure is labelled with the data's toString.
        AssertionHelper.exist(data.toString(), index != -1)
        dataList.removeAt(index)
        // Only the first equal item is removed.
        notifyItemRemoved(index)
    }

    override fun removeData(dataList: List<Any>) {
        AssertionHelper.exist("data", this.dataList.isNotEmpty())
        AssertionHelper.nonNull("dataList", dataList)
        AssertionHelper.notContains("null", dataList, null)
        // Equal items in the argument collapse to one in removeDataItems, so each removes one
        // occurrence.
        removeDataItems(dataList)
    }

    override fun removeData(dataArray: Array<Any>) {
        AssertionHelper.exist("data", dataList.isNotEmpty())
        AssertionHelper.nonNull("dataArray", dataArray)
        removeDataItems(Arrays.asList(*dataArray))
    }

    override fun moveData(@IntRange(from = 0) fromIndex: Int, @IntRange(from = 0) toIndex: Int) {
        // A move needs at least two items and two different indexes.
        AssertionHelper.greaterThanOrEqualTo("dataCount", dataList.size, 2)
        AssertionHelper.notSame("index", fromIndex, toIndex)
        val lastIndex = dataList.size - 1
        AssertionHelper.interior("fromIndex", fromIndex, 0, lastIndex)
        AssertionHelper.interior("toIndex", toIndex, 0, lastIndex)
        // Moving [A,B,C] from 0 to 2 removes A to give [B,C], then inserts it at 2 to give
        // [B,C,A], matching notifyItemMoved(0, 2).
        dataList.add(toIndex, dataList.removeAt(fromIndex))
        notifyItemMoved(fromIndex, toIndex)
    }

    override fun updateData(@IntRange(from = 0) index: Int, payload: Any) {
        updateData(index, 1, payload)
    }

    override fun updateData(@IntRange(from = 0) index: Int, @IntRange(from = 1) dataCount: Int, payload: Any) {
        AssertionHelper.exist("data", dataList.isNotEmpty())
        AssertionHelper.greaterThanOrEqualTo("dataCount", dataCount, 1)
        AssertionHelper.nonNull("payload", payload)
        AssertionHelper.interior("index", index, index + dataCount - 1, 0, dataList.size - 1)
        // The data stays the same; the payload reaches the three-argument onBindViewHolder.
        notifyItemRangeChanged(index, dataCount, payload)
    }

    override fun clearData() {
        // Goes through setDataList, so it sends notifyDataSetChanged and skips the infinite-mode
        // scroll because the list is empty.
        setDataList(ArrayList())
    }

    override fun correctPosition(position: Int): Int {
        if (!infiniteScrollEnabled) return position
        if (dataList.isEmpty()) return position
        // Example: with 3 items, position 5000 folds to 5000 % 3 = 2.
        return position % dataList.size
    }

    // An insert index may equal size, which appends. An empty list accepts only 0.
    private fun validateIndex(index: Int) {
        if (dataList.isEmpty()) {
            AssertionHelper.equalTo("index", index, 0)
        } else {
            AssertionHelper.interior("index", index, 0, dataList.size)
        }
    }

    private fun removeDataItems(dataList: List<Any>) {
        // Every item must be present; one missing item fails before anything is removed.
        val removingIndexList = HashSet(dataList).map { data ->
            val index = this.dataList.indexOf(data)
            AssertionHelper.exist(data.toString(), index != -1)
            index
        }.sortedDescending() // not to mess up removing indexes
        // Highest first: for indexes 1 and 3, index 3 is removed before 1, so 1 still points at
        // the same item. Each removal is notified on its own.
        for (removingIndex in removingIndexList) {
            this.dataList.removeAt(removingIndex)
            notifyItemRemoved(removingIndex)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderImpl {
        // viewType is the value that getItemViewType returned.
        val layoutId = viewBindHelper.getLayoutResId(viewType)
        try {
            // A bad layout id fails the assertion here rather than inside inflate.
            parent.resources.getResourceName(layoutId)
        } catch (e: Resources.NotFoundException) {
            AssertionHelper.fail(e)
        }
        val itemView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return ViewHolderImpl(itemView, this)
    }

    override fun onBindViewHolder(holder: ViewHolderImpl, position: Int) {
        val data = dataList[correctPosition(position)]
        // The !! throws if the helper has no binder for this data.
        val viewBinderImpl = viewBindHelper.getViewBinderImpl(data)!!
        holder.data = data
        holder.viewBinderImpl = viewBinderImpl
        // bind runs after holder.data and holder.viewBinderImpl are set, so the binder can read
        // both.
        viewBinderImpl.bind(holder, data)

        // The listener is attached only once per holder and reads holder.data when the event fires.
        if (isViewAppearingEventEnabled && !holder.isViewAppearingEventEnabled) {
            holder.enableViewAppearingEvent(object : ViewHolderImpl.OnViewAppearingEventListener {
                override fun onViewAppeared() {
                    holder.viewBinderImpl?.onViewAppeared(holder, holder.data!!)
                }

                override fun onViewDisappeared() {
                    holder.viewBinderImpl?.onViewDisappeared(holder, holder.data!!)
                }
            })
        }
    }

    override fun onBindViewHolder(holder: ViewHolderImpl, position: Int, payloads: List<Any>) {
        // pass only one payload at most
        holder.setPayload(if (payloads.isEmpty()) null else payloads[0])
        onBindViewHolder(holder, position)
        holder.clearPayload()
    }

    override fun onViewRecycled(holder: ViewHolderImpl) {
        // Only holders that had the appearing event enabled disable it.
        if (isViewAppearingEventEnabled && holder.isViewAppearingEventEnabled) {
            holder.disableViewAppearingEvent()
        }
        val viewBinderImpl = holder.viewBinderImpl
        // The holder's binder reference is cleared first, and the saved binder then unbinds the
        // holder.
        holder.clearViewBinderImpl()
        viewBinderImpl?.unbind(holder)
    }
}
