/*
 * Carries an exchange point's numeric oid and nullable string id, and is Parcelable so it can pass
 * through Android parcels.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

data class ExchangePointIdentifier(

        // object identification
        var oid: Long = 0,

        // string identifier
        var id: String? = null

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(oid)
        out.writeString(id)
    }

    companion object {

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ExchangePointIdentifier> = object : Parcelable.Creator<ExchangePointIdentifier> {

            override fun createFromParcel(parcel: Parcel): ExchangePointIdentifier{
                // Reads in the same order writeToParcel wrote, long before string; a mismatch on
                // either side would misread the parcel.
                return ExchangePointIdentifier(parcel.readLong(), parcel.readString())
            }

            override fun newArray(size: Int): Array<ExchangePointIdentifier?>{
                return arrayOfNulls(size)
            }

        }

    }

}
