/*
 * Sends a unit's latitude and longitude to the server as a POST, with the unit id formatted into
 * the URL and the stored session id as a header. The JSON body is built at construction and
 * stamped with the device's current time in milliseconds.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response
import com.google.gson.Gson

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.models.UnitGeoPosition
import dk.eg.alystra.cr.models.User
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.ReloginableRequest
import dk.eg.alystra.cr.volley.bodies.PostUpdateUnitGeoPositionBody
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

class PostUpdateUnitGeoPositionRequest(
        unitId: String,
        unitGeoPosition: UnitGeoPosition,
        listener: Response.Listener<SimpleStatusResponse>?,
        errorListener: Response.ErrorListener?
) : ReloginableRequest<SimpleStatusResponse>(
        Method.POST,
        String.format(CONTEXT.getString(R.string.endpoint_post_update_unit_geo_position), unitId),
        constructBody(unitGeoPosition),
        SimpleStatusResponse::class,
        listener,
        errorListener
) {

    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()

        // The header is left out when no session id is stored.
        CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)?.let { headers["ALY-sessionId"] = it }

        return headers
    }

    companion object {

        // region Private methods

        private fun constructBody(unitGeoPosition: UnitGeoPosition): String {
            val user = User()
            user.loadUser(CONTEXT)

            // The timestamp is the moment the request object is created, not when it is sent, so a
            // request queued or retried later still carries that earlier time.
            return Gson().toJson(PostUpdateUnitGeoPositionBody(unitGeoPosition.lat, unitGeoPosition.lng, System.currentTimeMillis()))
        }

        // endregion
    }
}
