/*
 * Sends an update of the sub-customer on a customer order, together with its contact details and
 * customer reference. constructBody nests the loose constructor values into contact, order and
 * transport-order identifier objects, adds the stored session id, and serialises the result with
 * Gson. getHeaders then asks for JSON and declares it.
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
import dk.eg.alystra.cr.volley.bodies.UpdateCOSubCustomerBody
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

class UpdateCOSubCustomerRequest(
    email: String?,
    employeeName: String?,
    phone: String?,
    customerReference: String?,
    orderNumber: Long,
    orderOid: Long,
    subCustomerName: String?,
    transportOrderNumber: Long,
    transportOrderOid: Long,
    listener: Response.Listener<SimpleStatusResponse>?,
    errorListener: Response.ErrorListener?
) : BaseRequest<SimpleStatusResponse>(
    CONTEXT.getString(R.string.endpoint_update_co_sub_customer),
    constructBody(
        email,
        employeeName,
        phone,
        customerReference,
        orderNumber,
        orderOid,
        subCustomerName,
        transportOrderNumber,
        transportOrderOid
    ),
    SimpleStatusResponse::class,
    listener,
    errorListener
) {

    /**
     * This overrides whatever headers BaseRequest would add, so these two are the only ones sent.
     * No session header is set; the session id travels only in the body.
     */
    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Mime-Type"] = "application/json"
        return headers
    }

    companion object {
        /**
         * This is called from the superclass argument list, so it runs before this object exists
         * and reads the session id at construction. Null strings, such as a missing email or
         * phone, are omitted from the JSON under Gson's default settings rather than written as
         * null.
         */
        private fun constructBody(
            email: String?,
            employeeName: String?,
            phone: String?,
            customerReference: String?,
            orderNumber: Long,
            orderOid: Long,
            subCustomerName: String?,
            transportOrderNumber: Long,
            transportOrderOid: Long
        ) : String {

            val contactInformation: ContactInformation = ContactInformation(
                email,
                employeeName,
                phone
            )

            val orderIdentifier: OrderIdentifier = OrderIdentifier(
                orderNumber,
                orderOid
            )

            val transportOrderIdentifier: TransportOrderIdentifier = TransportOrderIdentifier(
                transportOrderNumber,
                transportOrderOid
            )

            val body : UpdateCOSubCustomerBody = UpdateCOSubCustomerBody(
                contactInformation,
                customerReference,
                orderIdentifier,
                CPreferenceManager(
                    CONTEXT
                ).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE),
                subCustomerName,
                transportOrderIdentifier
            )

            return Gson().toJson(body)
        }
    }
}
