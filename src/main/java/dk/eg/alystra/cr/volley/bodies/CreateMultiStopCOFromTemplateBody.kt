/*
 * Packs session, unit, template, requested time, target status and customer values into one body
 * tied to a template reference.
 */
package dk.eg.alystra.cr.volley.bodies

/**
 * targetStatus defaults to OPERATIVE_AGREED. The unit and template wrappers are required, and the
 * other values may be null.
 */
data class CreateMultiStopCOFromTemplateBody(
    private val sessionId: String?,
    private val unitIdentifier: UnitIdentifier,
    private val templateIdentifier: TemplateIdentifier,
    private val requestedTimestamp: String?,
    private val targetStatus: String = "OPERATIVE_AGREED",
    private val customerIdentifier: CustomerIdentifier?
) {
    data class UnitIdentifier(
        private val unitId: String?
    )

    /**
     * Unlike the other wrappers, its oid cannot be null.
     */
    data class TemplateIdentifier(
        private val templateOid: Long
    )

    data class CustomerIdentifier(
        private val oid: Long?
    )
}
