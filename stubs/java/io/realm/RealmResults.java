// Stand-in for Realm's io.realm.RealmResults. Realm's native library runs only on Android, not on
// the JVM that Robolectric uses, so io.realm here is a small in-memory object store.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * The result of a query, as a read-only list of the stored objects themselves. It is live: each
 * call reads the store again, so objects stored or removed since the query are seen.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.rows().get(index);
    }

    @Override
    public int size() {
        return query.rows().size();
    }

    /**
     * Removes the matching objects from the store.
     */
    public void deleteAllFromRealm() {
        synchronized (Realm.TABLES) {
            Set<Object> rows = Collections.newSetFromMap(new IdentityHashMap<>());
            rows.addAll(query.rows());
            Realm.table(query.getModelClass()).removeIf(rows::contains);
        }
    }
}
