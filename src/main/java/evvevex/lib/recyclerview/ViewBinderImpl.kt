/*
 * Wraps a typed ViewBinder so that callers holding untyped data and a ViewHolderImpl can forward
 * bind, view-type, layout and appearance calls to it. Data is cast to Data on each call.
 */
package evvevex.lib.recyclerview

internal class ViewBinderImpl<Data>(private val viewBinder: ViewBinder<Data>) {

    val dataTypeClass: Class<*> =
        ReflectionHelper.getGenericSuperclassParameterType(viewBinder) as Class<*>

    val dataTypeName: String = dataTypeClass.name

    fun bind(viewHolder: ViewHolderImpl, data: Any) {
        viewBinder.bind(viewHolder, data as Data)
    }

    fun getLayoutResId(viewType: Int): Int {
        return viewBinder.getLayoutResId(viewType)
    }

    fun getViewType(data: Any, index: Int): Int {
        return viewBinder.getViewType(data as Data, index)
    }

    /**
     * True when dataClass is dataTypeClass or a subtype of it, so a binder for a supertype also
     * accepts subclass data.
     */
    fun isBindable(dataClass: Class<*>): Boolean {
        return dataTypeClass.isAssignableFrom(dataClass)
    }

    fun onViewAppeared(viewHolder: ViewHolderImpl, data: Any) {
        viewBinder.onViewAppeared(viewHolder, data as Data)
    }

    fun onViewDisappeared(viewHolder: ViewHolderImpl, data: Any) {
        viewBinder.onViewDisappeared(viewHolder, data as Data)
    }

    fun unbind(viewHolder: ViewHolderImpl) {
        viewBinder.unbind(viewHolder)
    }
}
