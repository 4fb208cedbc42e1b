/*
 * Receives activity results for the record screen and, when an image was picked, navigates to the
 * crop screen with its location as a string. Action 0 expects an ActivityResult that carries the
 * location in the "select_image_url" extra; every other action expects a nullable Uri.
 */
package app.diary.recordui

import android.app.Activity
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.navigation.fragment.findNavController
import com.miretra.diary.R
import com.miretra.diary.ui.record.RecordDiaryFragment
import com.miretra.diary.ui.record.RecordDiaryFragmentDirections
import garbenex.lib.log.logger.L

class RecordDiaryResultCallback(
    val fragment: RecordDiaryFragment,
    val action: Int
) : ActivityResultCallback<Any?> {

    override fun onActivityResult(it: Any?) {

        when (action) {
            0 -> {
                val x = it as ActivityResult
                L.d("activityResult code : ${x.resultCode} data : ${x.data}")
                // Any result code other than RESULT_OK, such as a cancel, leaves the screen
                // unchanged.
                if (x.resultCode == Activity.RESULT_OK) {
                    val data = x.data
                    val selectedImageUrl = data?.getStringExtra("select_image_url")
                    L.d("selectedImageUrl : ${selectedImageUrl.toString()}")

                    fragment.findNavController()
                        .apply {
                            if (currentDestination != null) {
                                // The record fragment must still be the current destination,
                                // because the crop action starts from it; navigating from
                                // elsewhere would make NavController throw.
                                if (currentDestination!!.id == R.id.recordDiaryFragment) {
                                    RecordDiaryFragmentDirections.actionRecordFragmentToCropImageFragment(
                                        selectedImageUrl.toString()
                                    ).also { me -> navigate(me) }
                                }
                            }
                        }
                }
            }

            else -> {
                val x = it as Uri?
                L.d("uri: $x")
                // A null Uri, such as a closed picker, skips navigation entirely.
                x?.also {
                    fragment.findNavController()
                        .apply {
                            if (currentDestination != null) {
                                if (currentDestination!!.id == R.id.recordDiaryFragment) {
                                    RecordDiaryFragmentDirections.actionRecordFragmentToCropImageFragment(
                                        x.toString()
                                    ).also { navigate(it) }
                                }
                            }
                        }
                }
            }

        }
    }
}
