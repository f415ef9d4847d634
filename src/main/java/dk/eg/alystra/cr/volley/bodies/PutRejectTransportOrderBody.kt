/*
 * Carries only a nullable session id and the required transport order oid.
 */
package dk.eg.alystra.cr.volley.bodies

data class PutRejectTransportOrderBody(private val sessionId:String?, private val transportOrderOid: Long)
