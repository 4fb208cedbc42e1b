/*
 * Reacts to a photo permission result by opening the fragment's image-only media picker.
 */
package app.diary.recordui

import android.os.Build
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.miretra.diary.ui.record.RecordDiaryFragment
import io.reactivex.rxjava3.functions.Consumer

class PhotoPermissionConsumer(
    private val fragment: RecordDiaryFragment
) : Consumer<Boolean> {

    override fun accept(it: Boolean) {
        // On Android 13 (TIRAMISU) and above, the picker opens even when permission was denied;
        // below that, a false result does nothing.
        if (it || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            fragment.pickImageLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
    }
}
