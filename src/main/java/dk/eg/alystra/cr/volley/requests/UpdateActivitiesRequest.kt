/*
 * Sends a PUT that creates, updates and deletes activities of one transport order in a single
 * call. The three lists, the transport order identifier, a unique identifier and the stored
 * session id are serialised to JSON inline in the superclass call. The session id is also sent as
 * a header.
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
import dk.eg.alystra.cr.volley.bodies.UpdateActivitiesBody
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

class UpdateActivitiesRequest(
    uniqueIdentifier: String?,
    transportOrderOid: Long,
    transportOrderNumber: Long,
    createOrderActivities: List<UpdateActivitiesBody.CreateOrderActivity>?,
    updateOrderActivities: List<UpdateActivitiesBody.UpdateOrderActivity>?,
    deleteOrderActivities: List<UpdateActivitiesBody.DeleteOrderActivity>?,
    listener: Response.Listener<SimpleStatusResponse>?,
    errorListener: Response.ErrorListener?
) : BaseRequest<SimpleStatusResponse>(
    Request.Method.PUT,
    CONTEXT.getString(R.string.endpoint_put_update_activities),
    Gson().toJson(
        UpdateActivitiesBody(
            uniqueIdentifier,
            CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE),
            TransportOrderIdentifier(
                transportOrderOid,
                transportOrderNumber
            ),
            createOrderActivities,
            updateOrderActivities,
            deleteOrderActivities

        )
    ),
    SimpleStatusResponse::class,
    listener, 
    errorListener
) {

    /**
     * This reads the session id again when headers are requested rather than reusing the copy in
     * the body, so the two can differ if the stored value changes after construction. When no
     * session id is stored, the header is left out rather than sent empty, and no other headers
     * are set.
     */
    override fun getHeaders(): MutableMap<String, String> {
        val headers = HashMap<String, String>()

        val sessionId: String? = CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        if (sessionId != null) {
            headers["ALY-sessionId"] = sessionId
        }
        return headers
    }
}
