/*
 * Posts a message as a JSON body built from the stored user's session id and the message text. It
 * also sends the stored session id as a header. The body is built once in the constructor, while
 * the headers are rebuilt each time Volley asks for them.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response
import com.google.gson.Gson

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.models.User
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.ReloginableRequest
import dk.eg.alystra.cr.volley.bodies.PostMessageBody
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

class PostMessageRequest(
        message: String?,
        listener: Response.Listener<SimpleStatusResponse>?,
        errorListener: Response.ErrorListener?
) : ReloginableRequest<SimpleStatusResponse>(
        CONTEXT.getString(R.string.endpoint_post_message),
        constructBody(message),
        SimpleStatusResponse::class,
        listener,
        errorListener
) {

    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()

        // The header is set only when a session id is stored.
        CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)?.let { headers["ALY-sessionId"] = it }

        return headers
    }

    companion object {

        // region Private methods

        private fun constructBody(message: String?): String {
            // The session id in the body comes from the User model, which is read separately from
            // the preference value used for the header.
            val user = User()
            user.loadUser(CONTEXT)

            // A null message is passed into the body as it is.
            return Gson().toJson(PostMessageBody(user.sessionId, message))
        }

        // endregion
    }
}
