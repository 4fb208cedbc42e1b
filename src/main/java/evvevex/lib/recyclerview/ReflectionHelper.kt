/*
 * Reads the first type argument that a class passes to its generic superclass. If the direct
 * superclass is not parameterized, it looks one level higher. ItemViewBinder uses this to derive
 * its view type.
 */
package evvevex.lib.recyclerview

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import evvevex.lib.util.AssertionHelper

internal object ReflectionHelper {

    /**
     * Provides the first generic type argument of the superclass
     */
    fun getGenericSuperclassParameterType(`object`: Any): Type {
        AssertionHelper.nonNull("object", `object`)

        val types = try {
            val type = `object`.javaClass.genericSuperclass
            (type as ParameterizedType).actualTypeArguments
        } catch (e: ClassCastException) {
            // Reached when the direct superclass is plain, for example a subclass of a class that
            // extends ItemViewBinder<Foo>.
            val type = `object`.javaClass.superclass!!.genericSuperclass
            (type as ParameterizedType).actualTypeArguments
        }

        AssertionHelper.nonNull("types", types)
        return types[0]
    }
}
