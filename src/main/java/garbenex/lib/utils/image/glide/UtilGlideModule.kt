package garbenex.lib.utils.image.glide

import android.content.Context

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * The annotation lets Glide's processor find this app-wide module. applyOptions changes nothing,
 * so Glide's defaults apply.
 */
@GlideModule
class UtilGlideModule: AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Define your custom configurations if necessary
    }
}
