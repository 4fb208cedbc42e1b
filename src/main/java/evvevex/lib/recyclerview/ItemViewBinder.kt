package evvevex.lib.recyclerview

import androidx.annotation.LayoutRes

/**
 * 데이터 아이템 개별의 뷰아이템 바인더
 *
 * @param layoutResId Item view의 layout resource id
 */
abstract class ItemViewBinder<Data> constructor(@LayoutRes layoutResId: Int) : ViewBinder<Data> {

    private val layoutResId: Int

    /**
     * 뷰아이템의 타입 (unique 값이 설정되어야 함)
     */
    private val viewType: Int

    /**
     * @param layoutResId 레이아웃 리소스 id
     */
    init {
        this.layoutResId = layoutResId
        // The view type comes from the Data class hash. A negative hash gives a negative
        // remainder, so the result stays in 1..2*viewTypeBase-1 and is never 0 or negative.
        // Binders with the same Data class share a view type.
        viewType = Integer.valueOf((ReflectionHelper.getGenericSuperclassParameterType(this) as Class<*>).hashCode()).rem(viewTypeBase) + viewTypeBase
    }

    /** 뷰아이템 타입에 대응하는 레이아웃 리소스 id 반환  */
    override fun getLayoutResId(viewType: Int): Int {
        return layoutResId
    }

    /** 뷰아이템 타입 반환  */
    override fun getViewType(data: Data, index: Int): Int {
        return viewType
    }

    /**
     * 이 뷰아이템에 대응하는 데이터가 화면에 나타났을 때 호출된다.
     *
     * @param data  데이터
     */
    override fun onViewAppeared(viewHolder: ViewHolder, data: Data) {}

    /**
     * 이 뷰아이템에 대응하는 데이터가 화면에서 사라졌을 때 호출된다.
     *
     * @param data  데이터
     */
    override fun onViewDisappeared(viewHolder: ViewHolder, data: Data) {}

    /**
     * 뷰아이템이 view holder 에서 해제되었을 때 호출된다.
     */
    override fun unbind(viewHolder: ViewHolder) {}

    companion object {

        /**
         * 1073741823.
         */
        private val viewTypeBase = java.lang.Integer.MAX_VALUE / 2
    }
}
