package dk.eg.alystra.cr.models

/**
 * An entry of the home screen's drawer; type is one of DrawerMenuItemType.
 */
data class DrawerMenuItem(val type: Int)
