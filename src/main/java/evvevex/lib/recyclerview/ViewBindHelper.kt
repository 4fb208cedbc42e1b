package evvevex.lib.recyclerview

import android.util.SparseArray
import evvevex.lib.util.AssertionHelper

/**
 * Holds the binders of one adapter and picks the binder for each data item.
 */
internal class ViewBindHelper {

    private val viewBinderList = ArrayList<ViewBinderImpl<*>>()

    /** data class -> binder, filled on first lookup */
    private val binderByDataClass = HashMap<Class<*>, ViewBinderImpl<*>>()

    /** view type -> binder that reported it, filled in getViewType */
    private val binderByViewType = SparseArray<ViewBinderImpl<*>>()

    fun put(viewBinderImpl: ViewBinderImpl<*>) {
        viewBinderList.add(viewBinderImpl)
        binderByDataClass.clear()
    }

    /**
     * A binder is duplicated when one for the same data type was added before.
     */
    fun isDuplicated(viewBinderImpl: ViewBinderImpl<*>): Boolean {
        return viewBinderList.any { it.dataTypeName == viewBinderImpl.dataTypeName }
    }

    fun hasViewBinder(): Boolean {
        return viewBinderList.isNotEmpty()
    }

    /**
     * A binder for exactly the data's class wins; otherwise the first added binder whose data type
     * is a supertype of it. Null when no binder accepts the data.
     */
    fun getViewBinderImpl(data: Any): ViewBinderImpl<*>? {
        val dataClass = data.javaClass
        binderByDataClass[dataClass]?.let { return it }
        val binder = viewBinderList.firstOrNull { it.dataTypeClass == dataClass }
            ?: viewBinderList.firstOrNull { it.isBindable(dataClass) }
            ?: return null
        binderByDataClass[dataClass] = binder
        return binder
    }

    fun getViewType(data: Any, index: Int): Int {
        val binder = getViewBinderImpl(data)
        AssertionHelper.exist(data.javaClass.name, binder != null)
        val viewType = binder!!.getViewType(data, index)
        binderByViewType.put(viewType, binder)
        return viewType
    }

    /**
     * The view type must have come from getViewType first, as RecyclerView does before creating a
     * view holder.
     */
    fun getLayoutResId(viewType: Int): Int {
        val binder = binderByViewType.get(viewType)
        AssertionHelper.exist("viewType $viewType", binder != null)
        return binder!!.getLayoutResId(viewType)
    }

    fun assertBindableData(data: Any) {
        AssertionHelper.exist("ViewBinder for ${data.javaClass.name}", getViewBinderImpl(data) != null)
    }

    fun assertBindableData(dataArray: Array<Any>) {
        for (data in dataArray) {
            assertBindableData(data)
        }
    }

    fun assertBindableData(dataList: List<Any>) {
        for (data in dataList) {
            assertBindableData(data)
        }
    }
}
