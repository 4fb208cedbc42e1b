/*
 * Keeps a list of arbitrary data objects and shows it in a ViewPager2, with view types, layout ids
 * and binding handed to a ViewBindHelper. Each mutator checks its arguments through
 * AssertionHelper, edits the backing list, then sends the matching RecyclerView change
 * notification. With infinite scroll on, the pager sees a fixed large item count, and
 * correctPosition folds every adapter position back onto the list. When a DataDiffer is set and
 * old data exists, setDataList snapshots both lists into a DataDiffTask and dispatches the
 * DiffUtil result instead of a full rebind. Binding and recycling also attach and detach
 * per-holder appearing and disappearing callbacks.
 */
package evvevex.lib.recyclerview

import android.content.res.Resources
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.IntRange
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import java.util.Arrays
import java.util.Collections
import evvevex.lib.util.AssertionHelper

/**
 * Positions coming from RecyclerView are adapter positions; data indexes only match them when
 * infinite scroll is off.
 */
internal class ViewPagerViewAdapterImpl(
  val viewPager: ViewPager2,
  private val viewBindHelper: ViewBindHelper
) : RecyclerView.Adapter<ViewHolderImpl>(), ViewAdapter
{

  companion object {
    /**
     * Item count reported in infinite mode while data exists, so the pager can keep swiping long
     * past the real list length.
     */
    private const val INFINITE_SCROLL_ADAPTER_ITEM_COUNT = 10000
    /**
     * Middle of the virtual range (5000), so there is room to swipe both ways from the start page.
     */
    private const val INFINITE_SCROLL_START_ITEM_POSITION =
        INFINITE_SCROLL_ADAPTER_ITEM_COUNT / 2
  }

  // Single backing store; every bind, count and notification refers to indexes in this list.
  private val dataList = ArrayList<Any>()
  // Set only inside setDataList, and only while a differ exists and the previous list was not
  // empty.
  private var diffTask: DataDiffTask? = null

  private var dataDiffer: DataDiffer? = null

  // A null argument is ignored, so once a differ is set this method cannot clear it.
  fun setDataDiffer(dataDiffer: DataDiffer?) {
    dataDiffer ?: return
    this.dataDiffer = dataDiffer
  }

  private var isInfiniteScrollEnabled: Boolean = false

  override fun setInfiniteScrollEnabled(enable: Boolean) { isInfiniteScrollEnabled = enable }

  override fun isInfiniteScrollEnabled(): Boolean = isInfiniteScrollEnabled

  private var isViewAppearingEventEnabled: Boolean = false

  // Read at bind and recycle time, so a change only affects holders bound or recycled afterwards.
  override fun setViewAppearingEventEnabled(enable: Boolean) {
    isViewAppearingEventEnabled = enable
  }

  override fun getDataCount(): Int {
    return dataList.size
  }

  // Uses equals and returns the first match, or -1 when the data is absent.
  override fun getDataIndex(data: Any): Int {
    AssertionHelper.nonNull("data", data)
    return dataList.indexOf(data)
  }

  override fun hasData(): Boolean {
    return dataList.isNotEmpty()
  }

  // Example: infinite on with 3 items reports 10000; with 0 items it reports 0, so the pager shows
  // nothing.
  override fun getItemCount(): Int {
    return if (isInfiniteScrollEnabled) {
      if (dataList.isEmpty()) 0 else INFINITE_SCROLL_ADAPTER_ITEM_COUNT
    } else {
      dataList.size
    }
  }

  // Both the data lookup and the view type use the folded index, so virtual positions map to the
  // real item's type.
  override fun getItemViewType(position: Int): Int {
    val data = dataList[correctPosition(position)]
    return viewBindHelper.getViewType(data, correctPosition(position))
  }

  // Read-only view over the live list, so it reflects later changes; the element type is not
  // checked.
  override fun <T> getDataList(): List<T> {
    return Collections.unmodifiableList(dataList as List<T>)
  }

  // In infinite mode an adapter position may be passed: with 3 items, index 5003 folds to 2 before
  // the range check.
  override fun <T> getData(@IntRange(from = 0) index: Int): T {
    val dataIndex = if (isInfiniteScrollEnabled) correctPosition(index) else index
    AssertionHelper.exist("data", dataList.isNotEmpty())
    AssertionHelper.interior("index", dataIndex, 0, dataList.size - 1)
    return dataList[dataIndex] as T
  }

  // Replaces the whole list. Null lists, null elements and data the bind helper cannot bind fail
  // the assertions before any state changes.
  override fun setDataList(dataList: List<Any>) {
    AssertionHelper.nonNull("dataList", dataList)
    AssertionHelper.notContains("null", dataList, null)
    viewBindHelper.assertBindableData(dataList)

    // if there is previous data diff task running
    diffTask?.let { task ->
      // cancel this as it is useless
      if (task.isCancelled.not()) task.cancel(true)
      // Cleared so a stale task from a previous call is never dispatched below.
      diffTask = null
    }

    // prepare new diff task
    dataDiffer?.let { differ ->
      if (this.dataList.isNotEmpty()) {
        // intentionally create two ArrayList instances to keep data list which can be changed after they passed
        diffTask = DataDiffTask(
          viewAdapter = this,
          dataDiffer = differ,
          oldDataList = ArrayList(this.dataList),
          newDataList = ArrayList(dataList)
        )
      }
    }

    // Copies the elements, so later changes to the caller's list do not reach the adapter.
    this.dataList.clear()
    this.dataList.addAll(dataList)

    if (isInfiniteScrollEnabled && this.dataList.isNotEmpty()) {
      // Rounds down to a multiple of the size so the page shows data index 0. Example: 3 items
      // gives 5000 - 2 = 4998, and 4998 % 3 = 0.
      val position = INFINITE_SCROLL_START_ITEM_POSITION -
          INFINITE_SCROLL_START_ITEM_POSITION % this.dataList.size
      viewPager.setCurrentItem(position, false)
    }

    // A diff exists only when a differ is set and the old list was not empty. It is computed here
    // on the calling thread, then dispatched as fine-grained changes. Otherwise everything is
    // rebound. In infinite mode positions are virtual, so everything is always rebound.
    if (isInfiniteScrollEnabled) notifyDataSetChanged()
    else diffTask?.run { dispatchUpdatesTo() } ?: notifyDataSetChanged()
  }

  override fun insertData(data: Any) {
    insertData(dataList.size, data)
  }

  // In infinite mode every virtual position shifts after an insert, so a full rebind is sent
  // instead of a single insert.
  override fun insertData(@IntRange(from = 0) index: Int, data: Any) {
    validateIndex(index)
    AssertionHelper.nonNull("data", data)
    viewBindHelper.assertBindableData(data)
    dataList.add(index, data)
    if (isInfiniteScrollEnabled) notifyDataSetChanged() else notifyItemInserted(index)
  }

  override fun updateData(@IntRange(from = 0) index: Int, payload: Any) {
    updateData(index, 1, payload)
  }

  // The data itself is unchanged; the payload reaches onBindViewHolder through the payload list.
  override fun updateData(@IntRange(from = 0) index: Int, @IntRange(from = 1) dataCount: Int,
      payload: Any) {
    AssertionHelper.exist("data", dataList.isNotEmpty())
    AssertionHelper.greaterThanOrEqualTo("dataCount", dataCount, 1)
    AssertionHelper.nonNull("payload", payload)
    // The whole range index..index+dataCount-1 must lie within the list. Example: size 5, index 3,
    // count 2 passes; count 3 fails.
    AssertionHelper.interior("index", index, index + dataCount - 1, 0, dataList.size - 1)
    notifyItemRangeChanged(index, dataCount, payload)
  }

  // Replaces one element and triggers a rebind of that position without a payload.
  override fun changeData(@IntRange(from = 0) index: Int, data: Any) {
    AssertionHelper.exist("data", dataList.isNotEmpty())
    AssertionHelper.interior("index", index, 0, dataList.size - 1)
    AssertionHelper.nonNull("data", data)
    dataList[index] = data
    notifyItemChanged(index)
  }

  override fun clearData() {
    setDataList(ArrayList())
  }

  override fun insertData(dataArray: Array<Any>) {
    insertData(dataList.size, dataArray)
  }

  // Index may equal the size, which appends; the array's elements are inserted in order.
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

  // Overwrites consecutive elements starting at index; the list size does not change.
  override fun changeData(@IntRange(from = 0) index: Int, dataArray: Array<Any>) {
    AssertionHelper.exist("data", dataList.isNotEmpty())
    AssertionHelper.nonNull("dataArray", dataArray)
    val count = dataArray.size
    AssertionHelper.interior("index", index, index + count - 1, 0, dataList.size - 1)
    for (offset in 0 until count) {
      val currentIndex = index + offset
      dataList[currentIndex] = dataArray[offset]
    }
    notifyItemRangeChanged(index, count)
  }

  override fun changeData(@IntRange(from = 0) index: Int, dataList: List<Any>) {
    AssertionHelper.exist("data", this.dataList.isNotEmpty())
    AssertionHelper.nonNull("dataList", dataList)
    AssertionHelper.notContains("null", dataList, null)
    val count = dataList.size
    AssertionHelper.interior("index", index, index + count - 1, 0, this.dataList.size - 1)
    for (offset in 0 until count) {
      val currentIndex = index + offset
      this.dataList[currentIndex] = dataList[offset]
    }
    notifyItemRangeChanged(index, count)
  }

  // Every element must be present, otherwise removeDataItems fails its assertion.
  override fun removeData(dataArray: Array<Any>) {
    AssertionHelper.exist("data", dataList.isNotEmpty())
    AssertionHelper.nonNull("dataArray", dataArray)
    val removingDataList = Arrays.asList(*dataArray)
    removeDataItems(removingDataList)
  }

  override fun removeData(dataList: List<Any>) {
    AssertionHelper.exist("data", this.dataList.isNotEmpty())
    AssertionHelper.nonNull("dataList", dataList)
    AssertionHelper.notContains("null", dataList, null)
    removeDataItems(dataList)
  }

  override fun removeData(@IntRange(from = 0) index: Int) {
    removeData(index, 1)
  }

  // Removes at the same index repeatedly because later items shift down. Example: [a,b,c,d], index
  // 1, count 2 removes b, then c.
  override fun removeData(@IntRange(from = 0) index: Int,
      @IntRange(from = 1) dataCount: Int) {
    AssertionHelper.exist("data", dataList.isNotEmpty())
    AssertionHelper.greaterThanOrEqualTo("dataCount", dataCount, 1)
    AssertionHelper.interior("index", index, index + dataCount - 1, 0, dataList.size - 1)
    for (offset in 0 until dataCount) {
      dataList.removeAt(index)
    }
    notifyItemRangeRemoved(index, dataCount)
  }

  // Removes only the first element equal to data.
  override fun removeData(data: Any) {
    AssertionHelper.exist("data", dataList.isNotEmpty())
    AssertionHelper.nonNull("data", data)
    val index = dataList.indexOf(data)
    AssertionHelper.exist(data.toString(), index != -1)
    dataList.removeAt(index)
    notifyItemRemoved(index)
  }

  // Removal happens first, so toIndex addresses the shortened list, matching notifyItemMoved.
  // Example: [a,b,c], 0 to 2 gives [b,c,a].
  override fun moveData(@IntRange(from = 0) fromIndex: Int,
      @IntRange(from = 0) toIndex: Int) {
    AssertionHelper.greaterThanOrEqualTo("dataCount", dataList.size, 2)
    AssertionHelper.notSame("index", fromIndex, toIndex)
    val lastIndex = dataList.size - 1
    AssertionHelper.interior("fromIndex", fromIndex, 0, lastIndex)
    AssertionHelper.interior("toIndex", toIndex, 0, lastIndex)
    dataList.add(toIndex, dataList.removeAt(fromIndex))
    notifyItemMoved(fromIndex, toIndex)
  }

  // Insert positions may equal the size for appending; an empty list accepts only 0.
  private fun validateIndex(index: Int) {
    if (dataList.isEmpty()) {
      AssertionHelper.equalTo("index", index, 0)
    } else {
      AssertionHelper.interior("index", index, 0, dataList.size)
    }
  }

  // The set drops duplicate arguments, and each index is the first equal element's position.
  private fun removeDataItems(dataList: List<Any>) {
    val removingDataSet = HashSet(dataList)
    val removingIndexList = ArrayList<Int>()
    with(removingDataSet.iterator()) {
      while (hasNext()) {
        val data = next()
        val index = this@ViewPagerViewAdapterImpl.dataList.indexOf(data)
        AssertionHelper.exist(data.toString(), index != -1)
        removingIndexList.add(index)
      }
    }
    with(removingIndexList) {
      // Removing from the highest index first keeps the remaining collected indexes valid.
      // Example: indexes [1,3] remove 3, then 1.
      sortDescending() // not to mess up removing indexes
      for (index in indices) {
        val removingIndex = get(index)
        this@ViewPagerViewAdapterImpl.dataList.removeAt(removingIndex)
        notifyItemRemoved(removingIndex)
      }
    }
  }

  // getResourceName throws for an unknown id, which is turned into an assertion failure before
  // inflation is tried.
  override fun onCreateViewHolder(parent: ViewGroup,
      viewType: Int): ViewHolderImpl {
    val layoutId = viewBindHelper.getLayoutResId(viewType)
    val resources = parent.resources
    try {
      resources.getResourceName(layoutId)
    } catch (e: Resources.NotFoundException) {
      AssertionHelper.fail(e)
    }
    val itemView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    return ViewHolderImpl(itemView!!, this)
  }

  // Data and binder are stored on the holder before binding so the listener and onViewRecycled can
  // read them later.
  override fun onBindViewHolder(holder: ViewHolderImpl, position: Int) {
    val data = dataList[correctPosition(position)]
    val viewBinderImpl = viewBindHelper.getViewBinderImpl(data)
    holder.data = data
    holder.viewBinderImpl = viewBinderImpl
    viewBinderImpl!!.bind(holder, data)

    // The listener is attached once per holder and reads holder.data when called, so it uses the
    // latest bound data.
    if (isViewAppearingEventEnabled && holder.isViewAppearingEventEnabled.not()) {
      val viewAppearingEventListener = object : ViewHolderImpl.OnViewAppearingEventListener {
        override fun onViewAppeared() {
          val data = holder.data!!
          viewBinderImpl.onViewAppeared(holder, data)
        }

        override fun onViewDisappeared() {
          val data = holder.data!!
          viewBinderImpl.onViewDisappeared(holder, data)
        }
      }
      holder.enableViewAppearingEvent(viewAppearingEventListener)
    }
  }

  // The payload exists only during this bind: it is set before the call and cleared right after.
  override fun onBindViewHolder(holder: ViewHolderImpl, position: Int,
      payloads: List<Any>) {
    // pass only one payload at most
    // if you want to pass multiple data. you first need to pass them as collection data type.
    holder.setPayload(if (payloads.isEmpty()) null else payloads[0])
    onBindViewHolder(holder, position)
    holder.clearPayload()
  }

  // The binder is read before the holder's reference is cleared, then used for unbind.
  override fun onViewRecycled(holder: ViewHolderImpl) {
    if (isViewAppearingEventEnabled && holder.isViewAppearingEventEnabled) {
      holder.disableViewAppearingEvent()
    }
    val viewBinderImpl = holder.viewBinderImpl
    holder.clearViewBinderImpl()
    viewBinderImpl!!.unbind(holder)
  }

  // Example: 3 items, position 4999 maps to 4999 % 3 = 1; an empty list returns the position
  // unchanged.
  override fun correctPosition(position: Int): Int {
    if (isInfiniteScrollEnabled.not()) return position
    if (dataList.isEmpty()) return position
    return position % dataList.size
  }

  // setDataList calls dispatchUpdatesTo directly on the calling thread; the AsyncTask callbacks
  // compute and dispatch the same result if the task is executed.
  private class DataDiffTask(
    private val viewAdapter: ViewPagerViewAdapterImpl,
    private val dataDiffer: DataDiffer,
    oldDataList: List<Any>, newDataList: List<Any>
  ) : AsyncTask<Void, Void, DiffUtil.DiffResult>() {

    // fixed snapshot of current data list and new data list
    private val oldDataList = Collections.unmodifiableList(oldDataList)
    /**
     * Read-only wrappers over the copies made in setDataList, so the diff sees fixed lists.
     */
    private val newDataList = Collections.unmodifiableList(newDataList)

    override fun doInBackground(vararg voids: Void?): DiffUtil.DiffResult {
      return calculateDiff()
    }

    override fun onPostExecute(diffResult: DiffUtil.DiffResult) {
      diffResult.dispatchUpdatesTo(viewAdapter)
    }

    internal fun dispatchUpdatesTo() {
      val diffResult = calculateDiff()
      diffResult.dispatchUpdatesTo(viewAdapter)
    }

    /**
     * areDataTheSame pairs items across the lists; areDataContentsTheSame decides whether a paired
     * item is reported as changed.
     */
    private fun calculateDiff(): DiffUtil.DiffResult {
      val callback = object : DiffUtil.Callback() {
        override fun areItemsTheSame(oldDataIndex: Int, newDataIndex: Int): Boolean {
          return dataDiffer.areDataTheSame(
            oldDataList[oldDataIndex],
            newDataList[newDataIndex]
          )
        }

        override fun areContentsTheSame(oldDataIndex: Int, newDataIndex: Int): Boolean {
          return dataDiffer.areDataContentsTheSame(
            oldDataList[oldDataIndex],
            newDataList[newDataIndex]
          )
        }

        override fun getOldListSize(): Int {
          return oldDataList.size
        }

        override fun getNewListSize(): Int {
          return newDataList.size
        }
      }
      // The default overload also detects moves, which dispatch as notifyItemMoved calls.
      return DiffUtil.calculateDiff(callback)
    }

  }

}
