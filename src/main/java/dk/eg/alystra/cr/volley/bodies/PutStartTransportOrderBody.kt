/*
 * Holds just a nullable session id and a required transport order oid.
 */
package dk.eg.alystra.cr.volley.bodies

data class PutStartTransportOrderBody(private val sessionId:String?,
                                      private val transportOrderOid:Long)
