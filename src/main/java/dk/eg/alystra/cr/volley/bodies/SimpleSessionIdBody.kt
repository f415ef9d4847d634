package dk.eg.alystra.cr.volley.bodies

/*
{
  "sessionId": "string"
}
*/

data class SimpleSessionIdBody(
    private val sessionId: String?
)
