/*
 * Restricts annotated Int values to ORDERLIST (0) and OVERVIEW (1); the check exists only at
 * source level.
 */
package dk.eg.alystra.cr.models

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(FilterStatusType.ORDERLIST, FilterStatusType.OVERVIEW)
annotation class FilterStatusType {
    companion object {
        const val ORDERLIST = 0
        const val OVERVIEW = 1
    }
}
