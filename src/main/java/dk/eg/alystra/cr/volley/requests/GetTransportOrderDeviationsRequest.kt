/*
 * Fetches the deviations recorded for one transport order. The order's oid is formatted into the
 * endpoint, and ReloginableRequest parses the reply into GetTransportOrderDeviationsResponse.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response.ErrorListener
import com.android.volley.Response.Listener

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.volley.base.ReloginableRequest
import dk.eg.alystra.cr.volley.responses.GetTransportOrderDeviationsResponse

class GetTransportOrderDeviationsRequest(oid: Long, listener: Listener<GetTransportOrderDeviationsResponse>?,
                                         errorListener: ErrorListener?) : ReloginableRequest<GetTransportOrderDeviationsResponse>(String.format(CONTEXT.getString(R.string.endpoint_get_transport_order_deviations), oid), GetTransportOrderDeviationsResponse::class, listener, errorListener)
