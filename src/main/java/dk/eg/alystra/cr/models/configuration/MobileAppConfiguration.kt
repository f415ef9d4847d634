/*
 * Holds the app configuration read from JSON under Gson field names, plus lookups over it. The
 * measure getters search basicData.goodsMeasureRanges by type string and return the first match,
 * or null if none matches. The layout and rare-case lookups each fill a cache on first use, and
 * only while that cache is empty, so later changes to orderLayouts or qtyChangeableMmArticles are
 * not picked up.
 */
package dk.eg.alystra.cr.models.configuration

import com.google.gson.annotations.SerializedName

import dk.eg.alystra.cr.models.GoodsMeasure
import dk.eg.alystra.cr.models.TransportCharge

data class MobileAppConfiguration(
    @SerializedName("ORDER_LAYOUTS")
    var orderLayouts: MutableList<OrderLayout> = mutableListOf(),

    @SerializedName("BASIC_DATA")
    var basicData: BasicData = BasicData(),

    @SerializedName("GENERAL_PROPERTIES")
    var generalProperties: GeneralProperties = GeneralProperties(),

    @Transient
    var workflowLayoutMap: HashMap<String, OrderLayout> = hashMapOf(),

    val rareCases: HashSet<Pair<String, String>> = hashSetOf()
) {
    fun getQuantityMeasure(): GoodsMeasure? = basicData.goodsMeasureRanges.find{ it.goodsMeasureType == "QUANTITY" }
    fun getWeightMeasure(): GoodsMeasure? = basicData.goodsMeasureRanges.find{ it.goodsMeasureType == "GROSS_WEIGHT" }
    fun getLoadMetersMeasure(): GoodsMeasure? =
        basicData.goodsMeasureRanges.find{ it.goodsMeasureType == "LOAD_METERS" }
    fun getPalletPlacesMeasure(): GoodsMeasure? =
        basicData.goodsMeasureRanges.find{ it.goodsMeasureType == "PALLETPLACES" }
    fun getVolumeMeasure(): GoodsMeasure? = basicData.goodsMeasureRanges.find{ it.goodsMeasureType == "VOLUME" }

    private fun buildWorkflowLayoutMap() {
        if (workflowLayoutMap.isEmpty()) {
            // A pipe-separated workflow maps each part to the same layout, so "A|B" gives keys A
            // and B; a later layout with the same key replaces an earlier one.
            this.orderLayouts.forEach { ol ->
                if (ol.transportWorkflow.contains("|")) {
                    ol.transportWorkflow.split("|").forEach { wf ->
                        workflowLayoutMap[wf] = ol
                    }
                } else {
                    workflowLayoutMap[ol.transportWorkflow] = ol
                }
            }
        }
    }

    fun getOrderLayout(transportWorkflowFilter: String): OrderLayout? {
        if (orderLayouts.isNotEmpty() && workflowLayoutMap.isEmpty()) {
            buildWorkflowLayoutMap()
        }
        // An unknown workflow falls back to the layout keyed "NOT_DEFINED", and the result is null
        // when that key is missing too.
        return if(workflowLayoutMap.containsKey(transportWorkflowFilter)) workflowLayoutMap[transportWorkflowFilter] else workflowLayoutMap["NOT_DEFINED"]
    }

    fun isRareCaseMmArticleEditable(transportCharge: TransportCharge?): Boolean {
        if (rareCases.isEmpty() && generalProperties.qtyChangeableMmArticles.isNotEmpty()) {
            // Parses a value like "G1:A1|G2:A2" into the pairs (G1, A1) and (G2, A2); an entry
            // without exactly one colon is skipped.
            generalProperties.qtyChangeableMmArticles.split("|").forEach { rareCase ->
                val rareCaseSplit = rareCase.split(":")
                if (rareCaseSplit.size == 2) {
                    rareCases.add(Pair(rareCaseSplit[0], rareCaseSplit[1]))
                }
            }
        }
        // A null charge, or one that is not multi-matrix, always gives false.
        return if (transportCharge?.multiMatrix == true) {
            rareCases.contains(Pair(transportCharge.getArticleGroup(), transportCharge.getArticleCode()))
        } else {
            false
        }
    }
}
