/*
 * Hides the banner dialog's progress image and stops its frame animation whenever a Long arrives;
 * the value itself is ignored.
 */
package ads.dialog

import android.view.View
import garbenex.lib.ad.BannerAdDialogFragment
import io.reactivex.rxjava3.functions.Consumer

class BannerProgressConsumer(
    val fragment: BannerAdDialogFragment
) : Consumer<Long> {
    override fun accept(it: Long) {
        fragment.progressImageView.visibility = View.GONE
        fragment.frameAnimation.stop()
    }
}
