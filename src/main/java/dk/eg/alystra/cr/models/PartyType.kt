package dk.eg.alystra.cr.models

/*
	PartyType enum
	- can have one of the following values
*/

@Retention(AnnotationRetention.SOURCE)
annotation class PartyType {
	/**
	 * Plain string constants, compared as strings.
	 */
	companion object {
		const val NONE = "NONE"
		const val CONSIGNEE_PARTY = "CONSIGNEE_PARTY"
		const val SHIPPER = "SHIPPER"
	}
}
