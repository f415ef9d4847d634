/*
 * Realm row, one per transport order id, that records whether the order is expanded; it defaults
 * to true.
 */
package dk.eg.alystra.cr.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class TransportOrderExpanse(

        @PrimaryKey
        var transportOrderOid : Long = 0,

        var expanded: Boolean = true

) : RealmObject()
