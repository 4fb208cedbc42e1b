package evvevex.lib.recyclerview

/**
 * Both items arrive typed as Any, so implementations must check the types themselves.
 */
interface DataDiffer {

    /** 아이템의 일치 여부를 확인한다. **/
    fun areDataTheSame(oldData: Any, newData: Any): Boolean

    /** 아이템의 데이터 값 일치 여부를 확인한다. **/
    fun areDataContentsTheSame(oldData: Any, newData: Any): Boolean
}
