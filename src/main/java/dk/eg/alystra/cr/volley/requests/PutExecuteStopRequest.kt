/*
 * Sends a PUT that executes one stop of a transport order, and the listener receives a
 * SimpleStatusResponse. While the superclass constructor arguments are evaluated, constructBody
 * serialises the session id, both OIDs, the stop type, a fixed event value, a timestamp, optional
 * coordinates and an optional delivery confirmation. Every value is therefore captured at
 * construction. getHeaders adds the stored session id on its own.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response
import com.google.gson.Gson
import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.models.UpdatedLocation
import dk.eg.alystra.cr.models.User
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.utils.Utils
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.base.ReloginableRequest
import dk.eg.alystra.cr.volley.bodies.DeliverConfirmation
import dk.eg.alystra.cr.volley.bodies.PutExecuteStopBody
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

/**
 * ***Data in: ***
 *
 * Transport order OID, stop OID, user location, execute stop type and optional delivery confirmation
 *
 * ***Data out: ***
 *
 * The result of the operation
 */
class PutExecuteStopRequest(
    transportOrderOid: Long,
    stopOid: Long,
    updatedLocation: UpdatedLocation?,
    executeStopType: String,
    consigneesName: String?,
    receiverID: String?,
    graphicSign: String?,
    listener: Response.Listener<SimpleStatusResponse>?,
    errorListener: Response.ErrorListener?
) :
    ReloginableRequest<SimpleStatusResponse>(
        Method.PUT,
        BaseRequest.CONTEXT!!.getString(R.string.endpoint_put_execute_stop),
        constructBody(
            transportOrderOid,
            stopOid,
            updatedLocation,
            executeStopType,
            consigneesName,
            receiverID,
            graphicSign
        ),
        SimpleStatusResponse::class,
        listener,
        errorListener
    ) {


    /**
     * Returns only the ALY-sessionId header, in a new map, and the map is empty when no session id
     * is stored.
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
         * Placed in the companion so the superclass constructor call can use it.
         */
        private fun constructBody(
            transportOrderOid: Long,
            stopOid: Long,
            updatedLocation: UpdatedLocation?,
            executeStopType: String,
            consigneesName: String?,
            receiverID: String?,
            graphicSign: String?
        ): String {
            val user = User()
            user.loadUser(BaseRequest.CONTEXT!!)
            val gson = Gson()
            // The fifth argument is always "DEPARTURE", whatever executeStopType holds.
            // Coordinates are sent only when updatedLocation is non-null and its isStatus is true.
            // graphicSign alone decides whether a confirmation is sent: when it is present, the
            // consignee name and receiver ID go along even if they are null, and when it is
            // absent, both are dropped.
            val body = PutExecuteStopBody(
                user.sessionId,
                transportOrderOid, stopOid, executeStopType, "DEPARTURE",
                Utils.getFormattedTimestamp(),
                if (updatedLocation != null && updatedLocation.isStatus) updatedLocation.latitude else null,
                if (updatedLocation != null && updatedLocation.isStatus) updatedLocation.longitude else null,
                if (graphicSign != null) DeliverConfirmation(
                    consigneesName,
                    receiverID,
                    graphicSign
                ) else null
            )
            return gson.toJson(body)
        }
    }
}
