/*
 * Holds the two operation-type string constants; SOURCE retention keeps the annotation out of
 * compiled classes.
 */
package dk.eg.alystra.cr.models

@Retention(AnnotationRetention.SOURCE)
annotation class AssetIndividualOperationType {
    companion object {
        const val DEPLOYED_ASSET_INDIVIDUAL = "DEPLOYED_ASSET_INDIVIDUAL"
        const val RETURNED_ASSET_INDIVIDUAL = "RETURNED_ASSET_INDIVIDUAL"
    }
}
