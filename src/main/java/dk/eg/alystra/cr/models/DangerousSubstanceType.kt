/*
 * Declares the allowed string values for dangerousSubstanceType. The annotation is kept only in
 * source, so nothing checks these values at runtime.
 */
package dk.eg.alystra.cr.models

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Dangerous substance types
 */
@Retention(AnnotationRetention.SOURCE)
annotation class DangerousSubstanceType {
    companion object {
        const val DW = "DW"
        const val DGS = "DGS"
        const val BOTH = "BOTH"
    }
}
