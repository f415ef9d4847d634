/*
 * Holds the list of addresses returned by an address search, with every field nullable.
 */
package dk.eg.alystra.cr.volley.responses

data class SearchAddressResponse (
        val addresses: List<Address>?
) {
    data class Address(
            val postNumber: String?,
            val city: String?,
            val country: String?,
            val streetName: String?,
            val streetNumber: String?
    )
}
