/*
 * Holds one document's file content as a nullable string.
 */
package dk.eg.alystra.cr.volley.responses

data class GetDocumentResponse(
    val fileContent: String?
)
