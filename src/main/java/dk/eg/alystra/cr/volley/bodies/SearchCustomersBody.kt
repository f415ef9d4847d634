package dk.eg.alystra.cr.volley.bodies

/*
{
  "sessionId": "string",
  "likeCode": "string"
}
*/

data class SearchCustomersBody(
    private val sessionId: String?,
    private val likeCode: String?
)
