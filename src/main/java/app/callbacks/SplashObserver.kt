/*
 * Reacts to updates during the splash screen and reads each value according to the type given at
 * construction. Type 0 carries a Resource of loaded native ads, which replaces the ads held by
 * DiaryApplication. Any other type carries a TripleNetworkState from the startup work. Success
 * moves on through the fragment's goNext with the ad result. Errors either show a blocking dialog
 * for Google Play services or connectivity problems, or still call goNext with no ad, and the time
 * since the fragment's startTime is logged on both success and error.
 */
package app.callbacks

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.Observer
import com.miretra.diary.DiaryApplication
import com.miretra.diary.R
import com.miretra.diary.domain.TripleStartTask
import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import com.miretra.diary.ui.dialog.NormalDialogFragment
import com.miretra.diary.ui.splash.SplashFragment
import com.google.android.gms.ads.nativead.NativeAd
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.AppUtil
import garbenex.lib.utils.internal.AdFailToLoadException
import garbenex.lib.utils.internal.FirebaseException
import garbenex.lib.utils.internal.GooglePlayServiceEtcException
import garbenex.lib.utils.internal.GooglePlayServiceUpdateNeededException
import garbenex.lib.utils.internal.JsonSyntaxException
import garbenex.lib.utils.internal.NoConnectivityException
import garbenex.lib.utils.internal.TimeOutException
import garbenex.lib.utils.resource.Resource
import garbenex.lib.utils.state.TripleNetworkState
import app.text.formatLongWithText

/**
 * type decides how onChanged casts its value, so the observer must be registered on a source whose
 * emissions match it: 0 for Resource<ArrayList<NativeAd>>, any other value for TripleNetworkState.
 */
