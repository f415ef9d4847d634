/*
 * Names label positions as strings, and the annotation marks String values meant to hold one of
 * them.
 */
package dk.eg.alystra.cr.models

@Retention(AnnotationRetention.SOURCE)
annotation class LayoutLabelPos {
    companion object {
        const val ABOVE = "ABOVE"
        const val RIGHT = "RIGHT"
        const val LEFT = "LEFT"
        const val BOTTOM = "BOTTOM"
        const val NONE = "NONE"
    }
}
