/*
 * Lists the unit status strings as constants. SOURCE retention means only these constants, not the
 * annotation, survive compilation.
 */
package dk.eg.alystra.cr.models

@Retention(AnnotationRetention.SOURCE)
annotation class UnitStatus {
    companion object {
        const val EMPTY = "EMPTY"
        const val PASSIVE = "PASSIVE"
        const val IN_WORK = "IN_WORK"
        const val PAUSED = "PAUSED"
        const val INACTIVE = "INACTIVE"
        const val BUSSY = "BUSSY"
        const val NONE = "NONE"
    }
}
