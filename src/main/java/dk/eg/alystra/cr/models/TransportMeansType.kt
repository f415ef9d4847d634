/*
 * A parcelable transport means type: writeToParcel writes oid and then id, and Creator reads them
 * back in that order. @JvmField exposes CREATOR as a static Java field, which is where Android
 * looks for a Parcelable's creator.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

data class TransportMeansType(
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

    class Creator : Parcelable.Creator<TransportMeansType> {
        override fun createFromParcel(parcel: Parcel): TransportMeansType {
            return TransportMeansType(
                    oid = parcel.readInt(),
                    id = parcel.readString())
        }

        override fun newArray(size: Int) = arrayOfNulls<TransportMeansType>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransportMeansType> = Creator()
    }
}
