package app.account

import garbenex.lib.domain.LogOutAccountItemTask
import garbenex.lib.utils.resource.Resource

/**
 * 로컬 다이어리/태그/사용자/확장 테이블 전부 비우고 설정 초기화.
 * kind 0 = 로컬 테이블 삭제 람다 / kind 1 = [Resource.success] 방출 람다.
 */
class LogOutCleanupAction(
    private val task: LogOutAccountItemTask,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // The stores are cleared in this order. If one call throws, the later stores and
                // the settings reset are skipped.
                task.diaryItemLocalDataSource.value.deleteAll()
                task.tagItemLocalDataSource.value.deleteAll()
                task.userInfoItemRepository.value.delete()
                task.expandedItemRepository.value.deleteAll()
                task.appSettingProvider.value.resetSettings()
            }

            else -> {
                task.liveData.value = Resource.success(Unit)
            }
        }
    }
}
