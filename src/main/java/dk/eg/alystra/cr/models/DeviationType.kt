/*
 * Holds a deviation type together with its causes and carries it between Android components
 * through a Parcel. JSON key "causes" fills causeOids with ids, and "causeObjects" fills causes
 * with full DeviationCause objects. writeToParcel and Creator.createFromParcel must handle the
 * fields in the same order.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DeviationType(
        var oid: Int = 0,
        var code: String? = null,
        var name: String? = null,
        var mandatoryConfirmation: Boolean = false,

        @SerializedName("causes")
        var causeOids: MutableList<Int> = ArrayList(),

        @Expose
        @SerializedName("causeObjects")
        var causes: MutableList<DeviationCause> = ArrayList(),

        @Expose
        var isTitle: Boolean = false
) : Parcelable {
    /**
     * Returns name, or "-" when name is null.
     */
    override fun toString(): String = name ?: "-"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(oid)
        writeString(code)
        writeString(name)
        // Booleans are sent as 1 or 0, and any nonzero value reads back as true.
        writeInt(if (mandatoryConfirmation) 1 else 0)

        // Each list is written as its size and then its items, so the reader knows how many items
        // to read.
        writeInt(causeOids.size)
        for (item in causeOids) {
            writeInt(item)
        }

        writeInt(causes.size)
        for (item in causes) {
            // Nested causes use DeviationCause's own parcel format and are read back through
            // DeviationCause.CREATOR.
            item.writeToParcel(parcel, flags)
        }

        writeInt(if (isTitle) 1 else 0)
    }

    class Creator : Parcelable.Creator<DeviationType> {
        override fun createFromParcel(parcel: Parcel): DeviationType = with (parcel) {
            val oid = readInt()
            val code = readString()
            val name = readString()
            val mandatoryConfirmation = readInt() != 0
            // MutableList(n) { readInt() } reads the size first and then exactly n items, matching
            // the size-then-items layout from writeToParcel.
            val causeOids = MutableList(readInt()) { readInt() }
            val causes = MutableList(readInt()) { DeviationCause.CREATOR.createFromParcel(parcel) }
            val isTitle = readInt() != 0

            DeviationType(oid, code, name, mandatoryConfirmation, causeOids, causes, isTitle)
        }

        override fun newArray(size: Int) = arrayOfNulls<DeviationType>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviationType> = Creator()
    }
}
