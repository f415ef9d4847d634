/*
 * Sends a POST that creates a load material exchange for one order, built from a type oid, a
 * quantity and the shipper and consignee account ids. The caller supplies the session id, which
 * goes into the JSON body; the only header asks for a JSON reply.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response
import com.google.gson.Gson

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.bodies.CreateUpdateLoadMaterialExchangeBody
import dk.eg.alystra.cr.volley.bodies.CreateUpdateLoadMaterialExchangeBody.LoadMaterialsExchange
import dk.eg.alystra.cr.volley.bodies.CreateUpdateLoadMaterialExchangeBody.LoadMaterialsExchange.LoadMaterialsType
import dk.eg.alystra.cr.volley.bodies.CreateUpdateLoadMaterialExchangeBody.OrderIdentifier
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

/**
 * The endpoint is the one named for put/update, called here with an explicit POST. The HTTP method
 * is what separates this from the delete request on the same endpoint.
 */
class CreateLoadMaterialExchangeRequest(sessionId: String?, orderOid: Long, typeOid: Long, quantity: Int, shipperAccountId: String?, consigneeAccountId: String?, listener: Response.Listener<SimpleStatusResponse>?, errorListener: Response.ErrorListener?) : BaseRequest<SimpleStatusResponse>(Method.POST, CONTEXT.getString(R.string.endpoint_put_update_load_material_exchange), constructBody(sessionId, orderOid, typeOid, quantity, shipperAccountId, consigneeAccountId), SimpleStatusResponse::class, listener, errorListener) {
    companion object {
        private fun constructBody(sessionId: String?, orderOid: Long, typeOid: Long, quantity: Int, shipperAccountId: String?, consigneeAccountId: String?): String {
            // The first LoadMaterialsExchange field is null, so Gson's default settings leave it
            // out of the JSON. The type oid is wrapped in LoadMaterialsType, and the order oid in
            // the body's own OrderIdentifier.
            return Gson().toJson(
                    CreateUpdateLoadMaterialExchangeBody(
                            sessionId, LoadMaterialsExchange(null, LoadMaterialsType(typeOid), quantity, shipperAccountId, consigneeAccountId), OrderIdentifier(orderOid)))
        }
    }

    override fun getHeaders(): Map<String, String> {
        // Only Accept is set; no session header is sent, since the session id travels in the body.
        return HashMap<String, String>().also { it["Accept"] = "application/json" }
    }
}
