/*
 * Pairs a nullable session id with a non-null Long transport order oid.
 */
package dk.eg.alystra.cr.volley.bodies

data class PutAcceptTransportOrderBody(
    private val sessionId: String?,
    private val transportOrderOid: Long
)
