package dk.eg.alystra.cr.models

import io.realm.RealmObject

/**
 * A transport order added to the driver's collection; isSearched tells it was added by a search.
 */
open class TransportOrderCollection(
        var transportOrderId: Long = 0,
        var isSearched: Boolean = false
) : RealmObject()
