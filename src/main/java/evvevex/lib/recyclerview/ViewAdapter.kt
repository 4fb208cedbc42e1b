package evvevex.lib.recyclerview

import androidx.annotation.IntRange

/**
 * 뷰 어댑터
 *
 * 들어오는 데이터에 대하여 ViewBinder 로 뷰를 바인딩한다.
 */
interface ViewAdapter {

    /** 데이터가 하나 이상 존재하는지 여부를 확인한다.  */
    fun hasData(): Boolean

    /** 데이터의 개수 반환  */
    fun getDataCount(): Int

    /** 데이터를 반환  */
    fun <T> getData(@IntRange(from = 0) index: Int): T

    /** 데이터 위치 반환  */
    fun getDataIndex(data: Any): Int

    /** 데이터를 모두 반환  */
    fun <T> getDataList(): List<T>

    fun setDataList(dataList: List<Any>)

    /** 데이터를 추가  */
    fun insertData(data: Any)

    /**
     * An Array<Any> or List<Any> argument resolves to these overloads. A list held in a variable
     * typed Any resolves to insertData(data: Any) and is added as one item.
     */
    fun insertData(dataArray: Array<Any>)

    fun insertData(dataList: List<Any>)

    /** 데이터를 지정된 위치에 추가  */
    fun insertData(@IntRange(from = 0) index: Int, data: Any)

    /**
     * The index must be 0 or more. IntRange is checked by lint only, not at runtime.
     */
    fun insertData(@IntRange(from = 0) index: Int, dataArray: Array<Any>)

    fun insertData(@IntRange(from = 0) index: Int, dataList: List<Any>)

    /** 데이터를 변경  */
    fun changeData(@IntRange(from = 0) index: Int, data: Any)

    /**
     * The index must be 0 or more. IntRange is a lint hint only.
     */
    fun changeData(@IntRange(from = 0) index: Int, dataArray: Array<Any>)

    fun changeData(@IntRange(from = 0) index: Int, dataList: List<Any>)

    /**
     * 지정된 위치의 데이터를 제거한다.
     */
    fun removeData(@IntRange(from = 0) index: Int)

    /**
     * 지정된 위치부터 지정된 개수만큼 데이터를 제거한다.
     */
    fun removeData(@IntRange(from = 0) index: Int, @IntRange(from = 1) dataCount: Int)

    /**
     * 지정된 위치의 데이터를 이동시킨다.
     */
    fun moveData(@IntRange(from = 0) fromIndex: Int, @IntRange(from = 0) toIndex: Int)

    /**
     * 인수로 전달된 데이터를 제거한다.
     */
    fun removeData(data: Any)

    /**
     * 인수로 전달된 데이터를 제거한다.
     */
    fun removeData(dataList: List<Any>)

    /**
     * 인수로 전달된 데이터를 제거한다.
     */
    fun removeData(dataArray: Array<Any>)

    fun updateData(@IntRange(from = 0) index: Int, payload: Any)

    /**
     * The index must be 0 or more and dataCount 1 or more. Both are lint-only checks.
     */
    fun updateData(@IntRange(from = 0) index: Int, @IntRange(from = 1) dataCount: Int, payload: Any)

    /** 모든 데이터를 제거  */
    fun clearData()

    /**
     * position 매핑
     *
     * infinite scroll 적용시 position 값을 변경해야하는 경우에 사용한다.
     *
     * @return 변경이 필요하지 않다면 인수로 전달된 position 값이 그대로 반환된다.
     */
    fun correctPosition(position: Int): Int

    /**
     * 화면에 보여지는 뷰들이 recycler view 에 바인딩 되었을 때, 혹은 화면으로 스크롤 되어 올라왔을 때
     * 화면에 나타나는지 여부를 알 수 있도록 이벤트를 전송한다.
     */
    fun setViewAppearingEventEnabled(enable: Boolean)

    /**
     * infinite scroll 을 활성화/비활성화한다.
     */
    fun setInfiniteScrollEnabled(enable: Boolean)

    /**
     * infinite scroll 의 활성화/비활성화 여부를 반환
     */
    fun isInfiniteScrollEnabled(): Boolean
}

/** The adapter's items as the list callers read and replace with `dataList`. */
var ViewAdapter.dataList: List<Any>
    get() = getDataList()
    set(value) = setDataList(value)
