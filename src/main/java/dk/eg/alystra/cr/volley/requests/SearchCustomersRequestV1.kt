package dk.eg.alystra.cr.volley.requests

import android.net.Uri
import com.android.volley.Response

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.responses.SearchCustomersV1Response

/**
 * Searches customers by name; the name is formatted into the endpoint URL.
 */
class SearchCustomersRequestV1 (customerName: String?,
                                listener: Response.Listener<SearchCustomersV1Response>?,
                                errorListener: Response.ErrorListener?
) : BaseRequest<SearchCustomersV1Response>(String.format(BaseRequest.CONTEXT.getString(R.string.endpoint_search_customers_v1), Uri.encode(customerName)), SearchCustomersV1Response::class, listener, errorListener)
