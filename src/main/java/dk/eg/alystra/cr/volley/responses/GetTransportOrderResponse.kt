/*
 * Holds a single TransportOrder, which may be null and needs a check.
 */
package dk.eg.alystra.cr.volley.responses

import dk.eg.alystra.cr.models.TransportOrder

data class GetTransportOrderResponse(
		val transportOrder: TransportOrder?
)
