/*
 * Marks String values as one of the seven filter names in its companion; SOURCE retention means
 * the annotation is discarded after compilation.
 */
package dk.eg.alystra.cr.models

@Retention(AnnotationRetention.SOURCE)
annotation class OrderHistoryFilter {

    companion object {
        const val NONE = "NONE"
        const val TODAY = "TODAY"
        const val YESTERDAY = "YESTERDAY"
        const val THIS_WEEK = "THIS_WEEK"
        const val LAST_WEEK = "LAST_WEEK"
        const val CUSTOM_DAY = "CUSTOM_DAY"
        const val DATE_RANGE = "DATE_RANGE"
    }
}
