/*
 * Wraps PackageManager lookups by package name so each returns a fallback instead of throwing
 * NameNotFoundException: null, -1, 0, false or an empty string, usually after logging through L.
 * The functions share no state, and each call queries the package manager again.
 */
package garbenex.lib.utils.extension

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.FeatureInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import android.util.Log

import garbenex.lib.log.logger.L

fun PackageManager.resolveApplicationInfo(packageName: String): ApplicationInfo? {
    return try {
        getApplicationInfo(packageName, PackageManager.GET_META_DATA)
    } catch (e: PackageManager.NameNotFoundException) {
        L.e("Can not found ApplicationInfo of $packageName")
        return null
    }
}

/**
 * Keeps launcher activities whose application flags share no bit with excludeFlag; the default 0
 * keeps every entry, since any flags AND 0 is 0.
 */
fun PackageManager.getAllPackageByFlag(excludeFlag: Int = 0) =
    this.queryIntentActivities(Intent(Intent.ACTION_MAIN, null).apply { addCategory(Intent.CATEGORY_LAUNCHER) }, 0)
        .filter { it.activityInfo.applicationInfo.flags.and(excludeFlag) == 0 }

/**
 * Excludes both preinstalled system apps and updated system apps, leaving the other launcher
 * entries.
 */
fun PackageManager.getAllPackageListExceptSystem() = this.getAllPackageByFlag(
    excludeFlag = ApplicationInfo.FLAG_SYSTEM.or(ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)
)

fun PackageManager.getApplicationUid(packageName: String): Int {
    // -1 is returned when the package is not found.
    var uid = -1
    try {
        uid = this.getApplicationInfo(packageName, 0).uid
    } catch (e: PackageManager.NameNotFoundException) {
        L.d(e)
    }
    return uid
}

fun PackageManager.getInstallTime(packageName: String): Long {
    var installTime = 0L
    try {
        installTime = this.getPackageInfo(packageName, 0).firstInstallTime
    } catch (e: PackageManager.NameNotFoundException) {
        L.e(Log.getStackTraceString(e))
    }
    return installTime
}

fun PackageManager.getLastUpdateTime(packageName: String): Long {
    var updateTime = 0L
    try {
        updateTime = this.getPackageInfo(packageName, 0).lastUpdateTime
    } catch (e: PackageManager.NameNotFoundException) {
        L.e("Can not found PackageInfo of $packageName")
    }
    return updateTime
}

fun PackageManager.getVersionCode(packageName: String): Long =
    try {
        // longVersionCode exists from API 28 (P) on; older releases have only the int versionCode,
        // which is widened here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getPackageInfo(packageName, 0).longVersionCode
        } else {
            getPackageInfo(packageName, 0).versionCode.toLong()
        }
    } catch (e: PackageManager.NameNotFoundException) {
        L.e(e)
        -1
    }

/**
 * Returns true when the package requires neither a touchscreen nor multitouch.
 */
fun PackageManager.isTouchScreenDeclared(packageName: String): Boolean {
    // Package info is fetched with GET_CONFIGURATIONS so that reqFeatures is filled in; a null or
    // empty feature list falls through to false, which the final not() turns into true.
    return try {
        this.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS)
            ?.takeIf { it.reqFeatures != null && it.reqFeatures.isNotEmpty() }
            ?.let { info ->
                var touchScreenField = false
                var multiTouchField = false
                info.reqFeatures.forEach {
                    // Names match case-insensitively, and a later entry for the same feature
                    // overwrites the earlier result; only a flags value exactly equal to
                    // FLAG_REQUIRED counts as required.
                    if (it?.name?.equals(PackageManager.FEATURE_TOUCHSCREEN, true) == true) {
                        touchScreenField = it.flags == FeatureInfo.FLAG_REQUIRED
                    }
                    if (it?.name?.equals(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true) == true) {
                        multiTouchField = it.flags == FeatureInfo.FLAG_REQUIRED
                    }
                }
                touchScreenField || multiTouchField
            } ?: false
    } catch (e: PackageManager.NameNotFoundException) {
        // A missing package also yields false here, and so true after negation.
        L.e(e)
        false
    }.not()
}

fun PackageManager.resolveLauncherActivity(packageName: String): ResolveInfo? =
    getLaunchIntentForPackage(packageName)?.let {
        resolveActivity(it, PackageManager.GET_META_DATA)
    } ?: run {
        L.e("Can not found LauncherActivity of $packageName")
        null
    }

fun PackageManager.getLabel(packageName: String): String {
    try {
        // Returns the label of the first MAIN activity in the package, which is the activity's
        // label rather than the application's; any exception or no match gives an empty string.
        val intent = Intent(Intent.ACTION_MAIN)
        intent.setPackage(packageName)
        val resolveInfos = queryIntentActivities(intent, 0)
        for (resolveInfo in resolveInfos) {
            if (resolveInfo.activityInfo.packageName == packageName)
                return resolveInfo.activityInfo.loadLabel(this).toString()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

fun PackageManager.isAppInstalled(packageName: String): Boolean {
    return try {
        this.getPackageInfo(packageName, PackageManager.GET_META_DATA)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
