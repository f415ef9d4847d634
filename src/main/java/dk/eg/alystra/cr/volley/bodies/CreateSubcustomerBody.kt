/*
 * Holds the session, the customer to extend and the two forced flags for creating a subcustomer.
 */
package dk.eg.alystra.cr.volley.bodies

data class CreateSubcustomerBody
(
    private val sessionId: String?,
    private val customerIdentifier: CustomerIdentifier,
    private val newSubcustomerId: String?,
    private val forcedBookingContact: Boolean,
    private val forcedCustomerReference: Boolean
)
{
    // Wraps the parent customer's oid in its own nested object.
    data class CustomerIdentifier(private val oid: Long)
}
