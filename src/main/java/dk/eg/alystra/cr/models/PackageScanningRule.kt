package dk.eg.alystra.cr.models

/*
	PackageScanningRule enum
	- can have one of the following values
*/

@Retention(AnnotationRetention.SOURCE)
annotation class PackageScanningRule {
	/**
	 * Plain string constants, compared as strings.
	 */
	companion object {
		const val MANDATORY = "MANDATORY"
		const val NONE = "NONE"
		const val NOT_AVAILABLE = "NOT_AVAILABLE"
		const val OPTIONAL = "OPTIONAL"
	}
}
