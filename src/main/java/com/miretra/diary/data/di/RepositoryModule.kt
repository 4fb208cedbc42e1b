package com.miretra.diary.data.di

import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.data.repository.diary.DiaryItemRepositoryImpl
import com.miretra.diary.data.repository.tag.TagItemRepository
import com.miretra.diary.data.repository.tag.TagItemRepositoryImpl
import org.koin.dsl.bind
import org.koin.dsl.module

object RepositoryModule {
	val list = listOf(
		module {
			// single keeps one shared instance, and bind also exposes it under the
			// DiaryItemRepository interface.
			single {
				// Each get() is resolved by type, in the order the constructor declares its
				// parameters.
				DiaryItemRepositoryImpl(
					get(),
					get(),
					get(),
					get(),
					get(),
					get()
				)
			} bind DiaryItemRepository::class
			single {
				TagItemRepositoryImpl(
					get()
				)
			} bind TagItemRepository::class
		}
	)
}
