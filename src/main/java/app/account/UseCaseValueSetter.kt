package app.account

import garbenex.lib.domain.UseCase

/**
 * [UseCase.events] 에 값을 써넣는 얇은 람다 — kind 0, 1 모두 `setValue`.
 */
class UseCaseValueSetter(
    private val useCase: UseCase<*, Any?>,
    private val value: Any,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Both kinds write the same value to events.
            0 -> useCase.events.value = value
            else -> useCase.events.value = value
        }
    }
}
