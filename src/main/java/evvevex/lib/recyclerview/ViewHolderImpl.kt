/*
 * Implements ViewHolder for a RecyclerView row and reports when the row appears or disappears,
 * combining window attachment with the host lifecycle. Attaching registers the holder as an
 * observer of the context's Lifecycle, so onStart and onStop can report again while the row is
 * attached, and detaching unregisters it. The appeared flag pairs each appear event with exactly
 * one disappear event.
 */
package evvevex.lib.recyclerview

import android.content.Context
import android.content.res.Resources
import android.util.SparseArray
import android.view.View

import androidx.annotation.IdRes
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import evvevex.lib.util.AssertionHelper

internal class ViewHolderImpl(
    itemView: View, val viewAdapter: ViewAdapter
) : RecyclerView.ViewHolder(itemView), ViewHolder,
    View.OnAttachStateChangeListener, DefaultLifecycleObserver {

    interface OnViewAppearingEventListener {

        fun onViewAppeared()

        fun onViewDisappeared()
    }

    var data: Any? = null

    var viewBinderImpl: ViewBinderImpl<*>? = null

    private var payload: Any? = null

    var isViewAppearingEventEnabled: Boolean = false
        private set

    private var viewAppearingEventListener: OnViewAppearingEventListener? = null

    private var attached: Boolean = false

    /**
     * attached tracks window attachment, and appeared records whether onViewAppeared was the last
     * event reported, so repeated callbacks never send the same event twice in a row.
     */
    private var appeared: Boolean = false

    private var lifecycle: Lifecycle? = null

    private val viewCache: SparseArray<View> = SparseArray()

    fun clearPayload() {
        payload = null
    }

    fun clearViewBinderImpl() {
        viewBinderImpl = null
    }

    /**
     * Returns early when already disabled; otherwise it stops listening for attach changes and
     * drops the listener.
     */
    fun disableViewAppearingEvent() {
        if (!isViewAppearingEventEnabled) {
            return
        }
        itemView.removeOnAttachStateChangeListener(this)
        viewAppearingEventListener = null
        isViewAppearingEventEnabled = false
    }

    /**
     * Ignored while already enabled, so the first listener stays until disable is called. A view
     * that is already attached reports nothing until its next attach, because attached stays false
     * until then.
     */
    fun enableViewAppearingEvent(listener: OnViewAppearingEventListener) {
        if (isViewAppearingEventEnabled) {
            return
        }
        isViewAppearingEventEnabled = true
        viewAppearingEventListener = listener
        itemView.addOnAttachStateChangeListener(this)
    }

    /**
     * Checks the cache first. On a miss it searches itemView, asserts through the resource name of
     * viewId that the view was found, and then caches it. An id with no resource name passes the
     * NotFoundException to AssertionHelper.fail.
     */
    override fun <T : View> get(@IdRes viewId: Int): T {
        var view = viewCache.get(viewId)
        if (view != null) {
            return view as T
        }
        view = itemView.findViewById(viewId)
        try {
            val resourceName = itemView.resources.getResourceName(viewId)
            AssertionHelper.exist(resourceName!!, view != null)
        } catch (e: Resources.NotFoundException) {
            AssertionHelper.fail(e)
        }
        viewCache.put(viewId, view)
        return view as T
    }

    override val adapter: ViewAdapter get() {
        return viewAdapter
    }

    /**
     * Asserts that a payload is set first; a null payload counts as none, and the cast to T is
     * unchecked.
     */
    override fun <T> getPayload(): T {
        AssertionHelper.exist("payload", hasPayload())
        return payload as T
    }

    override val root: View get() {
        return itemView
    }

    override val context: Context get() {
        return itemView.context
    }

    override val dataIndex: Int get() {
        return viewAdapter.correctPosition(adapterPosition)
    }

    override val viewType: Int get() {
        return itemViewType
    }

    override fun hasPayload(): Boolean {
        return payload != null
    }

    /**
     * A lifecycle start reports appearance again only while attached and not already appeared, for
     * example when returning to the screen after onStop.
     */
    override fun onStart(owner: LifecycleOwner) {
        if (attached) {
            val listener = viewAppearingEventListener
            if (listener != null && !appeared) {
                appeared = true
                listener.onViewAppeared()
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        if (attached) {
            val listener = viewAppearingEventListener
            if (listener != null && appeared) {
                appeared = false
                listener.onViewDisappeared()
            }
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        if (attached) {
            return
        }
        attached = true
        val listener = viewAppearingEventListener
        if (listener != null && !appeared) {
            appeared = true
            listener.onViewAppeared()
        }
        // The holder observes the host lifecycle only when the context itself is a LifecycleOwner;
        // otherwise only attach changes drive the events.
        val context = itemView.context
        if (context is LifecycleOwner) {
            lifecycle = context.lifecycle
            lifecycle!!.addObserver(this)
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        if (!attached) {
            return
        }
        attached = false
        val listener = viewAppearingEventListener
        if (listener != null && appeared) {
            appeared = false
            listener.onViewDisappeared()
        }
        // Unregistering on detach keeps a detached holder from reacting to later lifecycle
        // changes.
        if (lifecycle != null) {
            lifecycle!!.removeObserver(this)
            lifecycle = null
        }
    }

    fun setPayload(payload: Any?) {
        this.payload = payload
    }
}
