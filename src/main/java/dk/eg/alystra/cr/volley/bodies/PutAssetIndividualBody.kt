/*
 * Nests plain value classes that describe one asset change: an operation type string, the
 * agreement and asset ids, an optional depot location, and an optional deployed location with an
 * address and x and y coordinates.
 */
package dk.eg.alystra.cr.volley.bodies

/**
 * Body in use to put asset individual changes
 */
data class PutAssetIndividualBody(
    private val operationType: String,
    private val assetRentalAgreementIdentifier: AssetRentalAgreementIdentifier,
    private val assetIdentifier: AssetIdentifier,
    private val depotLocation: String?,
    private val deployedLocation: DeployedLocation?,
    private val freeText: String? = ""
) {
    /**
     * Only this agreement id may be null; the id in AssetIdentifier may not.
     */
    data class AssetRentalAgreementIdentifier(
        private val id: String?
    )

    data class AssetIdentifier(
        private val id: String
    )

    /**
     * The update flag is false unless a caller passes it, and the address may be null.
     */
    data class DeployedLocation(
        private val address: Address?,
        private val updateAssetRentalAgreement: Boolean = false
    ) {
        data class Address(
            private val name: String?,
            private val streetName: String?,
            private val streetNumber: String?,
            private val postCode: String?,
            private val city: String?,
            private val country: String?,
            private val additionalAddressInfo: String?,
            private val x: Double?,
            private val y: Double?
        )
    }
}
