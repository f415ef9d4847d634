/*
 * Builds a request that adds an address stop to a multi-stop customer order by posting a JSON body
 * to the add-multi-stop-CO-address endpoint; the reply is a SimpleStatusResponse. The session id
 * is read from preferences inside constructBody and placed in the body, so its value is fixed when
 * the object is created. getHeaders returns an empty map, so this class sends no headers of its
 * own.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response
import com.google.gson.Gson

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.models.ContactInformation
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.bodies.AddMultiStopCOAddressBody
import dk.eg.alystra.cr.volley.bodies.AddMultiStopCOAddressBody.PortIdentifier
import dk.eg.alystra.cr.volley.bodies.OrderIdentifier
import dk.eg.alystra.cr.volley.bodies.TransportOrderIdentifier
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

/**
 * Identifiers arrive in pairs: orderNumber with orderOid, and transportOrderNumber with
 * transportOrderOid. Each pair becomes one nested identifier object in the body. x and y are
 * non-null Doubles, so a coordinate must always be supplied, and workType is the only non-null
 * String.
 */
class AddMultiStopCOAddressRequest(
        orderNumber: Long,
        orderOid: Long,
        transportOrderNumber: Long,
        transportOrderOid: Long,
        portOid: Long,
        partyName: String?,
        streetName: String?,
        streetNumber: String?,
        postCode: String?,
        city: String?,
        country: String?,
        x: Double,
        y: Double,
        typeOfGeocoding: String?,
        additionalAddressInfo: String?,
        employeeName:String?,
        email: String?,
        phone: String?,
        plannedArrival: String?,
        plannedDeparture:String?,
        workType:String,
        listener: Response.Listener<SimpleStatusResponse>?,
        errorListener: Response.ErrorListener?
) : BaseRequest<SimpleStatusResponse>(
        CONTEXT.getString(R.string.endpoint_add_multi_stop_co_address),
        constructBody(
                orderNumber,
                orderOid,
                transportOrderNumber,
                transportOrderOid,
                portOid,
                partyName,
                streetName,
                streetNumber,
                postCode,
                city,
                country,
                x,
                y,
                typeOfGeocoding,
                additionalAddressInfo,
                employeeName,
                email,
                phone,
                plannedArrival,
                plannedDeparture,
                workType),
        SimpleStatusResponse::class,
        listener,
        errorListener) {

    companion object {
        /**
         * This runs while the superclass constructor arguments are evaluated, so it sits in the
         * companion and relies only on its parameters and CONTEXT.
         */
        private fun constructBody(
                orderNumber: Long,
                orderOid: Long,
                transportOrderNumber: Long,
                transportOrderOid: Long,
                portOid: Long,
                partyName: String?,
                streetName: String?,
                streetNumber: String?,
                postCode: String?,
                city: String?,
                country: String?,
                x: Double,
                y: Double,
                typeOfGeocoding: String?,
                additionalAddressInfo: String?,
                employeeName: String?,
                email: String?,
                phone: String?,
                plannedArrival: String?,
                plannedDeparture: String?,
                workType: String): String {
            // The session id is captured once, here, when the request is built. If the stored
            // session changes before the queue sends the request, the earlier id is still sent.
            val sharedPreference = CPreferenceManager(CONTEXT)
            val sessionId= sharedPreference.getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
            // The three contact fields are regrouped into one ContactInformation in the order
            // email, employeeName, phone. That differs from the constructor's order (employeeName,
            // email, phone), so check both lists when editing either.
            return Gson().toJson(
                    AddMultiStopCOAddressBody(
                            sessionId,
                            OrderIdentifier(orderNumber, orderOid),
                            TransportOrderIdentifier(transportOrderNumber, transportOrderOid),
                            PortIdentifier(portOid),
                            partyName,
                            streetName,
                            streetNumber,
                            postCode,
                            city,
                            country,
                            x,
                            y,
                            typeOfGeocoding,
                            additionalAddressInfo,
                            ContactInformation(email,
                                    employeeName,
                                    phone),
                            plannedArrival,
                            plannedDeparture,
                            workType))
        }
    }

    // Returning a fresh empty map replaces the base class's headers, because the session is
    // carried in the body instead.
    override fun getHeaders(): HashMap<String, String> {
        return HashMap()
    }
}
