package evvevex.lib.recyclerview

/**
 * 여러 종류의 데이터를 위한 뷰아이템 바인더
 */
abstract class MultiItemViewBinder<Data> protected constructor() : ViewBinder<Data> {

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
}
