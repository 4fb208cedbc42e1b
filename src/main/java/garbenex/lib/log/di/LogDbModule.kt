package garbenex.lib.log.di

import org.koin.core.module.Module
import org.koin.dsl.module

object LogDbModule {
	/**
	 * The module has no definitions, so loading this list registers nothing with Koin.
	 */
	val list: List<Module> = listOf(module {

	})
}
