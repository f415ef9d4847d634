/*
 * Deletes the load material exchange of one order by sending a DELETE with a JSON body to the same
 * endpoint the create request posts to. The session id appears twice: the caller's value goes in
 * the body, and the value stored in preferences goes in the ALY-sessionId header. The two can
 * differ if the caller passes a different id.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response
import com.google.gson.Gson

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.base.RequestManager
import dk.eg.alystra.cr.volley.bodies.DeleteLoadMaterialExchangeBody
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

/**
 * Unlike the other delete requests, which put the id in the URL, this one carries the order oid in
 * the body.
 */
class DeleteLoadMaterialExchangeRequest(sessionId: String?, orderOid: Long, listener: Response.Listener<SimpleStatusResponse>?, errorListener: Response.ErrorListener?) : BaseRequest<SimpleStatusResponse>(Method.DELETE, CONTEXT.getString(R.string.endpoint_put_update_load_material_exchange), constructBody(sessionId, orderOid), SimpleStatusResponse::class, listener, errorListener) {
    companion object {
        private fun constructBody(sessionId: String?, orderOid: Long): String {
            return Gson().toJson(DeleteLoadMaterialExchangeBody(sessionId,DeleteLoadMaterialExchangeBody.OrderIdentifier(orderOid)))
        }
    }

    override fun getHeaders(): Map<String, String> {
        val params = HashMap<String, String>()
        val sharedPreference = CPreferenceManager(CONTEXT)
        val sessionId = sharedPreference.getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        params["ALY-sessionId"] = sessionId
        // Accept is added only when the base URL contains "https" in any letter case; Content-Type
        // is set to JSON either way.
        if (RequestManager.instance.getBaseUrl().contains("https", ignoreCase = true)) {
            params["Accept"] = "application/json"
            params["Content-Type"] = "application/json"
        } else {
            params["Content-Type"] = "application/json"
        }
        return params
    }
}
