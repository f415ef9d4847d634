/*
 * Bundles three requirement values into one Parcelable by delegating to each value's own writer in
 * a fixed order. The nested Creator rebuilds the object by reading the values back in that same
 * order, so the two sequences must stay aligned.
 */
package dk.eg.alystra.cr.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class TransportRequirements(var serviceId: ServiceId = ServiceId(),
                                 var transportMeansType: TransportMeansType = TransportMeansType(),
                                 var dispatchOperation: DispatchOperation = DispatchOperation()): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each child appends its fields to the same parcel, so this order is also the read order.
        serviceId.writeToParcel(parcel,flags)
        transportMeansType.writeToParcel( parcel,flags)
        dispatchOperation.writeToParcel( parcel,flags)
    }

    class Creator : Parcelable.Creator<TransportRequirements> {
        override fun createFromParcel(source: Parcel): TransportRequirements {
            // ServiceId's creator comes from parcelize. The three reads consume the parcel one
            // after another, mirroring writeToParcel.
            return TransportRequirements(parcelableCreator<ServiceId>().createFromParcel(source),
                                        TransportMeansType.CREATOR.createFromParcel(source),
                                        DispatchOperation.CREATOR.createFromParcel(source))
        }

        override fun newArray(size: Int): Array<TransportRequirements?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
