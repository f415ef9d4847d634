/*
 * Realm-stored record keyed by a unique stanza id, holding an author and a timestamp.
 */
package dk.eg.alystra.cr.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class XmppMessageRead constructor(
    @PrimaryKey
    var stanzaId: String = "",
    var author: String = "",
    var timestamp: Long = 0L
) : RealmObject()
