/*
 * Names where an overview sits as strings: right, left or both.
 */
package dk.eg.alystra.cr.models

@Retention(AnnotationRetention.SOURCE)
annotation class LayoutOverviewPosition {
    companion object {
        const val RIGHT = "RIGHT"
        const val LEFT = "LEFT"
        const val BOTH = "BOTH"

    }
}
