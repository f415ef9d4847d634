package dk.eg.alystra.cr.volley.bodies

/*
{
  "sessionId": "string",
  "exchangePointType": "string",
  "likeExchangePointName": "string"
}
*/

data class SearchExchangePointBody(
    private val sessionId: String?,
    private val exchangePointType: String?,
    private val likeExchangePointName: String?
)
