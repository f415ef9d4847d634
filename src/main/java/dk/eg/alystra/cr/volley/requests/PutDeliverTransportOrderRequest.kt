/*
 * Sends a PUT that marks a transport order delivered, optionally with the user's location, a
 * chosen port and a signed receipt. constructBody runs inside the superclass constructor call, so
 * its timestamp records when the request was constructed, not when the queue sends it. getHeaders
 * supplies the session id stored in preferences, separately from the one loaded into the body
 * through User.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response
import com.google.gson.Gson
import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.models.TransportOrder
import dk.eg.alystra.cr.models.UpdatedLocation
import dk.eg.alystra.cr.models.User
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.utils.Utils
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.base.ReloginableRequest
import dk.eg.alystra.cr.volley.bodies.PutDeliverTransportOrderBody
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

/**
 * ***Data in: ***
 *
 * transportOrder - The transport order to deliver
 *
 * updatedLocation - user location
 *
 * receiverName - The name of the receiver
 *
 * receiverId - The id of the receiver
 *
 * signPath - The path of the saved signature image
 *
 * selectedPortOid - The selected port, sent only when positive and the order has a deliver stop
 *
 * ***Data out: ***
 *
 * The result of the operation
 */
class PutDeliverTransportOrderRequest(
    transportOrder: TransportOrder,
    updatedLocation: UpdatedLocation?,
    receiverName: String?,
    receiverId: String?,
    signPath: String?,
    selectedPortOid: Int,
    listener: Response.Listener<SimpleStatusResponse>?,
    errorListener: Response.ErrorListener?
) : ReloginableRequest<SimpleStatusResponse>(
    Method.PUT,
    BaseRequest.CONTEXT!!.getString(R.string.endpoint_put_deliver_transport_order),
    constructBody(
        transportOrder,
        updatedLocation,
        receiverName,
        receiverId,
        signPath,
        selectedPortOid
    ),
    SimpleStatusResponse::class,
    listener,
    errorListener
) {

    /**
     * Creates a fresh map holding only ALY-sessionId. The map is empty when no session id is
     * stored, and none of the superclass headers are kept.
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
         * Kept in the companion because it feeds a superclass constructor argument.
         */
        private fun constructBody(
            transportOrder: TransportOrder,
            updatedLocation: UpdatedLocation?,
            receiverName: String?,
            receiverId: String?,
            signPath: String?,
            selectedPortOid: Int
        ): String {
            val user = User()
            user.loadUser(BaseRequest.CONTEXT!!)
            val gson = Gson()
            // Each optional field has its own gate. The port is sent only when both the order's
            // deliverStopOid and selectedPortOid are positive, so deliverStopOid 0 with port 5
            // sends null. Latitude and longitude need a non-null location whose isStatus is true.
            // Receiver name, receiver id and the encoded signature all depend on signPath alone,
            // so a name given without a signature path is dropped.
            val body = PutDeliverTransportOrderBody(
                user.sessionId,
                transportOrder.transportOrderIdentifier.transportOrderOid,
                if (transportOrder.deliverStopOid > 0 && selectedPortOid > 0) selectedPortOid else null,
                if (updatedLocation != null && updatedLocation.isStatus) updatedLocation.latitude else null,
                if (updatedLocation != null && updatedLocation.isStatus) updatedLocation.longitude else null,
                Utils.getFormattedTimestamp(),
                if (signPath != null) Utils.cleanExtraCharacters(receiverName) else null,
                if (signPath != null) Utils.cleanExtraCharacters(receiverId) else null,
                if (signPath != null) Utils.getEncodedPhoto(signPath) else null
            )
            return gson.toJson(body)
        }
    }
}
