/*
 * Limits annotated String values to the LIST or PAGER constants; SOURCE retention means lint
 * checks usage but nothing reaches bytecode.
 */
package dk.eg.alystra.cr.models

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention

@StringDef(OrderListViewType.LIST, OrderListViewType.PAGER)
@Retention(AnnotationRetention.SOURCE)
annotation class OrderListViewType {
    companion object {
        const val LIST = "LIST"
        const val PAGER = "PAGER"
    }
}
