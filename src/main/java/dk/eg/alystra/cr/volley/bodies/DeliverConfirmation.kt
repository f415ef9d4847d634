/*
 * Holds the consignee's name, receiver ID and graphic sign as nullable strings.
 */
package dk.eg.alystra.cr.volley.bodies

data class DeliverConfirmation
(
    private val consigneesName: String?,
    private val receiverID: String?,
    private val graphicSign: String?
)
