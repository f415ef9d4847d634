/*
 * Holds a nullable session id and two nested wrappers as one immutable value; every property is
 * private, so outside code cannot read it directly.
 */
package dk.eg.alystra.cr.volley.bodies

data class PutAssetTypeOnAssetRentalAgreementBody(private val sessionId: String?,
                                                  private val assetRentalAgreementIdentifier: AssetRentalAgreementIdentifier,
                                                  private val assetTypeIdentifier: AssetTypeIdentifier)
{
    data class AssetRentalAgreementIdentifier(private val id: String?)
    data class AssetTypeIdentifier(private val oid: Long)
}
