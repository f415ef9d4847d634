/*
 * Fetches the articles for the current vehicle and replaces the locally stored Article table with
 * them before passing the response on. The stored user's type decides which endpoint is used. The
 * headers carry the stored session id.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response

import dk.eg.alystra.cr.App
import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.models.Article
import dk.eg.alystra.cr.models.User
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.responses.GetVehicleArticlesResponse

import io.realm.Realm

class GetVehicleArticlesRequest(
        listener: Response.Listener<GetVehicleArticlesResponse>?,
        errorListener: Response.ErrorListener?
) : BaseRequest<GetVehicleArticlesResponse>(
        constructUrl(),
        GetVehicleArticlesResponse::class,
        listener,
        errorListener
) {

    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()

        val sessionId = CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        // The non-null assertion throws a NullPointerException when no session id is stored.
        headers["ALY-sessionId"] = sessionId!!

        return headers
    }

    override fun deliverResponse(response: GetVehicleArticlesResponse) {
        var realm: Realm? = null
        try {
            realm = App.instance.realm
            // Deleting and inserting run in one transaction, so the table never holds a mix of old
            // and new articles after commit.
            realm.executeTransaction {
                // All stored articles are removed first, so a null or empty list from the server
                // leaves the table empty.
                it.delete(Article::class.java)
                response.vehicleArticles?.let { response ->
                    if (response.isNotEmpty())
                        response.forEach { article -> it.insert(article) }
                }
            }
        } finally {
            // Closed in finally so the Realm instance is released even if the transaction throws.
            realm?.close()
        }

        super.deliverResponse(response)
    }

    companion object {

        // region Private methods

        private fun constructUrl(): String {
            val user = User()
            user.loadUser(CONTEXT)

            val userType = user.userType

            // A user type of "user" or "unit" in any letter case, for example "UNIT", selects the
            // unit endpoint with no parameters. Any other type, including null, uses the
            // carrier-system endpoint with the vehicle id filled into two placeholders.
            return if (userType != null && (userType.equals("user", ignoreCase = true) || userType.equals("unit", ignoreCase = true))) {
                CONTEXT.getString(R.string.endpoint_get_vehicle_articles_case_unit)
            } else {
                String.format(CONTEXT.getString(R.string.endpoint_get_vehicle_articles_case_carrier_system), user.vehicleId, user.vehicleId)
            }
        }

        // endregion
    }
}
