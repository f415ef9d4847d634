/*
 * Parcelable deviation record holding optional cause, measure and type strings.
 */
package dk.eg.alystra.cr.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SimpleTODeviation(

        var cause: String? = null,

        var measure: String? = null,

        var type: String? = null) : Parcelable
