package com.miretra.diary.ui.dialog

import com.miretra.diary.data.db.AppDatabase
import garbenex.lib.utils.AppExecutors
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Developer tool: empties every table of the diary database (Room forbids this on the main thread).
 */
object DiaryDBUtils : KoinComponent {
    fun clearAllDiaryTables() {
        get<AppExecutors>().onIoThread { get<AppDatabase>().clearAllTables() }
    }
}
