package evvevex.lib.recyclerview

import android.content.Context
import android.view.View

import androidx.annotation.IdRes

/**
 * Interface of a view holder backed by [androidx.recyclerview.widget.RecyclerView.ViewHolder].
 */
interface ViewHolder {

    fun <T : View> get(@IdRes viewId: Int): T

    fun getAdapter(): ViewAdapter

    /**
     * Call hasPayload first. The implementation asserts that a payload exists.
     */
    fun <T> getPayload(): T

    fun <T : View> getRoot(): T

    fun getContext(): Context

    /**
     * The adapter position, mapped through the adapter's correctPosition.
     */
    fun getDataIndex(): Int

    fun getViewType(): Int

    fun hasPayload(): Boolean
}
