/*
 * Models a single-result request's Init, Loading, Error or Success state; Error defaults its
 * throwable to an UnknownException.
 */
package garbenex.lib.utils.state

import garbenex.lib.utils.internal.UnknownException

sealed class NetworkState<out T> {
    class Init : NetworkState<Nothing>()
    class Loading : NetworkState<Nothing>()
    class Error(val throwable: Throwable? = UnknownException()) : NetworkState<Nothing>()
    class Success<out T>(val item: T?) : NetworkState<T>()
}
