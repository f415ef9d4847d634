/*
 * Holds a stakeholder's name, id, organisation and graphic sign as a Parcelable, so Android
 * components can pass it between them. writeToParcel writes the four strings in declaration order
 * and CREATOR reads them back in that same order, so both must change together.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

data class DeviationConfirmation(
    var stakeholderName: String? = null,
    var stakeholderId: String? = null,
    var stakeholderOrg: String? = null,
    var graphicSign: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stakeholderName)
        parcel.writeString(stakeholderId)
        parcel.writeString(stakeholderOrg)
        parcel.writeString(graphicSign)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviationConfirmation> = object : Parcelable.Creator<DeviationConfirmation> {
            override fun createFromParcel(parcel: Parcel): DeviationConfirmation {
                // Each read fills the next constructor parameter by position. A null that was
                // written with writeString is read back as null.
                return DeviationConfirmation(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<DeviationConfirmation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
