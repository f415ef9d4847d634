/*
 * Carries a coordinate pair, a status flag and accuracy as a Parcelable, written and read back
 * field by field in one fixed order.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

data class UpdatedLocation(var latitude: Double = 0.0,
                      var longitude: Double = 0.0,
                      var isStatus: Boolean = false,
                      var accuracy: Float = 0f):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        // The flag is stored as 1 or 0, and the reader treats any non-zero int as true.
        parcel.writeInt(if(isStatus) 1 else 0)
        parcel.writeFloat(this.accuracy)
    }

    class Creator : Parcelable.Creator<UpdatedLocation> {
        override fun createFromParcel(source: Parcel): UpdatedLocation {
            // Kotlin evaluates arguments left to right, so these four reads follow the write
            // order: latitude, longitude, flag, accuracy.
            val location = UpdatedLocation(source.readDouble(),source.readDouble(), source.readInt() != 0, source.readFloat())
            return location

        }

        override fun newArray(size: Int): Array<UpdatedLocation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
