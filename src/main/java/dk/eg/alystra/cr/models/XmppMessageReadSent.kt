/*
 * Realm-stored record with the same shape, keyed by stanza id, with author and timestamp.
 */
package dk.eg.alystra.cr.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class XmppMessageReadSent constructor(
    @PrimaryKey
    var stanzaId: String = "",
    var author: String = "",
    var timestamp: Long = 0L
) : RealmObject()
