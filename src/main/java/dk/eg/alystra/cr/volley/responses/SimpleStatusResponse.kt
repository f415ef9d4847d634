/*
 * Carries one nullable response string and no other field.
 */
package dk.eg.alystra.cr.volley.responses

data class SimpleStatusResponse(
        val response: String?
)
