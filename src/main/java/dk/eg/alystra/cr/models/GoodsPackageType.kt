/*
 * Pairs a numeric oid with an optional id string, is parcelable, and prints as its id.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

data class GoodsPackageType(var oid: Long = 0, var id: String? = null) : Parcelable {
    /**
     * Reads oid then id, the order writeToParcel uses.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
    )

    /**
     * Shows id for display, or "-" when id is null so a missing id never prints as null.
     */
    override fun toString(): String {
        return id ?: "-"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(oid)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodsPackageType> {
        override fun createFromParcel(parcel: Parcel): GoodsPackageType {
            return GoodsPackageType(parcel)
        }

        override fun newArray(size: Int): Array<GoodsPackageType?> {
            return arrayOfNulls(size)
        }
    }
}
