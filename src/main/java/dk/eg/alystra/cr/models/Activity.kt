/*
 * A data class for an activity record that Android can pass between components as a Parcel. The
 * secondary constructor reads the fields in exactly the order writeToParcel writes them. CREATOR,
 * the companion name Android looks for, rebuilds an instance through that constructor. Adding,
 * removing or reordering a field means changing both lists the same way.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

/**
 * An activity registered on a transport order: what was done, from where to where, and how much.
 */
data class Activity(
        var oid: Int = 0,
        var externalId: String? = null,
        var loadingDate: String? = null,
        var loadingExchangePointName: String? = null,
        var unloadingDate: String? = null,
        var unloadingExchangePointName: String? = null,
        var activity: String? = null,
        var quantity: Double = 0.0,
        var quantityUnit: String? = null,
        var executions: Int = 0,
        var hours: Double = 0.0) : Parcelable {

    /**
     * readString returns null where writeString wrote null, which fits the nullable fields; the
     * Int and Double reads have no null form.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readDouble())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(oid)
        parcel.writeString(externalId)
        parcel.writeString(loadingDate)
        parcel.writeString(loadingExchangePointName)
        parcel.writeString(unloadingDate)
        parcel.writeString(unloadingExchangePointName)
        parcel.writeString(activity)
        parcel.writeDouble(quantity)
        parcel.writeString(quantityUnit)
        parcel.writeInt(executions)
        parcel.writeDouble(hours)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Activity> {
        override fun createFromParcel(parcel: Parcel): Activity {
            return Activity(parcel)
        }

        /**
         * Gives an array of nulls for the Parcelable framework to fill; a size of 0 gives an empty
         * array.
         */
        override fun newArray(size: Int): Array<Activity?> {
            return arrayOfNulls(size)
        }
    }
}
