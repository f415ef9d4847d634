/*
 * Fetches the mobile app configuration, persists its configuration part as JSON and records when
 * it was last refreshed. It then passes the response on to BaseRequest's delivery.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response
import com.android.volley.Response.Listener

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.controllers.JsonPersistentController
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.responses.GetMobileAppConfigurationResponse

/**
 * Gets mobile app configuration.
 */
class GetMobileAppConfigurationRequest(listener: Listener<GetMobileAppConfigurationResponse>?,
                                       errorListener: Response.ErrorListener?) : BaseRequest<GetMobileAppConfigurationResponse>(CONTEXT.getString(R.string.endpoint_get_mobile_app_configuration), GetMobileAppConfigurationResponse::class, listener, errorListener) {

    /**
     * Deliver response.
     *
     * @param response the response
     */
    override fun deliverResponse(response: GetMobileAppConfigurationResponse) {
        // Only response.mobileAppConfiguration is serialised and stored, not the whole response
        // object.
        JsonPersistentController().updateMobileAppConfiguration(CONTEXT, gson.toJson(response.mobileAppConfiguration))
        // The timestamp is wall-clock epoch milliseconds, taken after the configuration has been
        // written.
        CPreferenceManager(CONTEXT).setLongValue(Variable.GET_LAST_UPDATED_CONFIG_ATTRIBUTE, System.currentTimeMillis())
        // Runs after both writes, so the stored configuration and timestamp are already updated
        // when super's delivery starts.
        super.deliverResponse(response)
    }
}
