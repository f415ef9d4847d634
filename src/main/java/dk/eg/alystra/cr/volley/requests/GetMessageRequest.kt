/*
 * Fetches a single user message by numeric id through ReloginableRequest, parses it into
 * UserMessage and sends the stored session id as a header.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response.ErrorListener
import com.android.volley.Response.Listener

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.models.UserMessage
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.ReloginableRequest

class GetMessageRequest(messageId: Int, listener: Listener<UserMessage>?, errorListener: ErrorListener?) : ReloginableRequest<UserMessage>(String.format(CONTEXT.getString(R.string.endpoint_get_message), messageId), UserMessage::class, listener, errorListener) {
    /**
     * Replaces the inherited headers entirely. The session header is added only when a session id
     * is stored.
     */
    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        val sessionId = CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        if (sessionId != null) {
            headers.put("ALY-sessionId", sessionId)
        }

        return headers
    }
}
