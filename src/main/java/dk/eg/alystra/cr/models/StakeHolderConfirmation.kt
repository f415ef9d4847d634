/*
 * Carries a stakeholder confirmation across components as a Parcel. The Parcel constructor reads
 * name, organization, identity and signaturePath in the order writeToParcel writes them, and
 * CREATOR rebuilds instances through it. Only the path string travels, not the image it points to.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A stakeholder's confirmation of a deviation; signaturePath is the saved signature image.
 */
data class StakeHolderConfirmation(
        var name: String? = null,
        var organization: String? = null,
        var identity: String? = null,
        var signaturePath: String? = null) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(organization)
        parcel.writeString(identity)
        parcel.writeString(signaturePath)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StakeHolderConfirmation> {
        override fun createFromParcel(parcel: Parcel): StakeHolderConfirmation {
            return StakeHolderConfirmation(parcel)
        }

        override fun newArray(size: Int): Array<StakeHolderConfirmation?> {
            return arrayOfNulls(size)
        }
    }
}
