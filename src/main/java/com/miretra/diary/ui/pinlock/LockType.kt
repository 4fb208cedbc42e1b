package com.miretra.diary.ui.pinlock

/**
 * What the PIN screen is opened for; passed to PinLockActivity as the Serializable extra "type".
 * REGISTER : 새 PIN 등록 (request code 33)
 * CHANGE : PIN 변경 (request code 35)
 * CONFIRM_FROM_BACKGROUND : 백그라운드에서 돌아올 때 확인
 * CONFIRM_FROM_SETTINGS : 잠금 설정 진입 전 확인 (request code 34)
 */
enum class LockType {
    REGISTER,
    CHANGE,
    CONFIRM_FROM_BACKGROUND,
    CONFIRM_FROM_SETTINGS
}
