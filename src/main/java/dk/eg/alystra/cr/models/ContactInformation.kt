/*
 * Contact details (email, employee name, phone) that can travel in a Parcel. The Parcel
 * constructor reads the three strings in the same order writeToParcel writes them, and CREATOR
 * rebuilds instances through that constructor. Both orders must change together.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

data class ContactInformation(
        var email: String? = null,
        var employeeName: String? = null,
        var phone: String? = null) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(employeeName)
        parcel.writeString(phone)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContactInformation> {
        override fun createFromParcel(parcel: Parcel): ContactInformation {
            return ContactInformation(parcel)
        }

        override fun newArray(size: Int): Array<ContactInformation?> {
            return arrayOfNulls(size)
        }
    }
}
