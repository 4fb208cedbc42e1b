package garbenex.lib.utils.util

import android.os.Build

object PlatformUtil {

    /** API 24 (Nougat) 이상 */
    @JvmStatic
    fun overN(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    /** API 26 (Oreo) 이상 */
    @JvmStatic
    fun overO(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /** API 28 (Pie) 이상 */
    @JvmStatic
    fun overP(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
}
