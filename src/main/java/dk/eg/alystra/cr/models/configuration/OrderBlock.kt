/*
 * Describes one order block as named in JSON: its name, an optional alternative label, whether it
 * is shown (true by default) and its sequence position.
 */
package dk.eg.alystra.cr.models.configuration

import com.google.gson.annotations.SerializedName

data class OrderBlock(
    @SerializedName("BLOCK_NAME")
    var name: String? = null,

    @SerializedName("BLOCK_ALT_LABEL")
    var blockAltLabel: String? = null,

    @SerializedName("DISPLAY_BLOCK")
    var display: Boolean = true,

    @SerializedName("BLOCK_SEQUENCE")
    var position: Int = 0,
)
