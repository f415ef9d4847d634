/*
 * Builds a search for exchange points filtered by type and a partial name. The criteria and the
 * stored session id are serialised into a JSON body, and the request is sent with no extra
 * headers.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response
import com.google.gson.Gson
import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.bodies.SearchExchangePointBody
import dk.eg.alystra.cr.volley.responses.SearchExchangePointResponse

class SearchExchangePointRequest(
    exchangePointType: String?,
    likeExchangePointName: String?,
    listener: Response.Listener<SearchExchangePointResponse>?,
    errorListener: Response.ErrorListener?
) : BaseRequest<SearchExchangePointResponse>(
    CONTEXT.getString(R.string.endpoint_search_exchange_point),constructBody(exchangePointType,likeExchangePointName),SearchExchangePointResponse::class,listener, errorListener
) {


    companion object{
        /**
         * This runs while the superclass arguments are evaluated, so the session id is read once,
         * when the request object is built. Gson leaves out null fields by default, so a null type
         * or name is simply absent from the JSON.
         */
        private fun constructBody(exchangePointType: String?, likeExchangePointName: String?) : String {

            val body = SearchExchangePointBody(
                CPreferenceManager(
                    CONTEXT
                ).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE),
                exchangePointType,
                likeExchangePointName
            )

            return Gson().toJson(body)
        }
    }

    override fun getHeaders(): HashMap<String, String> {
        return HashMap()
    }

}
