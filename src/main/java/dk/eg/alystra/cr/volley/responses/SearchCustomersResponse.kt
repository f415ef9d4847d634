/*
 * Holds customers from a customer search; each customer id is a non-null Long.
 */
package dk.eg.alystra.cr.volley.responses

data class SearchCustomersResponse (
        val customers: List<Customer>?
) {
    data class Customer(
           val customerOid: Long,
           val customerName: String?,
           val mandatorySubCustomer: Boolean?


    )
}
