/*
 * Carries two nullable identifiers, one for the customer order and one for the transport order,
 * each holding a single non-null Long oid.
 */
package dk.eg.alystra.cr.volley.responses

data class CreateMultiStopCOFromTemplateResponse(
    val customerOrderIdentifier: CustomerOrderIdentifier?,
    val transportOrderIdentifier: TransportOrderIdentifier?
) {
    data class CustomerOrderIdentifier(
        val orderOid: Long
    )
    data class TransportOrderIdentifier(
        val transportOrderOid: Long
    )
}
