package dk.eg.alystra.cr.models

import io.realm.RealmObject

// Hold message details
open class UserMessage(
    var id: Int = 0,
    var addedAtTime: Long = 0,
    var timestamp: String? = null,
    var sender: String? = null,
    var message: String? = null,
    var isNew: Boolean = false
) : RealmObject()
