/*
 * Wraps a mutable ArrayList of transport order deviations, which may itself be null.
 */
package dk.eg.alystra.cr.volley.responses

import dk.eg.alystra.cr.models.AlystraTransportOrderDeviation

data class GetTransportOrderDeviationsResponse(
		val transportOrderDeviations: ArrayList<AlystraTransportOrderDeviation>?
)
