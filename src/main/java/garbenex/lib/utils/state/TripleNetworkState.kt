/*
 * Models a three-result request as Init, Loading, Error or Success states, where the Success data
 * class compares all three nullable items.
 */
package garbenex.lib.utils.state

sealed class TripleNetworkState<out A, out B, out C> {
    data class Success<out A, out B, out C>(
        val itemA: A?,
        val itemB: B?,
        val itemC: C?
    ) : TripleNetworkState<A, B, C>()

    class Init : TripleNetworkState<Nothing, Nothing, Nothing>() {
        override fun equals(other: Any?): Boolean = other is Init
    }

    class Loading : TripleNetworkState<Nothing, Nothing, Nothing>() {
        override fun equals(other: Any?): Boolean = other is Loading
    }

    /**
     * Any two Error values are equal even when their throwables differ.
     */
    class Error(val throwable: Throwable?) : TripleNetworkState<Nothing, Nothing, Nothing>() {
        override fun equals(other: Any?): Boolean {
            return other is Error
        }
    }
}
