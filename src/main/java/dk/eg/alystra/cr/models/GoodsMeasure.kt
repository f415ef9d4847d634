/*
 * Holds a minimum and maximum bound and a measure type string, mapped from JSON keys through
 * Gson's SerializedName and passed between Android components as a Parcelable.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GoodsMeasure(
    @SerializedName("MIN_VALUE")
    var minValue: Double = 0.0,
    @SerializedName("MAX_VALUE")
    var maxValue: Double = 0.0,
    @SerializedName("GOODS_MEASURE")
    var goodsMeasureType: String? = null,
) : Parcelable {
    /**
     * Reads min, max and type in the same order writeToParcel writes them; reordering either side
     * mixes up the two doubles.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(minValue)
        parcel.writeDouble(maxValue)
        parcel.writeString(goodsMeasureType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodsMeasure> {
        override fun createFromParcel(parcel: Parcel): GoodsMeasure {
            return GoodsMeasure(parcel)
        }

        override fun newArray(size: Int): Array<GoodsMeasure?> {
            return arrayOfNulls(size)
        }
    }
}
