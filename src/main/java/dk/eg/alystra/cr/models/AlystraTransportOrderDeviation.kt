/*
 * Holds one transport order deviation record and lets Android pass it between components as a
 * Parcelable. writeToParcel flattens the fields in a fixed order, and CREATOR rebuilds an instance
 * by reading them back in that same order.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

data class AlystraTransportOrderDeviation(
    var deviationIdentification:Int=0,
    var unitId:Int=0,
    var vehicleId:String?=null,
    var transportOrderIdentifier: TransportOrderIdentifier?=null,
    var deviationType:String?=null,
    var deviationCause:String?=null,
    var deviationMeasure:String?=null,
    var deviationDesciption:String?=null,
    var deviationTime:String?=null,
    var stopPlaceName:String?=null,
    var confirmation:DeviationConfirmation=DeviationConfirmation()) :Parcelable{
    override fun describeContents(): Int {
        // Zero declares that the parcel holds no special objects such as file descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel exactly, so adding,
        // removing or reordering a field means changing both.
        parcel.writeInt(deviationIdentification)
        parcel.writeInt(unitId)
        parcel.writeString(vehicleId)
        // Presence flag precedes the optional identifier
        if (transportOrderIdentifier == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            transportOrderIdentifier!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(deviationType)
        parcel.writeString(deviationCause)
        parcel.writeString(deviationMeasure)
        parcel.writeString(deviationDesciption)
        parcel.writeString(deviationTime)
        parcel.writeString(stopPlaceName)
        // The confirmation is never null, so it is written with no presence flag and is always
        // read back.
        confirmation.writeToParcel(parcel,flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AlystraTransportOrderDeviation> {
            override fun createFromParcel(parcel: Parcel): AlystraTransportOrderDeviation {
                // Arguments are positional and follow the write sequence. The readInt in the
                // fourth argument consumes the presence flag before the identifier is read.
                return AlystraTransportOrderDeviation(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else TransportOrderIdentifier.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    DeviationConfirmation.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(n: Int): Array<AlystraTransportOrderDeviation?> {
                // Returns an array of n null slots for the framework to fill.
                return arrayOfNulls<AlystraTransportOrderDeviation?>(n)
            }
        }
    }
}
