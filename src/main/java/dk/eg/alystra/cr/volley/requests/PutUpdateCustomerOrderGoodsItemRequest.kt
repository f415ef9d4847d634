/*
 * Serializes one goods row of a transport order into a JSON PUT body that adds, updates or deletes
 * that row, chosen by the string manageGoodsType. The body is built once, in the companion, while
 * the superclass constructor arguments are evaluated. It therefore reflects the row and the stored
 * user at the moment the request object is created. getHeaders runs separately and reads the
 * session id from preferences again at that later point.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.models.GoodsRow
import dk.eg.alystra.cr.models.User
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.base.ReloginableRequest
import dk.eg.alystra.cr.volley.bodies.PutUpdateCustomerOrderGoodsItemBody
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

import kotlin.math.roundToInt

/**
 * The manageGoodsType values acted on are "ADD", "UPDATE" and "DELETE". Any other string still
 * yields a body, but with all three item lists null.
 */
class PutUpdateCustomerOrderGoodsItemRequest(manageGoodsType: String, goodsRow: GoodsRow, transportOrderNumber: Long,
                                             listener: Response.Listener<SimpleStatusResponse>?,
                                             errorListener: Response.ErrorListener?) :
        ReloginableRequest<SimpleStatusResponse>(Request.Method.PUT, BaseRequest.CONTEXT.getString(R.string.endpoint_put_update_customer_order_goods_item), constructBody(manageGoodsType, goodsRow, transportOrderNumber), SimpleStatusResponse::class, listener, errorListener) {

    /**
     * The session id is added only when preferences hold one; otherwise the map is empty and no
     * session header is sent.
     */
    override fun getHeaders(): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        val cPreferenceManager = CPreferenceManager(BaseRequest.CONTEXT)
        val sessionId = cPreferenceManager.getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        if (sessionId != null) {
            headers["ALY-sessionId"] = sessionId
        }
        return headers
    }

    companion object {

        private fun constructBody(manageGoodsType: String, goodsRow: GoodsRow, transportOrderNumber: Long): String {
            val user = User()
            user.loadUser(BaseRequest.CONTEXT)

            val goodsItemList = ArrayList<PutUpdateCustomerOrderGoodsItemBody.UpdateGoodsItem>()

            // A new row has no oid yet, so ADD sends none, while UPDATE and DELETE pass the row's
            // oid to identify it.
            val oid = if ("ADD" == manageGoodsType) null else goodsRow.oid
            val plannedDimension = goodsRow.plannedDimension
            // DELETE drops the package count and packaging type, so a deleted item carries just
            // its oid and stackable flag.
            val numberOfPackages = if ("DELETE" == manageGoodsType || plannedDimension == null) null else plannedDimension.numberOfPackages
            val packagingType = goodsRow.packagingType
            val packagingTypeId = if ("DELETE" == manageGoodsType || packagingType == null) null else packagingType.id
            // On update, a value of -1 means the dimension is left unchanged
            val grossWeight: Double? = if ("ADD" == manageGoodsType || "UPDATE" == manageGoodsType && goodsRow.plannedDimension?.grossWeight != -1.0) goodsRow.plannedDimension?.grossWeight else null
            // Because && binds tighter than ||, ADD sends the value as stored, -1.0 included,
            // while UPDATE drops a -1.0. For example, UPDATE with volume 2.5 sends 2.5, UPDATE
            // with -1.0 sends null, and DELETE always sends null. A missing plannedDimension gives
            // null in every case.
            val volume: Double? = if ("ADD" == manageGoodsType || "UPDATE" == manageGoodsType && goodsRow.plannedDimension?.volume != -1.0) goodsRow.plannedDimension?.volume else null
            val palletPlaces: Double? = if ("ADD" == manageGoodsType || "UPDATE" == manageGoodsType && goodsRow.plannedDimension?.palletPlaces != -1.0) goodsRow.plannedDimension?.palletPlaces else null
            val loadingMetres: Double? = if ("ADD" == manageGoodsType || "UPDATE" == manageGoodsType && goodsRow.plannedDimension?.loadingMetres != -1.0) goodsRow.plannedDimension?.loadingMetres else null
            // This defaults to false when there is no planned dimension, and it is sent for DELETE
            // too.
            val stackable = goodsRow.plannedDimension?.stackable ?: false

            val size: PutUpdateCustomerOrderGoodsItemBody.GoodsSize?
            if ("DELETE" != manageGoodsType) {
                // Dimensions are rounded to whole centimetres, so 119.6 becomes 120, and a missing
                // value becomes 0. A NaN dimension makes roundToInt throw while the request is
                // being constructed.
                val length = goodsRow.plannedDimension?.length?.roundToInt() ?: 0
                val width = goodsRow.plannedDimension?.width?.roundToInt() ?: 0
                val height = goodsRow.plannedDimension?.height?.roundToInt() ?: 0
                size = PutUpdateCustomerOrderGoodsItemBody.GoodsSize(length, width, height, "CM")
            } else {
                size = null
            }

            val updateGoodsItem = PutUpdateCustomerOrderGoodsItemBody.UpdateGoodsItem(oid,
                    numberOfPackages, packagingTypeId, grossWeight, volume, palletPlaces, loadingMetres, stackable, size)
            goodsItemList.add(updateGoodsItem)

            val gson = Gson()
            // Only the list matching the action is filled. Gson leaves null fields out of the JSON
            // by default, so the other two lists do not appear.
            val requestData = gson.toJson(PutUpdateCustomerOrderGoodsItemBody(user.sessionId, transportOrderNumber,
                    if ("UPDATE" == manageGoodsType) goodsItemList else null,
                    if ("ADD" == manageGoodsType) goodsItemList else null,
                    if ("DELETE" == manageGoodsType) goodsItemList else null))
            return requestData
        }
    }
}
