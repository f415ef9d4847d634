/*
 * Integer ids for main menu entries, and the annotation tags Int values meant to hold one of them,
 * checked only in source.
 */
package dk.eg.alystra.cr.models

@Retention(AnnotationRetention.SOURCE)
annotation class MainMenuItemType {
    companion object {
        /**
         * Ids start at 2 and each next entry adds one, reaching 23 with no gaps or repeats.
         */
        const val Orderlist = 2
        const val Terminal = 3
        const val Terminal_LOAD = 4
        const val Terminal_UNLOAD = 5
        const val Messages = 6
        const val Misc = 7
        const val Settings = 8
        const val WorkshiftWorkflow = 9
        const val NOTIFICATION = 10
        const val NOTIFICATION_TIME = 11
        const val EASY_USAGE = 12
        const val SEARCH_SETTING = 13
        const val UPDATE_CONFIG = 14
        const val LOGOUT = 15
        /**
         * The three conformity check entries take the consecutive ids 16, 17 and 18.
         */
        const val CONFORMITY_CHECK_PICKUP = 16
        const val CONFORMITY_CHECK_DELIVERY = 17
        const val CONFORMITY_CHECK_RANGE = 18
        const val LANGUAGE = 19
        const val ROUTE = 20
        const val ORDERLIST_VIEW_TYPE = 21
        const val TEMPLATE_LIST_VIEW_TYPE = 22
        const val SCREEN_MODE = 23
    }
}
