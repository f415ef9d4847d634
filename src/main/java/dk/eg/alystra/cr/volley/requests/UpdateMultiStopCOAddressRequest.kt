/*
 * Updates the address, coordinates, contact details and planned times of one stop on a multi-stop
 * customer order. The twenty values given to the constructor go straight to constructBody. It
 * groups the order, transport-order and port oids into identifier objects and the email, name and
 * phone into contact information, adds the stored session id, and serialises the result with Gson.
 * getHeaders sends no headers at all.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response
import com.google.gson.Gson
import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.models.ContactInformation
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.bodies.OrderIdentifier
import dk.eg.alystra.cr.volley.bodies.TransportOrderIdentifier
import dk.eg.alystra.cr.volley.bodies.UpdateMultiStopCOAddressBody
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

class UpdateMultiStopCOAddressRequest(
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
    additionalAddressInfo:String?,
    employeeName: String?,
    email: String?,
    phone: String?,
    plannedArrival: String?,
    plannedDeparture: String?,
    workType: String,
    listener: Response.Listener<SimpleStatusResponse>?,
    errorListener: Response.ErrorListener?
) : BaseRequest<SimpleStatusResponse>(
    CONTEXT.getString(R.string.endpoint_update_multi_stop_co_address),
    constructBody(
        orderNumber,orderOid,transportOrderNumber,transportOrderOid,portOid,partyName,streetName,streetNumber,postCode,city,country,x,y,additionalAddressInfo,employeeName,email,phone,plannedArrival,plannedDeparture,workType
    ),
    SimpleStatusResponse::class,
    listener,
    errorListener
) {


    companion object{

        /**
         * Arguments are forwarded by position, so adding or reordering a field means changing the
         * constructor, this signature and the body call together. ContactInformation takes email
         * before employee name, which is the reverse of the parameter order here.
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
            additionalAddressInfo:String?,
            employeeName: String?,
            email: String?,
            phone: String?,
            plannedArrival: String?,
            plannedDeparture: String?,
            workType: String
        ): String {
            // x and y are plain doubles written as JSON numbers. Gson's default settings throw on
            // NaN or infinity, and because this runs during construction, that exception escapes
            // the constructor. workType is the only non-null string; null address or time fields
            // are left out of the JSON.
            val body = UpdateMultiStopCOAddressBody(
                CPreferenceManager(
                    CONTEXT
                ).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE),
                OrderIdentifier(
                    orderNumber,
                    orderOid
                ),
                TransportOrderIdentifier(
                    transportOrderNumber,
                    transportOrderOid
                ),
                UpdateMultiStopCOAddressBody.PortIdentifier(
                    portOid
                ),
                partyName,
                streetName,
                streetNumber,
                postCode,
                city,
                country,
                x,
                y,
                additionalAddressInfo,
                ContactInformation(
                    email,
                    employeeName,
                    phone
                ),
                plannedArrival,
                plannedDeparture,
                workType
            )
            return Gson().toJson(body)
        }
    }

    override fun getHeaders(): HashMap<String, String> {
        return HashMap()
    }

}
