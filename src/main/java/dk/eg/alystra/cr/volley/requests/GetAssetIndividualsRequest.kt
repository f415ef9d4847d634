/*
 * Fetches asset individuals matching a search text. The text is URI-encoded and substituted into
 * the endpoint format string, and BaseRequest parses the reply into AssetIndividualsResponse.
 */
package dk.eg.alystra.cr.volley.requests

import android.net.Uri
import com.android.volley.Response
import com.android.volley.Response.Listener

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.responses.AssetIndividualsResponse

class GetAssetIndividualsRequest(like: String?, listener: Listener<AssetIndividualsResponse>?, errorListener: Response.ErrorListener?) : BaseRequest<AssetIndividualsResponse>(java.lang.String.format(CONTEXT.getString(R.string.endpoint_get_asset_individuals), Uri.encode(like)), AssetIndividualsResponse::class, listener, errorListener)
