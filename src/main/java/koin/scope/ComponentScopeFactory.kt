/*
 * Supplies a Koin scope for an Android component: kind 0 reuses the component's existing scope or
 * creates one, and any other kind always creates a new scope.
 */
package koin.scope

import android.content.ComponentCallbacks
import org.koin.android.scope.createScope
import org.koin.android.scope.getScopeOrNull

class ComponentScopeFactory(
    private val callbacks: ComponentCallbacks,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                callbacks.getScopeOrNull() ?: callbacks.createScope()
            }
            else -> {
                callbacks.createScope()
            }
        }
    }
}
