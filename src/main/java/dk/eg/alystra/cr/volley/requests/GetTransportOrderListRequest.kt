/*
 * Fetches the current transport order list and replaces every stored TransportOrderPersistent
 * record with it in one Realm transaction. Ranks set earlier are carried over for rankable orders,
 * and then the response is delivered.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response.ErrorListener
import com.android.volley.Response.Listener

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.models.TransportOrderPersistent
import dk.eg.alystra.cr.volley.base.ReloginableRequest
import dk.eg.alystra.cr.volley.responses.GetTransportOrderListResponse

import io.realm.Realm

/**
 * Defines the get transport order list request
 */
class GetTransportOrderListRequest(listener: Listener<GetTransportOrderListResponse>?, errorListener: ErrorListener?) : ReloginableRequest<GetTransportOrderListResponse>(CONTEXT.getString(R.string.endpoint_get_transport_order_list), GetTransportOrderListResponse::class, listener, errorListener) {

    /**
     * Deliver response.

     * @param response the response
     */
    override fun deliverResponse(response: GetTransportOrderListResponse) {
        // When transportOrders is null, the stored orders are left untouched and the response is
        // still delivered.
        val largeTransportOrders = response.transportOrders
        if (largeTransportOrders != null) {
            val realm = Realm.getDefaultInstance()

            // Remember the non-default ranks of the stored orders before they are replaced
            val currentRanks = HashMap<Long, Int>()
            // Read before the delete below, because the old ranks are gone once the table is
            // cleared. Orders at the default rank are skipped since they need nothing restored.
            for (persistentOrder in realm.where(TransportOrderPersistent::class.java).findAll()) {
                if (persistentOrder.rank != Variable.TRANSPORT_ORDER_DEFAULT_RANK) {
                    currentRanks.put(persistentOrder.transportOrderId, persistentOrder.rank)
                }
            }

            realm.beginTransaction()
            realm.delete(TransportOrderPersistent::class.java)

            for (transportOrder in largeTransportOrders) {
                // Example: stored order 42 has rank 3. If 42 arrives rankable, it keeps 3. If it
                // arrives not rankable, it gets the default rank. A new order 99 also gets the
                // default.
                val rank = if (transportOrder.isRankable) currentRanks[transportOrder.transportOrderIdentifier.oid] ?: Variable.TRANSPORT_ORDER_DEFAULT_RANK else Variable.TRANSPORT_ORDER_DEFAULT_RANK
                transportOrder.rank = rank
                // Serialised after the rank is set, so the stored JSON carries it. It also comes
                // before the package merge below, so the merged packages are not in that JSON.
                transportOrder.json = gson.toJson(transportOrder)

                val order = transportOrder.order

                for (row in order.goodsRows) {
                    // Appends each goods row's packages to the order's package list on the
                    // response object that is delivered afterwards.
                    order.packages.addAll(row.packages)
                }

                realm.insertOrUpdate(TransportOrderPersistent(transportOrder.transportOrderIdentifier.oid, rank, transportOrder.json))
            }

            realm.commitTransaction()
            realm.close()
        }

        super.deliverResponse(response)
    }
}
