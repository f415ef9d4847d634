/*
 * Pairs a transport order number with an oid, both non-null Longs.
 */
package dk.eg.alystra.cr.volley.bodies

data class TransportOrderIdentifier(
    private val transportOrderNumber: Long,
    private val transportOrderOid: Long
)
