/*
 * A document type's name and value, read from JSON keys DOCUMENT_TYPE_NAME and DOCUMENT_TYPE.
 */
package dk.eg.alystra.cr.models

import com.google.gson.annotations.SerializedName

data class DocumentType(
        @SerializedName("DOCUMENT_TYPE_NAME")
        var name: String? = null,

        @SerializedName("DOCUMENT_TYPE")
        var value: String? = null) {

    /**
     * Shows "-" when name is null.
     */
    override fun toString(): String = name ?: "-"
}
