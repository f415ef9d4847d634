/*
 * Builds a PUT body that either adds a value added service to an order or changes the quantity of
 * one already on it, depending on the action. The order is given both by orderOid, wrapped in an
 * OrderIdentifier, and by transportOrderNumber. The body is serialized once in the companion while
 * the superclass arguments are evaluated. This class does not override getHeaders.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.models.User
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.base.ReloginableRequest
import dk.eg.alystra.cr.volley.bodies.OrderIdentifier
import dk.eg.alystra.cr.volley.bodies.PutUpdateValueAddedServicesBody
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

/**
 * Creates or updates a value added service of an order via HTTP PUT.
 */
class PutUpdateValueAddedServicesRequest(action: UpdateValueAddedServiceAction,
                                         orderOid: Long,
                                         transportOrderNumber: Long,
                                         vasId: String?,
                                         vasOid: Int?,
                                         newQuantity: Int,
                                         listener: Response.Listener<SimpleStatusResponse>?,
                                         errorListener: Response.ErrorListener?
) : ReloginableRequest<SimpleStatusResponse>(Request.Method.PUT, BaseRequest.CONTEXT.getString(R.string.endpoint_put_update_value_added_services), constructBody(action, orderOid, transportOrderNumber, vasId, vasOid, newQuantity), SimpleStatusResponse::class, listener, errorListener) {

    /**
     * Selects which of the two service lists in the body is filled.
     */
    enum class UpdateValueAddedServiceAction {
        CREATE,
        UPDATE
    }

    companion object {

        private fun constructBody(action: UpdateValueAddedServiceAction,
                                  orderOid: Long,
                                  transportOrderNumber: Long,
                                  vasId: String?,
                                  vasOid: Int?,
                                  newQuantity: Int): String {
            val user = User()
            user.loadUser(BaseRequest.CONTEXT)
            val gson = Gson()
            // CREATE names the service by vasId and leaves vasOid null, while UPDATE targets the
            // existing entry by vasOid and ignores vasId. Each sends a single-entry list with
            // newQuantity and leaves the other list null. For example, UPDATE with vasOid 7 and
            // newQuantity 3 yields one entry of (null, 7, 3).
            val data = PutUpdateValueAddedServicesBody(user.sessionId, OrderIdentifier(null, orderOid), transportOrderNumber,
                    if (action == UpdateValueAddedServiceAction.CREATE) listOf(PutUpdateValueAddedServicesBody.ValueAddedService(vasId, null, newQuantity)) else null,
                    if (action == UpdateValueAddedServiceAction.UPDATE) listOf(PutUpdateValueAddedServicesBody.ValueAddedService(null, vasOid, newQuantity)) else null)
            return gson.toJson(data)
        }
    }
}
