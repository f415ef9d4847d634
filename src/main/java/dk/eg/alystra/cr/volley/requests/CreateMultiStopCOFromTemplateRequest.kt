/*
 * Asks the server to create a multi-stop customer order from a template for a given unit, with a
 * requested timestamp and a target state. The reply is parsed into
 * CreateMultiStopCOFromTemplateResponse. The session id is read from preferences while the body is
 * built, so it is fixed at construction and travels in the JSON body.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response
import com.google.gson.Gson

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.bodies.CreateMultiStopCOFromTemplateBody
import dk.eg.alystra.cr.volley.bodies.CreateMultiStopCOFromTemplateBody.CustomerIdentifier
import dk.eg.alystra.cr.volley.bodies.CreateMultiStopCOFromTemplateBody.TemplateIdentifier
import dk.eg.alystra.cr.volley.bodies.CreateMultiStopCOFromTemplateBody.UnitIdentifier
import dk.eg.alystra.cr.volley.responses.CreateMultiStopCOFromTemplateResponse

class CreateMultiStopCOFromTemplateRequest(
        unitId: String?,
        templateOid: Long,
        customerOid: Long,
        requestedTimestamp: String?,
        targetState: String,
        listener: Response.Listener<CreateMultiStopCOFromTemplateResponse>?,
        errorListener: Response.ErrorListener?
) : BaseRequest<CreateMultiStopCOFromTemplateResponse>(
        CONTEXT.getString(R.string.endpoint_create_multi_stop_co_from_template),
        constructBody(
                unitId,
                templateOid,
                customerOid,
                requestedTimestamp,
                targetState),
        CreateMultiStopCOFromTemplateResponse::class,
        listener,
        errorListener) {

    companion object {
        private fun constructBody(
                unitId: String?,
                templateOid: Long,
                customerOid: Long,
                requestedTimestamp: String?,
                targetState: String): String {
            val sharedPreference = CPreferenceManager(CONTEXT)
            val sessionId= sharedPreference.getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
            // customerOid uses -1 as a sentinel. For -1, no CustomerIdentifier is made and the
            // field is null, so Gson's defaults omit it and the body carries no customer. Any
            // other value, for example 42, becomes CustomerIdentifier(42), and other negative
            // numbers pass through unchanged.
            return Gson().toJson(
                    CreateMultiStopCOFromTemplateBody(
                            sessionId,
                            UnitIdentifier(unitId),
                            TemplateIdentifier(templateOid),
                            requestedTimestamp,
                            targetState,
                            if (customerOid == -1L) null else CustomerIdentifier(customerOid)))
        }
    }

    /**
     * The header map holds only Accept: application/json; there is no session header here.
     */
    override fun getHeaders(): Map<String, String> {
        return HashMap<String,String>().also { it["Accept"] = "application/json" }
    }
}
