/*
 * Realm object pairing a primary key oid with a string id. It is parcelled as a long and then a
 * string, and createFromParcel reads them back in that order into the constructor.
 */
package dk.eg.alystra.cr.models.customerOrderTemplate

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * When no oid is supplied it defaults to -1.
 */
open class ServiceId(
  @PrimaryKey var oid: Long = -1,
  var id: String? = null
) : RealmObject(), Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(oid)
    parcel.writeString(id)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<ServiceId> {
      override fun createFromParcel(parcelIn: Parcel) = ServiceId(
        parcelIn.readLong(),
        parcelIn.readString()
      )

      override fun newArray(size: Int) = arrayOfNulls<ServiceId?>(size)
    }
  }
}
