/*
 * Parcelable identifier: a numeric oid defaulting to zero, plus nullable id and external id
 * strings.
 */
package dk.eg.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VasChargeIdentifier(
    var oid: Int = 0,
    var id: String? = null,
    var externalId: String? = null
) : Parcelable
