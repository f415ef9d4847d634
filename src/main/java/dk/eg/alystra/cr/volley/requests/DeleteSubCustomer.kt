/*
 * Deletes a subcustomer by sending a DELETE with no body to an endpoint path formatted with the
 * given id, and parses the reply into SimpleStatusResponse. Headers are built when requested,
 * using the stored session id.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.base.RequestManager
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

/**
 * The parameter named customerOrderId is the value String.format inserts into the subcustomer
 * delete endpoint template.
 */
class DeleteSubCustomer(customerOrderId: Long, listener: Response.Listener<SimpleStatusResponse>?, errorListener: Response.ErrorListener?) : BaseRequest<SimpleStatusResponse>(Method.DELETE, String.format(CONTEXT.getString(R.string.endpoint_delete_subcustomer),customerOrderId), null, SimpleStatusResponse::class, listener, errorListener) {

    override fun getHeaders(): Map<String, String> {
        val params = HashMap<String, String>()
        val sharedPreference = CPreferenceManager(CONTEXT)
        val sessionId = sharedPreference.getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        params["ALY-sessionId"] = sessionId
        // A base URL containing "https" in any letter case also gets an Accept header; otherwise
        // only Content-Type is sent.
        if (RequestManager.instance.getBaseUrl().contains("https", ignoreCase = true)) {
            params["Accept"] = "application/json"
            params["Content-Type"] = "application/json"
        } else {
            params["Content-Type"] = "application/json"
        }
        return params
    }
}
