// Stand-in for Realm's io.realm.RealmQuery. Realm's native library runs only on Android, not on
// the JVM that Robolectric uses, so io.realm here is a small in-memory object store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Conditions on the stored objects of one class; all of them must hold. A condition names a
 * field of the class (or a superclass) and the value it must equal; null matches null.
 */
public class RealmQuery<E extends RealmModel> {

    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    /**
     * Live results: they read the store again on each use.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    /**
     * The first matching stored object, or null when none matches.
     */
    public E findFirst() {
        List<E> rows = rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return rows().size();
    }

    Class<E> getModelClass() {
        return clazz;
    }

    /**
     * The stored objects that match now, in insertion order.
     */
    @SuppressWarnings("unchecked")
    List<E> rows() {
        synchronized (Realm.TABLES) {
            List<E> rows = new ArrayList<>();
            for (Object row : Realm.table(clazz)) {
                if (matches(row)) {
                    rows.add((E) row);
                }
            }
            return rows;
        }
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    private boolean matches(Object row) {
        for (int i = 0; i < fields.size(); i++) {
            if (!same(Realm.read(fields.get(i), row), values.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whole numbers compare by value, so an Integer condition also matches a long field.
     */
    private static boolean same(Object stored, Object value) {
        if ((stored instanceof Integer || stored instanceof Long) && (value instanceof Integer || value instanceof Long)) {
            return ((Number) stored).longValue() == ((Number) value).longValue();
        }
        return Objects.equals(stored, value);
    }
}
