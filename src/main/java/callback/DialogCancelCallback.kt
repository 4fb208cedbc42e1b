package callback

import garbenex.lib.log.logger.L

// kind 6 logs a cancelled dialog, any other value a dismissed one
class DialogCancelCallback(private val kind: Int) : () -> Unit {
    override fun invoke() {
        L.d(if (kind == 6) "onCancel" else "onDismiss")
    }
}
