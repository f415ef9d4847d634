/*
 * Parcels a deviation action: id, code, display text and a title flag, with isTitle stored as a 0
 * or 1 int.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose

data class DeviationAction(var oid:Int = 0, var code: String? = null, var action: String? = null, @Expose var isTitle: Boolean = false) : Parcelable {
    /**
     * The order must match writeToParcel. Any non-zero int reads back as true.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(oid)
        parcel.writeString(code)
        parcel.writeString(action)
        parcel.writeInt(if (isTitle) 1 else 0)
    }

    override fun toString(): String {
        // Gives "-" when action is null, otherwise the action text.
        return if(action == null) "-" else action.orEmpty()
    }

    companion object CREATOR : Parcelable.Creator<DeviationAction> {
        override fun createFromParcel(parcel: Parcel): DeviationAction {
            return DeviationAction(parcel)
        }

        override fun newArray(size: Int): Array<DeviationAction?> {
            return arrayOfNulls(size)
        }
    }
}
