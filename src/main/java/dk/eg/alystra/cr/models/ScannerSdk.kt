/*
 * Source-only string constants for the scanner SDK choice; lint checks annotated String values
 * against NONE, SCANDIT and NATIVE.
 */
package dk.eg.alystra.cr.models

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@StringDef(
		ScannerSdk.NONE,
		ScannerSdk.SCANDIT,
		ScannerSdk.NATIVE)
annotation class ScannerSdk {
	companion object {
		const val NONE = "NONE"
		const val SCANDIT = "SCANDIT"
		const val NATIVE = "NATIVE"
	}
}
