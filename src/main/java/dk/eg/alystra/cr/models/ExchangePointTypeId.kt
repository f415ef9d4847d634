/*
 * Source-retained annotation whose companion holds the string constants for exchange point type
 * ids.
 */
package dk.eg.alystra.cr.models

@Retention(AnnotationRetention.SOURCE)
annotation class ExchangePointTypeId {

    @Suppress("ConstPropertyName")
    companion object {

        const val TIP_LOCATION = "TIP_LOCATION"
        const val DEPOT = "DEPOT"

    }

}
