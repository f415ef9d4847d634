package dk.eg.alystra.cr.models

import com.google.gson.annotations.SerializedName

/**
 * A charge reference type; formatMask is the regular expression a reference of this type must
 * match (none when null).
 */
data class ChargeRefType(
        @SerializedName("CHARGE_REF_TYPE_NAME")
        var name: String? = null,

        @SerializedName("FORMAT_MASK")
        var formatMask: String? = null)
