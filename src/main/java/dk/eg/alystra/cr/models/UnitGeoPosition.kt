/*
 * Holds coordinates, accuracy, a flag and an optional timestamp string. Fields default to zero,
 * false or null.
 */
package dk.eg.alystra.cr.models

data class UnitGeoPosition(var lat: Double = 0.0,
                           var lng: Double = 0.0,
                           var isUpdatecCoordinate: Boolean = false,
                           var formattedTimestamp: String? = null,
                           var accuracy: Float = 0f)
