/*
 * Immutable data classes describing the body of an add-document request: a list of Documents, each
 * holding the file as a base64 string plus naming, type and timestamp metadata and a list of
 * References. Every field is private and nullable, so a body can be built with any subset of
 * values but cannot be read back through property getters.
 */
package dk.eg.alystra.cr.volley.bodies

data class AddDocumentBody(
        private val documents: List<Document>?
) {
    data class Document(
        private val oid: Long?,
        private val fileName: String?,
        private val documentType: String?,
        private val documentId: String?,
        private val mimeType: String?,
        private val capturedDateTimeStamp: String?,
        private val currentDateTimeStamp: String?,
        private val dateFormat: String?,
        private val description: String?,
        private val base64File: String?,
        private val references: List<Reference>?
    ) {

        /**
         * Ties a document to a customer order, a transport order or a debit row; each link is
         * optional and may be left null.
         */
        data class Reference(
                private val customerOrderIdentifier: CustomerOrderIdentifier?,
                private val transportOrderIdentifier: TransportOrderIdentifier?,
                private val cOdebitRowOid: Long?
        ) {

            data class CustomerOrderIdentifier(
                private val orderOid: Long?,
                private val orderNumber: Long?,
                private val oid: Long?
            )

            data class TransportOrderIdentifier(
                private val transportOrderOid: Long?
            )
        }
    }
}
