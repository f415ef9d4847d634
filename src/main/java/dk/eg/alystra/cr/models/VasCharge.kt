/*
 * Parcelable value pairing two identifiers with an optional volume label and a quantity defaulting
 * to zero.
 */
package dk.eg.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VasCharge(
    var identifier: VasChargeIdentifier = VasChargeIdentifier(),
    var vasInfoIdentifier: VasInfoIdentifier = VasInfoIdentifier(),
    var volumeLabel: String? = null,
    var quantity: Int = 0
) : Parcelable
