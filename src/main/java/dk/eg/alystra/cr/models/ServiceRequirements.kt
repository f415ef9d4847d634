/*
 * Parcelable holder of the delivery confirmation setting, defaulting to "NONE".
 */
package dk.eg.alystra.cr.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class ServiceRequirements(

        var deliveryConfirmation: String = "NONE") : Parcelable
