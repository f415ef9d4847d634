/*
 * Builds a request that uploads one document, sent as a base64 string inside a JSON body, to the
 * add-document endpoint. The constructor arguments go to the companion's constructBody before the
 * superclass is created, so the body is serialized once, at construction. getHeaders runs later
 * and reads the session id from preferences each time it is called. The reply is parsed into
 * SimpleStatusResponse and handed to the listener.
 */
package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response
import com.google.gson.Gson

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.utils.CPreferenceManager
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.bodies.AddDocumentBody
import dk.eg.alystra.cr.volley.bodies.AddDocumentBody.Document
import dk.eg.alystra.cr.volley.bodies.AddDocumentBody.Document.Reference
import dk.eg.alystra.cr.volley.bodies.AddDocumentBody.Document.Reference.CustomerOrderIdentifier
import dk.eg.alystra.cr.volley.bodies.AddDocumentBody.Document.Reference.TransportOrderIdentifier
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse

/**
 * Every argument except the two listeners ends up in the body, and none is checked here. Null
 * values go straight to Gson, whose default settings leave null fields out of the JSON rather than
 * writing them as null.
 */
class AddDocumentRequest(
        oid: Long,
        filename: String?,
        documentType: String?,
        documentId: String?,
        mimeType: String?,
        capturedDateTimeStamp: String?,
        currentDateTimeStamp: String?,
        dateFormat: String?,
        description: String?,
        base64File: String?,
        orderCustomerOid: Long?,
        orderOid: Long?,
        orderNumber: Long?,
        debitRowOid: Long?,
        listener: Response.Listener<SimpleStatusResponse>?,
        errorListener: Response.ErrorListener?)
    : BaseRequest<SimpleStatusResponse>(
        CONTEXT.getString(R.string.endpoint_add_document),
        constructBody(oid,
                filename,
                documentType,
                documentId,
                mimeType,
                capturedDateTimeStamp,
                currentDateTimeStamp,
                dateFormat,
                description,
                base64File,
                orderCustomerOid,
                orderOid,
                orderNumber,
                debitRowOid),
        SimpleStatusResponse::class,
        listener,
        errorListener) {

    companion object {
        /**
         * This lives in the companion because it is called while the superclass constructor
         * arguments are evaluated, before the instance exists. It can therefore use only its
         * parameters.
         */
        private fun constructBody(
                oid: Long,
                filename: String?,
                documentType: String?,
                documentId: String?,
                mimeType: String?,
                capturedDateTimeStamp: String?,
                currentDateTimeStamp: String?,
                dateFormat: String?,
                description: String?,
                base64File: String?,
                orderCustomerOid: Long?,
                orderOid: Long?,
                orderNumber: Long?,
                debitRowOid:Long?): String {
            // The body always holds a list of exactly one Document, and that document holds a list
            // of exactly one Reference. orderCustomerOid is passed into both the first and third
            // slots of CustomerOrderIdentifier, with orderOid in between.
            return Gson().toJson(AddDocumentBody(listOf(Document(
                    oid,
                    filename,
                    documentType,
                    documentId,
                    mimeType,
                    capturedDateTimeStamp,
                    currentDateTimeStamp,
                    dateFormat,
                    description,
                    base64File,
                    listOf(Reference(CustomerOrderIdentifier(orderCustomerOid,orderOid,orderCustomerOid),TransportOrderIdentifier(orderNumber), debitRowOid))))))
        }
    }

    override fun getHeaders(): Map<String, String> {
        // The session id is read when headers are requested, not at construction, so a session
        // change after the request is built is still picked up. It travels only in the
        // ALY-sessionId header, not in the body.
        val sharedPreference = CPreferenceManager(CONTEXT)
        val sessionId = sharedPreference.getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        val params: MutableMap<String,String> = HashMap()
        params["ALY-sessionId"] = sessionId
        return params
    }
}
