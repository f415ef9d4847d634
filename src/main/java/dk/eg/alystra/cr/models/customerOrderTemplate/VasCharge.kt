/*
 * Stores a charge entry as a parcelable Realm object, made of a VasChargeIdentifier, a
 * VasInfoIdentifier, a volume label and a quantity. Both identifiers are nested parcelables,
 * written and read in the same order.
 */
package dk.eg.alystra.cr.models.customerOrderTemplate

import android.os.Parcel
import android.os.Parcelable

import io.realm.RealmObject

open class VasCharge(
		var identifier: VasChargeIdentifier? = null,
		var vasInfoIdentifier: VasInfoIdentifier? = null,
		var volumeLabel: String? = null,
		var quantity: Long = -1
) : RealmObject(), Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeParcelable(identifier, flags)
		dest.writeParcelable(vasInfoIdentifier, flags)
		dest.writeString(volumeLabel)
		dest.writeLong(quantity)
	}

	companion object {

		@JvmField
		val CREATOR: Parcelable.Creator<VasCharge> = object : Parcelable.Creator<VasCharge> {
			// The outer class loader lets the Parcel find each nested class's CREATOR. An unset
			// quantity stays -1.
			override fun createFromParcel(parcel: Parcel): VasCharge = VasCharge(
					parcel.readParcelable(VasCharge::class.java.classLoader),
					parcel.readParcelable(VasCharge::class.java.classLoader),
					parcel.readString(),
					parcel.readLong()
			)

			override fun newArray(size: Int): Array<VasCharge?> {
				return arrayOfNulls(size)
			}
		}
	}

}
