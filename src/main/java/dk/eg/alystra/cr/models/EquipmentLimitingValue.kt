/*
 * Holds a named, typed range with a lower and an upper bound, and parcels its four fields in
 * declaration order. Equipment also writes it inline inside its own parcel, so the read and write
 * order here must stay matched.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

data class EquipmentLimitingValue(
        var name: String? = null,
        var type: String? = null,
        var from: Double = 0.0,
        var to: Double = 0.0) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(name)
        writeString(type)
        writeDouble(from)
        writeDouble(to)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EquipmentLimitingValue> {
            override fun createFromParcel(parcel: Parcel): EquipmentLimitingValue {
                // The arguments are read in the order writeToParcel wrote them: name, type, from,
                // to.
                return EquipmentLimitingValue(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readDouble(),
                        parcel.readDouble())
            }

            override fun newArray(size: Int): Array<EquipmentLimitingValue?> {
                return arrayOfNulls(size)
            }
        }
    }
}
