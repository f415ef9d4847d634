/*
 * Describes one field of an order main block: attribute, label placement, phone and tablet column
 * counts, alternate label, show-when-empty and position. title and value are JVM-transient, so
 * Gson skips them and they only hold views bound at runtime.
 */
package dk.eg.alystra.cr.models.configuration

import android.widget.TextView
import com.google.gson.annotations.SerializedName

data class OrderMainBlockLayout(
    @SerializedName("ATTRIBUTE")
    var attribute: String? = null,

    @SerializedName("LABEL_POS")
    var labelPos: String? = null,

    @SerializedName("COLUMNS")
    var columns: Int = 0,

    @SerializedName("TABLET_COLUMNS")
    var tabletColumns: Int = 0,

    @SerializedName("ALT_LABEL")
    var altLabel: String? = null,

    @SerializedName("SHOW_EMPTY")
    var showEmpty: Boolean = false,

    @SerializedName("POSITION")
    var position: String = "LEFT",

    @Transient
    var title: TextView? = null,

    @Transient
    var value: TextView? = null

) {
    /**
     * Copies each property, including the same title and value TextView references, so both
     * objects share those views.
     */
    constructor(other: OrderMainBlockLayout) : this(
        other.attribute,
        other.labelPos,
        other.columns,
        other.tabletColumns,
        other.altLabel,
        other.showEmpty,
        other.position,
        other.title,
        other.value
    )
}
