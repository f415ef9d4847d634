/*
 * Searches customers by customer code, sending the code and the session id from preferences in a
 * JSON body built once at construction.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response
import com.google.gson.Gson

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.bodies.SearchCustomersBody
import dk.eg.alystra.cr.volley.responses.SearchCustomersResponse

class SearchCustomersRequest(customerCode: String?,
                             listener: Response.Listener<SearchCustomersResponse>?,
                             errorListener: Response.ErrorListener?
) : BaseRequest<SearchCustomersResponse>(BaseRequest.CONTEXT.getString(R.string.endpoint_search_customers), constructBody(customerCode), SearchCustomersResponse::class, listener, errorListener) {

    /**
     * No session header is added here; the session id travels only in the body.
     */
    override fun getHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        return headers
    }

    companion object {

        private fun constructBody(customerCode: String?): String {
            val gson = Gson()
            val cPreferenceManager = CPreferenceManager(BaseRequest.CONTEXT)
            val sessionId = cPreferenceManager.getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
            // A null session id or customerCode is passed through unchanged, and the code is
            // neither trimmed nor validated.
            return gson.toJson(SearchCustomersBody(sessionId, customerCode))
        }
    }
}
