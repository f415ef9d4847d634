/*
 * Wraps a nullable list of value-added services.
 */
package dk.eg.alystra.cr.volley.responses

import dk.eg.alystra.cr.models.ValueAddedService

data class GetValueAddedServiceResponse(
		val valueAddedServices: List<ValueAddedService>?
)
