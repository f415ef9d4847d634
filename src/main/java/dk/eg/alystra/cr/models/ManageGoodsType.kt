/*
 * Names goods actions as strings: add, delete, edit, update or none.
 */
package dk.eg.alystra.cr.models

@Retention(AnnotationRetention.SOURCE)
annotation class ManageGoodsType {
    companion object {
        const val ADD = "ADD"
        const val DELETE = "DELETE"
        const val EDIT = "EDIT"
        const val UPDATE = "UPDATE"
        const val NONE = "NONE"
    }
}
