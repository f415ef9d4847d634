/*
 * Describes one goods row: an optional package type, optional planned totals, a list of packages
 * and two strings, sent between Android components through a hand-written Parcelable. Nested
 * objects are written inline by calling their own writeToParcel, so the reading constructor must
 * know each type and consume fields in exactly the written order.
 */
package dk.eg.alystra.cr.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class GoodsRow(
    var oid: Long = 0,
    var packagingType: GoodsPackageType? = null,
    var plannedDimension: OrderControlTotals? = null,
    var packages: MutableList<OrderPackage> = mutableListOf(),
    var manageGoodsType: String? = null,
    var specification: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt().takeIf { it != 0 }?.let { GoodsPackageType.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { OrderControlTotals.CREATOR.createFromParcel(parcel) },
        MutableList(parcel.readInt()) {
            parcelableCreator<OrderPackage>().createFromParcel(parcel)
        },
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(oid)
        if (packagingType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            packagingType?.writeToParcel(parcel, flags)
        }
        if (plannedDimension == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            plannedDimension?.writeToParcel(parcel, flags)
        }
        parcel.writeInt(packages.size)
        packages.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(manageGoodsType)
        parcel.writeString(specification)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodsRow> {
        override fun createFromParcel(parcel: Parcel): GoodsRow {
            return GoodsRow(parcel)
        }

        override fun newArray(size: Int): Array<GoodsRow?> {
            return arrayOfNulls(size)
        }
    }
}
