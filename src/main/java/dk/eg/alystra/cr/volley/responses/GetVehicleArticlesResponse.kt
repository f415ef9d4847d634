/*
 * Wraps a nullable list of vehicle articles.
 */
package dk.eg.alystra.cr.volley.responses

import dk.eg.alystra.cr.models.Article

data class GetVehicleArticlesResponse(
		val vehicleArticles: List<Article>?
)
