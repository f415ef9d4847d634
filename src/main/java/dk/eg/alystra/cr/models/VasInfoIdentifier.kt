/*
 * Parcelable wrapper around one numeric oid, which defaults to zero when not given.
 */
package dk.eg.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VasInfoIdentifier(
    var oid: Int = 0
) : Parcelable
