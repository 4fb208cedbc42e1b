/*
 * Sets the window's display cutout mode only when PlatformUtil.overP() is true, leaving other
 * versions untouched.
 */
package garbenex.lib.utils.util

import android.view.Window

object WindowUtil {
   fun setWindowDisplayCutoutMode(window: Window, cutoutDisplayMode: Int) {
      if (PlatformUtil.overP()) {
         window.attributes.layoutInDisplayCutoutMode = cutoutDisplayMode
      }
   }
}
