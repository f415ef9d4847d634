/*
 * Parcels a deviation cause whose allowed actions are held twice: actionOids as plain ints under
 * the Gson name actions, and full DeviationAction objects under actionObjects. Both Parcel methods
 * share one layout: scalars, then each list as a count followed by its items, then isTitle as a 0
 * or 1 int. Nested actions are written and read by DeviationAction itself.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DeviationCause(var oid: Int = 0, var code: String? = null, var cause: String? = null,
                          var mandatoryConfirmation: Boolean = false, @SerializedName("actions") var actionOids: List<Int> = ArrayList(),
                          @Expose @SerializedName("actionObjects") var actions: ArrayList<DeviationAction> = ArrayList(), @Expose var isTitle: Boolean = false) : Parcelable {
    /**
     * Reads in exactly the write order. Both lists come back as new ArrayLists, empty when their
     * count is 0.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            ArrayList<Int>().apply {
                // A count of 3 followed by 4, 7 and 9 rebuilds actionOids as [4, 7, 9].
                val size = parcel.readInt()
                repeat(size) { add(parcel.readInt()) }
            },
            ArrayList<DeviationAction>().apply {
                val size = parcel.readInt()
                repeat(size) { add(DeviationAction.CREATOR.createFromParcel(parcel)) }
            },
            parcel.readInt() != 0
    )
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(oid)
        parcel.writeString(code)
        parcel.writeString(cause)
        parcel.writeInt(if (mandatoryConfirmation) 1 else 0)

        // The count precedes the ints so the reader stops before the actions list begins.
        val actionOidArray: Array<Int> = actionOids.toTypedArray()
        parcel.writeInt(actionOidArray.size)
        actionOidArray.forEach { parcel.writeInt(it) }

        // Items are written back to back with no per-item length, so DeviationAction's writer and
        // reader must stay in step.
        val actionArray: Array<DeviationAction> = actions.toTypedArray()
        parcel.writeInt(actionArray.size)
        actionArray.forEach { it.writeToParcel(parcel, flags) }

        parcel.writeInt(if (isTitle) 1 else 0)
    }
    override fun toString(): String {
        // Gives "-" when cause is null, otherwise the cause text.
        return if(cause == null) "-" else cause.orEmpty()
    }
    companion object CREATOR : Parcelable.Creator<DeviationCause> {
        override fun createFromParcel(parcel: Parcel): DeviationCause {
            return DeviationCause(parcel)
        }
        override fun newArray(size: Int): Array<DeviationCause?> {
            return arrayOfNulls(size)
        }
    }
}
