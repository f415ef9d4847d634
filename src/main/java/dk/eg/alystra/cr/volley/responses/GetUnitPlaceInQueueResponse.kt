/*
 * Holds queue positions in a list declared non-null.
 */
package dk.eg.alystra.cr.volley.responses

import dk.eg.alystra.cr.models.QueuePosition

data class GetUnitPlaceInQueueResponse(
		val queuePositions: List<QueuePosition> = arrayListOf()
)
