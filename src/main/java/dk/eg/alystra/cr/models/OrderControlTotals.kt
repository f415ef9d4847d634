/*
 * Carries an order's quantity totals, units and a nullable stackable flag through an Android
 * Parcel. writeToParcel writes the sixteen fields in declared order, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order, so the two lists must change
 * together.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

class OrderControlTotals(
        var oid: Long = 0,
        var version: Int = 0,
        var numberOfPackages: Double = 0.0,
        var weightUnit: String? = null,
        var volumeUnit: String? = null,
        var lengthUnit: String? = null,
        var goodsTypeSummary: String? = null,
        var grossWeight: Double = 0.0,
        var loadingMetres: Double = 0.0,
        var volume: Double = 0.0,
        var length: Double = 0.0,
        var width: Double = 0.0,
        var height: Double = 0.0,
        var palletPlaces: Double = 0.0,
        var standardLogisticUnits: Double = 0.0,
        var stackable: Boolean? = false
) : Parcelable {
    /**
     * The last argument undoes the two-int encoding of stackable: a leading 0 gives null,
     * otherwise the next int decides, so a written 1,1 reads as true and 1,0 as false. The first
     * readInt is evaluated before the second, which keeps the reads aligned with what was written.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readInt(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(oid)
        parcel.writeInt(version)
        parcel.writeDouble(numberOfPackages)
        parcel.writeString(weightUnit)
        parcel.writeString(volumeUnit)
        parcel.writeString(lengthUnit)
        parcel.writeString(goodsTypeSummary)
        parcel.writeDouble(grossWeight)
        parcel.writeDouble(loadingMetres)
        parcel.writeDouble(volume)
        parcel.writeDouble(length)
        parcel.writeDouble(width)
        parcel.writeDouble(height)
        parcel.writeDouble(palletPlaces)
        parcel.writeDouble(standardLogisticUnits)
        // Nullable flag: 0 for null, otherwise 1 followed by the value
        val stackable = this.stackable
        // Null writes one int and a value writes two; the reader consumes one or two ints to
        // match.
        if (stackable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (stackable) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderControlTotals> {
        override fun createFromParcel(parcel: Parcel): OrderControlTotals {
            return OrderControlTotals(parcel)
        }

        override fun newArray(size: Int): Array<OrderControlTotals?> {
            return arrayOfNulls(size)
        }
    }
}
