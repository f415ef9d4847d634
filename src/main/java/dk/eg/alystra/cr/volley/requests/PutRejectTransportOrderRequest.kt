/*
 * Sends a PUT that rejects one transport order, and the listener receives a SimpleStatusResponse.
 * The JSON body, made of the session id loaded into User and the order OID, is fixed when the
 * superclass constructor arguments are evaluated. getHeaders adds the session id stored in
 * preferences on every call. BaseRequest.CONTEXT must be non-null before construction, or the !!
 * throws.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response
import com.google.gson.Gson
import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.models.User
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.base.ReloginableRequest
import dk.eg.alystra.cr.volley.bodies.PutRejectTransportOrderBody
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

/**
 * ***Data in: ***
 *
 * User, transport order OID
 *
 * ***Data out: ***
 *
 * The result of the operation
 */
class PutRejectTransportOrderRequest(transportOrderOid: Long,
                                     listener: Response.Listener<SimpleStatusResponse>?,
                                     errorListener: Response.ErrorListener?) :
        ReloginableRequest<SimpleStatusResponse>(
                Method.PUT,
                BaseRequest.CONTEXT!!.getString(R.string.endpoint_put_reject_transport_order),
                constructBody(transportOrderOid),
                SimpleStatusResponse::class,
                listener,
                errorListener
        ) {

    /**
     * Does not call the superclass version, so the result holds only ALY-sessionId, or nothing
     * when preferences lack a session id.
     */
    override fun getHeaders(): Map<String, String> {
        val params = HashMap<String, String>()
        val sessionId = CPreferenceManager(BaseRequest.CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        if (sessionId != null) {
            params["ALY-sessionId"] = sessionId
        }

        return params
    }

    companion object {

        /**
         * Sits in the companion because instance members are unavailable to superclass constructor
         * arguments.
         */
        private fun constructBody(transportOrderOid: Long): String {
            val user = User()
            user.loadUser(BaseRequest.CONTEXT!!)
            val gson = Gson()
            val body = PutRejectTransportOrderBody(user.sessionId, transportOrderOid)
            return gson.toJson(body)
        }
    }
}
