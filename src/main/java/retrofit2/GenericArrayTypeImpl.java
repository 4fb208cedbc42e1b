/*
 * Represents an array type built from a generic component type, such as List<String>[]. hashCode
 * uses only the component's hash, and toString appends [] to the component's string form.
 */
package retrofit2;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

public final class GenericArrayTypeImpl implements GenericArrayType {
    public final Type a;

    public GenericArrayTypeImpl(Type componentType) {
        this.a = componentType;
    }

    @Override
    public Type getGenericComponentType() {
        return this.a;
    }

    @Override
    public boolean equals(Object o) {
        // Any GenericArrayType that Utils.equals accepts is equal, not only instances of this class.
        return (o instanceof GenericArrayType) && Utils.equals(this, (GenericArrayType) o);
    }

    @Override
    public int hashCode() {
        return this.a.hashCode();
    }

    @Override
    public String toString() {
        return Utils.typeToString(this.a) + "[]";
    }
}
