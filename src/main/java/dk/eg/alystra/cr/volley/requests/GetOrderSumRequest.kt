/*
 * Requests the order sum from a fixed endpoint with no parameters. ReloginableRequest handles the
 * request, and the reply is parsed into GetOrderSumResponse.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response
import com.android.volley.Response.Listener

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.volley.base.ReloginableRequest
import dk.eg.alystra.cr.volley.responses.GetOrderSumResponse

class GetOrderSumRequest(listener: Listener<GetOrderSumResponse>?,
                         errorListener: Response.ErrorListener?) : ReloginableRequest<GetOrderSumResponse>(CONTEXT.getString(R.string.endpoint_get_order_sum), GetOrderSumResponse::class, listener, errorListener)
