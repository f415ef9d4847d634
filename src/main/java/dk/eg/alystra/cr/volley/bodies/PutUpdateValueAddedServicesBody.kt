/*
 * Carries a session id, an order identifier, a transport order number and two nullable lists of
 * service entries, one to create and one to update.
 */
package dk.eg.alystra.cr.volley.bodies

/*
{
    "sessionId": "string",
    "orderIdentifier": { ... },
    "transportOrderNumber": 0,
    "createValueAddedServices": [{
        "id": "string",
        "oid": 0,
        "vasQuantity": 0
    }],
    "updateValueAddedServices": [{
        "id": "string",
        "oid": 0,
        "vasQuantity": 0
    }]
}
*/

data class PutUpdateValueAddedServicesBody(
    private val sessionId: String?,
    private val orderIdentifier: OrderIdentifier?,
    private val transportOrderNumber: Long,
    private val createValueAddedServices: List<ValueAddedService>?,
    private val updateValueAddedServices: List<ValueAddedService>?
) {

    /**
     * Used by both lists; id and oid may be null, but vasQuantity may not.
     */
    data class ValueAddedService(
        private val id: String?,
        private val oid: Int?,
        private val vasQuantity: Int
    )

}
