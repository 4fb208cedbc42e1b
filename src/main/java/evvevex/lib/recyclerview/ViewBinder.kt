package evvevex.lib.recyclerview

import androidx.annotation.LayoutRes

/**
 * 데이터를 뷰아이템에 바인딩하는 바인더
 *
 * The data type is read from the implementing class's generic supertype argument, so a binder
 * must extend [ItemViewBinder] or [MultiItemViewBinder] with a concrete Data type.
 */
interface ViewBinder<Data> {

    /** 뷰아이템 타입에 대응하는 레이아웃 리소스 id 반환  */
    @LayoutRes
    fun getLayoutResId(viewType: Int): Int

    /** 데이터에 대응하는 뷰아이템 타입 반환  */
    fun getViewType(data: Data, index: Int): Int

    /** 데이터를 view holder 에 바인딩한다.  */
    fun bind(viewHolder: ViewHolder, data: Data)

    /** 뷰아이템이 view holder 에서 해제되었을 때 호출된다.  */
    fun unbind(viewHolder: ViewHolder)

    /** 이 뷰아이템에 대응하는 데이터가 화면에 나타났을 때 호출된다.  */
    fun onViewAppeared(viewHolder: ViewHolder, data: Data)

    /** 이 뷰아이템에 대응하는 데이터가 화면에서 사라졌을 때 호출된다.  */
    fun onViewDisappeared(viewHolder: ViewHolder, data: Data)
}
