/*
 * Fetches one transport order by its oid and stores it in the default Realm before the listener
 * gets the response. deliverResponse writes a TransportOrderPersistent row holding the order's
 * JSON and a rank, all inside one transaction. It then calls the superclass, so the row is already
 * written when listeners receive the response.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.models.TransportOrderPersistent
import dk.eg.alystra.cr.volley.base.ReloginableRequest
import dk.eg.alystra.cr.volley.responses.GetTransportOrderResponse

import io.realm.Realm

/**
 * The oid is formatted into the endpoint string resource to build the URL.
 */
class GetTransportOrderRequest(
        oid: Long,
        listener: Response.Listener<GetTransportOrderResponse>?,
        errorListener: Response.ErrorListener?
) : ReloginableRequest<GetTransportOrderResponse>(
        String.format(CONTEXT.getString(R.string.endpoint_get_transport_order), oid),
        GetTransportOrderResponse::class,
        listener,
        errorListener
) {

    override fun deliverResponse(response: GetTransportOrderResponse) {
        response.transportOrder?.let {
            Realm.getDefaultInstance().let { realm ->
                realm.beginTransaction()

                // Looks up an existing row by transportOrderId; the result is null when the order
                // has not been stored yet.
                val persistent = realm.where(TransportOrderPersistent::class.java).equalTo("transportOrderId", it.transportOrderIdentifier.oid).findFirst()

                // Rankable orders keep their stored rank, others reset the stored one
                persistent?.let { existPersistent ->
                    if (it.isRankable)
                        it.rank = existPersistent.rank
                    else
                        existPersistent.rank = Variable.TRANSPORT_ORDER_DEFAULT_RANK
                }

                // The JSON is taken before the goods-row packages are merged below, so those
                // copied packages are not part of the stored JSON.
                it.json = gson.toJson(it)

                // Copies every goods row's packages into the order's package list in memory; the
                // listener receives the order in this form.
                it.order.goodsRows.forEach { goodsRow ->
                    it.order.packages.addAll(goodsRow.packages)
                }

                // An existing row keeps its rank and only gets the new JSON, while a new row
                // starts with the default rank.
                val tmpPersistent = persistent?.apply { json = it.json }
                        ?: TransportOrderPersistent(it.transportOrderIdentifier.oid, Variable.TRANSPORT_ORDER_DEFAULT_RANK, it.json)

                realm.insertOrUpdate(tmpPersistent)

                realm.commitTransaction()
                realm.close()
            }
        }

        super.deliverResponse(response)
    }
}
