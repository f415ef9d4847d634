/*
 * Keeps the order filter switches for new, agreed, ongoing and finished orders plus an integer
 * sort type, and persists them through CPreferenceManager. filterStatusType picks one of two key
 * sets, so the order list and the overview keep separate settings. Callers build an instance with
 * a companion factory, call load to replace the defaults with stored values, and call save after
 * changing fields. A filterStatusType other than ORDERLIST or OVERVIEW matches no branch, so save
 * and load then do nothing.
 */
package dk.eg.alystra.cr.models

import android.content.Context
import dk.eg.alystra.cr.utils.CPreferenceManager

/**
 * filterStatusType is a val, so an instance stays bound to one key set; the four flags default to
 * true and orderSortType to 0 until load runs.
 */
class FilterStatus(
    @FilterStatusType val filterStatusType: Int = FilterStatusType.ORDERLIST,
    var isNewOrder: Boolean = true,
    var isAgreedOrder: Boolean = true,
    var isOngoingOrder: Boolean = true,
    var isFinishedOrder: Boolean = true,
    var orderSortType: Int = 0,
) {
    companion object {
        /**
         * Returns defaults only; nothing is read from preferences until load is called.
         */
        fun createForOrderList(): FilterStatus {
            return FilterStatus(FilterStatusType.ORDERLIST)
        }

        fun createForOverview(): FilterStatus {
            return FilterStatus(FilterStatusType.OVERVIEW)
        }

        /**
         * Keys used only when filterStatusType is OVERVIEW; changing a string leaves values
         * already stored under the old key unread.
         */
        private const val NEW_ORDER_OVERVIEW: String = "newOrderOverview"
        private const val AGREED_ORDER_OVERVIEW: String = "agreedOrderOverview"
        private const val ONGOING_ORDER_OVERVIEW: String = "ongoingOrderOverview"
        private const val FINISHED_ORDER_OVERVIEW: String = "finishedOrderOverview"
        private const val ORDER_SORT_TYPE_OVERVIEW: String = "orderSortTypeOverview"

        /**
         * Keys used only for ORDERLIST.
         */
        private const val NEW_ORDER: String = "newOrder"
        private const val AGREED_ORDER: String = "agreedOrder"
        private const val ONGOING_ORDER: String = "ongoingOrder"
        private const val FINISHED_ORDER: String = "finishedOrder"
        private const val ORDER_SORT_TYPE: String = "orderSortType"
    }

    fun save(context: Context) {
        val cPreferenceManager = CPreferenceManager(context)
        when (filterStatusType) {
            FilterStatusType.ORDERLIST -> {
                cPreferenceManager.setBooleanValue(NEW_ORDER, isNewOrder)
                cPreferenceManager.setBooleanValue(AGREED_ORDER, isAgreedOrder)
                cPreferenceManager.setBooleanValue(ONGOING_ORDER, isOngoingOrder)
                cPreferenceManager.setBooleanValue(FINISHED_ORDER, isFinishedOrder)
                cPreferenceManager.setIntValue(ORDER_SORT_TYPE, orderSortType)
            }
            FilterStatusType.OVERVIEW -> {
                cPreferenceManager.setBooleanValue(NEW_ORDER_OVERVIEW, isNewOrder)
                cPreferenceManager.setBooleanValue(AGREED_ORDER_OVERVIEW, isAgreedOrder)
                cPreferenceManager.setBooleanValue(ONGOING_ORDER_OVERVIEW, isOngoingOrder)
                cPreferenceManager.setBooleanValue(FINISHED_ORDER_OVERVIEW, isFinishedOrder)
                cPreferenceManager.setIntValue(ORDER_SORT_TYPE_OVERVIEW, orderSortType)
            }
        }
    }

    /**
     * Overwrites all five fields; the boolean reads pass true, matching the constructor defaults,
     * while the sort type read passes no fallback.
     */
    fun load(context: Context) {
        val cPreferenceManager = CPreferenceManager(context)
        when (filterStatusType) {
            FilterStatusType.ORDERLIST -> {
                isNewOrder = cPreferenceManager.getBooleanValue(NEW_ORDER, true)
                isAgreedOrder = cPreferenceManager.getBooleanValue(AGREED_ORDER, true)
                isOngoingOrder = cPreferenceManager.getBooleanValue(ONGOING_ORDER, true)
                isFinishedOrder = cPreferenceManager.getBooleanValue(FINISHED_ORDER, true)
                orderSortType = cPreferenceManager.getIntValue(ORDER_SORT_TYPE)
            }
            FilterStatusType.OVERVIEW -> {
                isNewOrder = cPreferenceManager.getBooleanValue(NEW_ORDER_OVERVIEW, true)
                isAgreedOrder = cPreferenceManager.getBooleanValue(AGREED_ORDER_OVERVIEW, true)
                isOngoingOrder = cPreferenceManager.getBooleanValue(ONGOING_ORDER_OVERVIEW, true)
                isFinishedOrder = cPreferenceManager.getBooleanValue(FINISHED_ORDER_OVERVIEW, true)
                orderSortType = cPreferenceManager.getIntValue(ORDER_SORT_TYPE_OVERVIEW)
            }
        }
    }
}
