/*
 * Requests one document by its oid, formatted into the endpoint, and sends the stored session id
 * as a header.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response.ErrorListener
import com.android.volley.Response.Listener

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.responses.GetDocumentResponse

/**
 * Requests a document from the repository.
 */
class GetDocumentRequest(documentOid: Long, listener: Listener<GetDocumentResponse>?, errorListener: ErrorListener?) : BaseRequest<GetDocumentResponse>(String.format(CONTEXT.getString(R.string.endpoint_get_document), documentOid), GetDocumentResponse::class, listener, errorListener) {

    /**
     * Returns a fresh map without calling super, so the session header is the only one sent. When
     * no session id is stored, the map is empty and the request goes out with no headers.
     */
    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        val sessionId = CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        if (sessionId != null) {
            headers.put("ALY-sessionId", sessionId)
        }

        return headers
    }
}
