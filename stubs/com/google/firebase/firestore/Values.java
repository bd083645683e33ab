// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), in-memory, as used by this app's
// data layer: how values are stored, mapped onto model classes, addressed by field path and compared.
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stored values are: null, String, Boolean, Long, Double, Date, List, Map (LinkedHashMap) - Int/Short/Byte
 * are stored as Long and Float as Double, as Firestore does. Objects are written as a map of their bean
 * properties (public getX()/isX() getters and public fields; the name is the method name without prefix,
 * leading capitals lower-cased, so Kotlin's isSystem is stored as "system"). Stored maps are never changed
 * in place: every write builds new maps, and reads hand out copies.
 */
final class Values {
    /** Marks an absent field (as opposed to a field holding null). */
    static final Object MISSING = new Object();

    private Values() {
    }

    // ---------------------------------------------------------------- writing

    static Object encode(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof Long
                || o instanceof Double || o instanceof FieldValue) {
            return o;
        }
        if (o instanceof Integer || o instanceof Short || o instanceof Byte) return ((Number) o).longValue();
        if (o instanceof Float) return ((Float) o).doubleValue();
        // Kept as a Date in this stub; Firestore stores a Timestamp, which is what getData()
        // returns for the field.
        if (o instanceof Date) return new Date(((Date) o).getTime());
        if (o instanceof Enum) return ((Enum<?>) o).name();
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Maps with non-string keys are not supported");
                }
                out.put((String) e.getKey(), encode(e.getValue()));
            }
            return out;
        }
        if (o instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object e : (Collection<?>) o) out.add(encode(e));
            return out;
        }
        if (o.getClass().isArray()) {
            throw new IllegalArgumentException("Serializing Arrays is not supported, please use Lists instead");
        }
        if (o instanceof Number || o instanceof Character) {
            throw new IllegalArgumentException("Unsupported value type: " + o.getClass().getName());
        }
        return beanToMap(o);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> encodeDocument(Object data) {
        Object encoded = encode(data);
        if (!(encoded instanceof Map)) throw new IllegalArgumentException("Invalid document data: " + data);
        return (Map<String, Object>) encoded;
    }

    private static Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> out = new TreeMap<>();
        try {
            for (Method m : bean.getClass().getMethods()) {
                if (m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers())
                        || m.getDeclaringClass() == Object.class || m.getReturnType() == void.class) {
                    continue;
                }
                String prefix = m.getName().startsWith("get") ? "get" : m.getName().startsWith("is") ? "is" : null;
                if (prefix == null || m.getName().length() == prefix.length()) continue;
                String name = propertyName(m.getName().substring(prefix.length()));
                if (!out.containsKey(name)) out.put(name, encode(m.invoke(bean)));
            }
            for (Field f : bean.getClass().getFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod)) continue;
                if (!out.containsKey(f.getName())) out.put(f.getName(), encode(f.get(bean)));
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize object of class " + bean.getClass().getName(), e);
        }
        return new LinkedHashMap<>(out);
    }

    private static String propertyName(String stripped) {
        char[] chars = stripped.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    /**
     * Resolves an encoded value against the current one: FieldValue sentinels are applied, and with
     * merge a map is merged key by key into a current map. Returns MISSING for a deleted field.
     */
    @SuppressWarnings("unchecked")
    static Object apply(Object current, Object incoming, boolean merge) {
        if (incoming instanceof FieldValue) return ((FieldValue) incoming).applyTo(current);
        if (incoming instanceof Map) {
            Map<String, Object> base = merge && current instanceof Map
                    ? new LinkedHashMap<>((Map<String, Object>) current) : new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) incoming).entrySet()) {
                Object r = apply(merge ? base.get(e.getKey()) : null, e.getValue(), merge);
                if (r == MISSING) base.remove(e.getKey());
                else base.put(e.getKey(), r);
            }
            return base;
        }
        return copy(incoming);
    }

    /** update(): a dotted path names a nested field; missing or non-map parents become maps. */
    @SuppressWarnings("unchecked")
    static void update(Map<String, Object> doc, String path, Object incoming) {
        String[] segments = path.split("\\.");
        Map<String, Object> m = doc;
        for (int i = 0; i < segments.length - 1; i++) {
            Object next = m.get(segments[i]);
            Map<String, Object> copy = next instanceof Map
                    ? new LinkedHashMap<>((Map<String, Object>) next) : new LinkedHashMap<>();
            m.put(segments[i], copy);
            m = copy;
        }
        String last = segments[segments.length - 1];
        Object r = apply(m.get(last), incoming, false);
        if (r == MISSING) m.remove(last);
        else m.put(last, r);
    }

    // ---------------------------------------------------------------- reading

    /** Deep copy of a stored value (maps and lists are copied, Dates too). */
    @SuppressWarnings("unchecked")
    static Object copy(Object v) {
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                out.put(e.getKey(), copy(e.getValue()));
            }
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object e : (List<Object>) v) out.add(copy(e));
            return out;
        }
        if (v instanceof Date) return new Date(((Date) v).getTime());
        return v;
    }

    /** Dotted path lookup; MISSING when a segment is absent. */
    @SuppressWarnings("unchecked")
    static Object get(Map<String, Object> doc, String path) {
        Object cur = doc;
        for (String s : path.split("\\.")) {
            if (!(cur instanceof Map) || !((Map<String, Object>) cur).containsKey(s)) return MISSING;
            cur = ((Map<String, Object>) cur).get(s);
        }
        return cur;
    }

    @SuppressWarnings("unchecked")
    static <T> T toObject(Map<String, Object> data, Class<T> valueType) {
        return (T) decode(data, valueType);
    }

    private static final Map<Class<?>, Map<String, Object>> SETTERS = new ConcurrentHashMap<>();

    /** Property name -> public setter (Method) or public non-final field (Field). */
    private static Map<String, Object> settersOf(Class<?> c) {
        return SETTERS.computeIfAbsent(c, cls -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Method m : cls.getMethods()) {
                if (m.getName().startsWith("set") && m.getName().length() > 3 && m.getParameterCount() == 1
                        && !Modifier.isStatic(m.getModifiers())) {
                    out.putIfAbsent(propertyName(m.getName().substring(3)), m);
                }
            }
            for (Field f : cls.getFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !Modifier.isTransient(mod)) {
                    out.putIfAbsent(f.getName(), f);
                }
            }
            return out;
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object decode(Object v, Type type) {
        if (type instanceof WildcardType) type = ((WildcardType) type).getUpperBounds()[0];
        if (type instanceof TypeVariable) type = ((TypeVariable<?>) type).getBounds()[0];
        Class<?> raw = rawClass(type);
        if (v == null) return null;
        if (raw == Object.class) return copy(v);
        if (raw == String.class && v instanceof String) return v;
        if ((raw == Boolean.class || raw == boolean.class) && v instanceof Boolean) return v;
        if (v instanceof Number) {
            Number n = (Number) v;
            // An out-of-range value wraps silently in this stub; Firestore's mapper throws when a
            // number does not fit an int.
            if (raw == Integer.class || raw == int.class) return n.intValue();
            if (raw == Long.class || raw == long.class) return n.longValue();
            if (raw == Double.class || raw == double.class) return n.doubleValue();
            if (raw == Float.class || raw == float.class) return n.floatValue();
            if (raw == Short.class || raw == short.class) return n.shortValue();
            if (raw == Number.class) return n;
        }
        if (raw == Date.class && v instanceof Date) return new Date(((Date) v).getTime());
        if (raw.isEnum() && v instanceof String) return Enum.valueOf((Class<Enum>) raw, (String) v);
        if (v instanceof List && raw.isAssignableFrom(ArrayList.class)) {
            Type elementType = typeArgument(type, 0);
            List<Object> out = new ArrayList<>();
            for (Object e : (List<Object>) v) out.add(decode(e, elementType));
            return out;
        }
        if (v instanceof Map && raw.isAssignableFrom(LinkedHashMap.class)) {
            Type valueType = typeArgument(type, 1);
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                out.put(e.getKey(), decode(e.getValue(), valueType));
            }
            return out;
        }
        if (v instanceof Map && !raw.isPrimitive() && !raw.isInterface() && !raw.isArray()
                && !Modifier.isAbstract(raw.getModifiers())) {
            return toBean((Map<String, Object>) v, raw);
        }
        throw new RuntimeException("Could not deserialize object. Failed to convert value of type "
                + v.getClass().getName() + " to " + type.getTypeName());
    }

    private static Object toBean(Map<String, Object> data, Class<?> cls) {
        try {
            Constructor<?> constructor;
            try {
                constructor = cls.getDeclaredConstructor();
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Could not deserialize object. Class " + cls.getName()
                        + " does not define a no-argument constructor.");
            }
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            Map<String, Object> setters = settersOf(cls);
            for (Map.Entry<String, Object> e : data.entrySet()) {
                Object target = setters.get(e.getKey());
                if (target == null) continue; // unknown fields are ignored
                if (target instanceof Method) {
                    Method m = (Method) target;
                    Object value = decode(e.getValue(), m.getGenericParameterTypes()[0]);
                    if (value == null && m.getParameterTypes()[0].isPrimitive()) continue;
                    m.invoke(bean, value);
                } else {
                    Field f = (Field) target;
                    Object value = decode(e.getValue(), f.getGenericType());
                    if (value == null && f.getType().isPrimitive()) continue;
                    f.set(bean, value);
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + cls.getName(), e);
        }
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        if (type instanceof GenericArrayType) return Object[].class;
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) return args[index];
        }
        return Object.class;
    }

    // ---------------------------------------------------------------- comparing

    /** Firestore equality: numbers by value (1 == 1.0), lists and maps element-wise. */
    @SuppressWarnings("unchecked")
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Long && b instanceof Long) return a.equals(b);
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue()) == 0;
        }
        if (a instanceof List && b instanceof List) {
            List<Object> la = (List<Object>) a;
            List<Object> lb = (List<Object>) b;
            if (la.size() != lb.size()) return false;
            for (int i = 0; i < la.size(); i++) if (!same(la.get(i), lb.get(i))) return false;
            return true;
        }
        if (a instanceof Map && b instanceof Map) {
            Map<String, Object> ma = (Map<String, Object>) a;
            Map<String, Object> mb = (Map<String, Object>) b;
            if (!ma.keySet().equals(mb.keySet())) return false;
            for (String k : ma.keySet()) if (!same(ma.get(k), mb.get(k))) return false;
            return true;
        }
        return Objects.equals(a, b);
    }

    /** Firestore type order: null, boolean, number, timestamp, string, array, map. */
    static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Date) return 3;
        if (v instanceof String) return 4;
        if (v instanceof List) return 5;
        return 6;
    }

    static int compare(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
                // NaN sorts above every number here (Double.compare), while Firestore sorts NaN
                // below all numbers.
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((Date) a).compareTo((Date) b);
            case 4:
                // Compares UTF-16 units; Firestore orders strings by UTF-8 bytes, which differs
                // for some characters above U+FFFF.
                return ((String) a).compareTo((String) b);
            case 5: {
                Iterator<?> ia = ((List<?>) a).iterator();
                Iterator<?> ib = ((List<?>) b).iterator();
                while (ia.hasNext() && ib.hasNext()) {
                    int c = compare(ia.next(), ib.next());
                    if (c != 0) return c;
                }
                return Boolean.compare(ia.hasNext(), ib.hasNext());
            }
            default:
                // All maps compare equal in this stub; Firestore orders maps key by key, then by
                // value.
                return 0;
        }
    }
}
