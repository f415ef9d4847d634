/*
 * Wraps a mutable ArrayList of transport orders, which may itself be null.
 */
package dk.eg.alystra.cr.volley.responses

import dk.eg.alystra.cr.models.TransportOrder

data class GetTransportOrderListResponse(
		val transportOrders: ArrayList<TransportOrder>?

)
