/*
 * Holds seven yes/no flags and carries them through an Android Parcel. writeToParcel stores each
 * flag as the int 1 or 0 in declared order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order, treating any nonzero int as true.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

data class Metadata(
        var hasPod: Boolean = false,
        var hasDocuments: Boolean = false,
        var hasDeviations: Boolean = false,
        var hasVAS: Boolean = false,
        var hasPackages: Boolean = false,
        var hasDangerousSubstance: Boolean = false,
        var hasOrderActivities: Boolean = false
) : Parcelable {

    /**
     * Reads must follow the write order in writeToParcel exactly; every flag is an untyped int in
     * the parcel, so swapping two lines would silently give one flag another flag's value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (hasPod) 1 else 0)
        parcel.writeInt(if (hasDocuments) 1 else 0)
        parcel.writeInt(if (hasDeviations) 1 else 0)
        parcel.writeInt(if (hasVAS) 1 else 0)
        parcel.writeInt(if (hasPackages) 1 else 0)
        parcel.writeInt(if (hasDangerousSubstance) 1 else 0)
        parcel.writeInt(if (hasOrderActivities) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Metadata> {
        override fun createFromParcel(parcel: Parcel): Metadata {
            return Metadata(parcel)
        }

        override fun newArray(size: Int): Array<Metadata?> {
            return arrayOfNulls(size)
        }
    }


}
