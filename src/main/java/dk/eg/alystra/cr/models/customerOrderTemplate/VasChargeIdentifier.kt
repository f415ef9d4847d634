/*
 * Identifies a charge by the Realm primary key oid plus two optional strings. It flattens into a
 * Parcel as one long followed by two strings.
 */
package dk.eg.alystra.cr.models.customerOrderTemplate

import android.os.Parcel
import android.os.Parcelable

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class VasChargeIdentifier(
        @PrimaryKey
        var oid: Long = -1,
        var id: String? = null,
        var externalId: String? = null
) : RealmObject(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order must match createFromParcel: oid, then id, then externalId. Swapping the two
     * string writes would silently exchange their values on read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(oid)
        dest.writeString(id)
        dest.writeString(externalId)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<VasChargeIdentifier> = object : Parcelable.Creator<VasChargeIdentifier> {
            override fun createFromParcel(parcel: Parcel): VasChargeIdentifier = VasChargeIdentifier(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString()
            )

            override fun newArray(size: Int): Array<VasChargeIdentifier?> {
                return arrayOfNulls(size)
            }
        }
    }

}
