/*
 * Sends a PUT that applies row-level changes to the charges of a transport order, with separate
 * lists for rows to update, create and delete. constructBody wraps the order and transport-order
 * oids and numbers into identifier objects, adds the caller's unique identifier and the stored
 * session id, and serialises everything with Gson. getHeaders sends only Accept.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson
import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.bodies.TransportOrderIdentifier
import dk.eg.alystra.cr.volley.bodies.UpdateTransportChargeBody
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

class UpdateTransportChargeRequest(
    uniqueIdentifier: String?,
    orderOid: Long,
    orderNumber: Long,
    transportOrderOid: Long,
    transportOrderNumber: Long,
    updateChargeRow: List<UpdateTransportChargeBody.UpdateChargeRow>?,
    createChargeRow: List<UpdateTransportChargeBody.CreateChargeRow>?,
    deleteChargeRow: List<UpdateTransportChargeBody.DeleteChargeRow>?,
    listener: Response.Listener<SimpleStatusResponse>?,
    errorListener: Response.ErrorListener?
) : BaseRequest<SimpleStatusResponse>(
    Request.Method.PUT,
    CONTEXT.getString(R.string.endpoint_put_update_transport_charge),
    constructBody(
        uniqueIdentifier,
        orderOid,
        orderNumber,
        transportOrderOid,
        transportOrderNumber,
        updateChargeRow,
        createChargeRow,
        deleteChargeRow
    ),
    SimpleStatusResponse::class,
    listener,
    errorListener
) {
    /**
     * This overrides BaseRequest's headers, so the session id reaches the server only through the
     * body.
     */
    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        return headers
    }

    companion object {
        private fun constructBody(
            uniqueIdentifier: String?,
            orderOid: Long,
            orderNumber: Long,
            transportOrderOid: Long,
            transportOrderNumber: Long,
            updateChargeRow: List<UpdateTransportChargeBody.UpdateChargeRow>?,
            createChargeRow: List<UpdateTransportChargeBody.CreateChargeRow>?,
            deleteChargeRow: List<UpdateTransportChargeBody.DeleteChargeRow>?
        ) : String{
            // This runs during construction, so it uses the session id stored when the request is
            // created. A null list is left out of the JSON, while an empty list is written as [],
            // so passing either for a list with nothing in it produces different bodies.
            val body : UpdateTransportChargeBody = UpdateTransportChargeBody(
                uniqueIdentifier,
                CPreferenceManager(
                    CONTEXT
                ).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE),
                UpdateTransportChargeBody.CustomerOrderIdentifier(
                    orderOid,
                    orderNumber
                ),
                TransportOrderIdentifier(
                    transportOrderNumber,
                    transportOrderOid
                ),
                updateChargeRow,
                createChargeRow,
                deleteChargeRow
            )

            return Gson().toJson(body)
        }
    }
}
