package garbenex.lib.utils.extension

import android.content.Context
import garbenex.lib.utils.util.IntentUtil
import garbenex.lib.utils.util.Utils

object AppUtil {

    /**
     * Opens the store page of [packageName]; false when no store app could be started.
     */
    @JvmStatic
    fun goToMarket(context: Context, packageName: String): Boolean = Utils.goMarket(context, packageName)

    /**
     * Opens the system app details screen of [packageName], falling back to the app list.
     */
    @JvmStatic
    fun goAppDetails(context: Context, packageName: String) = IntentUtil.openAppInfo(context, packageName)

    /**
     * Version code of [packageName], or -1 when it is not installed.
     */
    @JvmStatic
    fun getVersionCodeByPackageName(context: Context, packageName: String?): Int =
        Utils.getVersionCodeByPackageName(context, packageName)
}
