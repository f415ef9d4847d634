/*
 * Customer record keyed in Realm by oid, where oid and number default to -1 when unset. It is
 * parcelled in declaration order.
 */
package dk.eg.alystra.cr.models.customerOrderTemplate

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Customer(

  var name: String? = null,
  @PrimaryKey var oid: Long = -1,
  var number: Int = -1,
  var subCustomer: String? = null
) : RealmObject(), Parcelable {

  /**
   * The order name, long oid, int number, subCustomer must match createFromParcel, since reading a
   * wrong-sized type would misalign every later value.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(name)
    parcel.writeLong(oid)
    parcel.writeInt(number)
    parcel.writeString(subCustomer)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<Customer> {
      override fun createFromParcel(parcelIn: Parcel) = Customer(
        parcelIn.readString(),
        parcelIn.readLong(),
        parcelIn.readInt(),
        parcelIn.readString()
      )

      override fun newArray(size: Int) = arrayOfNulls<Customer?>(size)
    }
  }
}
