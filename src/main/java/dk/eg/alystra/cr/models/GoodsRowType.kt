/*
 * Gson maps the uppercase LABEL and OID JSON keys onto these fields.
 */
package dk.eg.alystra.cr.models

import com.google.gson.annotations.SerializedName

data class GoodsRowType(
    @SerializedName("LABEL")
    var label: String? = null,
    @SerializedName("OID")
    var oid: Long = 0
)
