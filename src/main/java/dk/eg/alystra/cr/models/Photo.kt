/*
 * Holds a photo's file paths, optional base64 data, an id and two flags, and lets it pass through
 * an Android Parcel. Fields are written and read in one fixed order, so the Creator's positional
 * arguments must match writeToParcel.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

/*
	Photo class
	- parcelable object
*/

data class Photo(
	var path: String? = null, var base64: String? = null, var thumbnailPath: String? = null, var resizedPath: String? = null,
	var isGallery: Boolean = false, var isOnlinePath: Boolean = false, var id: String? = null
) : Parcelable {

	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(path)
		dest.writeString(base64)
		dest.writeString(thumbnailPath)
		dest.writeString(resizedPath)
		// Booleans are written as 1 or 0, and any non-zero value reads back as true.
		dest.writeInt(if (isGallery) 1 else 0)
		dest.writeInt(if (isOnlinePath) 1 else 0)
		dest.writeString(id)
	}

	class Creator : Parcelable.Creator<Photo> {
		/**
		 * The arguments follow the constructor order, which matches the write order.
		 */
		override fun createFromParcel(source: Parcel): Photo = Photo(
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readInt() != 0,
			source.readInt() != 0,
			source.readString()
		)

		override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Photo> = Creator()
	}
}
