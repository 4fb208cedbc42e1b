/*
 * Loads installed apps' icons through Glide. getModel builds a Model from a ResolveInfo or an
 * ApplicationInfo, and Factory hands Glide a Loader. The Loader keys each load by the whole Model
 * and creates a Fetcher, which reads the icon from the target package's resources at the model's
 * density and delivers it on the calling thread.
 */
package garbenex.lib.utils.image.glide

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey

/**
 * Glide model of an installed app's icon at a given density; UtilGlideModule registers the
 * loader that turns it into a Drawable.
 */
object AppIconComponent {
    /**
     * lastUpdateTime is part of the key, so an updated app's icon is loaded again.
     */
    data class Model(
        val packageName: String,
        val iconResource: Int,
        val densityDpi: Int,
        val lastUpdateTime: Long
    )

    /**
     * A ResolveInfo's own icon wins. When an activity declares none, iconResource is 0, and the
     * icon of the enclosing application is used instead.
     */
    fun getModel(resolveInfo: ResolveInfo, densityDpi: Int, lastUpdateTime: Long): Model =
        Model(resolveInfo.activityInfo.packageName, resolveInfo.iconResource.takeIf { it != 0 }
            ?: resolveInfo.activityInfo.applicationInfo.icon, densityDpi, lastUpdateTime)

    fun getModel(applicationInfo: ApplicationInfo, densityDpi: Int, lastUpdateTime: Long): Model =
        Model(applicationInfo.packageName, applicationInfo.icon, densityDpi, lastUpdateTime)

    class Loader(private val context: Context) : ModelLoader<Model, Drawable> {
        // The key is the data class itself, so two loads share a cache entry only when package,
        // icon id, density and update time are all equal.
        override fun buildLoadData(model: Model, width: Int, height: Int, options: Options) =
            ModelLoader.LoadData(ObjectKey(model), Fetcher(context, model))

        // Every Model is accepted, so Glide never falls through to another loader for this type.
        override fun handles(model: Model): Boolean = true
    }

    class Factory(private val context: Context) : ModelLoaderFactory<Model, Drawable> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Model, Drawable> = Loader(context)

        override fun teardown() {}
    }

    private class Fetcher(private val context: Context, private val model: Model) : DataFetcher<Drawable> {
        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Drawable>) {
            try {
                // If the package was removed after the model was built, this throws; the catch
                // reports that as a failed load instead of crashing.
                val resources = context.packageManager.getResourcesForApplication(model.packageName)
                callback.onDataReady(resources.getDrawableForDensity(model.iconResource, model.densityDpi, null))
            } catch (e: Exception) {
                callback.onLoadFailed(e)
            }
        }

        /**
         * The drawable is loaded synchronously inside loadData and nothing is held open, so there
         * is nothing to clean up or cancel.
         */
        override fun cleanup() {}

        override fun cancel() {}

        override fun getDataClass(): Class<Drawable> = Drawable::class.java

        /**
         * LOCAL tells Glide the data came from the device, not from the network.
         */
        override fun getDataSource(): DataSource = DataSource.LOCAL
    }
}
