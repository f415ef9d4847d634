/*
 * Sends a PUT that reports an operation on one rented asset, and the listener receives a
 * SimpleStatusResponse. The constructor passes its arguments to constructBody. That method wraps
 * the agreement and asset ids in their own objects, turns an optional ExchangePoint into a
 * deployed address, and serialises the body with Gson before the superclass exists. getHeaders
 * later supplies the stored session id as the only header. BaseRequest.CONTEXT must be set before
 * construction, because both the endpoint lookup and the user load apply !! to it.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response
import com.google.gson.Gson
import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.models.ExchangePoint
import dk.eg.alystra.cr.models.User
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.base.ReloginableRequest
import dk.eg.alystra.cr.volley.bodies.PutAssetIndividualBody
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

/**
 * ***Data in: ***
 *
 * operationType - the operation reported for the asset
 *
 * assetRentalAgreementId - the rental agreement identifier
 *
 * assetIndividualId - the asset identifier
 *
 * deployedLocation - optional, sent as the deployed address
 *
 * depotLocationName - optional depot location name
 *
 * freeText - optional free text
 *
 * ***Data out: ***
 *
 * The result of the operation
 */
class PutAssetIndividualRequest
/**
 * The body is serialised to a string here, so later changes to deployedLocation or to any other
 * argument never reach the request.
 */
constructor(operationType: String,
            assetRentalAgreementId: String,
            assetIndividualId: String,
            depotLocationName: String?,
            deployedLocation: ExchangePoint?,
            freeText: String?,
            listener: Response.Listener<SimpleStatusResponse>?,
            errorListener: Response.ErrorListener?) :
        ReloginableRequest<SimpleStatusResponse>(
                Method.PUT,
                BaseRequest.CONTEXT!!.getString(R.string.endpoint_put_asset_individual),
                constructBody(
                        operationType,
                        assetRentalAgreementId,
                        assetIndividualId,
                        depotLocationName,
                        deployedLocation,
                        freeText
                ),
                SimpleStatusResponse::class,
                listener,
                errorListener
        ) {

    // Returns a new map that holds only the ALY-sessionId header, and it is left empty when
    // preferences hold no session id.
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
         * Runs before the superclass constructor, which is why it sits in the companion. Gson
         * leaves null fields out by default, so a missing depot name, free text or location drops
         * those keys instead of sending nulls.
         */
        private fun constructBody(operationType: String,
                                  assetRentalAgreementId: String,
                                  assetIndividualId: String,
                                  depotLocationName: String?,
                                  deployedLocation: ExchangePoint?,
                                  freeText: String?): String {
            val user = User()
            user.loadUser(BaseRequest.CONTEXT!!)
            val gson = Gson()
            // Every ExchangePoint field, coordinates included, is copied into the address
            // unchanged. The second DeployedLocation argument is always false.
            val body = PutAssetIndividualBody(
                    operationType,
                    PutAssetIndividualBody.AssetRentalAgreementIdentifier(assetRentalAgreementId),
                    PutAssetIndividualBody.AssetIdentifier(assetIndividualId),
                    depotLocationName,
                    if (deployedLocation != null) PutAssetIndividualBody.DeployedLocation(
                            PutAssetIndividualBody.DeployedLocation.Address(
                                    deployedLocation.name,
                                    deployedLocation.streetName,
                                    deployedLocation.streetNumber,
                                    deployedLocation.postNumber,
                                    deployedLocation.city,
                                    deployedLocation.country,
                                    deployedLocation.description,
                                    deployedLocation.lat,
                                    deployedLocation.lng
                            ),
                            false
                    ) else null,
                    freeText
            )
            return gson.toJson(body)
        }
    }
}
