package dk.eg.alystra.cr.volley.bodies

/*
{
  "sessionId": "string",
  "likeStreetName": "string",
  "streetNumber": "string",
  "filterPostNumber": "string",
  "filterCity": "string",
  "filterCountry": "string"
}
*/

data class SearchAddressBody(
    private val sessionId: String?,
    private val likeStreetName: String?,
    private val streetNumber: String?,
    private val filterPostNumber: String?,
    private val filterCity: String?,
    private val filterCountry: String?
)
