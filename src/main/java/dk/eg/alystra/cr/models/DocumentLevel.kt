/*
 * String constants for document levels, grouped under a source-only annotation.
 */
package dk.eg.alystra.cr.models

@Retention(AnnotationRetention.SOURCE)
annotation class DocumentLevel {
    companion object {
        const val DEBIT_ROW = "DEBIT_ROW"
        const val TRANSPORT_ORDER = "TRANSPORT_ORDER"
    }
}
