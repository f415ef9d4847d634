/*
 * Builds a PUT request that reports a deviation on a transport order. constructBody flattens a
 * TransportOrderDeviation into a PutTransportOrderDeviationBody: photos become base64 strings, and
 * the order port and location are kept only when their conditions hold. A stakeholder becomes a
 * DeviationConfirmation with an encoded signature. The body is serialized with Gson before the
 * superclass receives it, and the session id travels both in the body and in the header from
 * getHeaders.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.models.DeviationConfirmation
import dk.eg.alystra.cr.models.ImagesBean
import dk.eg.alystra.cr.models.Photo
import dk.eg.alystra.cr.models.TransportOrderDeviation
import dk.eg.alystra.cr.models.User
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.utils.Utils
import dk.eg.alystra.cr.volley.base.ReloginableRequest
import dk.eg.alystra.cr.volley.bodies.PutTransportOrderDeviationBody
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

import java.util.ArrayList
import java.util.HashMap

class PutTransportOrderDeviationRequest(transportOrderDeviation: TransportOrderDeviation, listener: Response.Listener<SimpleStatusResponse>, errorListener: Response.ErrorListener) : ReloginableRequest<SimpleStatusResponse>(Request.Method.PUT, CONTEXT.getString(R.string.endpoint_put_transport_order_deviation), constructBody(transportOrderDeviation), SimpleStatusResponse::class, listener, errorListener) {

    /**
     * The header is sent only when a session id is stored, and it is read again on each call.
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

    companion object {

        private fun constructBody(transportOrderDeviation: TransportOrderDeviation): String {

            val user = User()
            user.loadUser(CONTEXT)

            // Photos without base64 data are skipped, so the list can be shorter than the photo
            // count: three photos, one lacking base64, give two strings. When the photo list is
            // null or empty, base64Images is null rather than an empty list.
            val base64Images = if ((transportOrderDeviation.deviation?.photos?.size ?: 0) > 0) {
                val base64 = ArrayList<String>()
                for (photo in transportOrderDeviation.deviation?.photos ?: ArrayList<Photo>()) {
                    photo.base64?.let { base64.add(it) }
                }
                base64
            } else
                null

            // A default Gson leaves null fields out of the JSON, so every value below that
            // resolves to null is omitted from the body.
            val gson = Gson()

            val orderPortId: Int?
            orderPortId = if (!(transportOrderDeviation.orderPort != null && transportOrderDeviation.orderPort?.oid == -1) && transportOrderDeviation.orderPort != null) {
                transportOrderDeviation.orderPort?.oid
            } else {
                null
            }

            val host = transportOrderDeviation.orderPort?.partyName
            val latitude: Double?
            latitude = if (transportOrderDeviation.location != null && transportOrderDeviation.location!!.isStatus && transportOrderDeviation.location != null) {
                transportOrderDeviation.location?.latitude
            } else {
                null
            }

            val longitude: Double?
            longitude = if (transportOrderDeviation.location != null && transportOrderDeviation.location!!.isStatus && transportOrderDeviation.location != null) {
                transportOrderDeviation.location?.longitude
            } else {
                null
            }

            val type = transportOrderDeviation.deviation?.type?.oid
            val cause = transportOrderDeviation.deviation?.cause?.oid
            val action = transportOrderDeviation.deviation?.action?.oid
            val comment: String?
            comment = if ((transportOrderDeviation.deviation?.comment?.length ?: 0) > 0 && transportOrderDeviation.deviation != null) {
                transportOrderDeviation.deviation?.comment
            } else {
                null
            }

            // The flag counts photos, not collected strings, so it can be true while base64Images
            // is an empty list.
            val images = (transportOrderDeviation.deviation?.photos?.size ?: 0) > 0
            val imagesBean = ImagesBean(images, base64Images)

            var unitIdentifier: PutTransportOrderDeviationBody.UnitIdentifier? = null
            // unitIdentifier stays null when the deviation has no unit id.
            if (transportOrderDeviation.unitId != null) {
                transportOrderDeviation.unitId?.let { unitIdentifier = PutTransportOrderDeviationBody.UnitIdentifier(it) }
            }


            var stakeholderConfirmation: DeviationConfirmation? = null
            // A DeviationConfirmation is built only when a stakeholder is present. It takes the
            // name, identity and organization, plus the signature path passed through
            // Utils.getEncodedPhoto. Otherwise the field stays null.
            if (transportOrderDeviation.stakeholder != null) {
                stakeholderConfirmation = DeviationConfirmation(transportOrderDeviation.stakeholder!!.name,
                        transportOrderDeviation.stakeholder!!.identity,
                        transportOrderDeviation.stakeholder!!.organization,
                        Utils.getEncodedPhoto(transportOrderDeviation.stakeholder!!.signaturePath))
            }

            // Utils.getTimestamp is called while the body is being built, so the timestamp marks
            // when the request object was created, not when Volley sends it.
            val body = PutTransportOrderDeviationBody(
                    user.sessionId,
                    transportOrderDeviation.transportOrderOid,
                    Utils.getTimestamp(),
                    orderPortId,
                    host,
                    latitude,
                    longitude,
                    type,
                    cause,
                    action,
                    comment,
                    imagesBean,
                    unitIdentifier,
                    stakeholderConfirmation)

            return gson.toJson(body)
        }
    }
}
