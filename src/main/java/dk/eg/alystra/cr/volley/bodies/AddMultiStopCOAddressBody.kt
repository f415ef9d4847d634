/*
 * Bundles session, order, port, address, coordinate, geocoding, contact and planned-time values
 * into one body object. All fields are private, so callers supply values only through the
 * constructor.
 */
package dk.eg.alystra.cr.volley.bodies

import dk.eg.alystra.cr.models.ContactInformation

/**
 * Every parameter except workType accepts null. workType falls back to DELIVER_WORK_TYPE when
 * omitted, and the three private vars can change only inside this class.
 */
data class AddMultiStopCOAddressBody(
    private val sessionId: String?,
    private val orderIdentifier: OrderIdentifier?,
    private val transportOrderIdentifier: TransportOrderIdentifier?,
    private val portIdentifier: PortIdentifier?,
    private val partyName: String?,
    private val streetName: String?,
    private val streetNumber: String?,
    private val postCode: String?,
    private val city: String?,
    private val country: String?,
    private val x: Double?,
    private val y: Double?,
    private val typeOfGeocoding: String?,
    private val additionalAddressInfo: String?,
    private val contactInformation: ContactInformation?,
    private var plannedArrival: String?,
    private var plannedDeparture: String?,
    private var workType: String = "DELIVER_WORK_TYPE"
) {
    /**
     * Wraps one nullable oid as the port reference.
     */
    data class PortIdentifier(
        private val oid: Long?
    )
}
