/*
 * Downloads the deviation structure and caches it as JSON through JsonPersistentController before
 * handing the result on to BaseRequest's delivery.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response.ErrorListener
import com.android.volley.Response.Listener

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.controllers.JsonPersistentController
import dk.eg.alystra.cr.models.DeviationStructure
import dk.eg.alystra.cr.volley.base.BaseRequest

/**
 * Gets deviation structure.
 */
class GetDeviationStructureRequest(listener: Listener<DeviationStructure>?,
                                   errorListener: ErrorListener?) : BaseRequest<DeviationStructure>(CONTEXT.getString(R.string.endpoint_get_deviation_structure), DeviationStructure::class, listener, errorListener) {

    override fun deliverResponse(response: DeviationStructure) {
        // A null or empty deviationTypes list is not written, so the previously cached structure
        // stays. The response is still delivered below.
        if (response.deviationTypes != null && !response.deviationTypes.isEmpty()) {
            JsonPersistentController().updateDeviationStructure(CONTEXT, gson.toJson(response))
        }
        super.deliverResponse(response)
    }
}
