/*
 * Searches addresses by street name, street number, postal code, city and country, sending the
 * filters in a JSON body. The body is built once in the companion during construction. It takes
 * the session id from preferences and passes every filter through unchanged, nulls included.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response
import com.google.gson.Gson

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.bodies.SearchAddressBody
import dk.eg.alystra.cr.volley.responses.SearchAddressResponse

class SearchAddressRequest(likeStreetName: String?, streetNumber: String?, filterPostNumber: String?, filterCity: String?, filterCountry: String?, listener: Response.Listener<SearchAddressResponse>?,
                           errorListener: Response.ErrorListener?) :
        BaseRequest<SearchAddressResponse>(BaseRequest.CONTEXT.getString(R.string.endpoint_search_address), constructBody(likeStreetName, streetNumber, filterPostNumber, filterCity, filterCountry), SearchAddressResponse::class, listener, errorListener) {

    /**
     * Returns an empty map, so the session id travels only inside the body and never as a header.
     */
    override fun getHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        return headers
    }

    companion object {

        private fun constructBody(likeStreetName: String?, streetNumber: String?, filterPostNumber: String?, filterCity: String?, filterCountry: String?): String {
            val gson = Gson()
            val cPreferenceManager = CPreferenceManager(BaseRequest.CONTEXT)
            val requestData = gson.toJson(SearchAddressBody(cPreferenceManager.getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE), likeStreetName, streetNumber, filterPostNumber, filterCity, filterCountry))
            return requestData
        }
    }
}
