/*
 * Carries the unit status as a nullable plain String.
 */
package dk.eg.alystra.cr.volley.responses

data class GetUnitStateResponse(
		val unitStatus: String?
)
