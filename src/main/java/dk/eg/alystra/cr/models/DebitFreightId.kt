/*
 * Lists integer ids for freight dimensions under a source-only annotation, which marks Int values
 * meant to be one of these ids.
 */
package dk.eg.alystra.cr.models

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Freight ids
 */
@Retention(AnnotationRetention.SOURCE)
annotation class DebitFreightId {
    companion object {
        /**
         * Ids run from 1 to 8 with no zero, so an Int left at 0 matches none of them.
         */
        const val GROSS_WEIGHT_DIMENSION = 1
        const val PACKAGES_QUANTITY_DIMENSION = 2
        const val VOLUME_DIMENSION = 3
        const val PALLET_PLACES_DIMENSION = 4
        const val LOAD_METER_DIMENSION = 5
        const val X_AXIS_INPUT_VALUE_FOR_2ND_PRISE_MATRIX = 6
        const val Y_AXIS_INPUT_VALUE_FOR_2ND_PRISE_MATRIX = 7
        const val QUANTITY = 8
    }
}
