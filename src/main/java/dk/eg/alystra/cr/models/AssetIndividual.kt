/*
 * Models one asset individual with its nested port location, both Parcelable so they can be passed
 * between Android components. The outer writer puts five fields in a fixed order, then hands the
 * same parcel to the location, which appends its port name. Reading must walk that same sequence,
 * so the field orders in writeToParcel and createFromParcel are tied together.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

data class AssetIndividual(
    var assetIndividualIdentity: String? = null,
    var assetType: String? = null,
    var assetTypeOid: Long = 0,
    var status: String? = null,
    var freeText: String? = null,
    var location: AssetIndividualLocation = AssetIndividualLocation()
) : Parcelable {
    /**
     * A null identity shows as "-".
     */
    override fun toString(): String {
        return assetIndividualIdentity ?: "-"
    }

    /**
     * Named CREATOR so Android finds it as the static CREATOR field.
     */
    data class AssetIndividualLocation(var portName: String = "") : Parcelable {
        companion object CREATOR : Parcelable.Creator<AssetIndividualLocation> {
            override fun createFromParcel(parcel: Parcel): AssetIndividualLocation {
                // Requires a non-null string at this position, or the !! throws.
                return AssetIndividualLocation(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<AssetIndividualLocation?> {
                return arrayOfNulls(size)
            }
        }
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(portName)
        }

    }

    companion object CREATOR : Parcelable.Creator<AssetIndividual> {
        override fun createFromParcel(parcel: Parcel): AssetIndividual {
            // Reads in write order: identity, type, type oid, status, free text, then location.
            return AssetIndividual(
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                AssetIndividualLocation.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AssetIndividual?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(assetIndividualIdentity)
        parcel.writeString(assetType)
        parcel.writeLong(assetTypeOid)
        parcel.writeString(status)
        parcel.writeString(freeText)
        // Written inline rather than with writeParcelable, so no class name is stored and
        // createFromParcel can be called directly.
        location.writeToParcel(parcel, flags)
    }

}
