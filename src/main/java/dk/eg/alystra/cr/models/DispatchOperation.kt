/*
 * Pairs a dispatch operation's numeric oid with its string id and carries both through a Parcel.
 * oid is written first and id second, and the Creator reads them back in that order.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

data class DispatchOperation(
        var oid: Int = 0,
        var id: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(oid)
        writeString(id)
    }

    class Creator : Parcelable.Creator<DispatchOperation> {
        /**
         * Reads oid and then id, the order in which writeToParcel writes them.
         */
        override fun createFromParcel(parcel: Parcel): DispatchOperation {
            return DispatchOperation(
                    oid = parcel.readInt(),
                    id = parcel.readString())
        }

        override fun newArray(size: Int) = arrayOfNulls<DispatchOperation>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DispatchOperation> = Creator()
    }
}
