// Stand-in for Realm's io.realm.RealmModel. Realm's native library runs only on Android, not on
// the JVM that Robolectric uses, so io.realm here is a small in-memory object store.
package io.realm;

/**
 * Marks a class whose objects the store keeps.
 */
public interface RealmModel {
}
