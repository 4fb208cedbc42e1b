/*
 * Pairs the states of a sign-out request and a delete request and folds them into one combined
 * state for observers.
 */
package garbenex.lib.domain

import garbenex.lib.utils.state.MultiNetworkState
import garbenex.lib.utils.state.NetworkState

data class SignOutNetworkState<SignOutResult, DeleteResult>(
    val signOutState: NetworkState<SignOutResult>,
    val deleteState: NetworkState<DeleteResult>
) {
    val multiState: MultiNetworkState<SignOutResult, DeleteResult>
        get() {
            // Branch order sets precedence. A pending (Init) step reports Loading before any Error
            // is checked, and a delete error wins over a sign-out error. For example, sign-out
            // Success with delete Error gives Error(deleteState.throwable), while sign-out Init
            // with delete Error gives Loading. Any combination that matches no branch gives Init.
            if (signOutState is NetworkState.Success && deleteState is NetworkState.Init) return MultiNetworkState.Loading()
            else if (signOutState is NetworkState.Success && deleteState is NetworkState.Success) return MultiNetworkState.Success(
                signOutState.item, deleteState.item
            )
            else if (deleteState is NetworkState.Init) return MultiNetworkState.Loading()
            else if (signOutState is NetworkState.Init) return MultiNetworkState.Loading()
            else if (deleteState is NetworkState.Error) return MultiNetworkState.Error(deleteState.throwable)
            else if (signOutState is NetworkState.Error) return MultiNetworkState.Error(signOutState.throwable)
            return MultiNetworkState.Init()
        }
}
