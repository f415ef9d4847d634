/*
 * Source-only string constants for layout mode; lint checks annotated String values against PHONE,
 * TABLET and RESPONSIVE.
 */
package dk.eg.alystra.cr.models

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@StringDef(
		ScreenMode.PHONE,
		ScreenMode.TABLET,
		ScreenMode.RESPONSIVE)
annotation class ScreenMode {
	companion object {
		const val PHONE = "PHONE"
		const val TABLET = "TABLET"
		const val RESPONSIVE = "RESPONSIVE"
	}
}
