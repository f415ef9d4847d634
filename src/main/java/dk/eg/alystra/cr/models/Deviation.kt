/*
 * Carries a deviation (type, cause, action, comment, photos and three status flags) across Android
 * Parcels. writeToParcel and the private constructor share one fixed layout. Each nullable child
 * gets an int presence flag, the photo list gets its count, and booleans are stored as 0 or 1.
 * CREATOR rebuilds instances through that constructor.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

data class Deviation(var type: DeviationType? = null, var cause: DeviationCause? = null, var action: DeviationAction? = null,
                     var comment: String? = null, var photos: List<Photo> = ArrayList(), var isDeviationExecuted: Boolean = false,
                     var isDeviationExecutedSuccess: Boolean = false, var isSent: Boolean = false) : Parcelable {
    /**
     * Reads in exactly the write order. A flag of 0 yields null and skips the child read, so for a
     * null type the next int read is the cause flag.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readInt().let { if (it == 0) null else DeviationType.CREATOR.createFromParcel(parcel) },
            parcel.readInt().let { if (it == 0) null else DeviationCause.CREATOR.createFromParcel(parcel) },
            parcel.readInt().let { if (it == 0) null else DeviationAction.CREATOR.createFromParcel(parcel) },
            parcel.readString(),
            ArrayList<Photo>().apply {
                // A count of 2 followed by two photo records gives a two-element list, and a count
                // of 0 gives an empty list.
                val size = parcel.readInt()
                repeat(size) { add(Photo.CREATOR.createFromParcel(parcel)) }
            },
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0
    )
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes 1 followed by the object's own fields, or only 0 when null.
        type.apply { if (this == null) parcel.writeInt(0) else { parcel.writeInt(1);this.writeToParcel(parcel, flags) } }
        cause.apply { if (this == null) parcel.writeInt(0) else { parcel.writeInt(1);this.writeToParcel(parcel, flags) } }
        action.apply { if (this == null) parcel.writeInt(0) else { parcel.writeInt(1);this.writeToParcel(parcel, flags) } }
        parcel.writeString(comment)

        // The count goes first so the reader knows how many Photo records follow.
        photos.apply { parcel.writeInt(size);forEach { it.writeToParcel(parcel, flags) } }

        parcel.writeInt(if (isDeviationExecuted) 1 else 0)
        parcel.writeInt(if (isDeviationExecutedSuccess) 1 else 0)
        parcel.writeInt(if (isSent) 1 else 0)
    }
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Deviation> {
        override fun createFromParcel(parcel: Parcel): Deviation {
            return Deviation(parcel)
        }
        override fun newArray(size: Int): Array<Deviation?> {
            return arrayOfNulls(size)
        }
    }

}
