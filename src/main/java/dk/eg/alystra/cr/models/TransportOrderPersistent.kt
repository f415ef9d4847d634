/*
 * Realm row keyed by transport order id that holds text in json and a rank defaulting to
 * Variable.TRANSPORT_ORDER_DEFAULT_RANK.
 */
package dk.eg.alystra.cr.models

import dk.eg.alystra.cr.Variable

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class TransportOrderPersistent(

        @PrimaryKey
        var transportOrderId: Long = 0,

        var rank: Int = Variable.TRANSPORT_ORDER_DEFAULT_RANK,

        var json: String? = null

) : RealmObject()
