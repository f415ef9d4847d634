/*
 * Parcelable pair of a queue name and a position in it.
 */
package dk.eg.alystra.cr.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class QueuePosition(

		var queueName: String? = null,

		var queuePosition: Int? = null) : Parcelable
