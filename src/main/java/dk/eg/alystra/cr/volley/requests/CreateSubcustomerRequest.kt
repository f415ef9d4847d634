/*
 * Creates a subcustomer under an existing customer, sending the new subcustomer id and two flags
 * that force a booking contact and a customer reference. The session id is read from preferences
 * while the body is built, so it sits in the JSON body and is fixed at construction. The reply is
 * parsed into SimpleStatusResponse.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response
import com.google.gson.Gson

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.bodies.CreateSubcustomerBody
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

class CreateSubcustomerRequest(
        customerOid: Long,
        newSubcustomerId: String?,
        forcedBookingContact: Boolean,
        forcedCustomerReference: Boolean,
        listener: Response.Listener<SimpleStatusResponse>?,
        errorListener: Response.ErrorListener?
) : BaseRequest<SimpleStatusResponse>(
        CONTEXT.getString(R.string.endpoint_create_sub_customer),
        constructBody(customerOid, newSubcustomerId, forcedBookingContact, forcedCustomerReference),
        SimpleStatusResponse::class,
        listener,
        errorListener) {

    companion object {
        private fun constructBody(
                customerOid: Long,
                newSubcustomerId: String?,
                forcedBookingContact: Boolean,
                forcedCustomerReference: Boolean): String {
            val sharedPreference = CPreferenceManager(CONTEXT)
            val sessionId= sharedPreference.getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
            // The customer oid is wrapped in CreateSubcustomerBody's own nested CustomerIdentifier
            // rather than a shared identifier type. A null newSubcustomerId is handed to Gson
            // without a check.
            return Gson().toJson(
                    CreateSubcustomerBody(
                            sessionId,
                            CreateSubcustomerBody.CustomerIdentifier(customerOid),
                            newSubcustomerId,
                            forcedBookingContact,
                            forcedCustomerReference))
        }
    }

    /**
     * An empty map is returned, so this request adds no headers of its own.
     */
    override fun getHeaders(): HashMap<String, String> {
        return HashMap()
    }
}
