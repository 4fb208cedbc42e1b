package com.google.android.gms.internal.ads

import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module

/**
 * Indexes a definition in a module under its primary type: [single] as a singleton, [factory] as a factory.
 */
object InstanceFactoryIndexer {
    fun <T> single(definition: BeanDefinition<T>, module: Module): SingleInstanceFactory<T> =
        SingleInstanceFactory(definition).also { module.indexPrimaryType(it) }

    fun <T> factory(definition: BeanDefinition<T>, module: Module): FactoryInstanceFactory<T> =
        FactoryInstanceFactory(definition).also { module.indexPrimaryType(it) }
}
