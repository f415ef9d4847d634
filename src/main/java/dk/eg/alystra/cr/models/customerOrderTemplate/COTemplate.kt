/*
 * Stores a customer order template as a Realm object and lets it move between Android components
 * as a Parcelable. writeToParcel writes each field in constructor order, and CREATOR reads them
 * back in that same order into the constructor. The nested customer, contact and service
 * requirements travel as parcelables. The stops and VAS charge lists go through RealmListParceler
 * objects.
 */
package dk.eg.alystra.cr.models.customerOrderTemplate

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import dk.eg.alystra.cr.models.RealmListParceler
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class COTemplate(
  @PrimaryKey var oid: Long = -1,
  var templateName: String? = null,
  @SerializedName("customerId")
  var customer: Customer? = null,
  var contact: Contact? = null,
  var serviceRequirements: ServiceRequirements? = null,
  var plannedStartTime: String? = null,
  var plannedStopTime: String? = null,
  var transportLegScheme: String? = null,
  var stops: RealmList<Stop> = RealmList(),
  var carrierInstruction: String? = null,
  var vasCharges: RealmList<VasCharge> = RealmList()
) : RealmObject(), Parcelable {

  /**
   * The clazz property gives RealmListParceler the element class it needs to write and rebuild the
   * stops list; the VAS charge parceler below does the same for its list.
   */
  private object stopRealmListParceler : RealmListParceler<Stop> {
    override val clazz: Class<Stop> get() = Stop::class.java
  }

  private object vasChargeRealmListParceler : RealmListParceler<VasCharge> {
    override val clazz: Class<VasCharge> get() = VasCharge::class.java
  }

  /**
   * This sequence is the parcel format. CREATOR must read in exactly the same order, so a field
   * added or moved in only one place shifts every later value.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(oid)
    parcel.writeString(templateName)
    parcel.writeParcelable(customer, flags)
    parcel.writeParcelable(contact, flags)
    parcel.writeParcelable(serviceRequirements, flags)
    parcel.writeString(plannedStartTime)
    parcel.writeString(plannedStopTime)
    parcel.writeString(transportLegScheme)
    stopRealmListParceler.write(stops, parcel, flags)
    parcel.writeString(carrierInstruction)
    vasChargeRealmListParceler.write(vasCharges, parcel, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<COTemplate> {
      // Arguments are positional and must follow writeToParcel's order. Nested objects are
      // resolved with this class's class loader.
      override fun createFromParcel(parcelIn: Parcel) = COTemplate(
        parcelIn.readLong(),
        parcelIn.readString(),
        parcelIn.readParcelable(COTemplate::class.java.classLoader),
        parcelIn.readParcelable(COTemplate::class.java.classLoader),
        parcelIn.readParcelable(COTemplate::class.java.classLoader),
        parcelIn.readString(),
        parcelIn.readString(),
        parcelIn.readString(),
        stopRealmListParceler.create(parcelIn),
        parcelIn.readString(),
        vasChargeRealmListParceler.create(parcelIn)
      )

      override fun newArray(size: Int) = arrayOfNulls<COTemplate?>(size)
    }
  }
}
