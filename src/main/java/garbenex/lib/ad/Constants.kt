/*
 * AD_BANNER_EXIT_TIMEOUT is in milliseconds, so 3000L means three seconds.
 */
package garbenex.lib.ad

object Constants {
    const val AD_BANNER_EXIT_TIMEOUT: Long = 3000L
}
