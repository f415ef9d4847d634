/*
 * Carries the transport order sum as a nullable String rather than a number.
 */
package dk.eg.alystra.cr.volley.responses

data class GetOrderSumResponse(
		val transportOrderSum: String?
)
