/*
 * Stores an optional ServiceId as a Realm object that can also travel in an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel keep the single nested parcelable at the same
 * position.
 */
package dk.eg.alystra.cr.models.customerOrderTemplate

import android.os.Parcel
import android.os.Parcelable

import io.realm.RealmObject

open class ServiceRequirements(
        var serviceId: ServiceId? = null
) : RealmObject(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null serviceId is written as a null marker and read back as null by readParcelable.
        parcel.writeParcelable(serviceId, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServiceRequirements> = object : Parcelable.Creator<ServiceRequirements> {
            override fun createFromParcel(parcel: Parcel): ServiceRequirements = ServiceRequirements(
                    parcel.readParcelable(ServiceRequirements::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<ServiceRequirements?> = arrayOfNulls(size)
        }
    }
}
