/*
 * Holds one dangerous-goods entry as a Parcelable data class and builds a one-line text summary of
 * it. The summary chooses which ids to show from dangerousSubstanceType, then appends the
 * free-text specification.
 */
package dk.eg.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Dangerous substance model class.
 */
@Suppress("ParcelCreator")
@Parcelize
data class DangerousSubstance(
    /**
     * Dangerous substance type.
     */
    @DangerousSubstanceType
    var dangerousSubstanceType: String? = null,

    /**
     * Substance specification
     */
    var substanceSpecification: String? = null,

    /**
     * Un number
     */
    var unNumber: IdContainer? = null,

    /**
     * ADR class
     */
    var adrClass: IdContainer? = null,

    /**
     * goodsProduct
     */
    var goodsProduct: IdContainer? = null,

    /**
     * quantityOfSubstance
     */
    var quantityOfSubstance: Double = 0.0,

    /**
     * quantityOfSubstanceUnit
     */
    var quantityOfSubstanceUnit: String? = null,

    /**
     * Type of packaging
     */
    var packagingType: IdContainer? = null,

    /**
     * Number of packages
     */
    var packageQuantity: Int = 0

) : Parcelable {

    /**
     * Wraps one nullable id and is reused for unNumber, adrClass, goodsProduct and packagingType.
     */
    @Parcelize
    data class IdContainer(var id: String? = null) : Parcelable

    /**
     * Returns short description of dangerous substance.
     */
    fun getShortDescription(): String {
        // With no type set, the summary is just a dash, even if other fields are filled.
        dangerousSubstanceType ?: return "-"

        return StringBuilder().apply {
            // Only DW, DGS and BOTH add ids, and any other string adds none. Each id is followed
            // by a space, so a DGS entry with unNumber "123" and specification "Acid" gives "123
            // Acid".
            when (dangerousSubstanceType) {
                DangerousSubstanceType.DW -> {
                    if (goodsProduct?.id.isNullOrEmpty().not()) {
                        append(goodsProduct?.id).append(" ")
                    }
                }
                DangerousSubstanceType.DGS -> {
                    if (unNumber?.id.isNullOrEmpty().not()) {
                        append(unNumber?.id).append(" ")
                    }
                }
                DangerousSubstanceType.BOTH -> {
                    if (unNumber?.id.isNullOrEmpty().not()) {
                        append(unNumber?.id).append(" ")
                    }

                    if (goodsProduct?.id.isNullOrEmpty().not()) {
                        append(goodsProduct?.id).append(" ")
                    }
                }
            }

            // Without a specification, the result keeps a trailing space after the last id, or is
            // empty if no id was added.
            if (substanceSpecification.isNullOrEmpty().not()) {
                append(substanceSpecification)
            }
        }.toString()
    }
}
