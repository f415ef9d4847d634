/*
 * Parcelable holder of three Long identifiers, written in field order and read back in the same
 * order.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

data class TransportOrderIdentifier(
        var oid : Long = 0,
        var transportOrderOid : Long = 0,
        var transportOrderNumber: Long = 0
) : Parcelable {
    /**
     * The three Longs are read by position, so their order must match writeToParcel exactly;
     * swapping any two would silently mix up the ids.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(oid)
        parcel.writeLong(transportOrderOid)
        parcel.writeLong(transportOrderNumber)
    }

    /**
     * It includes no file descriptors, so it returns 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransportOrderIdentifier> {
        override fun createFromParcel(parcel: Parcel): TransportOrderIdentifier {
            return TransportOrderIdentifier(parcel)
        }

        override fun newArray(size: Int): Array<TransportOrderIdentifier?> {
            return arrayOfNulls(size)
        }
    }
}
