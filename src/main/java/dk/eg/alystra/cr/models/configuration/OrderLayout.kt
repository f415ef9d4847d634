/*
 * Holds an order screen configuration parsed by Gson: each property is read from the upper-case
 * JSON key in its SerializedName, and the block layout, icon and block lists start empty.
 */
package dk.eg.alystra.cr.models.configuration

import com.google.gson.annotations.SerializedName

/**
 * TransportWorkflow has source retention only, so a JSON value outside its constants is stored
 * without any runtime check.
 */
data class OrderLayout(
    @SerializedName("TRANSPORT_WORKFLOW_FILTER")
    @TransportWorkflow
    var transportWorkflow: String = TransportWorkflow.NOT_DEFINED,
    @SerializedName("DELIVERY_VERIFICATION")
    var deliveryVerification: Boolean = false,
    @SerializedName("ORDER_MAIN_BLOCK_LAYOUT")
    var orderMainBlockLayouts: List<OrderMainBlockLayout> = ArrayList(),
    @SerializedName("OVERVIEW_ORDER_MAIN_BLOCK_LAYOUT")
    var overviewOrderMainBlockLayouts: List<OrderMainBlockLayout> = ArrayList(),
    @SerializedName("ORDER_MAIN_BLOCK_ICONS")
    var orderMainBlockIcons: List<OrderMainBlockIcon> = ArrayList(),
    @SerializedName("ORDER_BLOCKS")
    var orderBlocks: List<OrderBlock> = ArrayList(),

    @SerializedName("ORDER_BLOCKS_EXPANDED_FOR_PAGER_VIEW")
    var blocksExpandedForPagerView: Boolean = false
)
