/*
 * Wraps a single Realm primary key oid, defaulting to -1, as a parcelable Realm object. That long
 * is the only value in its Parcel.
 */
package dk.eg.alystra.cr.models.customerOrderTemplate

import android.os.Parcel
import android.os.Parcelable

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class VasInfoIdentifier(
		@PrimaryKey
		var oid: Long = -1

) : RealmObject(), Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeLong(oid)
	}

	companion object {

		@JvmField
		val CREATOR: Parcelable.Creator<VasInfoIdentifier> = object : Parcelable.Creator<VasInfoIdentifier> {
			// Reads back the one long, so oid 42 written gives oid 42 restored.
			override fun createFromParcel(parcel: Parcel): VasInfoIdentifier = VasInfoIdentifier(
					parcel.readLong()
			)

			override fun newArray(size: Int): Array<VasInfoIdentifier?> {
				return arrayOfNulls(size)
			}
		}
	}

}
