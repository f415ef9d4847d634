/*
 * Parcelable property with description and resource type; value may be any type and is parcelled
 * raw via @RawValue.
 */
package dk.eg.alystra.cr.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@Parcelize
data class Property(

        var description: String? = null,

        var propertyResourceType: String? = null,

        var value: @RawValue Any? = null) : Parcelable
