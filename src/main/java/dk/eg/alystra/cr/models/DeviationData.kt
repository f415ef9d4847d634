/*
 * Holds one deviation's timestamp, its type, cause and action oids, extra text and images, all
 * private.
 */
package dk.eg.alystra.cr.models

data class DeviationData(
    private val timestamp: String?,
    private val deviationTypeOid: Int?,
    private val deviationCauseOid: Int?,
    private val deviationActionOid: Int?,
    private val extraInfo: String?,
    private val imagesBean: ImagesBean?
)
