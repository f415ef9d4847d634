/*
 * Pairs a transport order oid with optional reqson and targetState strings and a DeviationData;
 * every property except the oid may be null.
 */
package dk.eg.alystra.cr.volley.bodies

import dk.eg.alystra.cr.models.DeviationData

data class PutReturnTransportOrderBody(private val sessionId:String?,
                                       private val transportOrderOid:Long,
                                       private val reqson:String?,
                                       private val targetState:String?,
                                       private val deviationData: DeviationData?)
