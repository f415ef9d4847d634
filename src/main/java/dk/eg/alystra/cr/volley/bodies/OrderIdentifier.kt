/*
 * Identifies an order by number or oid, and either may be null.
 */
package dk.eg.alystra.cr.volley.bodies

data class OrderIdentifier(
    private val orderNumber: Long?,
    private val orderOid: Long?
)
