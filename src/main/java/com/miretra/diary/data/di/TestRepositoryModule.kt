package com.miretra.diary.data.di

import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.data.repository.diary.DiaryItemRepositoryTestImpl
import garbenex.lib.utils.AppExecutors
import garbenex.lib.utils.AppExecutorsTestImpl
import org.koin.dsl.bind
import org.koin.dsl.module

object TestRepositoryModule {
    val list = listOf(
        module {
            // The diary repository and the executors are bound to test implementations that take no
            // dependencies.
            single {DiaryItemRepositoryTestImpl() } bind DiaryItemRepository::class
            single<AppExecutors> { AppExecutorsTestImpl() }
        }
    )
}
