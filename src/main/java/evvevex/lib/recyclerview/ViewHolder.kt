/*
 * Gives binders access to one bound item view, its adapter, its position and any pending payload,
 * without exposing the underlying RecyclerView holder.
 */
package evvevex.lib.recyclerview

import android.content.Context
import android.view.View

import androidx.annotation.IdRes

/**
 * Interface of a view holder backed by [androidx.recyclerview.widget.RecyclerView.ViewHolder].
 */
interface ViewHolder {

    operator fun <T : View> get(@IdRes viewId: Int): T

    val adapter: ViewAdapter

    fun <T> getPayload(): T

    val root: View

    val context: Context

    val dataIndex: Int

    val viewType: Int

    fun hasPayload(): Boolean
}
