/*
 * Holds customers from a search, each with id, number, codes, organisation number and an optional
 * nested address.
 */
package dk.eg.alystra.cr.volley.responses

data class SearchCustomersV1Response (
        val customers: List<Customer>?
){
    data class Customer(
            val oid: Long,
            val name: String?,
            val customerNumber: Long,
            val subCustomerName: String?,
            val customerCode: String?,
            val orgNumber: String?,
            val mandatorySubCustomer: Boolean?,
            val address: Address?
    ){
        /**
         * Unlike SearchAddressResponse.Address, it has no post number or country.
         */
        data class Address (
            val cityName: String?,
            val streetName: String?,
            val streetNumber: String?
        )
    }

}
