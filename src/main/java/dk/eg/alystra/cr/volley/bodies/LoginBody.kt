/*
 * Carries a nullable user name, password and unique identifier for login.
 */
package dk.eg.alystra.cr.volley.bodies

data class LoginBody
(
    private val userName: String?,
    private val password: String?,
    private val uniqueIdentifier: String?
)
