/*
 * Stores a favorite address as a Realm object keyed by oid, built field by field or copied from an
 * OrderPort. The same object is Parcelable: writeToParcel writes all nineteen fields in
 * constructor order and CREATOR reads them back in that order, with booleans carried as ints.
 * stringForListsDropdownItem joins party, street number, street name and city into one display
 * line.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Realm needs the class to be open and every constructor parameter to have a default, so it can
 * subclass it and create empty instances.
 */
open class FavoriteAddress(

        // object identification
        @PrimaryKey
        var oid: Int = 0,

        var partyName: String? = null,

        var streetName: String? = null,

        var streetNumber: String? = null,

        var postCode: String? = null,

        var cityName: String? = null,

        var country: String? = null,

        var x: Double = 0.0,

        var y: Double = 0.0,

        var partyType: String? = null,

        var workType: String? = null,

        var coordinateSystem: String? = null,

        var typeOfGeoCoding: String? = null,

        var additionalAddressInfo: String? = null,

        var plannedArrival: String? = null,

        var plannedDeparture: String? = null,

        var fForcedScan: Boolean = false,

        // proof of delivery flag
        var proofOfDeliveryRequired: Boolean = false,

        var siteScanId: String? = null

) : RealmObject(), Parcelable {

    /**
     * Copies an OrderPort by position, so port.forcedScan lands in fForcedScan; because no names
     * are used, this argument order must track the primary constructor's.
     */
    constructor(port: OrderPort) : this(port.oid, port.partyName, port.streetName, port.streetNumber,
            port.postCode, port.cityName, port.country, port.x, port.y, port.partyType, port.workType,
            port.coordinateSystem, port.typeOfGeoCoding, port.additionalAddressInfo,
            port.plannedArrival, port.plannedDeparture, port.forcedScan,
            port.proofOfDeliveryRequired, port.siteScanId)

    /**
     * Puts "-" in place of each null part and joins the parts with " , ". For example, partyName
     * "Shop", streetNumber "5", a null streetName and cityName "Aarhus" give "Shop , 5 , - ,
     * Aarhus". The street number comes before the street name.
     */
    val stringForListsDropdownItem: String
        get() = (if (null != partyName) partyName else "-").toString() + " , " +
                (if (null != streetNumber) streetNumber else "-").toString() + " , " +
                (if (null != streetName) streetName else "-").toString() + " , " +
                (if (null != cityName) cityName else "-").toString()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(oid)
        out.writeString(partyName)
        out.writeString(streetName)
        out.writeString(streetNumber)
        out.writeString(postCode)
        out.writeString(cityName)
        out.writeString(country)
        out.writeDouble(x)
        out.writeDouble(y)
        out.writeString(partyType)
        out.writeString(workType)
        out.writeString(coordinateSystem)
        out.writeString(typeOfGeoCoding)
        out.writeString(additionalAddressInfo)
        out.writeString(plannedArrival)
        out.writeString(plannedDeparture)
        // Booleans travel as ints, 1 for true and 0 for false; createFromParcel treats any nonzero
        // value as true.
        out.writeInt((if (fForcedScan) 1 else 0))
        out.writeInt((if (proofOfDeliveryRequired) 1 else 0))
        out.writeString(siteScanId)
    }

    companion object {

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteAddress> = object : Parcelable.Creator<FavoriteAddress> {

            override fun createFromParcel(parcel: Parcel): FavoriteAddress{
                // Arguments follow the write order exactly: one int, six strings, two doubles,
                // seven strings, two int flags, then one string. Any reordering in writeToParcel
                // must be mirrored here.
                return FavoriteAddress(parcel.readInt(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readDouble(), parcel.readDouble(),
                        parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readString(), (parcel.readInt() != 0), (parcel.readInt() != 0),
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<FavoriteAddress?>{
                return arrayOfNulls(size)
            }

        }

    }

}
