/*
 * Holds three Long version values, each defaulting to 0, plus an IntDef set of three
 * update-strategy codes: 0, 1 and 2.
 */
package com.miretra.diary.data.repository.remoteconfig.network.response

import androidx.annotation.IntDef

data class UpdateVersionResponse(
    var basic: Long = 0,
    var critical: Long = 0,
    var lastVersion: Long = 0
) {
    /**
     * SOURCE retention keeps this check to lint at compile time, so the annotation is not kept in
     * bytecode.
     */
    @IntDef(UpdateStrategy.NO_UPDATE, UpdateStrategy.RECOMMEND_UPDATE, UpdateStrategy.FORCE_UPDATE)
    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class UpdateStrategy {
        companion object {
            // 업데이트 필요없음
            const val NO_UPDATE = 0

            // 업데이트 권장
            const val RECOMMEND_UPDATE = 1

            // 강제 업데이트
            const val FORCE_UPDATE = 2
        }
    }
}
