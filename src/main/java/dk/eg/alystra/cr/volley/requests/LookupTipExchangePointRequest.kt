/*
 * Searches exchange points by a name fragment and an exchange point type oid, and formats both
 * into the endpoint string.
 */
package dk.eg.alystra.cr.volley.requests

import android.net.Uri
import com.android.volley.Response

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.responses.SearchExchangePointResponse

/**
 * The name is URI-encoded so that spaces and reserved characters survive inside the URL.
 */
class LookupTipExchangePointRequest(
        likeExchangePointName: String?,
        exchangePointTypeOid: Long?,
        listener: Response.Listener<SearchExchangePointResponse>?,
        errorListener: Response.ErrorListener?
) : BaseRequest<SearchExchangePointResponse>(
        String.format(CONTEXT.getString(R.string.endpoint_lookup_tip_exchange_point), Uri.encode(likeExchangePointName), exchangePointTypeOid),
        SearchExchangePointResponse::class,
        listener,
        errorListener
)
