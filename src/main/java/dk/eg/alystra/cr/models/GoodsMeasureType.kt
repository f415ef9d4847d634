/*
 * Lists the nine strings accepted where a value is annotated with GoodsMeasureType; each
 * constant's value is its own name.
 */
package dk.eg.alystra.cr.models

import androidx.annotation.StringDef

/**
 * SOURCE retention drops the annotation after compilation, so only lint and the IDE check the
 * allowed values and nothing enforces them at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(
    GoodsMeasureType.NONE,
    GoodsMeasureType.QUANTITY,
    GoodsMeasureType.VOLUME,
    GoodsMeasureType.LOAD_METERS,
    GoodsMeasureType.PALLETPLACES,
    GoodsMeasureType.GOODS_LENGTH,
    GoodsMeasureType.GOODS_WIDTH,
    GoodsMeasureType.GOODS_HEIGHT,
    GoodsMeasureType.GROSS_WEIGHT,
)
annotation class GoodsMeasureType {
    companion object {
        const val NONE: String = "NONE"
        const val QUANTITY: String = "QUANTITY"
        const val VOLUME: String = "VOLUME"
        const val LOAD_METERS: String = "LOAD_METERS"
        const val PALLETPLACES: String = "PALLETPLACES"
        const val GOODS_LENGTH: String = "GOODS_LENGTH"
        const val GOODS_WIDTH: String = "GOODS_WIDTH"
        const val GOODS_HEIGHT: String = "GOODS_HEIGHT"
        const val GROSS_WEIGHT: String = "GROSS_WEIGHT"
    }
}
