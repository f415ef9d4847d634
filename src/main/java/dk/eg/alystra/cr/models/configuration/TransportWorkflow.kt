/*
 * Lists the transport workflow strings for OrderLayout.transportWorkflow, whose default is
 * NOT_DEFINED.
 */
package dk.eg.alystra.cr.models.configuration

@Retention(AnnotationRetention.SOURCE)
annotation class TransportWorkflow {
    companion object {
        const val NOT_DEFINED = "NOT_DEFINED"
        const val DISTRIBUTION = "DISTRIBUTION"
        const val ASSETRENTAL = "ASSETRENTAL"
        const val ASSIGNMENT = "ASSIGNMENT"
    }
}
