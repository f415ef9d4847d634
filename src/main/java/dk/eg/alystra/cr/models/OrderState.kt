/*
 * Groups order state names as string constants in the companion of an annotation kept only in
 * source, so code passes states around as ordinary strings. The names share prefixes such as
 * INVOICE_, PAYOFF_, OPERATIVE_ and HISTORY_.
 */
package dk.eg.alystra.cr.models

/*
	OrderState values
*/

@Retention(AnnotationRetention.SOURCE)
annotation class OrderState {

	companion object {
		/**
		 * OrderStop uses NONE as the default for its workType field.
		 */
		const val NONE = "NONE"
		const val PRELIMINARY = "PRELIMINARY"
		const val INVOICE = "INVOICE"
		const val INVOICE_STARTED = "INVOICE_STARTED"
		const val INVOICE_PENDING = "INVOICE_PENDING"
		const val INVOICE_ON_HOLD = "INVOICE_ON_HOLD"
		const val PAYOFF_STARTED = "PAYOFF_STARTED"
		const val PAYOFF_PENDING = "PAYOFF_PENDING"
		const val OPERATIVE_PENDING = "OPERATIVE_PENDING"
		const val OPERATIVE_ASSIGNED = "OPERATIVE_ASSIGNED"
		const val OPERATIVE_DISPATCHED = "OPERATIVE_DISPATCHED"
		const val OPERATIVE_AGREED = "OPERATIVE_AGREED"
		const val OPERATIVE_STARTED = "OPERATIVE_STARTED"
		const val OPERATIVE_COMPLETED = "OPERATIVE_COMPLETED"
		const val OPERATIVE_ON_HOLD = "OPERATIVE_ON_HOLD"
		const val OPERATIVE_PLANNED = "OPERATIVE_PLANNED"
		const val OPERATIVE_FINISHED = "OPERATIVE_FINISHED"
		const val HISTORY = "HISTORY"
		const val HISTORY_CANCELLED = "HISTORY_CANCELLED"
	}
}
