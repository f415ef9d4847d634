/*
 * Names the transport order, the port and the email addresses to notify.
 */
package dk.eg.alystra.cr.volley.bodies

data class PostDeliveryConfirmationMailNotificationBody
(
    private val transportOrderNumber: Long,
    private val portOid: Long,
    private val emailAddresses: List<String>
)
