/*
 * Sends a PUT that returns a transport order together with a deviation report, and the listener
 * receives a SimpleStatusResponse. constructBody runs while the superclass constructor arguments
 * are evaluated. It turns the deviation's photos into base64 strings, wraps them with the
 * deviation's oids and comment in DeviationData, and serialises everything with Gson. getHeaders
 * adds the stored session id as the only header.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response
import com.google.gson.Gson
import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.models.Deviation
import dk.eg.alystra.cr.models.ImagesBean
import dk.eg.alystra.cr.models.User
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.utils.Utils
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.base.ReloginableRequest
import dk.eg.alystra.cr.volley.bodies.PutReturnTransportOrderBody
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse
import dk.eg.alystra.cr.models.DeviationData

/**
 * ***Data in: ***
 *
 * user, transport order OID, deviation (comment, type, cause, action and photos)
 *
 * ***Data out: ***
 *
 * The result of the operation
 */
class PutReturnTransportOrderRequest(transportOrderOid: Long,
                                     deviation: Deviation,
                                     listener: Response.Listener<SimpleStatusResponse>?,
                                     errorListener: Response.ErrorListener?) :
        ReloginableRequest<SimpleStatusResponse>(
                Method.PUT,
                BaseRequest.CONTEXT!!.getString(R.string.endpoint_put_return_transport_order),
                constructBody(transportOrderOid, deviation),
                SimpleStatusResponse::class,
                listener,
                errorListener
        ) {

    /**
     * Builds a new map on each call, and it stays empty when preferences hold no session id.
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
         * Lives in the companion because it feeds a superclass constructor argument.
         * BaseRequest.CONTEXT must be non-null, or the !! throws.
         */
        private fun constructBody(transportOrderOid: Long, deviation: Deviation): String {
            val user = User()
            user.loadUser(BaseRequest.CONTEXT!!)

            // With no photos the list is null, so no ImagesBean is sent. Otherwise photos whose
            // base64 is null are skipped: three photos with one missing base64 give a list of two.
            // If every base64 is missing, the list is empty but is still sent.
            val base64Images =
                if (deviation.photos.isNotEmpty()) {
                    deviation.photos.mapNotNull { it.base64 }.toMutableList()
                } else {
                    null
                }

            val gson = Gson()
            // The status is always "OPERATIVE_PENDING". The comment is sent twice, as the
            // top-level comment and as extraInfo. The oids of type, cause and action fill
            // deviationTypeOid, deviationCauseOid and deviationActionOid in that order, and each
            // is null when that part is missing.
            val body = PutReturnTransportOrderBody(
                    user.sessionId,
                    transportOrderOid,
                    deviation.comment,
                    "OPERATIVE_PENDING",
                    DeviationData(
                            timestamp = Utils.getTimestamp(),
                            deviationTypeOid = deviation.type?.oid,
                            deviationCauseOid = deviation.cause?.oid,
                            deviationActionOid = deviation.action?.oid,
                            extraInfo = deviation.comment,
                            imagesBean = base64Images?.let {
                                // Reached only when photos exist, so the first argument is always
                                // true here.
                                ImagesBean(
                                    deviation.photos.isNotEmpty(),
                                    base64Images
                                )
                            }
                    )
            )
            // Gson omits null fields by default, so a missing type, cause, action or image list
            // leaves those keys out of the JSON.
            return gson.toJson(body)
        }
    }
}
