/*
 * Deletes one customer order by issuing a DELETE with no body to an endpoint whose path is filled
 * in with the order id; the reply is expected as a JSONObject. The session goes in the
 * ALY-sessionId header, read from preferences when headers are requested.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.base.RequestManager

import org.json.JSONObject

/**
 * String.format inserts the order id into the endpoint template's placeholder, and the body
 * argument is null.
 */
class DeleteCustomerOrderRequest(customerOrderId: Long, listener: Response.Listener<JSONObject>?, errorListener: Response.ErrorListener?) : BaseRequest<JSONObject>(Method.DELETE, String.format(CONTEXT.getString(R.string.endpoint_delete_customer_order),customerOrderId), null, JSONObject::class, listener, errorListener) {

    override fun getHeaders(): Map<String, String> {
        val params = HashMap<String, String>()
        val sharedPreference = CPreferenceManager(CONTEXT)
        val sessionId = sharedPreference.getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        params["ALY-sessionId"] = sessionId
        // The test is a case-insensitive substring match anywhere in the base URL. A base URL
        // containing https gets both the Accept and Content-Type JSON headers; any other gets only
        // Content-Type.
        if (RequestManager.instance.getBaseUrl().contains("https", ignoreCase = true)) {
            params["Accept"] = "application/json"
            params["Content-Type"] = "application/json"
        } else {
            params["Content-Type"] = "application/json"
        }
        return params
    }
}
