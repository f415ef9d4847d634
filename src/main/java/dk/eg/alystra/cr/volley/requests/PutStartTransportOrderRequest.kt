/*
 * Builds a PUT request that starts a transport order. The JSON body holds the order oid and the
 * session id of the user loaded from CONTEXT. The companion object serializes this body before the
 * superclass constructor runs. The session id is sent again as a header, which getHeaders reads
 * from preferences each time it is called.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.models.User
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.ReloginableRequest
import dk.eg.alystra.cr.volley.bodies.PutStartTransportOrderBody
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

import java.util.HashMap

class PutStartTransportOrderRequest(transportOrderOid: Long, listener: Response.Listener<SimpleStatusResponse>, errorListener: Response.ErrorListener) : ReloginableRequest<SimpleStatusResponse>(Request.Method.PUT, CONTEXT.getString(R.string.endpoint_put_start_transport_order), constructBody(transportOrderOid), SimpleStatusResponse::class, listener, errorListener) {

    /**
     * A new map is built on each call. When no session id is stored, the header is left out
     * instead of being sent empty.
     */
    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        val preferenceManager = CPreferenceManager(CONTEXT)
        val sessionId = preferenceManager.getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        if (sessionId != null) {
            headers["ALY-sessionId"] = sessionId
        }
        return headers
    }

    companion object {

        /**
         * This runs while the request is being constructed, so the body holds the session id as it
         * was loaded at that moment.
         */
        private fun constructBody(transportOrderOid: Long): String {
            val user = User()
            user.loadUser(CONTEXT)
            val gson = Gson()
            val body = PutStartTransportOrderBody(user.sessionId, transportOrderOid)
            return gson.toJson(body)
        }
    }
}
