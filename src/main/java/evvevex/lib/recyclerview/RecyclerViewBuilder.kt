/*
 * Collects a RecyclerView's binders, layout manager, item decorations, over-scroll mode and
 * fixed-size flag, then in build applies them and attaches a RecyclerViewViewAdapterImpl that
 * shares the same ViewBindHelper. Every setter returns the builder for chaining, and the view is
 * not touched until build. Binders go into bindHelper as soon as they are added, and a second
 * binder for a data type already present fails the notExist check.
 */
package evvevex.lib.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import evvevex.lib.util.AssertionHelper

/**
 * Collects settings and applies them to the RecyclerView only in build.
 */
class RecyclerViewBuilder(private val recyclerView: RecyclerView) {

    /**
     * Null means keep whatever the view already has; the last setLayoutManager or set*LinearLayout
     * call wins.
     */
    private var layoutManager: RecyclerView.LayoutManager? = null

    private val itemDecorationList = ArrayList<RecyclerView.ItemDecoration>()

    private var overScrollMode: Int? = null

    /**
     * Null leaves the view's own setting untouched, as with overScrollMode.
     */
    private var hasFixedSize: Boolean? = null

    /**
     * Passed to the adapter in build, which looks up the binder for each item through it.
     */
    private val bindHelper: ViewBindHelper = ViewBindHelper()

    init {
        AssertionHelper.nonNull("recyclerView", recyclerView)
    }

    fun <Data : Any> addViewBinder(viewBinder: ItemViewBinder<Data>): RecyclerViewBuilder {
        AssertionHelper.nonNull("viewBinder", viewBinder)
        // Wrapped first so its dataTypeName is known for the duplicate check.
        val lazyBinder = ViewBinderImpl(viewBinder)
        AssertionHelper.notExist(lazyBinder.dataTypeName, bindHelper.isDuplicated(lazyBinder))
        bindHelper.put(lazyBinder)
        return this
    }

    fun <Data : Any> addViewBinder(viewBinder: MultiItemViewBinder<Data>): RecyclerViewBuilder {
        AssertionHelper.nonNull("viewBinder", viewBinder)
        val lazyBinder = ViewBinderImpl(viewBinder)
        AssertionHelper.notExist(lazyBinder.dataTypeName, bindHelper.isDuplicated(lazyBinder))
        bindHelper.put(lazyBinder)
        return this
    }

    fun addItemDecoration(itemDecoration: RecyclerView.ItemDecoration): RecyclerViewBuilder {
        AssertionHelper.nonNull("itemDecoration", itemDecoration)
        itemDecorationList.add(itemDecoration)
        return this
    }

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager): RecyclerViewBuilder {
        this.layoutManager = layoutManager
        return this
    }

    /**
     * Overwrites any layout manager set earlier; reverseLayout false keeps items in adapter order
     * from the top.
     */
    fun setVerticalLinearLayout(reverseLayout: Boolean = false): RecyclerViewBuilder {
        layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, reverseLayout)
        return this
    }

    fun setHorizontalLinearLayout(reverseLayout: Boolean = false): RecyclerViewBuilder {
        layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, reverseLayout)
        return this
    }

    fun setOverScrollMode(overScrollMode: Int): RecyclerViewBuilder {
        this.overScrollMode = overScrollMode
        return this
    }

    fun setHasFixedSize(hasFixedSize: Boolean): RecyclerViewBuilder {
        this.hasFixedSize = hasFixedSize
        return this
    }

    fun build(): ViewAdapter {
        // Building with no binder fails this check, since the adapter could bind no item.
        AssertionHelper.exist("ViewBinder", bindHelper.hasViewBinder())
        // Without a configured layout manager the view keeps its own (e.g. from XML), or gets a
        // vertical linear one when it has none.
        val manager = layoutManager
        if (manager != null) {
            recyclerView.layoutManager = manager
        } else if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
        // Added in insertion order; RecyclerView sums the offsets of all decorations for each
        // item.
        itemDecorationList.forEach { recyclerView.addItemDecoration(it) }
        // Only values that were explicitly set are applied.
        overScrollMode?.let { recyclerView.overScrollMode = it }
        hasFixedSize?.let { recyclerView.setHasFixedSize(it) }
        val adapter = RecyclerViewViewAdapterImpl(recyclerView, bindHelper)
        // The adapter is fully configured before it is attached to the view.
        recyclerView.adapter = adapter
        return adapter
    }
}
