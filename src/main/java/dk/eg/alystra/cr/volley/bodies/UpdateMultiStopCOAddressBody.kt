/*
 * Carries an address change for one stop of a multi-stop order: order, transport order and port
 * identifiers, the party and street address, x and y coordinates, contact details and planned
 * times. Every field may be null except the coordinates, and workType is DELIVER_WORK_TYPE unless
 * the caller passes another value.
 */
package dk.eg.alystra.cr.volley.bodies

import dk.eg.alystra.cr.models.ContactInformation

data class UpdateMultiStopCOAddressBody(
        private var sessionId: String?,
        private val orderIdentifier: OrderIdentifier?,
        private var transportOrderIdentifier: TransportOrderIdentifier?,
        private var portIdentifier: PortIdentifier?,
        private var partyName: String?,
        private var streetName: String?,
        private var streetNumber: String?,
        private var postCode: String?,
        private var city: String?,
        private var country: String?,
        private var x: Double,
        private var y: Double,
        private var additionalAddressInfo: String?,

        private var contactInformation: ContactInformation?,
        private var plannedArrival: String?,
        private var plannedDeparture: String?,

        private var workType: String = "DELIVER_WORK_TYPE"
) {
        /**
         * Wraps the port's numeric oid, which cannot be null.
         */
        data class PortIdentifier(
                private val oid: Long
        )
}
