/*
 * Requests the unit's place in the queue from a fixed endpoint string resource that takes no
 * parameters, and delivers the parsed response unchanged through ReloginableRequest.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.volley.base.ReloginableRequest
import dk.eg.alystra.cr.volley.responses.GetUnitPlaceInQueueResponse

class GetUnitPlaceInQueueRequest(
        listener: Response.Listener<GetUnitPlaceInQueueResponse>?,
        errorListener: Response.ErrorListener?

) : ReloginableRequest<GetUnitPlaceInQueueResponse>(
        CONTEXT.getString(R.string.endpoint_get_unit_place_in_queue),
        GetUnitPlaceInQueueResponse::class,
        listener,
        errorListener
)
