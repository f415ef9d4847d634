/*
 * Lists waste container order type strings as constants; the annotation exists only in source, so
 * nothing checks values at runtime.
 */
package dk.eg.alystra.cr.models.configuration

@Retention(AnnotationRetention.SOURCE)
annotation class WasteContainerOrderType {
    companion object {
        const val EMPTYING = "EMPTYING"
        const val RANGEING = "RANGEING"
        const val PUT_OUT = "PUT_OUT"
        const val BRING_HOME = "BRING_HOME"
        const val REPLENISHMENT = "REPLENISHMENT"
    }
}
