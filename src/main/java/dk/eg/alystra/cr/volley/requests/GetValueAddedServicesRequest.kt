/*
 * Fetches value-added services for one service and customer. serviceOid and customerOid are
 * formatted into the endpoint string in that order, and the response is delivered unchanged.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.volley.base.ReloginableRequest
import dk.eg.alystra.cr.volley.responses.GetValueAddedServiceResponse

class GetValueAddedServicesRequest(
        serviceOid: Int,
        customerOid: Long,
        listener: Response.Listener<GetValueAddedServiceResponse>?,
        errorListener: Response.ErrorListener?
) : ReloginableRequest<GetValueAddedServiceResponse>(
        String.format(CONTEXT.getString(R.string.endpoint_get_value_added_services), serviceOid, customerOid),
        GetValueAddedServiceResponse::class,
        listener,
        errorListener
)
