/*
 * Models a node in an expandable tree. add and addAll point each child's parent at this node
 * before storing it, and getLevel walks those parent links to find the node's depth.
 */
package evvevex.lib.recyclerview

/**
 * 확장가능한 데이터 형식
 */
abstract class IExpandableItem {

    var parent: IExpandableItem? = null
    var isExpanded: Boolean = false
    var cachedLevel: Int? = null
    val childList = arrayListOf<IExpandableItem>()

    abstract fun compareWithMe(rhs: Any): Boolean

    /**
     * Gives 1 for the item plus 1 for each ancestor, so a grandchild of a root gets getLevel 2.
     * The result is kept in this object's cachedLevel and returned by any later call, whatever
     * item is passed.
     */
    fun calculateLevel(item: IExpandableItem): Int {
        cachedLevel?.also { return it }

        val parent = item.parent
        var level = 1
        if (parent != null) {
            level += calculateLevel(parent)
        }
        cachedLevel = level
        return level
    }

    /**
     * 자식요소 추가
     */
    fun add(item: IExpandableItem) {
        item.parent = this
        childList += item
    }

    /**
     * 자식요소 추가
     */
    fun addAll(list: List<IExpandableItem>) {
        for (i in list) {
            i.parent = this
        }
        childList.addAll(list)
    }

    fun getLevel(): Int {
        return if (parent != null) calculateLevel(parent!!)
        else 0
    }
}
