/*
 * Returns a random integer between start and end, both inclusive.
 */
package garbenex.lib.utils.util

import kotlin.math.roundToInt

object DateUtil {

    @JvmStatic
    fun randBetween(start: Int, end: Int): Int {
        return start + (Math.random() * (end - start)).roundToInt()
    }

}
