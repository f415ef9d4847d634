/*
 * Holds the values for changing an order's sub customer; the session, customer reference and sub
 * customer name may be null, while contact information and both order identifiers are required.
 */
package dk.eg.alystra.cr.volley.bodies

import dk.eg.alystra.cr.models.ContactInformation

data class UpdateCOSubCustomerBody(
        private val contactInformation: ContactInformation,
        private val customerReference: String?,
        private val orderIdentifier: OrderIdentifier,
        private val sessionId: String?,
        private val subCustomerName: String?,
        private val transportOrderIdentifier: TransportOrderIdentifier
)
