/*
 * Source-only string constants for how prices are shown; lint flags any annotated String other
 * than NO_PRICE, NET_PRICE or GROSS_PRICE, with no check at runtime.
 */
package dk.eg.alystra.cr.models

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@StringDef(
		ShowPriceInfo.NO_PRICE,
		ShowPriceInfo.NET_PRICE,
		ShowPriceInfo.GROSS_PRICE)
annotation class ShowPriceInfo {
	companion object {
		const val NO_PRICE: String = "NO_PRICE"
		const val NET_PRICE: String = "NET_PRICE"
		const val GROSS_PRICE: String = "GROSS_PRICE"
	}
}
