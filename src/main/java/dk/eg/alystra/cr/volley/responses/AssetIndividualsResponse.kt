/*
 * Wraps a mutable list of asset individuals, empty unless one is supplied.
 */
package dk.eg.alystra.cr.volley.responses

import dk.eg.alystra.cr.models.AssetIndividual

data class AssetIndividualsResponse(
    var assetIndividuals: ArrayList<AssetIndividual> = ArrayList()
)
