/*
 * Reads the Java module name of a coroutine continuation's class through reflection. The three
 * methods are looked up once and cached. If the lookup fails, the unresolved sentinel is cached so
 * later calls return null at once. The file suppression allows referencing BaseContinuationImpl,
 * which the standard library marks internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.debug

import java.lang.reflect.Method
import kotlin.coroutines.jvm.internal.BaseContinuationImpl

object ModuleNameResolver {
    private data class ModuleReflection(
        val getModuleMethod: Method?,
        val getDescriptorMethod: Method?,
        val nameMethod: Method?,
    )

    private var cachedResolution: ModuleReflection? = null

    // Cached when the Java 9 module API is not available
    private val unresolved = ModuleReflection(null, null, null)

    internal fun getModuleName(continuation: BaseContinuationImpl): String? {
        val reflection = cachedResolution ?: loadMethods(continuation)
        if (reflection === unresolved) return null
        val module = reflection.getModuleMethod?.invoke(continuation::class.java)
            ?: return null
        // An unnamed module has no descriptor, so getDescriptor returns null and the result is
        // null.
        val moduleDescriptor = reflection.getDescriptorMethod?.invoke(module) ?: return null
        return reflection.nameMethod?.invoke(moduleDescriptor) as? String
    }

    private fun loadMethods(continuation: BaseContinuationImpl): ModuleReflection {
        return try {
            // Any missing class or method throws here and lands in the catch below.
            val getModule = Class::class.java.getDeclaredMethod("getModule")
            val getDescriptor = continuation::class.java.classLoader.loadClass("java.lang.Module")
                .getDeclaredMethod("getDescriptor")
            val getName = continuation::class.java.classLoader.loadClass("java.lang.module.ModuleDescriptor")
                .getDeclaredMethod("name")
            ModuleReflection(getModule, getDescriptor, getName).also { cachedResolution = it }
        } catch (
            @Suppress("SwallowedException") e: Exception,
        ) {
            unresolved.also { cachedResolution = it }
        }
    }
}
