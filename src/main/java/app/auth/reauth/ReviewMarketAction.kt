/*
 * Sets isConfirmedReview first and then opens the store page for the app's own package name, so
 * the flag is stored even if opening fails.
 */
package app.auth.reauth

import android.content.Context
import com.miretra.diary.settings.AppSettingProvider
import garbenex.lib.utils.util.Utils

class ReviewMarketAction(val provider: AppSettingProvider, val context: Context, val kind: Int) : () -> Unit {
    override fun invoke() {
        provider.isConfirmedReview = true
        Utils.goMarket(context, context.applicationContext.packageName)
    }
}
