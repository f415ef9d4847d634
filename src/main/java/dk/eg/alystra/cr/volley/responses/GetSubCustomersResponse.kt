/*
 * Holds a nullable list of sub-customers together with a nullable format mask string.
 */
package dk.eg.alystra.cr.volley.responses

data class GetSubCustomersResponse(
		val subCustomers: List<SubCustomer>?,
		val newSubCustomerFormatMask: String?
) {
	data class SubCustomer(
			val oid: Long?,
			val name: String?,
			val displayName: String?,
			val subCustomerDescription: String?,
			val forcedBookingContact: Boolean?,
			val forcedCustomerReference: Boolean?
	) {
		/**
		 * Returns displayName, or "-" when it is null, so a missing name prints as a dash instead
		 * of the text null.
		 */
		override fun toString(): String = displayName ?: "-"
	}
}
