/*
 * Builds a PUT request that sets an asset type on an asset rental agreement. The agreement id and
 * the asset type oid are each wrapped in an identifier object inside a JSON body, together with
 * the loaded user's session id. This request does not override getHeaders, so it adds no session
 * id header itself, and its errorListener may be null.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.models.User
import dk.eg.alystra.cr.volley.base.ReloginableRequest
import dk.eg.alystra.cr.volley.bodies.PutAssetTypeOnAssetRentalAgreementBody
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

class PutUpdateAssetTypeOnAssetRentalAgreementRequest(assetRentalAgreementId: String, assetTypeOid: Long, listener: Response.Listener<SimpleStatusResponse>, errorListener: Response.ErrorListener?) : ReloginableRequest<SimpleStatusResponse>(Request.Method.PUT, CONTEXT.getString(R.string.endpoint_put_asset_type_on_asset_rental_agreement), constructBody(assetRentalAgreementId, assetTypeOid), SimpleStatusResponse::class, listener, errorListener) {


    companion object {

        /**
         * This runs during construction, so the user is loaded and the session id captured when
         * the request object is created rather than when it is sent.
         */
        private fun constructBody(assetRentalAgreementId: String, assetTypeOid: Long): String {
            val user = User()
            user.loadUser(CONTEXT)
            val gson = Gson()
            val body = PutAssetTypeOnAssetRentalAgreementBody(user.sessionId,
                    PutAssetTypeOnAssetRentalAgreementBody.AssetRentalAgreementIdentifier(assetRentalAgreementId), PutAssetTypeOnAssetRentalAgreementBody.AssetTypeIdentifier(assetTypeOid))
            return gson.toJson(body)
        }
    }
}
