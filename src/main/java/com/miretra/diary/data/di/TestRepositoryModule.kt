package com.miretra.diary.data.di

import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.data.repository.diary.DiaryItemRepositoryTestImpl
import org.koin.dsl.bind
import org.koin.dsl.module

object TestRepositoryModule {
    val list = listOf(
        module {
            // Only the diary repository is bound here, and its test implementation takes no
            // dependencies.
            single {DiaryItemRepositoryTestImpl() } bind DiaryItemRepository::class
        }
    )
}
