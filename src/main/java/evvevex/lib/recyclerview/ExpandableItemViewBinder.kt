/*
 * Shows a tree of items as a flat adapter list, where a click on a chosen view folds or unfolds an
 * item's visible descendants. bind asks getToggleTriggerViewResId for the trigger view and sets a
 * listener that calls toggle. toggle uses the companion helpers to find the descendant rows, then
 * removes them from or inserts them into the adapter right after the item's own index. After that
 * it flips isExpanded and reports to onClickTrigger.
 */
package evvevex.lib.recyclerview

import androidx.annotation.CallSuper

abstract class ExpandableItemViewBinder<Data : IExpandableItem> : MultiItemViewBinder<Data>() {

    companion object {

        const val TOGGLE_TRIGGER_VIEW_NONE = -1

        const val TOGGLE_TRIGGER_VIEW_ROOT = 0

        /**
         * Each direct child counts once, and so does every row under a child that is expanded. For
         * example, a child A that is expanded and has two collapsed children, plus a collapsed
         * child B, gives 1 + 2 + 1 = 4.
         */
        fun countExpandedItems(item: IExpandableItem): Int {
            var count = 0
            for (i in item.childList) {
                count++
                if (i.isExpanded) {
                    count += countExpandedItems(i)
                }
            }
            return count
        }

        /**
         * Appends rows depth-first, each child before its descendants, which is the order in which
         * they sit under the item in the list.
         */
        fun addExpandedItems(item: IExpandableItem, list: ArrayList<IExpandableItem>) {
            for (i in item.childList) {
                list.add(i)
                if (i.isExpanded) {
                    addExpandedItems(i, list)
                }
            }
        }
    }

    /**
     * Returns TOGGLE_TRIGGER_VIEW_NONE for no trigger, TOGGLE_TRIGGER_VIEW_ROOT for the row's
     * root, or the id of a view inside the row.
     */
    abstract fun getToggleTriggerViewResId(viewType: Int): Int

    var onClickTrigger: ((Data) -> Unit)? = null

    @CallSuper
    override fun bind(viewHolder: ViewHolder, data: Data) {
        val triggerViewResId = getToggleTriggerViewResId(viewHolder.viewType)
        val triggerView = when (triggerViewResId) {
            TOGGLE_TRIGGER_VIEW_NONE -> null
            TOGGLE_TRIGGER_VIEW_ROOT -> viewHolder.root
            else -> viewHolder[triggerViewResId]
        }
        // TOGGLE_TRIGGER_VIEW_NONE sets no listener.
        triggerView?.setOnClickListener { toggle(viewHolder, data) }
    }

    /**
     * Folds or unfolds [expandableItem] in the list of [viewHolder]'s adapter (the expandable
     * branch of ViewClickHandler, which calls this).
     */
    fun toggle(viewHolder: ViewHolder, expandableItem: Data) {
        if (expandableItem.isExpanded) { // collapse it if expanded
            val expandedItemCount = countExpandedItems(expandableItem)
            if (expandedItemCount > 0) {
                // The visible descendants take the rows directly after the item, so removal starts
                // one past its index.
                viewHolder.adapter.removeData(viewHolder.dataIndex + 1, expandedItemCount)
            }
        } else { // expand it if collapsed
            val expandedItems = ArrayList<IExpandableItem>()
            addExpandedItems(expandableItem, expandedItems)
            viewHolder.adapter.insertData(viewHolder.dataIndex + 1, expandedItems)
        }

        // The state is flipped before the callback, so the callback sees the new state.
        expandableItem.isExpanded = !expandableItem.isExpanded
        onClickTrigger?.invoke(expandableItem)
    }
}
