/*
 * Holds configuration lookup lists and three return-to-default oid values that Gson fills from
 * JSON, using the upper-case keys in the @SerializedName annotations rather than the Kotlin
 * property names. Every property is a var and every list is mutable, so the holder of an instance
 * can replace or extend any part after parsing.
 */
package dk.eg.alystra.cr.models.configuration

import com.google.gson.annotations.SerializedName
import dk.eg.alystra.cr.models.AssetType
import dk.eg.alystra.cr.models.ChargeRefType
import dk.eg.alystra.cr.models.DocumentType
import dk.eg.alystra.cr.models.ExchangePointType
import dk.eg.alystra.cr.models.GoodsMeasure
import dk.eg.alystra.cr.models.GoodsPackageType
import dk.eg.alystra.cr.models.LoadMaterialType
import dk.eg.alystra.cr.models.QuantityUnit

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-arg constructor, which Gson
 * uses; any key missing from the JSON therefore leaves an empty list or an oid of 0.
 */
data class BasicData(
    @SerializedName("ACTIVITY_QTY_UNITS")
    var quantityUnits: MutableList<QuantityUnit> = mutableListOf(),

    @SerializedName("LOAD_MATERIAL_TYPES")
    var loadMaterialTypes: MutableList<LoadMaterialType> = mutableListOf(),

    @SerializedName("ASSET_TYPES")
    var assetTypes: MutableList<AssetType> = mutableListOf(),

    @SerializedName("CHARGE_REF_TYPE")
    var chargeRefTypes: MutableList<ChargeRefType> = mutableListOf(),

    @SerializedName("DOCUMENT_TYPES")
    var documentTypes: MutableList<DocumentType> = mutableListOf(),

    @SerializedName("GOODS_MEASURE_VALUE_RANGES")
    var goodsMeasureRanges: MutableList<GoodsMeasure> = mutableListOf(),

    @SerializedName("PACKAGE_TYPES")
    var packageTypes: MutableList<GoodsPackageType> = mutableListOf(),

    @SerializedName("EXCHANGE_POINT_TYPES")
    var exchangePointTypes: MutableList<ExchangePointType> = mutableListOf(),

    @SerializedName("RETURN_TO_DEFAULT_TYPE_OID")
    var returnToDefaultTypeOid: Int = 0,

    @SerializedName("RETURN_TO_DEFAULT_CAUSE_OID")
    var returnToDefaultCauseOid: Int = 0,

    @SerializedName("RETURN_TO_DEFAULT_MEASURE_OID")
    var returnToDefaultMeasureOid: Int = 0
)
