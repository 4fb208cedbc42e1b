// Stand-in for Firebase Firestore (not served by the registry): maps stored documents to the
// app's classes (toObject/toObjects) and plain objects to document data (set with an object).
//
// A document field goes into the class field of the same name, or into the property of a
// setter (setTitle -> "title"). Values are converted to the field's declared type: numbers to
// the numeric type, lists element by element, maps to nested objects, strings to enums. A class
// without a no-argument constructor (a Kotlin class such as TagItem(name)) is built through
// its constructor whose parameters match its first declared fields (Kotlin declares the
// primary-constructor properties first), with the values of those fields from the document.
// A value that cannot be converted, or a missing constructor value, fails with a
// RuntimeException naming the class and field, as the real mapper fails.
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class DocumentMapper {

    private DocumentMapper() {
    }

    /** The instance fields of an object as a map (used when an object is written with set). */
    static Map<String, Object> fieldsOf(Object value) {
        Map<String, Object> result = new LinkedHashMap<>();
        // Unlike Firestore, which writes only public fields and public getters, this writes every
        // non-static, non-transient field of the class and its superclasses, private ones
        // included, and never calls a getter.
        for (Field field : instanceFields(value.getClass())) {
            try {
                field.setAccessible(true);
                result.put(field.getName(), field.get(value));
            } catch (IllegalAccessException | RuntimeException e) {
                throw new IllegalArgumentException("Could not serialize object. Field " + field.getName()
                        + " of " + value.getClass().getName() + " cannot be read", e);
            }
        }
        return result;
    }

    static <T> T toObject(Map<String, Object> data, Class<T> valueType) {
        Object converted = convert(data, valueType, valueType.getSimpleName());
        return valueType.cast(box(valueType).cast(converted));
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == boolean.class) return Boolean.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Type targetType, String where) {
        Class<?> target = rawClass(targetType);
        if (value == null) {
            if (target.isPrimitive()) {
                throw fail(where, "null cannot be stored in a field of type " + target.getName());
            }
            return null;
        }
        if (target == Object.class) {
            return value;
        }
        if (target == String.class) {
            if (value instanceof String) {
                return value;
            }
            throw fail(where, "Failed to convert value of type " + value.getClass().getName() + " to String");
        }
        if (box(target) == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            throw fail(where, "Failed to convert value of type " + value.getClass().getName() + " to boolean");
        }
        if (Number.class.isAssignableFrom(box(target))) {
            if (!(value instanceof Number)) {
                throw fail(where, "Failed to convert value of type " + value.getClass().getName() + " to " + target.getSimpleName());
            }
            return convertNumber((Number) value, box(target), where);
        }
        if (target.isEnum()) {
            if (value instanceof String) {
                try {
                    return Enum.valueOf((Class) target, (String) value);
                } catch (IllegalArgumentException e) {
                    throw fail(where, "Could not find enum value of " + target.getName() + " for value \"" + value + "\"");
                }
            }
            throw fail(where, "Failed to convert value of type " + value.getClass().getName() + " to enum " + target.getName());
        }
        // Unlike Firestore, which also turns a stored Timestamp into a Date, this accepts only a
        // value that is already a Date.
        if (target == Date.class) {
            if (value instanceof Date) {
                return value;
            }
            throw fail(where, "Failed to convert value of type " + value.getClass().getName() + " to Date");
        }
        if (target.isInstance(value) && !(value instanceof Collection) && !(value instanceof Map)) {
            return value;
        }
        if (Collection.class.isAssignableFrom(target)) {
            if (!(value instanceof List)) {
                throw fail(where, "Expected a List, but got a " + value.getClass().getName());
            }
            Type elementType = typeArgument(targetType, 0);
            Collection<Object> result = Set.class.isAssignableFrom(target) ? new HashSet<>() : new ArrayList<>();
            int index = 0;
            for (Object element : (List<Object>) value) {
                result.add(convert(element, elementType, where + "[" + index++ + "]"));
            }
            return result;
        }
        if (target.isArray()) {
            if (!(value instanceof List)) {
                throw fail(where, "Expected a List, but got a " + value.getClass().getName());
            }
            List<Object> list = (List<Object>) value;
            Object array = java.lang.reflect.Array.newInstance(target.getComponentType(), list.size());
            for (int i = 0; i < list.size(); i++) {
                java.lang.reflect.Array.set(array, i, convert(list.get(i), target.getComponentType(), where + "[" + i + "]"));
            }
            return array;
        }
        if (Map.class.isAssignableFrom(target)) {
            if (!(value instanceof Map)) {
                throw fail(where, "Expected a Map, but got a " + value.getClass().getName());
            }
            Type valueType = typeArgument(targetType, 1);
            Map<String, Object> result = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                result.put(entry.getKey(), convert(entry.getValue(), valueType, where + "." + entry.getKey()));
            }
            return result;
        }
        if (value instanceof Map) {
            return toBean((Map<String, Object>) value, target, where);
        }
        throw fail(where, "Failed to convert value of type " + value.getClass().getName() + " to " + target.getName());
    }

    private static Object convertNumber(Number number, Class<?> boxed, String where) {
        if (boxed == Long.class) {
            return number.longValue();
        }
        if (boxed == Double.class) {
            return number.doubleValue();
        }
        if (boxed == Float.class) {
            return number.floatValue();
        }
        if (boxed == Integer.class || boxed == Short.class || boxed == Byte.class) {
            if (number instanceof Double || number instanceof Float) {
                throw fail(where, "Failed to convert a value of type " + number.getClass().getName() + " to " + boxed.getSimpleName());
            }
            long whole = number.longValue();
            if (boxed == Integer.class && whole >= Integer.MIN_VALUE && whole <= Integer.MAX_VALUE) {
                return (int) whole;
            }
            if (boxed == Short.class && whole >= Short.MIN_VALUE && whole <= Short.MAX_VALUE) {
                return (short) whole;
            }
            if (boxed == Byte.class && whole >= Byte.MIN_VALUE && whole <= Byte.MAX_VALUE) {
                return (byte) whole;
            }
            throw fail(where, "Numeric value out of " + boxed.getSimpleName() + " range: " + whole);
        }
        return number;
    }

    private static Object toBean(Map<String, Object> data, Class<?> type, String where) {
        List<Field> fields = instanceFields(type);
        Set<String> usedByConstructor = new HashSet<>();
        Object bean = instantiate(type, data, fields, usedByConstructor, where);
        for (Field field : fields) {
            if (usedByConstructor.contains(field.getName()) || !data.containsKey(field.getName())) {
                continue;
            }
            Object value = convert(data.get(field.getName()), field.getGenericType(), where + "." + field.getName());
            try {
                field.setAccessible(true);
                field.set(bean, value);
            } catch (IllegalAccessException | RuntimeException e) {
                throw fail(where + "." + field.getName(), "Field cannot be written: " + e);
            }
        }
        // Properties that exist only as setters (no field of the same name).
        for (Method method : type.getMethods()) {
            String name = method.getName();
            if (!name.startsWith("set") || name.length() < 4 || method.getParameterTypes().length != 1
                    || Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            String property = Character.toLowerCase(name.charAt(3)) + name.substring(4);
            if (!data.containsKey(property) || hasField(fields, property)) {
                continue;
            }
            Object value = convert(data.get(property), method.getGenericParameterTypes()[0], where + "." + property);
            try {
                method.invoke(bean, value);
            } catch (ReflectiveOperationException e) {
                throw fail(where + "." + property, "Setter failed: " + e.getCause());
            }
        }
        return bean;
    }

    private static boolean hasField(List<Field> fields, String name) {
        for (Field field : fields) {
            if (field.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static Object instantiate(Class<?> type, Map<String, Object> data, List<Field> fields,
                                      Set<String> usedByConstructor, String where) {
        try {
            Constructor<?> noArgs = type.getDeclaredConstructor();
            noArgs.setAccessible(true);
            return noArgs.newInstance();
        } catch (NoSuchMethodException e) {
            // Falls through to the constructor matched against the leading fields.
        } catch (ReflectiveOperationException e) {
            throw fail(where, "Could not create " + type.getName() + ": " + e.getCause());
        }
        // Firestore fails here because the class has no no-argument constructor. This stub instead
        // calls the constructor with the fewest parameters whose parameter types match the leading
        // instance fields exactly, in order.
        Constructor<?>[] constructors = type.getDeclaredConstructors();
        Arrays.sort(constructors, Comparator.comparingInt(c -> c.getParameterTypes().length));
        for (Constructor<?> constructor : constructors) {
            Class<?>[] parameterTypes = constructor.getParameterTypes();
            if (constructor.isSynthetic() || parameterTypes.length > fields.size()) {
                continue;
            }
            boolean matches = true;
            for (int i = 0; i < parameterTypes.length; i++) {
                if (parameterTypes[i] != fields.get(i).getType()) {
                    matches = false;
                    break;
                }
            }
            if (!matches) {
                continue;
            }
            Object[] arguments = new Object[parameterTypes.length];
            for (int i = 0; i < parameterTypes.length; i++) {
                Field field = fields.get(i);
                if (!data.containsKey(field.getName())) {
                    throw fail(where, "Class " + type.getName() + " does not define a no-argument constructor, and the document has no value for its constructor property '"
                            + field.getName() + "'");
                }
                arguments[i] = convert(data.get(field.getName()), field.getGenericType(), where + "." + field.getName());
                usedByConstructor.add(field.getName());
            }
            try {
                constructor.setAccessible(true);
                return constructor.newInstance(arguments);
            } catch (ReflectiveOperationException e) {
                throw fail(where, "Could not create " + type.getName() + ": " + e.getCause());
            }
        }
        throw fail(where, "Class " + type.getName() + " does not define a no-argument constructor");
    }

    /** Non-static, non-transient, non-synthetic fields, the class's own first, then its superclasses'. */
    private static List<Field> instanceFields(Class<?> type) {
        List<Field> result = new ArrayList<>();
        for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
            for (Field field : current.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                result.add(field);
            }
        }
        return result;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (index < arguments.length) {
                Type argument = arguments[index];
                if (argument instanceof java.lang.reflect.WildcardType) {
                    Type[] upper = ((java.lang.reflect.WildcardType) argument).getUpperBounds();
                    return upper.length > 0 ? upper[0] : Object.class;
                }
                return argument;
            }
        }
        return Object.class;
    }

    private static RuntimeException fail(String where, String message) {
        return new RuntimeException("Could not deserialize object. " + message + " (found in field '" + where + "')");
    }
}
