/*
 * Holds a contact's name, phone and email as an indexed Realm object, and parcels them as three
 * nullable strings read back in the order they were written.
 */
package dk.eg.alystra.cr.models.customerOrderTemplate

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.Index

open class Contact(

  @SerializedName("employeeName") @Index var name: String? = null,
  @Index var phone: String? = null,
  @Index var email: String? = null

) : RealmObject(), Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(name)
    parcel.writeString(phone)
    parcel.writeString(email)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<Contact> {
      // The parcel stores no field names, so reads must follow the order name, phone, email.
      override fun createFromParcel(parcelIn: Parcel) = Contact(
        parcelIn.readString(),
        parcelIn.readString(),
        parcelIn.readString()
      )

      override fun newArray(size: Int) = arrayOfNulls<Contact?>(size)
    }
  }
}
