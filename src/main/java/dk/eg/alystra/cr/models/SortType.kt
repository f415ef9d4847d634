/*
 * Source-only int codes for list sort orders, checked by lint through @IntDef and not at runtime.
 */
package dk.eg.alystra.cr.models

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@IntDef(
		value = [
			SortType.TIME_SORT,
			SortType.STATE_SORT,
			SortType.TRANSPORT_ORDER_NUMBER_SORT,
			SortType.FIRST_LOCATION_SORT,
			SortType.LAST_LOCATION_SORT,
			SortType.RANK_SORT,
			SortType.ROUTE_ID_AND_SEQUENCE_SORT])
annotation class SortType {
	companion object {
		/**
		 * Codes run 0 to 6 and must stay distinct, since each value selects exactly one sort
		 * order.
		 */
		const val TIME_SORT = 0
		const val STATE_SORT = 1
		const val TRANSPORT_ORDER_NUMBER_SORT = 2
		const val FIRST_LOCATION_SORT = 3
		const val LAST_LOCATION_SORT = 4
		const val RANK_SORT = 5
		const val ROUTE_ID_AND_SEQUENCE_SORT = 6
	}
}
