/*
 * Converts app values into the tree's nested nodes and reads nodes back into requested types,
 * recursing through maps, collections, arrays and bean properties.
 */
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in (see FirebaseDatabase): turns app values into tree nodes and back, as Firebase does:
 * numbers become Long or Double, lists become maps keyed "0", "1"..., a POJO the map of its
 * public getters and fields (read back through its no-argument constructor, setters and public
 * fields); nulls and empty maps are no value.
 */
final class Values {

    private Values() {
    }

    static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        TreeMap<String, Object> node = new TreeMap<String, Object>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putChild(node, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object item : (Collection<?>) value) {
                putChild(node, String.valueOf(index++), item);
            }
        } else if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                putChild(node, String.valueOf(i), Array.get(value, i));
            }
        } else {
            try {
                for (Method getter : value.getClass().getMethods()) {
                    String property = property(getter);
                    if (property != null) {
                        putChild(node, property, getter.invoke(value));
                    }
                }
                for (Field field : value.getClass().getFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        putChild(node, field.getName(), field.get(value));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("cannot read " + value.getClass().getName() + ": " + e);
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(TreeMap<String, Object> node, String key, Object value) {
        Object child = toNode(value);
        if (child != null) {
            node.put(key, child);
        }
    }

    /** The bean property a public getter reads (getName -> name, isOnline -> online), or null. */
    private static String property(Method method) {
        String name = method.getName();
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getDeclaringClass() == Object.class) {
            return null;
        }
        int start = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
        if (start == 0 || name.length() == start) {
            return null;
        }
        return Character.toLowerCase(name.charAt(start)) + name.substring(start + 1);
    }

    @SuppressWarnings("unchecked")
    static <T> T fromNode(Object node, Class<T> type) {
        if (node == null) {
            return null;
        }
        Class<?> boxed = box(type);
        if (boxed == Object.class || Map.class.isAssignableFrom(boxed)) {
            // A node written from a list comes back as a map keyed "0", "1"... here, whereas
            // Firebase returns a List when the keys look like array indexes.
            return (T) copy(node);
        }
        if (boxed == String.class || boxed == Boolean.class) {
            if (!boxed.isInstance(node)) {
                throw new DatabaseException("Failed to convert value of type " + node.getClass().getName() + " to " + boxed.getSimpleName());
            }
            return (T) node;
        }
        if (Number.class.isAssignableFrom(boxed)) {
            if (!(node instanceof Number)) {
                throw new DatabaseException("Failed to convert value of type " + node.getClass().getName() + " to " + boxed.getSimpleName());
            }
            Number number = (Number) node;
            Object converted = boxed == Long.class ? Long.valueOf(number.longValue())
                    : boxed == Integer.class ? Integer.valueOf(number.intValue())
                    : boxed == Double.class ? Double.valueOf(number.doubleValue())
                    : boxed == Float.class ? Float.valueOf(number.floatValue())
                    : boxed == Short.class ? Short.valueOf(number.shortValue()) : Byte.valueOf(number.byteValue());
            return (T) converted;
        }
        // An enum type reaches this branch and throws here, whereas Firebase reads an enum back
        // from its stored name.
        if (!(node instanceof Map)) {
            throw new DatabaseException("Failed to convert value of type " + node.getClass().getName() + " to " + type.getName());
        }
        try {
            T object = type.getConstructor().newInstance();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
                String key = entry.getKey();
                Method setter = setter(type, "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1));
                if (setter != null) {
                    setter.invoke(object, fromNode(entry.getValue(), setter.getParameterTypes()[0]));
                    continue;
                }
                try {
                    Field field = type.getField(key);
                    field.set(object, fromNode(entry.getValue(), field.getType()));
                } catch (NoSuchFieldException noField) {
                    // Firebase only warns about a property that the class has no place for
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Class " + type.getName() + " needs a public no-argument constructor, setters or public fields: " + e);
        }
    }

    private static Method setter(Class<?> type, String name) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
                return method;
            }
        }
        return null;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        return type == long.class ? Long.class : type == int.class ? Integer.class : type == double.class ? Double.class
                : type == float.class ? Float.class : type == boolean.class ? Boolean.class
                : type == short.class ? Short.class : Byte.class;
    }

    /** A deep copy of a node, so that a snapshot does not change with the tree. */
    @SuppressWarnings("unchecked")
    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> copy = new TreeMap<String, Object>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }
}
