/*
 * Describes one value-added service that can be offered, including whether its quantity may be
 * changed.
 */
package dk.eg.alystra.cr.models

data class ValueAddedService(
    var oid: Int = 0,
    var name: String? = null,
    var description: String? = null,
    var publicName: String? = null,
    var explanatoryText: String? = null,
    var quantity: String? = null,
    var isAllowQuantityChange: Boolean = false
) {

    /**
     * Shows the name, or "-" when the name is null.
     */
    override fun toString(): String {
        return name ?: "-"
    }
}
