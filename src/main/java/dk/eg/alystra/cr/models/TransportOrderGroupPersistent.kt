/*
 * Realm row that holds only a transport order id, which is unique as the primary key.
 */
package dk.eg.alystra.cr.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class TransportOrderGroupPersistent(

        @PrimaryKey
        var transportOrderOid: Long = 0
) : RealmObject()
