/*
 * Realm-stored favorite message text with an integer id, which is not marked as a primary key.
 */
package dk.eg.alystra.cr.models

import io.realm.RealmObject

open class FavoriteMessage(

        var id: Int = 0,

        var message: String? = null

) : RealmObject()
