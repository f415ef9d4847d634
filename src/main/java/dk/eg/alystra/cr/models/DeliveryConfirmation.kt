/*
 * Declares the two string values, NONE and SIGNATURE, for delivery confirmation under a
 * source-only annotation.
 */
package dk.eg.alystra.cr.models

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Delivery confirmation
 */
@Retention(AnnotationRetention.SOURCE)
annotation class DeliveryConfirmation {
    companion object {
        const val NONE = "NONE"
        const val SIGNATURE = "SIGNATURE"
    }
}
