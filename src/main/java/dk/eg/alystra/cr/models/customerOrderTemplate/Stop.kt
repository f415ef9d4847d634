/*
 * Holds one stop of a customer order template as a Realm object. Gson fills it from JSON,
 * templateString and geocode turn it into display text, and it passes between Android components
 * as a Parcel. writeToParcel writes the twelve constructor values and CREATOR reads them back in
 * the same order. A new field must go at the same position in both, or every later value lands in
 * the wrong property.
 */
package dk.eg.alystra.cr.models.customerOrderTemplate

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The JSON key partyName fills name, which is also the Realm primary key, so two stops with the
 * same name map to one stored row. x and y default to -1.0 and the strings to null.
 */
open class Stop(
        @SerializedName("partyName")
        @PrimaryKey
        var name: String? = null,

        @SerializedName("workType")
        var type: String? = null,
        var streetName: String? = null,
        var streetNumber: String? = null,
        var postalCode: String? = null,
        var cityName: String? = null,
        var country: String? = null,
        var additionalInfo: String? = null,
        var coordinateSystem: String? = null,
        var x: Double = -1.0,
        var y: Double = -1.0,
        var typeOfGeoCoding: String? = null
) : RealmObject(), Parcelable {

    /**
     * Joins the non-null parts in a fixed order: name, street with number, postal code, city and
     * country. For example, Depot, Main, 5, 1000, City, DK gives "Depot, Main 5, 1000, City, DK",
     * and all nulls give an empty string.
     */
    val templateString: String
        get() {
            val stringBuilder = StringBuilder()
            if (name != null) {
                stringBuilder.append(name)
                stringBuilder.append(", ")
            }
            if (streetName != null) {
                stringBuilder.append(streetName)
                stringBuilder.append(" ")
            }
            if (streetNumber != null) {
                stringBuilder.append(streetNumber)
                stringBuilder.append(", ")
            }
            if (postalCode != null) {
                stringBuilder.append(postalCode)
                stringBuilder.append(", ")
            }
            if (cityName != null) {
                stringBuilder.append(cityName)
                stringBuilder.append(", ")
            }
            if (country != null) {
                stringBuilder.append(country)
            }
            return stringBuilder.toString()

        }

    /**
     * With no coordinates set, this gives "-1.0, -1.0".
     */
    val geocode: String
        get() = "$x, $y"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(streetName)
        parcel.writeString(streetNumber)
        parcel.writeString(postalCode)
        parcel.writeString(cityName)
        parcel.writeString(country)
        parcel.writeString(additionalInfo)
        parcel.writeString(coordinateSystem)
        parcel.writeDouble(x)
        parcel.writeDouble(y)
        parcel.writeString(typeOfGeoCoding)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Stop> = object : Parcelable.Creator<Stop> {
            override fun createFromParcel(parcel: Parcel): Stop = Stop(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readString()
            )

            override fun newArray(size: Int): Array<Stop?> = arrayOfNulls(size)
        }
    }
}
