/*
 * Wraps a nullable list of customer order templates.
 */
package dk.eg.alystra.cr.volley.responses

import dk.eg.alystra.cr.models.customerOrderTemplate.COTemplate

data class GetVehicleCOTemplatesResponse(
		val orderTemplates: List<COTemplate>?
)
