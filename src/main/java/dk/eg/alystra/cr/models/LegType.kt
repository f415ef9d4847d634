/*
 * Names leg kinds as strings, and with SOURCE retention the annotation is dropped after compiling,
 * so nothing checks values at runtime.
 */
package dk.eg.alystra.cr.models

@Retention(AnnotationRetention.SOURCE)
annotation class LegType {
    companion object {
        const val PICKUP = "PICKUP"
        const val LINEHAUL = "LINEHAUL"
        const val DELIVERY = "DELIVERY"
        const val RETURN = "RETURN"
        const val DIRECT = "DIRECT"
        const val NONE = "NONE"
    }
}
