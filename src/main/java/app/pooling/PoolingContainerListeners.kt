/*
 * Holds pooling container listeners in the order they were added and notifies every one of them on
 * release.
 */
package app.pooling

import androidx.customview.poolingcontainer.PoolingContainerListener

internal class PoolingContainerListeners {
    private val listeners = ArrayList<PoolingContainerListener>()

    fun addListener(listener: PoolingContainerListener) {
        listeners.add(listener)
    }

    fun onRelease() {
        // Walks the indices from last to first, so listeners run in reverse order of addition.
        for (i in listeners.indices.reversed()) {
            listeners[i].onRelease()
        }
    }

    fun removeListener(listener: PoolingContainerListener) {
        listeners.remove(listener)
    }
}
