/*
 * Groups one load-material exchange with the order it belongs to, with each part held as its own
 * nested object.
 */
package dk.eg.alystra.cr.volley.bodies

data class CreateUpdateLoadMaterialExchangeBody
(
    private val sessionId: String?,
    private val loadMaterialsExchange: LoadMaterialsExchange,
    private val orderIdentifier: OrderIdentifier,
)
{
    data class LoadMaterialsExchange
    (
        private val oid: Long?,
        private val loadMaterialsType: LoadMaterialsType,
        private val quantity: Int,
        private val shipperAccountId: String?,
        private val consigneeAccountId: String?
    )
    {
        // Open, so other classes may extend it, and its oid may be null.
        open class LoadMaterialsType(private val oid: Long?)
    }

    // Only carries an oid, unlike the top-level OrderIdentifier, which also has an order number.
    open class OrderIdentifier
    (
        private val orderOid: Long
    )
}
