/*
 * Holds one nullable session id, the same shape as SimpleSessionIdBody.
 */
package dk.eg.alystra.cr.volley.bodies

data class PutUserLogoutBody(
    private val sessionId: String?
)
