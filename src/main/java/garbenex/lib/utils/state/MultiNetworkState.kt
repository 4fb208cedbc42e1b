/*
 * Models a two-result request as Init, Loading, Error or Success states; Success holds both
 * nullable items, and Init, Loading and Error compare equal to any instance of their class.
 */
package garbenex.lib.utils.state

sealed class MultiNetworkState<out A, out B> {
    data class Success<out A, out B>(val itemA: A?, val itemB: B?) : MultiNetworkState<A, B>()
    class Init : MultiNetworkState<Nothing, Nothing>() {
        override fun equals(other: Any?): Boolean = other is Init
    }

    class Loading : MultiNetworkState<Nothing, Nothing>() {
        override fun equals(other: Any?): Boolean = other is Loading
    }

    class Error(val throwable: Throwable?) : MultiNetworkState<Nothing, Nothing>() {
        override fun equals(other: Any?): Boolean {
            return other is Error
        }
    }
}
