/*
 * Source-retained annotation grouping the string constants for stop execution kinds; NULL is the
 * literal text "NULL", not a null value.
 */
package dk.eg.alystra.cr.models

@Retention(AnnotationRetention.SOURCE)
annotation class ExecuteStopType {

    @Suppress("ConstPropertyName")
    companion object {

        const val EXECUTE = "EXECUTE"
        const val PICKUP = "PICKUP"
        const val DELIVER = "DELIVER"
        const val OTHER = "OTHER"
        const val NULL = "NULL"

    }

}
