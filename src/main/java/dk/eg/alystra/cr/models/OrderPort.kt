/*
 * Describes one address stop of an order: party and postal address, x/y coordinates, type strings,
 * planned and actual times, scan and proof-of-delivery flags and contact details, made Parcelable
 * by Parcelize. Besides the primary constructor, instances can be built from a FavoriteAddress or
 * a Stop. The formatting methods only read fields, joining them with " , " and showing "-" for
 * each null.
 */
package dk.eg.alystra.cr.models

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.models.customerOrderTemplate.Stop
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
@Suppress("Unused")
data class OrderPort(var oid: Int = 0,

                     var partyName: String? = null,
                     var streetName: String? = null,
                     var streetNumber: String? = null,
                     var postCode: String? = null,
                     var cityName: String? = null,
                     var country: String? = null,

                     var x: Double = 0.0,
                     var y: Double = 0.0,

                     var partyType: String = "NONE",
                     var workType: String = "NONE",
                     var coordinateSystem: String = "NONE",
                     var typeOfGeoCoding: String = "NOT_GEOCODED",

                     var additionalAddressInfo: String? = null,

                     var plannedArrival: String? = null,
                     var plannedDeparture: String? = null,

                     var actualArrivalTime: String? = null,
                     var actualDepartureTime: String? = null,

                     var forcedScan: Boolean = false,
                     var proofOfDeliveryRequired: Boolean = false,

                     var siteScanId: String? = null,

                     var contactInformation: ContactInformation = ContactInformation()
) : Parcelable {

    /**
     * Copies the favorite address field by field. Each null type string falls back to the same
     * default the primary constructor uses. Actual arrival and departure times are always null.
     * contactInformation is not passed, so it gets a fresh ContactInformation().
     */
    constructor(favoriteAddress: FavoriteAddress) : this(
            oid = favoriteAddress.oid,

            partyName = favoriteAddress.partyName,
            streetName = favoriteAddress.streetName,
            streetNumber = favoriteAddress.streetNumber,
            postCode = favoriteAddress.postCode,
            cityName = favoriteAddress.cityName,
            country = favoriteAddress.country,

            x = favoriteAddress.x,
            y = favoriteAddress.y,

            partyType = favoriteAddress.partyType ?: "NONE",
            workType = favoriteAddress.workType ?: "NONE",
            coordinateSystem = favoriteAddress.coordinateSystem ?: "NONE",
            typeOfGeoCoding = favoriteAddress.typeOfGeoCoding ?: "NOT_GEOCODED",

            additionalAddressInfo = favoriteAddress.additionalAddressInfo,

            plannedArrival = favoriteAddress.plannedArrival,
            plannedDeparture = favoriteAddress.plannedDeparture,

            actualArrivalTime = null,
            actualDepartureTime = null,

            forcedScan = favoriteAddress.fForcedScan,
            proofOfDeliveryRequired = favoriteAddress.proofOfDeliveryRequired,

            siteScanId = favoriteAddress.siteScanId
    ) {}

    /**
     * Delegating to this() first sets every field to its default. As a result, oid stays 0 and
     * partyType stays "NONE", and the planned times, siteScanId, both flags and contactInformation
     * keep their defaults. Only the assigned fields come from the stop, with its type landing in
     * workType.
     */
    constructor(stop: Stop) : this() {
        this.partyName = stop.name ?: null
        this.streetName = stop.streetName ?: null
        this.streetNumber = stop.streetNumber ?: null
        this.cityName = stop.cityName ?: null
        this.postCode = stop.postalCode ?: null
        this.additionalAddressInfo = stop.additionalInfo ?: null
        this.workType = stop.type ?: "NONE"
        this.country = stop.country ?: null
        this.x = stop.x
        this.y = stop.y
        this.coordinateSystem = stop.coordinateSystem ?: "NONE"
        this.typeOfGeoCoding = stop.typeOfGeoCoding ?: "NOT_GEOCODED"
    }

    /**
     * Puts streetNumber before streetName; for partyName "Depot", streetNumber null, streetName
     * "Main" and cityName "Aarhus" the result is "Depot , - , Main , Aarhus".
     */
    fun getStringForListsDropdownItem() : String {
                 return StringBuilder().append(partyName ?: "-").append(" , ")
                .append(streetNumber ?: "-").append(" , ")
                .append(streetName ?: "-").append(" , ")
                .append(cityName ?: "-").toString()
    }

    /**
     * Same order as the dropdown text with country appended, e.g. "Depot , - , Main , Aarhus , -"
     * when country is null.
     */
    fun getStringForChangeAddressLabel() : String {
                 return StringBuilder().append(partyName ?: "-").append(" , ")
                .append(streetNumber ?: "-").append(" , ")
                .append(streetName ?: "-").append(" , ")
                .append(cityName ?: "-").append(" , ")
                .append(country ?: "-").toString()
    }

    /**
     * Leaves out partyName and adds postCode between streetName and cityName, e.g. "4 , Main ,
     * 8000 , Aarhus , DK".
     */
    fun getStringForLocationDetailAddress() : String {
        return StringBuilder().append(streetNumber ?: "-").append(" , ")
                .append(streetName ?: "-").append(" , ")
                .append(postCode ?: "-").append(" , ")
                .append(cityName ?: "-").append(" , ")
                .append(country ?: "-").toString()
    }

    /**
     * Joins street name and number, and post code and city, with a single space rather than " , ",
     * giving e.g. "Depot , Main 4 , 8000 Aarhus , DK".
     */
    fun getStringForLocationsBlockItem() : String {
        return StringBuilder().append(partyName ?: "-").append(" , ")
                .append(streetName ?: "-").append(" ")
                .append(streetNumber ?: "-").append(" , ")
                .append(postCode ?: "-").append(" ")
                .append(cityName ?: "-").append(" , ")
                .append(country ?: "-").toString()
    }

    /**
     * Compares workType exactly, case included, with the two known values; any other value,
     * including the default "NONE", gets the generic label.
     */
    fun getWorkTypeStringForSummary(context: Context) : String {
        return when {
            this.workType == "PICKUP_WORK_TYPE" ->
                context.getString(R.string.summary_stop_workType_pickup)
            this.workType == "DELIVER_WORK_TYPE" ->
                context.getString(R.string.summary_stop_workType_delivery)
            else -> context.getString(R.string.summary_stop_workType_other)
        }
    }
}
