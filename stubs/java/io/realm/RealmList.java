// Stand-in for Realm's io.realm.RealmList. Realm's native library runs only on Android, not on
// the JVM that Robolectric uses, so io.realm here is a small in-memory object store.
package io.realm;

import java.util.ArrayList;

/**
 * A plain list held in a model field. The no-argument constructor lets Gson fill it.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
        super();
    }
}
