/*
 * Collects pager settings and item binders. build then applies the orientation and transformer to
 * the ViewPager2 and installs a ViewPagerViewAdapterImpl that is given the builder's
 * ViewBindHelper. Setters return the builder for chaining and only take effect at build time.
 */
package evvevex.lib.recyclerview

import androidx.viewpager2.widget.ViewPager2

import evvevex.lib.util.AssertionHelper

class ViewPagerBuilder(private val viewPager: ViewPager2) {

    companion object

    private var orientation = ViewPager2.ORIENTATION_HORIZONTAL

    private var pageTransformer: ViewPager2.PageTransformer? = null

    private var infiniteScrollEnabled: Boolean = false

    private var viewAppearingEventEnabled = false

    /**
     * The same instance is passed to every adapter this builder builds.
     */
    private val bindHelper: ViewBindHelper = ViewBindHelper()

    init {
        AssertionHelper.nonNull("viewPager", viewPager)
    }

    /**
     * Rejects a binder whose data type duplicates one already registered, as judged by
     * bindHelper.isDuplicated; the data class name labels the failed assertion.
     */
    fun <Data : Any> addViewBinder(viewBinder: ItemViewBinder<Data>): ViewPagerBuilder {
        AssertionHelper.nonNull("viewBinder", viewBinder)
        val lazyBinder = ViewBinderImpl(viewBinder)
        AssertionHelper.notExist(lazyBinder.dataTypeName, bindHelper.isDuplicated(lazyBinder))
        bindHelper.put(lazyBinder)
        return this
    }

    fun <Data : Any> addViewBinder(viewBinder: MultiItemViewBinder<Data>): ViewPagerBuilder {
        AssertionHelper.nonNull("viewBinder", viewBinder)
        val lazyBinder = ViewBinderImpl(viewBinder)
        AssertionHelper.notExist(lazyBinder.dataTypeName, bindHelper.isDuplicated(lazyBinder))
        bindHelper.put(lazyBinder)
        return this
    }

    fun build(): ViewAdapter {
        // At least one binder must be registered before building.
        AssertionHelper.exist("ViewBinder", bindHelper.hasViewBinder())
        viewPager.orientation = orientation
        // With no transformer set, any transformer already on the pager is left in place.
        if (pageTransformer != null) {
            viewPager.setPageTransformer(pageTransformer)
        }
        val adapter = ViewPagerViewAdapterImpl(viewPager, bindHelper)
        adapter.setInfiniteScrollEnabled(infiniteScrollEnabled)
        adapter.setViewAppearingEventEnabled(viewAppearingEventEnabled)
        adapter.setDataDiffer(null)
        // The adapter is attached last, so it is fully configured before the pager uses it.
        viewPager.adapter = adapter
        return adapter
    }

    /**
     * Builds as above, then hands dataList to the new adapter.
     */
    fun build(dataList: List<Any>): ViewAdapter {
        AssertionHelper.nonNull("dataList", dataList)
        val adapter: ViewAdapter = build()
        adapter.setDataList(dataList)
        return adapter
    }

    fun setHorizontalLinear(): ViewPagerBuilder {
        orientation = ViewPager2.ORIENTATION_HORIZONTAL
        return this
    }

    fun setTransformer(transformer: ViewPager2.PageTransformer): ViewPagerBuilder {
        pageTransformer = transformer
        return this
    }

    fun setInfiniteScrollEnabled(enable: Boolean): ViewPagerBuilder {
        infiniteScrollEnabled = enable
        return this
    }

    fun setVerticalLinear(): ViewPagerBuilder {
        orientation = ViewPager2.ORIENTATION_VERTICAL
        return this
    }

    fun setViewAppearingEventEnabled(enable: Boolean): ViewPagerBuilder {
        viewAppearingEventEnabled = enable
        return this
    }
}
