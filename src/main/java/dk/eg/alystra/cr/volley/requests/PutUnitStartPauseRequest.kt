/*
 * Builds a PUT request that starts a unit pause. The body holds only the session id read from
 * preferences, serialized inline in the superclass call. The same stored value is sent as the
 * ALY-sessionId header.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.base.ReloginableRequest
import dk.eg.alystra.cr.volley.bodies.SimpleSessionIdBody
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

import java.util.HashMap

class PutUnitStartPauseRequest(listener: Response.Listener<SimpleStatusResponse>, errorListener: Response.ErrorListener) : ReloginableRequest<SimpleStatusResponse>(Request.Method.PUT, BaseRequest.CONTEXT.getString(R.string.endpoint_put_unit_start_pause), Gson().toJson(SimpleSessionIdBody(CPreferenceManager(BaseRequest.CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE))), SimpleStatusResponse::class, listener, errorListener) {


    /**
     * The header is read at each call, while the body's session id was fixed when the request was
     * built. The two can differ if the stored value changes in between; the header is omitted when
     * none is stored.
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

}
