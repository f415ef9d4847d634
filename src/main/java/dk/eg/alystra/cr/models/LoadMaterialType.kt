/*
 * Parcelable load material type known by a string id and a numeric oid.
 */
package dk.eg.alystra.cr.models

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class LoadMaterialType(
    var id: String? = null,
    var oid: Long = 0
): Parcelable {
    /**
     * Returns the id, or "-" when id is null.
     */
    override fun toString(): String {
        return id ?: "-"
    }
}
