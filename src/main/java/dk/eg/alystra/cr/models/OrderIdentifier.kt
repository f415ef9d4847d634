/*
 * Carries three Long order identifiers, each defaulting to zero, as a Parcelize-generated
 * Parcelable.
 */
package dk.eg.alystra.cr.models

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class OrderIdentifier(var oid: Long = 0,
                           var orderOid: Long = 0,
                           var orderNumber: Long = 0) : Parcelable
