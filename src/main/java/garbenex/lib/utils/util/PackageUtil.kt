package garbenex.lib.utils.util

import android.content.Context
import garbenex.lib.utils.extension.getVersionCode

object PackageUtil {

    /**
     * Version code of this app, or -1 when the package info can't be read.
     */
    @JvmStatic
    fun getVersionCode(context: Context): Long =
        context.packageManager.getVersionCode(context.packageName)

    @JvmStatic
    fun getVersionName(context: Context): String = Utils.getVersionName(context)

    /**
     * Opens the store page of [packageName]; false when no store app could be started.
     */
    @JvmStatic
    fun goToMarket(context: Context, packageName: String): Boolean = Utils.goMarket(context, packageName)
}
