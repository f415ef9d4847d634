/*
 * Fetches the state of the logged-in user's unit. The URL is built from the unit id of the stored
 * user, and the stored session id is sent as a header.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.models.User
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.ReloginableRequest
import dk.eg.alystra.cr.volley.responses.GetUnitStateResponse

class GetUnitStateRequest(
        listener: Response.Listener<GetUnitStateResponse>?,
        errorListener: Response.ErrorListener?
) : ReloginableRequest<GetUnitStateResponse>(
        constructUrl(),
        GetUnitStateResponse::class,
        listener,
        errorListener
) {

    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()

        // The header is added only when a session id is stored; without one the request goes out
        // with no headers.
        CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)?.let { headers["ALY-sessionId"] = it }

        return headers
    }

    companion object {

        // region Private methods

        private fun constructUrl(): String {
            // constructUrl runs while the superclass constructor arguments are evaluated, so the
            // user is loaded from storage each time a request is created.
            val user = User()
            user.loadUser(CONTEXT)

            val url = CONTEXT.getString(R.string.endpoint_get_unit_state)

            // The unitId fills the endpoint's format placeholder.
            return String.format(url, user.unitId)
        }

        // endregion
    }
}
