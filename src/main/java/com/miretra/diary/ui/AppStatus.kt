package com.miretra.diary.ui

/**
 * App state tracked by CustomActivityLifecycleCallbacks.
 */
enum class AppStatus {
    BACKGROUND
}
