/*
 * Holds general configuration flags and values read from JSON with Gson, where each property is
 * bound to an upper-case key through its SerializedName annotation. Keys absent from the JSON
 * leave the constructor default in place, because every parameter has a default and Kotlin then
 * gives the class a no-argument constructor that Gson can call.
 */
package dk.eg.alystra.cr.models.configuration

import com.google.gson.annotations.SerializedName

/**
 * Keys must match the annotation text exactly, spelling included, or the value is ignored and the
 * default stays. For example, parsing {"HISTORY_ORDER_MAX_SEARCH_DAYS": 7} yields
 * historyOrdersMaxSearchDays = 7, while showDetailsView stays true and both price-info fields stay
 * "NO_PRICE". Because every property is a var, callers can change values after parsing, and these
 * changes affect the equals, hashCode and copy results.
 */
data class GeneralProperties(
        @SerializedName("ADDRESS_SERVICE_PROVIDER")
        var addressServiceProvider: String? = null,
        @SerializedName("ALYSTRA_MAP")
        var alystraMap: Boolean = false,
        @SerializedName("ASSET_INDIVIDUALS")
        var assetIndividuals: Boolean = false,
        @SerializedName("CONTAINER")
        var container: Boolean = false,
        @SerializedName("CR_CURRENT_VERSION")
        var crCurrentVersion: Int = 0,
        @SerializedName("CR_DOWNLOAD_LINK")
        var crDownloadLink: String? = null,
        @SerializedName("CR_EXPIRATION_DATE")
        var crExpirationDate: String? = null,
        @SerializedName("DOCUMENT_MANAGEMENT_SUPPORT")
        var documentManagementSupport: Boolean = false,
        @SerializedName("GEOPOSITON_INTERVAL")
        var geoPositionInterval: Int = 0,
        @SerializedName("GEOPOSITON_INTERVAL_SEC")
        var geoPositionIntervalSec: Int = 0,
        @SerializedName("HISTORY_ORDER_MAX_SEARCH_DAYS")
        var historyOrdersMaxSearchDays: Int = 30,
        @SerializedName("ORDER_ACTIVITIES_MODULE")
        var orderActivitiesModule: Boolean = false,
        @SerializedName("QUEUE_PLACE_SUPPORT")
        var queuePlaceSupport: Boolean = false,
        @SerializedName("SHOW_CARRIER_PRICE_INFO")
        var showCarrierPriceInfo: String = "NO_PRICE",
        @SerializedName("SHOW_CUSTOMER_PRICE_INFO")
        var showCustomerPriceInfo: String = "NO_PRICE",
        @SerializedName("SHOW_NON_EDITABLE_CHARGE_ROWS")
        var showNonEditableChargeRows: Boolean = false,
        @SerializedName("TICKETING_AND_DEVIATION")
        var ticketingAndDeviation: Boolean = false,
        @SerializedName("UPDATE_GOODS")
        var updateGoods: Boolean = false,
        @SerializedName("CHANGE_CUSTOMER_SUPPORT")
        var changeCustomerSupport: Boolean = false,
        @SerializedName("CR_UNIT_REVENUE_SUPPORT")
        var crUnitRevenueSupport: Boolean = false,
        @SerializedName("SHOW_DETAILS_VIEW")
        var showDetailsView: Boolean = true,
        @SerializedName("ORDER_FROM_TEMPLATE_ANTEDATING_MAX_DAYS")
        var orderFromTemplateAntedatingMaxDays: Int = 0,
        @SerializedName("ARTICLE_TYPE_FILTER_1")
        var articleTypeFilter1: String = "",
        @SerializedName("QTY_CHANGEABLE_MM_ARTICLES")
        var qtyChangeableMmArticles: String = ""
)
