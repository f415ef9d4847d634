package dk.eg.alystra.cr.models

/**
 * Holds an exchange point's id, postal address, optional coordinates and descriptive fields, all
 * as read-only values.
 */
data class ExchangePoint(val oid: Long,
                         val name: String?,
                         val streetName: String?,
                         val streetNumber: String?,
                         val postNumber: String?,
                         val city: String?,
                         val country: String?,
                         val lat: Double?,
                         val lng: Double?,
                         val globalLocationNumber: String?,
                         val description: String?,
                         val addressValidationLevel: String?) {

    /**
     * Shows the name, or a dash when it is null, so the string form never reads "null".
     */
    override fun toString(): String = name ?: "-"
}
