/*
 * A parcelable asset type whose toString gives id, or "-" when id is null.
 */
package dk.eg.alystra.cr.models

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class AssetType(
    var id: String? = null,
    var oid: Long = 0
): Parcelable {
    override fun toString(): String {
        return id ?: "-"
    }
}
