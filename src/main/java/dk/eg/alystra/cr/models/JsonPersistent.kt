/*
 * Stores a string id with raw JSON text as a Realm object.
 */
package dk.eg.alystra.cr.models

import io.realm.RealmObject

open class JsonPersistent(
        var id: String? = null,
        var json: String? = null
) : RealmObject()
