// Stand-in for Realm's io.realm.Realm. Realm's native library runs only on Android, not on the
// JVM that Robolectric uses, and no registry serves a JVM build of it. So io.realm here is a
// small in-memory object store with the members the app calls.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A view on the one store of the process: every instance reads and writes the same objects, so
 * data stays across getDefaultInstance() calls. Queries return the stored objects themselves
 * (live objects), so field writes on them persist. insert and insertOrUpdate store
 * copies; copyFromRealm returns detached copies. Every access is synchronized on the store.
 */
public class Realm {

    /**
     * The store: the objects of each model class, in insertion order.
     */
    static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    /**
     * The store lives in memory, so there is nothing to open or configure: the app calls this
     * once as its process starts, and the process starts with an empty store.
     */
    public static void init(Context context) {
        synchronized (TABLES) {
            TABLES.clear();
        }
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * Each change is applied to the store at once under its lock, so a transaction only brackets
     * them.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    /**
     * Stores a copy of the object.
     */
    public void insert(RealmModel object) {
        synchronized (TABLES) {
            table(object.getClass()).add(copy(object));
        }
    }

    /**
     * Stores a copy of the object, or writes its fields into the stored object with the same
     * primary key. An object that is itself stored stays as it is.
     */
    public void insertOrUpdate(RealmModel object) {
        synchronized (TABLES) {
            List<Object> table = table(object.getClass());
            for (Object stored : table) {
                if (stored == object) {
                    return;
                }
            }
            Field key = primaryKey(object.getClass());
            if (key != null) {
                Object value = read(key, object);
                for (Object stored : table) {
                    if (Objects.equals(read(key, stored), value)) {
                        copyFields(object, stored);
                        return;
                    }
                }
            }
            table.add(copy(object));
        }
    }

    /**
     * Stores a new object made with the class's no-argument constructor and returns it.
     */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        E object = newInstance(clazz);
        synchronized (TABLES) {
            table(clazz).add(object);
        }
        return object;
    }

    /**
     * Removes every stored object of the class.
     */
    public void delete(Class<? extends RealmModel> clazz) {
        synchronized (TABLES) {
            table(clazz).clear();
        }
    }

    /**
     * A copy of the object and of the model objects and lists it holds, detached from the store.
     */
    public <E extends RealmModel> E copyFromRealm(E object) {
        synchronized (TABLES) {
            return copy(object);
        }
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        synchronized (TABLES) {
            for (E object : objects) {
                copies.add(copy(object));
            }
        }
        return copies;
    }

    /**
     * The store lives as long as the process, so closing (once or more) changes nothing.
     */
    public void close() {
    }

    static List<Object> table(Class<?> clazz) {
        return TABLES.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    /**
     * The instance fields of the class and its superclasses. A Kotlin property is a private
     * field with the property's name.
     */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + clazz.getName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        E copy = (E) newInstance(object.getClass());
        copyFields(object, copy);
        return copy;
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field field : fields(from.getClass())) {
                field.set(to, copyValue(field.get(from)));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Model objects and lists are copied as well, so a copy shares no model object with the store.
     */
    private static Object copyValue(Object value) {
        if (value instanceof RealmModel) {
            return copy(value);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<?>) value) {
                list.add(copyValue(item));
            }
            return list;
        }
        return value;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No usable no-argument constructor in " + clazz.getName(), e);
        }
    }
}
