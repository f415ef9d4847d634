/*
 * Parcelable service identifier: integer oid, defaulting to 0, plus string id.
 */
package dk.eg.alystra.cr.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ServiceId(

		var oid: Int = 0,

		var id: String? = null) : Parcelable
