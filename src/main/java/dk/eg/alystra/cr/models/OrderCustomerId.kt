/*
 * Carries two Long values and four optional strings for an order's customer through an Android
 * Parcel. writeToParcel writes the Longs first and then the strings, and the Parcel constructor,
 * used by CREATOR, reads them in the same order.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

class OrderCustomerId(var oid: Long = 0,
                      var number: Long = 0,
                      var id: String? = null,
                      var subCustomer: String? = null,
                      var customerCode: String? = null,
                      var name: String? = null
) : Parcelable {
    /**
     * Positional reads must match writeToParcel one to one; moving a field in either list would
     * shift every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(oid)
        parcel.writeLong(number)
        parcel.writeString(id)
        parcel.writeString(subCustomer)
        parcel.writeString(customerCode)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderCustomerId> {
        override fun createFromParcel(parcel: Parcel): OrderCustomerId {
            return OrderCustomerId(parcel)
        }

        override fun newArray(size: Int): Array<OrderCustomerId?> {
            return arrayOfNulls(size)
        }
    }
}
