/*
 * Int ids 1 to 10 for drawer menu items, grouped under an annotation that exists only in source
 * and can mark parameters that take these ids.
 */
package dk.eg.alystra.cr.models

@Retention(AnnotationRetention.SOURCE)
annotation class DrawerMenuItemType {
    companion object {
        const val ORDER_LIST = 1
        const val CREATE_NEW_ORDER = 2
        const val STATUS = 3
        const val MESSAGES = 4
        const val MESSAGE_QUEUE = 5
        const val TEMPLATES = 6
        const val SETTINGS = 7
        const val MISC = 8
        const val LOGOUT = 9
        const val HISTORY = 10
    }
}
