/*
 * Sends a PUT that sets a note of the given type on a transport order, identified by its oid. The
 * JSON body is built once in the companion during construction and takes the session id from the
 * loaded User. getHeaders, by contrast, reads the session id from preferences each time it is
 * called.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.models.User
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.base.ReloginableRequest
import dk.eg.alystra.cr.volley.bodies.PutUpdateNoteBody
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

class PutUpdateNoteRequest(note: String?, transportOrderOid: Long, updateNoteType: String,
                           listener: Response.Listener<SimpleStatusResponse>?,
                           errorListener: Response.ErrorListener?) :
        ReloginableRequest<SimpleStatusResponse>(Request.Method.PUT, BaseRequest.CONTEXT.getString(R.string.endpoint_put_update_note), constructBody(note, transportOrderOid, updateNoteType), SimpleStatusResponse::class, listener, errorListener) {

    /**
     * No header is added when preferences hold no session id, so the map can be empty.
     */
    override fun getHeaders(): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        val cPreferenceManager = CPreferenceManager(BaseRequest.CONTEXT)
        val sessionId = cPreferenceManager.getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        if (sessionId != null) {
            headers["ALY-sessionId"] = sessionId
        }
        return headers
    }

    companion object {

        private fun constructBody(note: String?, transportOrderOid: Long, updateNoteType: String): String {
            val user = User()
            user.loadUser(BaseRequest.CONTEXT)
            val gson = Gson()
            // The note may be null and is passed unchanged into the body.
            val requestData = gson.toJson(PutUpdateNoteBody(user.sessionId, note, transportOrderOid, updateNoteType))
            return requestData
        }
    }
}
