/*
 * Declares a marker annotation whose companion object holds string keys for layout attributes,
 * each a TO- or CO- prefix followed by an attribute name, plus an unprefixed NONE. The keys are
 * compile-time constants, so each use inlines the literal string, and changing a value changes
 * what every caller compares or emits.
 */
package dk.eg.alystra.cr.models.configuration

/**
 * SOURCE retention drops the annotation at compilation, so it is absent from class files and
 * reflection and serves only source-level tools or readers.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class LayoutAttribute {
    /**
     * The companion lets the keys be read as LayoutAttribute.X even though the annotation takes no
     * arguments and holds no state.
     */
    companion object {
        /**
         * Constant names mostly swap each hyphen in the value for an underscore, but not
         * uniformly, so match on the value rather than derive it from the name.
         */
        const val TO_operation = "TO-operation"
        const val TO_legType = "TO-legType"
        const val TO_plannedStartDate = "TO-plannedStartDate"
        const val TO_plannedStartDateTime = "TO-plannedStartDateTime"
        const val TO_transportMeansType = "TO-transportMeansType"
        const val TO_indicationOfCarrier_Instructions = "TO-indicationOfCarrier-Instructions"
        const val TO_firstPort_party = "TO-firstPort-party"
        /**
         * The -Wrapped suffix makes a second, separate key beside TO-firstPort-party, not a
         * variant of the same string.
         */
        const val TO_firstPort_party_wrapped = "TO-firstPort-party-Wrapped"
        const val TO_firstPort_partyName = "TO-firstPort-partyName"
        const val TO_firstPort_streetNameNumber = "TO-firstPort-streetNameNumber"
        /**
         * Unlike its neighbours, this value has no hyphen after the prefix's port part and starts
         * FirstPort with a capital F, so only the exact string matches.
         */
        const val TO_FirstPortAdditionalAddressInfo = "TO-FirstPortAdditionalAddressInfo"
        const val TO_firstPort_cityName = "TO-firstPort-cityName"
        const val TO_lastPort_party = "TO-lastPort-party"
        const val TO_lastPort_party_wrapped = "TO-lastPort-party-Wrapped"
        const val TO_lastPort_partyName = "TO-lastPort-partyName"
        const val TO_lastPort_streetNameNumber = "TO-lastPort-streetNameNumber"
        const val TO_LastPortAdditionalAddressInfo = "TO-LastPortAdditionalAddressInfo"
        const val TO_lastPort_cityName = "TO-lastPort-cityName"
        const val TO_carrierInstruction = "TO-carrierInstruction"
        const val TO_serviceId = "TO-serviceId"
        const val TO_acceptedDateTime = "TO-acceptedDateTime"
        const val TO_startedDateTime = "TO-startedDateTime"
        const val TO_finishedDateTime = "TO-finishedDateTime"
        const val TO_finishedOrCompletionDateTime = "TO-finishedOrCompletionDateTime"
        const val TO_completionDateTime = "TO-completionDateTime"
        const val TO_numberOfports = "TO-numberOfports"
        const val TO_transportOrderNumber = "TO-transportOrderNumber"
        const val TO_rowsModel2 = "TO-rowsModel2"
        const val CO_customerNumber = "CO-customerNumber"
        const val CO_customerName = "CO-customerName"
        const val CO_subCustomer = "CO-subCustomer"
        const val CO_contactName = "CO-contactName"
        const val CO_customerReference = "CO-customerReference"
        const val CO_consignmentId = "CO-consignmentId"
        const val CO_assetType = "CO-assetType"
        const val CO_wasteContainerType = "CO-wasteContainerType"
        const val CO_wasteContainerId = "CO-wasteContainerId"
        const val CO_natureOfCargo = "CO-natureOfCargo"
        const val CO_articleSpecification = "CO-articleSpecification"
        const val CO_firstArticleSpecification = "CO-firstArticleSpecification"
        const val CO_filteredArticleSpecification_1 = "CO-filteredArticleSpecification_1"
        const val CO_temperatureTransportMin_Max = "CO-temperatureTransportMin-Max"
        const val CO_controlTotals_goodsSummary = "CO-controlTotals-goodsSummary"
        const val CO_controlTotals_goodsTypeSummary = "CO-controlTotals-goodsTypeSummary"
        /**
         * The value capitalises PalletPlaces while the constant name does not, as with Volume and
         * LoadMeters below, so the string, not the name, is what must match.
         */
        const val CO_controlTotals_palletPlaces = "CO-controlTotals-PalletPlaces"
        const val CO_controlTotals_grossWeight = "CO-controlTotals-grossWeight"
        const val CO_controlTotals_numberOfPackages = "CO-controlTotals-numberOfPackages"
        const val CO_controlTotals_SLU = "CO-controlTotals-SLU"
        const val CO_controlTotals_volume = "CO-controlTotals-Volume"
        const val CO_controlTotals_loadMeters = "CO-controlTotals-LoadMeters"
        const val CO_workFlowAndSubFlow = "CO-workFlowAndSubFlow"
        const val CO_indicationOfDocuments = "CO-indicationOfDocuments"
        const val CO_deliveryConfirmation = "CO-deliveryConfirmation"
        const val CO_deliveryVerification = "CO-deliveryVerification"
        /**
         * NONE is the only key without a TO- or CO- prefix.
         */
        const val NONE = "NONE"
    }
}
