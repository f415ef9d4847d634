/*
 * Groups the delivery and pickup process names as plain string constants on an annotation kept
 * only in source.
 */
package dk.eg.alystra.cr.models

/*
	OrderProcess values
*/

@Retention(AnnotationRetention.SOURCE)
annotation class OrderProcess {
	companion object {
		const val DELIVERY_PROCESS = "DELIVERY_PROCESS"
		const val PICKUP_PROCESS = "PICKUP_PROCESS"
	}
}
