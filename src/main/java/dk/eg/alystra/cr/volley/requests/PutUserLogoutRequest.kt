/*
 * Sends a logout PUT for the current session, extending BaseRequest rather than
 * ReloginableRequest. The session id is read from preferences twice. It is read once for the JSON
 * body during construction and again for the header whenever getHeaders is called.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.bodies.SimpleSessionIdBody
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

class PutUserLogoutRequest(listener: Response.Listener<SimpleStatusResponse>?, errorListener: Response.ErrorListener?) :
        BaseRequest<SimpleStatusResponse>(Request.Method.PUT, BaseRequest.CONTEXT.getString(R.string.endpoint_logout), constructBody(), SimpleStatusResponse::class, listener, errorListener) {

    override fun getHeaders(): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        val cPreferenceManager = CPreferenceManager(BaseRequest.CONTEXT)
        val sessionId = cPreferenceManager.getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        // With no stored session id, the header is left out.
        if (sessionId != null) {
            headers["ALY-sessionId"] = sessionId
        }
        return headers
    }

    companion object {

        private fun constructBody(): String {
            val gson = Gson()
            val cPreferenceManager = CPreferenceManager(BaseRequest.CONTEXT)
            // A missing session id is passed on as null into the body.
            val requestData = gson.toJson(SimpleSessionIdBody(cPreferenceManager.getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)))
            return requestData
        }
    }
}
