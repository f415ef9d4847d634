/*
 * Pairs a session with the order whose load-material exchange is deleted.
 */
package dk.eg.alystra.cr.volley.bodies

data class DeleteLoadMaterialExchangeBody
(
    private val sessionId: String?,
    private val orderIdentifier: OrderIdentifier
)
{
    open class OrderIdentifier(private val orderOid: Long)
}
