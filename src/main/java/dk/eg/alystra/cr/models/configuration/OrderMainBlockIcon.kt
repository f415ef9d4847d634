/*
 * Pairs an attribute key with a flag, true by default, for showing its icon.
 */
package dk.eg.alystra.cr.models.configuration

import com.google.gson.annotations.SerializedName

data class OrderMainBlockIcon(
    @SerializedName("ATTRIBUTE")
    var attribute: String? = null,

    @SerializedName("DISPLAY_ICON")
    var display: Boolean = true
)
