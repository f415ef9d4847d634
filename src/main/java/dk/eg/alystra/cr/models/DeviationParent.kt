/*
 * Groups string constants, each equal to its own name, that pair a stage (load, delivery, pickup,
 * unload) with a level (transport order, waybill, package), plus NONE and TRANSPORT_ORDER. With
 * source retention the annotation exists only at compile time.
 */
package dk.eg.alystra.cr.models

@Retention(AnnotationRetention.SOURCE)
annotation class DeviationParent {
    companion object {
        const val NONE: String = "NONE"
        const val TRANSPORT_ORDER: String = "TRANSPORT_ORDER"

        const val LOAD_WAYBILL: String = "LOAD_WAYBILL"
        const val DELIVERY_TRANSPORT_ORDER: String = "DELIVERY_TRANSPORT_ORDER"
        const val DELIVERY_WAYBILL: String = "DELIVERY_WAYBILL"
        const val PICKUP_TRANSPORT_ORDER: String = "PICKUP_TRANSPORT_ORDER"
        const val PICKUP_WAYBILL: String = "PICKUP_WAYBILL"

        const val LOAD_PACKAGE: String = "LOAD_PACKAGE"
        const val DELIVERY_PACKAGE: String = "DELIVERY_PACKAGE"
        const val PICKUP_PACKAGE: String = "PICKUP_PACKAGE"
        const val UNLOAD_WAYBILL: String = "UNLOAD_WAYBILL"
        const val UNLOAD_PACKAGE: String = "UNLOAD_PACKAGE"
    }
}
