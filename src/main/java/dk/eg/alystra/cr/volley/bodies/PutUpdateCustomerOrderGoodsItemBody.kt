/*
 * Groups goods-row changes for one transport order into update, create and delete lists, which all
 * share the UpdateGoodsItem shape.
 */
package dk.eg.alystra.cr.volley.bodies

data class PutUpdateCustomerOrderGoodsItemBody (
    private val sessionId: String?,
    private val transportOrderNumber: Long,
    private val updateGoodsItems: List<UpdateGoodsItem>?,
    private val createGoodsItems: List<UpdateGoodsItem>?,
    private val deleteGoodsItems: List<UpdateGoodsItem>?
) {
    /**
     * Only stackable has a default (false); every other field must be passed, though each may be
     * null.
     */
    data class UpdateGoodsItem(
        private val rowOid: Long?,
        private val numberOfPackages: Double?,
        private val packageType: String?,
        private val grossWeight: Double?,
        private val grossVolume: Double?,
        private val palletPlaces: Double?,
        private val loadingMetres: Double?,
        private val stackable: Boolean = false,
        private val size: GoodsSize?
    )

    /**
     * Every dimension defaults to 0 and the unit to "CM", so GoodsSize() is a zero-sized item
     * measured in CM.
     */
    data class GoodsSize(
        private val length: Int = 0,
        private val width: Int = 0,
        private val height: Int = 0,
        private val sizeUnit: String = "CM"
    )
}
