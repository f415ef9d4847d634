/*
 * Holds the values for reporting a deviation on one transport order as an immutable object, with
 * the unit id nested in its own type; only transportOrderOid is required non-null.
 */
package dk.eg.alystra.cr.volley.bodies

import dk.eg.alystra.cr.models.DeviationConfirmation
import dk.eg.alystra.cr.models.ImagesBean

data class PutTransportOrderDeviationBody (

    private val sessionId: String?,
    private val transportOrderOid: Long,
    private val timestamp: String?,
    private val stopOid: Int?,
    private val stopId: String?,
    private val lat: Double?,
    private val lng: Double?,
    private val deviationTypeOid: Int?,
    private val deviationCauseOid: Int?,
    private val deviationActionOid: Int?,
    private val extraInfo: String?,
    private val imagesBean: ImagesBean?,
    private val unitIdentifier: UnitIdentifier?,
    private val confirmation: DeviationConfirmation?
){
    /**
     * Wraps the single unit id so it forms a nested object instead of a flat field.
     */
    data class UnitIdentifier (
        private val unitId: String?
    )
}
