/*
 * Holds a latitude, longitude and Long timestamp, none of them nullable.
 */
package dk.eg.alystra.cr.volley.bodies

data class PostUpdateUnitGeoPositionBody(
    private val lat: Double,
    private val lng: Double,
    private val timestamp: Long
)
