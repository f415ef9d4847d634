/*
 * Names main-block icon attribute keys as string constants, kept as an annotation only in source.
 */
package dk.eg.alystra.cr.models.configuration

@Retention(AnnotationRetention.SOURCE)
annotation class OrderMainBlockIconAttribute {
    companion object {
        const val CO_deviationsSymbol = "CO-deviationsSymbol"
        const val CO_hasVASSymbol = "CO-hasVASSymbol"
    }
}
