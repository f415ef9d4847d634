/*
 * Requests the document list for an oid and a document level, both formatted into the endpoint in
 * that order, and sends the stored session id as a header.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response.ErrorListener
import com.android.volley.Response.Listener

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.responses.GetDocumentsResponse

/**
 * Requests a list of documents from the repository.
 */
class GetDocumentsRequest(oid: Long, documentLevel: String?, listener: Listener<GetDocumentsResponse>?, errorListener: ErrorListener?) : BaseRequest<GetDocumentsResponse>(String.format(CONTEXT.getString(R.string.endpoint_get_documents), oid, documentLevel), GetDocumentsResponse::class, listener, errorListener) {
    /**
     * Builds the headers from scratch rather than extending super's, so the session id is the only
     * header. With no stored session id, none is sent.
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
