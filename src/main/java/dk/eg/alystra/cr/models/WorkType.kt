/*
 * String annotation that limits annotated values to the four constants declared in its companion.
 */
package dk.eg.alystra.cr.models

import androidx.annotation.StringDef

@StringDef(
    WorkType.NONE,
    WorkType.PICKUP_WORK_TYPE,
    WorkType.DELIVER_WORK_TYPE,
    WorkType.OTHER_WORK_TYPE
)
/**
 * SOURCE retention drops the annotation at compile time, so it is only checked statically.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class WorkType {
    companion object {
        const val NONE = "NONE"
        const val PICKUP_WORK_TYPE = "PICKUP_WORK_TYPE"
        const val DELIVER_WORK_TYPE = "DELIVER_WORK_TYPE"
        const val OTHER_WORK_TYPE = "OTHER_WORK_TYPE"
    }
}