class SplashObserver(val fragment: SplashFragment, val type: Int) : Observer<Any> {
    override fun onChanged(any: Any) {
        when(type) {
            0 -> {
                // At runtime the cast checks only the Resource class; the list's element type is
                // erased, so the elements are assumed to be NativeAd.
                val tripleType = any as Resource<ArrayList<NativeAd>>
                // A successful Resource must carry non-null data, because addAll below
                // dereferences it with !!; a failed one leaves the current ads untouched.
                if(tripleType.isSuccess()) {
                    (fragment.application as? DiaryApplication)?.admobNativeList?.let {
                        // Old ads are destroyed before the list is cleared, because clearing drops
                        // the only references here and destroy releases each ad's resources. If
                        // the application is not a DiaryApplication, the safe cast turns all three
                        // steps into no-ops.
                        for (nativeAd in it) {
                            nativeAd.destroy()
                        }
                    }

                    (fragment.application as? DiaryApplication)?.admobNativeList?.clear()

                    (fragment.application as? DiaryApplication)?.admobNativeList?.addAll(tripleType.data!!)
                }
            }
            else -> {
                val tripleType = any as TripleNetworkState<*, *, *>
                when(tripleType) {
                    is TripleNetworkState.Init -> {
                        L.d("Init")
                    }
                    is TripleNetworkState.Loading -> {
                        L.d("Loading")
                    }
                    is TripleNetworkState.Success<*, *, *> -> {
                        // Example: a startTime of 1000 and a current time of 3500 log "Success
                        // delay : 2500".
                        L.i(formatLongWithText(System.currentTimeMillis() - fragment.startTime, "Success delay : "))

                        // itemC is cast to a nullable AdResult, so a null itemC passes null adType
                        // and adId, the same as the no-ad error paths below.
                        fragment.goNext((tripleType.itemC as TripleStartTask.AdResult?)?.adType,
                            (tripleType.itemC as TripleStartTask.AdResult?)?.adId
                        )
                    }
                    is TripleNetworkState.Error -> {
                        L.i(formatLongWithText(System.currentTimeMillis() - fragment.startTime, "Error delay : "))

                        // A throwable that matches none of the branches below, including null,
                        // gets only the delay log and no navigation.
                        when(tripleType.throwable) {
                            is GooglePlayServiceUpdateNeededException, is GooglePlayServiceEtcException -> {
                                L.e("GooglePlayServiceUpdateNeededException GooglePlayServiceEtcException")

                                // The !! cannot fail here, since matching an is-branch means
                                // throwable was non-null.
                                val googleApiAvailabilityLightException = tripleType.throwable!!

                                // Title, message and button text each take the update-required
                                // strings only for GooglePlayServiceUpdateNeededException and the
                                // generic strings otherwise.
                                val errorTitle = if(googleApiAvailabilityLightException is GooglePlayServiceUpdateNeededException)
                                    fragment.getString(R.string.popup_title_google_play_service_error_update_required)
                                else
                                    fragment.getString(R.string.popup_title_google_play_service_error_etc)

                                val errorMsg = if(googleApiAvailabilityLightException is GooglePlayServiceUpdateNeededException)
                                    fragment.getString(R.string.popup_message_google_play_service_error_update_required)
                                else
                                    fragment.getString(R.string.popup_message_google_play_service_error_etc)

                                val positiveBtnStr = if(googleApiAvailabilityLightException is GooglePlayServiceUpdateNeededException)
                                    fragment.getString(R.string.popup_button_title_google_play_service_error_update_required)
                                else
                                    fragment.getString(R.string.popup_button_title_google_play_service_error_etc)

                                // Not cancelable, so back presses and outside taps don't dismiss
                                // it. For GooglePlayServiceEtcException the click opens the app
                                // details of Google Play services.
                                NormalDialogFragment.newInstance(errorTitle, errorMsg, positiveBtnStr).apply {
                                    isCancelable = false
                                    onPositiveClick = {
                                        // Google Play store 로 전환
                                        if(googleApiAvailabilityLightException is GooglePlayServiceUpdateNeededException)
                                            try {
                                                // The market scheme opens the Play Store app; if no
                                                // activity handles it, the catch falls back to the
                                                // web page for the same package.
                                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")))
                                            }
                                            catch (e: ActivityNotFoundException) {
                                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")))
                                            }
                                        else
                                            AppUtil.goAppDetails(requireContext(), "com.google.android.gms")
                                    }

                                }.show(fragment.childFragmentManager, "dialog")
                            }

                            is NoConnectivityException -> {
                                // This path makes no goNext call, so the splash stays until the
                                // user acts; the positive click only opens connectivity settings.
                                CustomNormalDialogFragment.newInstance(
                                    message = fragment.getString(R.string.popup_title_failed_to_network),
                                    positiveButtonMessage = fragment.getString(R.string.common_yes_got_it)
                                    ).apply {
                                    isCancelable = false
                                    onPositiveClick = {
                                        if(Build.VERSION.SDK_INT >= 29) {
                                            fragment.startActivity(android.content.Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY))
                                        }
                                        else {
                                            fragment.startActivity(android.content.Intent(Settings.ACTION_WIRELESS_SETTINGS))
                                        }
                                    }
                                    }
                                    .show(fragment.childFragmentManager, "dialog")
                            }

                            is FirebaseException -> {
                                L.e("FirebaseException")

                                // Firebase, ad-load, timeout and JSON failures all continue past
                                // the splash without an ad by passing null for both values.
                                fragment.goNext(adType = null, adId = null)
                            }

                            is AdFailToLoadException -> {
                                L.e("AdFailToLoadException")

                                fragment.goNext(adType = null, adId = null)
                            }

                            is TimeOutException -> {
                                L.e("TimeOutException")

                                fragment.goNext(adType = null, adId = null)
                            }

                            is JsonSyntaxException -> {
                                L.e("JsonSyntaxException")

                                fragment.goNext(adType = null, adId = null)
                            }
                        }
                    }
                }
            }
        }
    }
}
