// Stand-in for Firebase Firestore (not served by the registry): the value rules of the store.
// Written values are normalised as the real service stores them (whole numbers as Long, other
// numbers as Double, arrays and collections as List, objects as maps of their fields), copied on
// the way in and out, and ordered by type first and then by value, as Firestore orders them.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

final class Values {

    private Values() {
    }

    /** Turns a value given by the caller into the stored form. */
    static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long
                || value instanceof Double || value instanceof Date || value instanceof DocumentReference) {
            return value;
        }
        // Short and Byte become Long here, whereas Firestore's object mapping accepts only
        // Integer, Long, Float and Double among numbers and rejects any other Number type.
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        // Any other Number type is stored here, a whole value as Long and any other as Double (a
        // BigDecimal of 2.0 gives 2L, one of 2.5 gives 2.5), where Firestore rejects these types.
        if (value instanceof Number) {
            Number number = (Number) value;
            return number.doubleValue() == Math.rint(number.doubleValue()) ? (Object) number.longValue() : (Object) number.doubleValue();
        }
        // A Character becomes a one-letter String here, while Firestore's object mapping rejects
        // Character values and asks for Strings.
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            return normalizeMap((Map<?, ?>) value);
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object element : (Collection<?>) value) {
                list.add(normalize(element));
            }
            return list;
        }
        // Arrays become Lists here, while Firestore's object mapping rejects arrays and asks for
        // Lists.
        if (value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            int length = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < length; i++) {
                list.add(normalize(java.lang.reflect.Array.get(value, i)));
            }
            return list;
        }
        return normalizeMap(DocumentMapper.fieldsOf(value));
    }

    static Map<String, Object> normalizeMap(Map<?, ?> map) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            // Keys of any type are turned into strings with toString here, where Firestore's
            // mapping rejects maps whose keys are not strings.
            if (entry.getKey() == null) {
                throw new IllegalArgumentException("Invalid data. Map keys must not be null");
            }
            result.put(entry.getKey().toString(), normalize(entry.getValue()));
        }
        return result;
    }

    /** Deep copy of stored data, so nobody outside the store can change it. */
    static Map<String, Object> copyMap(Map<String, Object> map) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            result.put(entry.getKey(), copy(entry.getValue()));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (value instanceof Map) {
            return copyMap((Map<String, Object>) value);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<Object>) value) {
                list.add(copy(element));
            }
            return list;
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    /** Reads a field; "a.b" reads field b of the map in field a. */
    @SuppressWarnings("unchecked")
    static Object getField(Map<String, Object> data, String fieldPath) {
        Object current = data;
        for (String part : fieldPath.split("\\.")) {
            if (!(current instanceof Map) || !((Map<String, Object>) current).containsKey(part)) {
                return null;
            }
            current = ((Map<String, Object>) current).get(part);
        }
        return current;
    }

    /** True if the field is present (possibly holding null). */
    @SuppressWarnings("unchecked")
    static boolean hasField(Map<String, Object> data, String fieldPath) {
        Object current = data;
        for (String part : fieldPath.split("\\.")) {
            if (!(current instanceof Map) || !((Map<String, Object>) current).containsKey(part)) {
                return false;
            }
            current = ((Map<String, Object>) current).get(part);
        }
        return true;
    }

    /** Writes a field; "a.b" writes field b of the map in field a, creating that map if needed. */
    @SuppressWarnings("unchecked")
    static void setField(Map<String, Object> data, String fieldPath, Object value) {
        String[] parts = fieldPath.split("\\.");
        Map<String, Object> current = data;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = current.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                current.put(parts[i], next);
            }
            current = (Map<String, Object>) next;
        }
        current.put(parts[parts.length - 1], normalize(value));
    }

    /** Firestore's order of types: null, booleans, numbers, dates, strings, bytes, references, arrays, maps. */
    private static int typeOrder(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        if (value instanceof Date) {
            return 3;
        }
        if (value instanceof String) {
            return 4;
        }
        if (value instanceof byte[]) {
            return 5;
        }
        if (value instanceof DocumentReference) {
            return 6;
        }
        if (value instanceof List) {
            return 8;
        }
        return 9;
    }

    @SuppressWarnings("unchecked")
    static int compare(Object left, Object right) {
        int leftType = typeOrder(left);
        int rightType = typeOrder(right);
        if (leftType != rightType) {
            return Integer.compare(leftType, rightType);
        }
        switch (leftType) {
            case 0:
                return 0;
            case 1:
                return Boolean.compare((Boolean) left, (Boolean) right);
            case 2:
                return compareNumbers((Number) left, (Number) right);
            case 3:
                return ((Date) left).compareTo((Date) right);
            case 4:
                return ((String) left).compareTo((String) right);
            case 5:
                return compareBytes((byte[]) left, (byte[]) right);
            case 6:
                return ((DocumentReference) left).getPath().compareTo(((DocumentReference) right).getPath());
            case 8:
                return compareLists((List<Object>) left, (List<Object>) right);
            default:
                return compareMaps((Map<String, Object>) left, (Map<String, Object>) right);
        }
    }

    private static int compareNumbers(Number left, Number right) {
        boolean integral = (left instanceof Long || left instanceof Integer) && (right instanceof Long || right instanceof Integer);
        if (integral) {
            return Long.compare(left.longValue(), right.longValue());
        }
        // NaN sorts above every other number here, since Double.compare puts it after positive
        // infinity, whereas Firestore sorts NaN before all other numbers.
        return Double.compare(left.doubleValue(), right.doubleValue());
    }

    private static int compareBytes(byte[] left, byte[] right) {
        for (int i = 0; i < Math.min(left.length, right.length); i++) {
            int c = Integer.compare(left[i] & 0xff, right[i] & 0xff);
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(left.length, right.length);
    }

    private static int compareLists(List<Object> left, List<Object> right) {
        for (int i = 0; i < Math.min(left.size(), right.size()); i++) {
            int c = compare(left.get(i), right.get(i));
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(left.size(), right.size());
    }

    private static int compareMaps(Map<String, Object> left, Map<String, Object> right) {
        Iterator<String> leftKeys = new TreeSet<>(left.keySet()).iterator();
        Iterator<String> rightKeys = new TreeSet<>(right.keySet()).iterator();
        while (leftKeys.hasNext() && rightKeys.hasNext()) {
            String leftKey = leftKeys.next();
            String rightKey = rightKeys.next();
            int c = leftKey.compareTo(rightKey);
            if (c != 0) {
                return c;
            }
            c = compare(left.get(leftKey), right.get(rightKey));
            if (c != 0) {
                return c;
            }
        }
        return Boolean.compare(leftKeys.hasNext(), rightKeys.hasNext());
    }

    static boolean deepEquals(Object left, Object right) {
        if (left instanceof byte[] && right instanceof byte[]) {
            return Arrays.equals((byte[]) left, (byte[]) right);
        }
        return Objects.equals(left, right);
    }
}
