/*
 * Receives the notification permission result as an RxJava consumer and only logs whether it was
 * granted; nothing else changes.
 */
package app.notify

import garbenex.lib.log.logger.L

import io.reactivex.rxjava3.functions.Consumer

object NotificationPermissionListener : Consumer<Boolean> {
  override fun accept(granted: Boolean) {
    if (granted) {
      L.d("POST_NOTIFICATIONS granted")
    } else {
      L.d("POST_NOTIFICATIONS denied")
    }
  }
}
