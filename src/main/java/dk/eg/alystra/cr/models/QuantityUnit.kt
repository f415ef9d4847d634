/*
 * Gson-mapped quantity unit read from the ACTIVITY_QTY_UNIT JSON key.
 */
package dk.eg.alystra.cr.models

import com.google.gson.annotations.SerializedName

data class QuantityUnit(

		@SerializedName("ACTIVITY_QTY_UNIT")
		var name: String? = null) {

	/**
	 * Shows "-" when no name was set.
	 */
	override fun toString(): String {
		return name ?: "-"
	}
}
