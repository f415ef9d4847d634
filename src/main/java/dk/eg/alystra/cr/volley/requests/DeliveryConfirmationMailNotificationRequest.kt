/*
 * Sends a delivery confirmation mail notification. Gson serialises the transport order number,
 * port oid and recipient email list into a JSON body, and ReloginableRequest posts it to the
 * configured endpoint. The listener receives a SimpleStatusResponse.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response
import com.android.volley.Response.Listener
import com.google.gson.Gson

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.volley.base.ReloginableRequest
import dk.eg.alystra.cr.volley.bodies.PostDeliveryConfirmationMailNotificationBody
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

class DeliveryConfirmationMailNotificationRequest(transportOrderNumber: Long, portOid: Long, emails: List<String>, listener: Listener<SimpleStatusResponse>?, errorListener: Response.ErrorListener?) : ReloginableRequest<SimpleStatusResponse>(CONTEXT.getString(R.string.endpoint_post_delivery_confirmation_mail_notification), constructBody(transportOrderNumber, portOid, emails), SimpleStatusResponse::class, listener, errorListener) {
    companion object {

        /**
         * Lives in the companion object because it is evaluated as a superclass constructor
         * argument, before any instance exists.
         */
        private fun constructBody(transportOrderNumber: Long, portOid: Long, emails: List<String>): String {
            return Gson().toJson(PostDeliveryConfirmationMailNotificationBody(transportOrderNumber, portOid, emails))
        }
    }
}
