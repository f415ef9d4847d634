package dk.eg.alystra.cr.volley.bodies

/*
{
  "sessionId": "string",
  "note": "string",
  "transportOrderOid": 0,
  "action": "string"
}
*/

data class PutUpdateNoteBody(
    private val sessionId: String?,
    private val note: String?,
    private val transportOrderOid: Long,
    private val action: String?
)
