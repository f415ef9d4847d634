/*
 * Wraps a nullable list of shared ExchangePoint models returned by a search.
 */
package dk.eg.alystra.cr.volley.responses

import dk.eg.alystra.cr.models.ExchangePoint

data class SearchExchangePointResponse (
        val exchangePoints: List<ExchangePoint>?
)
