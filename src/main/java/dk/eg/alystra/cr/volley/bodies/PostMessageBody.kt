/*
 * Pairs a nullable session id with nullable message text; both fields are private.
 */
package dk.eg.alystra.cr.volley.bodies

data class PostMessageBody(
    private val sessionId: String?,
    private val message: String?
)
