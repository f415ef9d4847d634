/*
 * Pairs an image flag with a nullable list of supplied image strings.
 */
package dk.eg.alystra.cr.models

data class ImagesBean(
    private val hasImages: Boolean,
    private val suppliedBinaryImages: List<String>?
)
