/*
 * Sets up the app's Glide: applyOptions leaves the builder at its defaults, and registerComponents
 * appends a loader so a request whose model is an AppIconComponent.Model yields a Drawable built
 * by AppIconComponent.Factory.
 */
package garbenex.lib.utils.image.glide

import android.content.Context

import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class UtilGlideModule: AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Define your custom configurations if necessary
    }

    // Lets ImageLoader load app icons from an AppIconComponent.Model.
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.append(AppIconComponent.Model::class.java, Drawable::class.java, AppIconComponent.Factory(context))
    }
}
