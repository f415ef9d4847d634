/*
 * Names the two note-update modes as string constants.
 */
package dk.eg.alystra.cr.models

@Retention(AnnotationRetention.SOURCE)
annotation class UpdateNoteType {
    companion object {
        const val APPEND = "APPEND"
        const val CHANGE = "CHANGE"
    }
}
