/*
 * Describes one request to change the charges on a transport order. It names the customer order
 * and the transport order, then carries three optional lists of charge rows to update, create and
 * delete. The nested types only hold values. Every property is a private constructor val with no
 * accessor, so code outside cannot read them except by reflection, for instance through a
 * reflection-based serializer.
 */
package dk.eg.alystra.cr.volley.bodies

data class UpdateTransportChargeBody(
    private val uniqueIdentifier: String?,
    private val sessionId: String?,
    private val customerOrderIdentifier: CustomerOrderIdentifier,
    private val transportOrderIdentifier: TransportOrderIdentifier,
    private val updateChargeRow: List<UpdateChargeRow>?,
    private val createChargeRow: List<CreateChargeRow>?,
    private val deleteChargeRow: List<DeleteChargeRow>?
) {
    data class CustomerOrderIdentifier(
        private val orderOid: Long,
        private val orderNumber: Long
    )

    /**
     * Open so UpdateChargeRow can reuse all ten fields. As a plain class rather than a data class,
     * it compares by identity and has no generated toString.
     */
    open class CreateChargeRow (
        private val articleIdentifier: ArticleIdentifier?,
        private val specification: String?,
        private val quantitySpecification: QuantitySpecification?,
        private val debitFreightObjects: List<DebitFreightObject>?,
        private val transactionTime: String?,
        private val reference: Reference?,
        private val freeText1: String?,
        private val freeText2: String?,
        private val freeText3: String?,
        private val freeText4: String?
    )

    /**
     * Passes its ten plain parameters straight to CreateChargeRow and adds only a required
     * debitRowIdentifier to point at the existing row.
     */
    class UpdateChargeRow (
        articleIdentifier: ArticleIdentifier?,
        specification: String?,
        quantitySpecification: QuantitySpecification?,
        debitFreightObjects: List<DebitFreightObject>?,
        transactionTime: String?,
        reference: Reference?,
        freeText1: String?,
        freeText2: String?,
        freeText3: String?,
        freeText4: String?,
        private val debitRowIdentifier: DebitRowIdentifier
    ):
        CreateChargeRow(
            articleIdentifier,
            specification,
            quantitySpecification,
            debitFreightObjects,
            transactionTime,
            reference,
            freeText1,
            freeText2,
            freeText3,
            freeText4)

    /**
     * Unlike in UpdateChargeRow, the row identifier here may be null.
     */
    data class DeleteChargeRow(
        private val debitRowIdentifier: DebitRowIdentifier?
    )

    data class DebitRowIdentifier(
        private val oid: Long,
    )

    data class ArticleIdentifier(
        private val oid: Long?,
        private val articleCode: String?,
        private val articleGroup: String?
    )

    data class QuantitySpecification(
        private val quantity: Double,
        private val quantityUnit: String?
    )

    data class DebitFreightObject(
        private val id: Int,
        private val value: Double
    )

    data class Reference(
        private val referenceName: String?,
        private val referenceValue: String?
    )
}
