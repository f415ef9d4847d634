// Stand-in for Realm's io.realm.RealmObject. Realm's native library runs only on Android, not on
// the JVM that Robolectric uses, so io.realm here is a small in-memory object store.
package io.realm;

/**
 * Base class of the stored model classes. The store keeps the objects themselves, so nothing is
 * needed here.
 */
public abstract class RealmObject implements RealmModel {
}
