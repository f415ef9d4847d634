/*
 * Describes an exchange point type by nullable string id and numeric oid, is Parcelable for
 * Android parcels, and prints as its id.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

data class ExchangePointType(

        // string identifier
        var id: String? = null,

        var oid: Long = 0

) : Parcelable {

    override fun toString(): String {
        // Returns the id itself, or "-" when id is null, so a type built with defaults prints as
        // -.
        return if (null != id) id!! else "-"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeLong(oid)
    }

    companion object {

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ExchangePointType> = object : Parcelable.Creator<ExchangePointType> {

            override fun createFromParcel(parcel: Parcel): ExchangePointType {
                // String comes before long here, the reverse of ExchangePointIdentifier, and must
                // match writeToParcel.
                return ExchangePointType(parcel.readString(), parcel.readLong())
            }

            override fun newArray(size: Int): Array<ExchangePointType?> {
                return arrayOfNulls(size)
            }

        }

    }

}
