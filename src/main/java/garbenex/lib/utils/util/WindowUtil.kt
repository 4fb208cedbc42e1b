package garbenex.lib.utils.util

import android.view.Window
import androidx.window.layout.d_2

object WindowUtil {
   fun setWindowDisplayCutoutMode(window: Window, cutoutDisplayMode: Int) {
      // Skipped unless PlatformUtil.overP() holds, leaving the window attributes unchanged.
      if (PlatformUtil.overP()) {
         d_2
             .v(window.getAttributes(), cutoutDisplayMode)
      }
   }
}
