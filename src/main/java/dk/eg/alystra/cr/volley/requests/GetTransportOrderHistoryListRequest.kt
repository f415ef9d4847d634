package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response.ErrorListener
import com.android.volley.Response.Listener

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.responses.GetTransportOrderListResponse

/**
 * Defines the get transport order history list request
 */
class GetTransportOrderHistoryListRequest(unitId: String, dateFrom: String, dateTo: String, listener: Listener<GetTransportOrderListResponse>?, errorListener: ErrorListener?) : BaseRequest<GetTransportOrderListResponse>(String.format(CONTEXT.getString(R.string.endpoint_get_transport_order_history_list), unitId, dateFrom, dateTo), GetTransportOrderListResponse::class, listener, errorListener)
