/*
 * Checks which slots of a Pair or Triple held in a Resource are non-null, looking only at data and
 * never at status, so an ERROR resource with partial data can pass and a null data gives false.
 */
package garbenex.lib.utils.resource

/**
 * @detail 기초조회 또는 관련 조회 중 하나 이상 성공시
 */
fun Resource<out Pair<*, *>>.hasSuccessAtleastOne():Boolean{
    return data?.first != null || data?.second != null
}

/**
 * Example: data Triple(null, 2, null) gives true here but false from isSuccessAbcOn3.
 */
fun Resource<out Triple<*, *, *>>.hasSuccessAtleastOneOn3():Boolean{
    return data?.first != null || data?.second != null || data?.third != null
}

fun Resource<out Pair<*, *>>.isSuccessAB():Boolean{
    return data?.first != null && data?.second != null
}

fun Resource<out Pair<*, *>>.isSuccessA():Boolean{
    return data?.first != null
}

fun Resource<out Pair<*, *>>.isSuccessB():Boolean{
    return data?.second != null
}

fun Resource<out Triple<*, *, *>>.isSuccessAbcOn3():Boolean{
    return data?.first != null && data?.second != null && data?.third != null

}

fun Resource<out Triple<*, *, *>>.isSuccessAOn3():Boolean{
    return data?.first != null
}

fun Resource<out Triple<*, *, *>>.isSuccessBOn3():Boolean{
    return data?.second != null
}

fun Resource<out Triple<*, *, *>>.isSuccessCOn3():Boolean{
    return data?.third != null
}
