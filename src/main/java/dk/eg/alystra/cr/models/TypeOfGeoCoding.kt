/*
 * Groups the geocoding-type string constants. With SOURCE retention the annotation itself is
 * discarded at compile time, leaving only these values.
 */
package dk.eg.alystra.cr.models

@Retention(AnnotationRetention.SOURCE)
annotation class TypeOfGeoCoding {
    companion object {
        const val GEOCODED = "GEOCODED"
        const val NOT_GEOCODED = "NOT_GEOCODED"
        const val CLOSEST_HOUSE_NUMBER = "CLOSEST_HOUSE_NUMBER"
        const val MANUALLY_POSITIONED = "MANUALLY_POSITIONED"
        const val CENTER_ZIP = "CENTER_ZIP"
    }
}
