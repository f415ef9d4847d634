/*
 * Looks up the sub-customers of one main customer. The main customer oid and the percent-encoded
 * name are substituted, in that order, into the endpoint URL template, and no body is passed.
 * Encoding stops characters such as & or spaces from breaking the URL, so "A&B" becomes "A%26B".
 */
package dk.eg.alystra.cr.volley.requests

import android.net.Uri
import com.android.volley.Response
import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.responses.SearchCustomersV1Response

class SearchSubCustomersRequestV1(
    mainCustomerOid : Long,
    subCustomerName : String,
    listener: Response.Listener<SearchCustomersV1Response>?,
    errorListener: Response.ErrorListener?
) : BaseRequest<SearchCustomersV1Response>(
    String.format(CONTEXT.getString(R.string.endpoint_search_sub_customers_v1), mainCustomerOid, Uri.encode(subCustomerName)), SearchCustomersV1Response::class,listener, errorListener
) {

}
