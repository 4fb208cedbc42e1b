/*
 * Property delegate for a non-null value set after construction: reads throw IllegalStateException
 * naming the property until a value is stored, and later writes replace it.
 */
package property.delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class NotNullProperty<T : Any> : ReadWriteProperty<Any?, T> {

    /**
     * Null means not yet initialized; the non-null bound on T keeps that apart from any stored
     * value.
     */
    var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value
                ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }

    /**
     * Shows the value or a not-initialized marker and, unlike getValue, never throws.
     */
    override fun toString(): String {
        return with(StringBuilder()) {
            append("NotNullProperty(")
            append(if (value != null) "value=$value" else "value not initialized yet")
            append(')')
        }.toString()
    }
}
