/*
 * Holds three optional contact strings and passes them through an Android Parcel, writing them in
 * declared order and reading them back in the same order through CREATOR.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

data class OrderContact(
        var email: String? = null,
        var phone: String? = null,
        var employeeName: String? = null) : Parcelable {
    /**
     * Null strings survive the round trip, since writeString and readString both accept null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(phone)
        parcel.writeString(employeeName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderContact> {
        override fun createFromParcel(parcel: Parcel): OrderContact {
            return OrderContact(parcel)
        }

        override fun newArray(size: Int): Array<OrderContact?> {
            return arrayOfNulls(size)
        }
    }
}
