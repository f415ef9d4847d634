/*
 * Requests the sub customers of a customer. The URL is built from the customer oid and a flag for
 * including customers permitted for new orders, and the stored session id is sent as a header.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response.ErrorListener
import com.android.volley.Response.Listener

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.models.User
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.responses.GetSubCustomersResponse

/**
 * Gets sub customers.
 */
class GetSubCustomersRequest(customerOid: Long,
                             includePermittedForNewOrders: Boolean, listener: Listener<GetSubCustomersResponse>?,
                             errorListener: ErrorListener?) : BaseRequest<GetSubCustomersResponse>(constructUrl(customerOid, includePermittedForNewOrders), GetSubCustomersResponse::class, listener, errorListener) {

    /**
     * Headers are built fresh instead of extending super's, so the session id header is the only
     * one sent.
     */
    override fun getHeaders(): Map<String, String> {
        val params = HashMap<String, String>()
        params.put("ALY-sessionId", CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE))
        return params
    }

    companion object {

        /**
         * Kept in the companion object because it runs as a superclass constructor argument. The
         * two arguments fill the endpoint's placeholders in order, and format renders the Boolean
         * as true or false.
         */
        private fun constructUrl(customerOid: Long, includePermittedForNewOrders: Boolean): String {
            User().loadUser(CONTEXT)
            return java.lang.String.format(CONTEXT.getString(R.string.endpoint_get_sub_customers), customerOid, includePermittedForNewOrders)
        }
    }
}
