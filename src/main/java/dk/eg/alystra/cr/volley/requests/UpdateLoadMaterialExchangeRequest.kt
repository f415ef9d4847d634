/*
 * Sends a PUT that records a load-material exchange on an order: the material, its type, the
 * quantity, and the shipper and consignee account ids. Unlike the other body-building requests
 * here, which read the session id from preferences, this one takes it from the caller.
 * constructBody nests the values so that the type oid and the order oid each sit in their own
 * wrapper object.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson
import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.bodies.CreateUpdateLoadMaterialExchangeBody
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

class UpdateLoadMaterialExchangeRequest(
    sessionId: String?,
    orderOid: Long,
    materialOid: Long,
    typeOid: Long,
    quantity: Int,
    shipperAccountId: String?,
    consigneeAccountId: String?,
    listener: Response.Listener<SimpleStatusResponse>?,
    errorListener: Response.ErrorListener?
) : BaseRequest<SimpleStatusResponse>(
    Request.Method.PUT,
    CONTEXT.getString(R.string.endpoint_put_update_load_material_exchange),
    constructBody(
        sessionId,
        orderOid,
        materialOid,
        typeOid,
        quantity,
        shipperAccountId,
        consigneeAccountId
    ),
    SimpleStatusResponse::class,
    listener,
    errorListener
) {
    /**
     * Only the Accept header is returned, replacing any headers set by BaseRequest.
     */
    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        return headers
    }

    companion object {
        private fun constructBody(
            sessionId: String?,
            orderOid: Long,
            materialOid: Long,
            typeOid: Long,
            quantity: Int,
            shipperAccountId: String?,
            consigneeAccountId: String?
        ) : String{

            // Quantity is passed through unchecked, so a zero or negative count is sent as given.
            // A null session id or account id is dropped from the JSON rather than sent as null.
            val body : CreateUpdateLoadMaterialExchangeBody = CreateUpdateLoadMaterialExchangeBody(
                sessionId,
                CreateUpdateLoadMaterialExchangeBody.LoadMaterialsExchange(
                    materialOid,
                    CreateUpdateLoadMaterialExchangeBody.LoadMaterialsExchange.LoadMaterialsType(
                        typeOid
                    ),
                    quantity,
                    shipperAccountId,
                    consigneeAccountId
                ),
                CreateUpdateLoadMaterialExchangeBody.OrderIdentifier(orderOid)
            )

            return Gson().toJson(body)

        }
    }
}
