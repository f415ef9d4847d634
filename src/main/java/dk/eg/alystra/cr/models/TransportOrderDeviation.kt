/*
 * Holds a deviation report for a transport order, with its port, stop, location, stakeholder and
 * identifying numbers, and flattens it into an Android Parcel. Writing and reading walk the fields
 * in one fixed order, so the parcel constructor and writeToParcel must change together. Nested
 * objects are written by their own writeToParcel and rebuilt by their own creators.
 */
package dk.eg.alystra.cr.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import dk.eg.alystra.cr.models.customerOrderTemplate.Stop

data class TransportOrderDeviation(
        var deviation: Deviation? = null,
        var orderPort: OrderPort? = null,
        var stop: Stop? = null,
        var location: UpdatedLocation? = null,
        var transportOrderOid: Long = 0,
        var unitId: String? = null,
        var orderNumber: Long? = null,
        var stakeholder: StakeHolderConfirmation? = null
) : Parcelable {

    // Each nullable value is preceded by an int: 0 for null, 1 when the value follows
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else Deviation.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcelableCreator<OrderPort>().createFromParcel(parcel),
            if (parcel.readInt() == 0) null else Stop.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else UpdatedLocation.CREATOR.createFromParcel(parcel),
            parcel.readLong(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else StakeHolderConfirmation.CREATOR.createFromParcel(parcel))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copying the mutable property into a local lets the compiler smart-cast it to non-null,
        // because the property itself could change between the check and the use.
        val deviation = deviation
        if (deviation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            deviation.writeToParcel(parcel, flags)
        }
        val orderPort = orderPort
        if (orderPort == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            orderPort.writeToParcel(parcel, flags)
        }
        val stop = stop
        if (stop == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            stop.writeToParcel(parcel, flags)
        }
        val location = location
        if (location == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            location.writeToParcel(parcel, flags)
        }
        // This field is not nullable, so it is written without a presence flag; readLong in the
        // constructor reads it at this same position.
        parcel.writeLong(transportOrderOid)
        // writeString records null by itself, so unitId needs no flag, unlike the nullable Long
        // below.
        parcel.writeString(unitId)
        val orderNumber = orderNumber
        if (orderNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(orderNumber)
        }
        val stakeholder = stakeholder
        if (stakeholder == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            stakeholder.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents() = 0

    /**
     * It is named CREATOR so the Android framework can find it when unparcelling this type;
     * newArray returns a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<TransportOrderDeviation> {
        override fun createFromParcel(parcel: Parcel) = TransportOrderDeviation(parcel)

        override fun newArray(size: Int) = arrayOfNulls<TransportOrderDeviation?>(size)
    }
}
