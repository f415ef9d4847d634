/*
 * Describes a list of external documents. Each document has its own metadata, its creator, and the
 * orders, transport orders and debit rows it links to. Only the list itself and each document's
 * oid are non-null, so every other field may be absent.
 */
package dk.eg.alystra.cr.volley.responses

data class GetDocumentsResponse(
    val externalDocuments: List<Document>
) {
    data class Document(
        val oid: Long,
        val documentType: String?,
        val documentId: String?,
        val mimeType: String?,
        val currentDateTimeStamp: String?,
        val createdBy: User?,
        val description: String?,
        val orders: List<Order>?,
        val transportOrders: List<TransportOrder>?,
        val debitRows: List<DebitRow>?
    ) {
        data class User(
            val userType: String?,
            val userId: String?
        )
        /**
         * Each of these three Long fields may be null independently of the others.
         */
        data class Order(
            val orderOid: Long?,
            val orderNumber: Long?,
            val oid: Long?
        )
        data class TransportOrder(
            val transportOrderOid: Long?,
            val transportOrderNumber: Long?,
            val oid: Long?
        )
        data class DebitRow(
            val oid: Long?
        )
    }
}
