/*
 * Fetches the CO templates for the current unit. The URL is built once, at construction, from the
 * unit id of the user loaded from storage.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.models.User
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.responses.GetVehicleCOTemplatesResponse

class GetVehicleCOTemplatesRequest(
        listener: Response.Listener<GetVehicleCOTemplatesResponse>?,
        errorListener: Response.ErrorListener?) : BaseRequest<GetVehicleCOTemplatesResponse>(
        constructUrl(),
        GetVehicleCOTemplatesResponse::class,
        listener,
        errorListener
) {

    companion object {

        // region Private methods

        private fun constructUrl(): String {
            // The user is read from storage each time a request is constructed.
            val user = User()
            user.loadUser(CONTEXT)

            val url = CONTEXT.getString(R.string.endpoint_get_vehicle_co_templates)

            // The unitId fills the endpoint's format placeholder.
            return String.format(url, user.unitId)
        }

        // endregion
    }
}
