package dk.eg.alystra.cr.models.configuration

/**
 * Represent the Order Block names. When adding a new Order block, you should also add its name here
 */
@Retention(AnnotationRetention.SOURCE)
annotation class OrderBlockName {
    /**
     * Values must equal the BLOCK_NAME strings in the configuration. SOURCE retention keeps the
     * annotation out of compiled classes, and the constants are inlined where used.
     */
    companion object {
        const val ACTIVITIES = "ACTIVITIES"
        const val CARRIER_INSTRUCTIONS = "CARRIER_INSTRUCTIONS"
        const val DEVIATIONS = "DEVIATIONS"
        const val DRIVER_INSTRUCTIONS = "INSTRUCTIONS" // the BLOCK_NAME is INSTRUCTIONS
        const val EQUIPMENT = "EQUIPMENT"
        const val GENERAL = "GENERAL"
        const val GOODS_ITEMS = "GOODS_ITEMS"
        const val HAZARDOUS_SUBSTANCES = "HAZARDOUS_SUBSTANCES"
        const val LOAD_MATERIAL = "LOAD_MATERIAL"
        const val LOCATIONS = "LOCATIONS"
        const val NOTES = "NOTES"
        const val PHOTOS_DOCS = "PHOTOS_DOCS"
        const val PRICE_BASIS = "PRICE_BASIS"
        const val REQUIREMENTS = "REQUIREMENTS"
        const val SUBCUSTOMER = "SUBCUSTOMER"
    }
}
