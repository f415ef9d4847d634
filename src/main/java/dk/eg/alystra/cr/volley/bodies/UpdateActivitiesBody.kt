/*
 * Describes one request body that creates, updates and deletes activities of a transport order
 * together. Every property is private, so values are fixed when the object is built.
 */
package dk.eg.alystra.cr.volley.bodies

/**
 * The three lists are nullable, so a body may leave out any kind of change, and null stays
 * distinct from an empty list.
 */
data class UpdateActivitiesBody(
    private val uniqueIdentifier: String?,
    private val sessionId: String?,
    private val transportOrderIdentifier: TransportOrderIdentifier,
    private val createOrderActivities: List<CreateOrderActivity>?,
    private val updateOrderActivities: List<UpdateOrderActivity>?,
    private val deleteOrderActivities: List<DeleteOrderActivity>?
) {
    /**
     * Carries no id, unlike the update and delete entries; quantity and counts travel as strings.
     */
    data class CreateOrderActivity(
        private val externalId: String?,
        private val loadingDate: String?,
        private val loadingExchangePoint: String?,
        private val unloadingDate: String?,
        private val unloadingExchangePoint: String?,
        private val activity: String?,
        private val quantity: String?,
        private val numberOfExecutions: String?,
        private val quantityUnit: QuantityUnit,
        private val hours: String?
    )

    /**
     * Here id is a non-null Int, while DeleteOrderActivity takes its id as a nullable String.
     */
    data class UpdateOrderActivity(
        private val id: Int,
        private val externalId: String?,
        private val loadingDate: String?,
        private val loadingExchangePoint: String?,
        private val unloadingDate: String?,
        private val unloadingExchangePoint: String?,
        private val activity: String?,
        private val quantity: String?,
        private val quantityUnit: QuantityUnit,
        private val numberOfExecutions: String?,
        private val hours: String?
    )

    data class DeleteOrderActivity(
        private val id: String?,
        private val externalId: String?
    )

    /**
     * Wraps one nullable string, but create and update entries require the wrapper itself to be
     * present.
     */
    data class QuantityUnit(private val quantityUnit: String?)
}
