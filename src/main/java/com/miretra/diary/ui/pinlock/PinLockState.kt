/*
 * Pairs a fingerprint NetworkState with a password NetworkState and collapses the two into a
 * single MultiNetworkState.
 */
package com.miretra.diary.ui.pinlock

import garbenex.lib.utils.state.MultiNetworkState
import garbenex.lib.utils.state.NetworkState

data class PinLockState<out A, out B>(val fingerState: NetworkState<A>, val passwordState: NetworkState<B>) {

    fun getMultiState() : MultiNetworkState<A?, B?> {
        // These local copies let the is checks smart-cast, so item and throwable can be read.
        val fingerState = fingerState
        val passwordState = passwordState

        // Checks run in order, so a success wins over an error. For example, a finger Error with a
        // password Success gives Success(null, passwordItem). When both fail, the password Error
        // is reported ahead of the finger Error, and any other mix gives Init.
        return when {
            fingerState is NetworkState.Success -> {
                MultiNetworkState.Success(fingerState.item, null)
            }

            passwordState is NetworkState.Success -> {
                MultiNetworkState.Success(null, passwordState.item)
            }

            fingerState is NetworkState.Success && passwordState is NetworkState.Success -> {
                MultiNetworkState.Success(fingerState.item, passwordState.item)
            }

            passwordState is NetworkState.Error -> {
                MultiNetworkState.Error(passwordState.throwable)
            }

            fingerState is NetworkState.Error -> {
                MultiNetworkState.Error(fingerState.throwable)
            }

            else -> MultiNetworkState.Init()
        }
    }
}
