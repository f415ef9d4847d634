/*
 * Models one transport order as a Parcelable data class and turns its fields into display text for
 * layout-driven screens. A caller passes a layout attribute key such as "TO-legType" to
 * getFieldTitle for the label and to getFieldValue for the text. Both methods switch on the same
 * set of keys, and getFieldValue hands the harder cases to private getters that format the first
 * and last ports, the control totals and the article specifications. The status checks compare the
 * raw state string, and the article-specification helpers also need isEditable to be true, a
 * loaded User and the app configuration. Parceling writes and reads every constructor property in
 * one fixed order, so writeToParcel and Creator.createFromParcel must always be changed together.
 */
package dk.eg.alystra.cr.models

import kotlinx.parcelize.parcelableCreator
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.controllers.JsonPersistentController
import dk.eg.alystra.cr.utils.Utils
import java.text.SimpleDateFormat

/**
 * Every property is a constructor var with a default, so an order can be built empty and filled in
 * field by field. Because this is a data class, equals, hashCode and copy cover all of these
 * properties, including the mutable lists, and copy shares those lists rather than cloning them.
 * pickupStopOid, deliverStopOid and sequenceInRoute default to -1, lastEvent defaults to "NONE",
 * and rank starts from Variable.TRANSPORT_ORDER_DEFAULT_RANK.
 */
data class TransportOrder(
    var transportOrderIdentifier: TransportOrderIdentifier = TransportOrderIdentifier(),
    var legType: String? = null,
    var transportRequirements: TransportRequirements = TransportRequirements(),
    var state: String? = null,
    var ports: MutableList<OrderPort> = mutableListOf(),
    var order: CustomerOrder = CustomerOrder(),
    var plannedStartTime: String? = null,
    var plannedStopTime: String? = null,
    var lastEvent: String = "NONE",
    var deliveryInstruction: String? = null,
    var carrierInstruction: String? = null,
    var note: String? = null,
    var metaData: Metadata? = null,
    var transportCharges: MutableList<TransportCharge> = mutableListOf(),
    var activities: MutableList<Activity> = mutableListOf(),
    var unitName: String? = null,
    var deviations: MutableList<SimpleTODeviation> = mutableListOf(),
    var json: String? = null,
    var isAddedToCollection: Boolean = false,
    var isLoading: Boolean = false,
    var pickupStopOid: Long = -1,
    var deliverStopOid: Long = -1,
    var isStopArrivalExecuted: Boolean = false,
    var isStopArrivalExecutedSuccess: Boolean = false,
    var isStopDepartureExecuted: Boolean = false,
    var isStopDepartureExecutedSuccess: Boolean = false,
    var isPickupExecuted: Boolean = false,
    var isPickupExecutedSuccess: Boolean = false,
    var isDeliveryExecuted: Boolean = false,
    var isDeliveryExecutedSuccess: Boolean = false,
    var isScanPackageButtonError: Boolean = false,
    var isAddToCollectionBySearch: Boolean = false,
    var acceptedTime: String? = null,
    var startedTime: String? = null,
    var finishedTime: String? = null,
    var completionTime: String? = null,
    var unitId: String? = null,
    var loadingParty: OrderPort? = null,
    var unloadingParty: OrderPort? = null,
    var grouped: Boolean = false,
    var rank: Int = Variable.TRANSPORT_ORDER_DEFAULT_RANK,
    var sequenceInRoute: Int = -1
) : Parcelable {
    // Android finds a Parcelable's creator through a static field named CREATOR, and @JvmField
    // exposes this companion value as that field instead of hiding it behind a getter.
    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    // Maps a layout attribute key to its localized label. A key with no branch, or one whose
    // branch is empty, produces "" and not an error. For example,
    // "TO-FirstPortAdditionalAddressInfo" and "CO-deliveryVerification" deliberately get no title,
    // so their values are shown without a label.
    fun getFieldTitle(context: Context, layoutAttribute: String?): String {
        var title = ""
        // A null key returns the empty title at once, before the when is reached.
        if (layoutAttribute == null) return title
        when (layoutAttribute) {
            "TO-transportOrderNumber" -> title = context.getString(R.string.TO_transportOrderNumber)
             "TO-finishedOrCompletionDateTime" -> title = context.getString(R.string.TO_finishedOrCompletionDateTime)
            "TO-indicationOfCarrier-Instructions" -> title = context.getString(R.string.TO_indicationOfCarrier_Instructions)
            "TO-plannedStartDateTime" -> title = context.getString(R.string.TO_plannedStartDateTime)
            "TO-acceptedDateTime" -> title = context.getString(R.string.TO_acceptedDateTime)
            "TO-completionDateTime" -> title = context.getString(R.string.TO_completionDateTime)
            "TO-startedDateTime" -> title = context.getString(R.string.TO_startedDateTime)
            "TO-finishedDateTime" -> title = context.getString(R.string.TO_finishedDateTime)
            "TO-operation" -> title = context.getString(R.string.TO_operation)
            "TO-firstPort-party" -> title = context.getString(R.string.TO_firstPort_party)
            "TO-firstPort-party-Wrapped" -> title = context.getString(R.string.TO_firstPort_party)
            "TO-FirstPortAdditionalAddressInfo" -> {}
            "TO-firstPort-cityName" -> title = context.getString(R.string.TO_firstPort_cityName)
            "TO-serviceId" -> title = context.getString(R.string.TO_serviceId)
            "TO-lastPort-party" -> title = context.getString(R.string.TO_lastPort_party)
            "TO-LastPortAdditionalAddressInfo" -> {}
            "TO-lastPort-party-Wrapped" -> title = context.getString(R.string.TO_lastPort_party)
            "TO-firstPort-streetNameNumber" -> title = context.getString(R.string.TO_firstPort_streetNameNumber)
            "TO-lastPort-streetNameNumber" -> title = context.getString(R.string.TO_lastPort_streetNameNumber)
            "TO-lastPort-cityName" -> title = context.getString(R.string.TO_lastPort_cityName)
            "TO-transportMeansType" -> title = context.getString(R.string.TO_transportMeansType)
            "TO-legType" -> title = context.getString(R.string.TO_legType)
            "TO-numberOfports" -> title = context.getString(R.string.TO_numberOfports)
            "TO-carrierInstruction" -> title = context.getString(R.string.TO_carrierInstruction)
            "TO-lastPort-partyName" -> title = context.getString(R.string.TO_lastPort_partyName)
            "TO-firstPort-partyName" -> title = context.getString(R.string.TO_firstPort_partyName)
            "TO-plannedStartDate" -> title = context.getString(R.string.TO_plannedStartDate)
            "CO-customerName" -> title = context.getString(R.string.CO_customerName)
            "CO-customerNumber" -> title = context.getString(R.string.CO_customerNumber)
            "CO-subCustomer" -> title = context.getString(R.string.CO_subCustomer)
            "CO-indicationOfDocuments" -> title = context.getString(R.string.CO_indicationOfDocuments)
            "CO-articleSpecification" -> title = context.getString(R.string.CO_articleSpecification)
            "CO-natureOfCargo" -> title = context.getString(R.string.CO_natureOfCargo)
            "CO-consignmentId" -> title = context.getString(R.string.CO_consignmentId)
            "CO-controlTotals-goodsSummary" -> title = context.getString(R.string.CO_controlTotals_goodsSummary)
            "CO-controlTotals-LoadMeters" -> title = context.getString(R.string.CO_controlTotals_loadMeters)
            "CO-controlTotals-Volume" -> title = context.getString(R.string.CO_controlTotals_volume)
            "CO-controlTotals-grossWeight" -> title = context.getString(R.string.CO_controlTotals_grossWeight)
            "CO-controlTotals-SLU" -> title = context.getString(R.string.CO_controlTotals_SLU)
            "CO-controlTotals-PalletPlaces" -> title = context.getString(R.string.CO_controlTotals_palletPlaces)
            "CO-controlTotals-goodsTypeSummary" -> title = context.getString(R.string.CO_controlTotals_goodsTypeSummary)
            "CO-controlTotals-numberOfPackages" -> title = context.getString(R.string.CO_controlTotals_numberOfPackages)
            "CO-customerReference" -> title = context.getString(R.string.CO_customerReference)
            "CO-workFlowAndSubFlow" -> title = context.getString(R.string.CO_workFlowAndSubFlow)
            "CO-assetType" -> title = context.getString(R.string.CO_assetType)
            "CO-deliveryConfirmation" -> title = context.getString(R.string.deliveryConfirmationAttribute_label)
            "CO-deliveryVerification" -> {}
            "CO-contactName" -> title = context.getString(R.string.CO_ContactName)
            "CO-wasteContainerId" -> title = context.getString(R.string.CO_wasteContainerId)
            "CO-wasteContainerType" -> title = context.getString(R.string.CO_wasteContainerType)
            "NONE" -> title = context.getString(R.string.NONE)
            "CO-temperatureTransportMin-Max" -> title = context.getString(R.string.CO_temperatureTransportMin_Max)
            "CO-firstArticleSpecification" -> title = context.getString(R.string.CO_articleSpecification)
            "CO-filteredArticleSpecification_1" -> title = context.getString(R.string.CO_articleSpecification)
        }
        // Several keys share a label: both party keys and their -Wrapped forms use the same port
        // strings, and all three article-specification keys use CO_articleSpecification.
        return title
    }

    // Produces the display text for the same keys that getFieldTitle accepts. Most branches fall
    // back to "-" when the data is missing. A null key, an unknown key and "NONE" all give "".
    // Some branches can still return null, such as "TO-legType" when legType is null, which is why
    // the return type is nullable.
    fun getFieldValue(context: Context, layoutAttribute: String?): String? {
        var value: String? = ""
        if (layoutAttribute == null) return value
        when (layoutAttribute) {
            "TO-transportOrderNumber" -> {
                value = transportOrderIdentifier.transportOrderNumber.toString() + ""
            }
            "TO-plannedStartDateTime" -> {
                // plannedStartTime is null-checked before formatting, while the other timestamp
                // branches below format first and only replace a null result with "-".
                value = if (plannedStartTime != null) {
                    Utils.getTimeAndStringFromLongTimestamp(plannedStartTime)
                } else {
                    "-"
                }
            }
            "TO-acceptedDateTime" -> value = Utils.getTimeAndStringFromLongTimestamp(acceptedTime) ?: "-"
            "TO-finishedDateTime" -> value =
                Utils.getTimeAndStringFromLongTimestamp(finishedTime) ?: "-"
            "TO-startedDateTime" -> value = Utils.getTimeAndStringFromLongTimestamp(startedTime) ?: "-"
            "TO-completionDateTime" -> value =
                Utils.getTimeAndStringFromLongTimestamp(completionTime) ?: "-"
            "TO-operation" -> value = transportRequirements.dispatchOperation.id ?: "-"
            "TO-firstPort-party" -> value = tOFirstPortParty
            "TO-LastPortAdditionalAddressInfo" -> value = tOLastPortAdditionalInfo
            "TO-firstPort-party-Wrapped" -> value = if (ports.isNotEmpty()) {
                // Wrapped party text puts the name, the street and the postcode with city on
                // separate lines, through getPartyWrapped.
                getPartyWrapped(ports[0])
            } else {
                "-"
            }
            "TO-lastPort-party-Wrapped" -> value = if (ports.isNotEmpty() && ports.size > 1) {
                // The last port needs at least two ports, so an order with one port shows "-" here
                // instead of repeating the first port. This matches tOLastPortParty.
                getPartyWrapped(ports[ports.size - 1])
            } else {
                "-"
            }
            "TO-FirstPortAdditionalAddressInfo" -> value = tOFirstPortAdditionalInfo
            "TO-firstPort-cityName" -> value = if (ports.isNotEmpty()) ports[0].cityName ?: "-" else "-"
            "TO-serviceId" -> value = getTOServiceId()
            "TO-lastPort-party" -> value = tOLastPortParty
            "TO-firstPort-streetNameNumber" -> value = tOFirstPortStreetNameNumber
            "TO-lastPort-streetNameNumber" -> value = tOLastPortStreetNameNumber
            "TO-lastPort-cityName" -> {
                value = if (ports.isNotEmpty()) {
                    // Unlike the party branches, this one needs only one port, so with a single
                    // port it shows the same city as "TO-firstPort-cityName".
                    ports[ports.size - 1].cityName ?: "-"
                } else {
                    "-"
                }
            }
            "TO-transportMeansType" -> value = transportRequirements.transportMeansType.id ?: "-"
            "TO-legType" -> value = legType
            "TO-numberOfports" -> value = "" + ports.size
            "TO-indicationOfCarrier-Instructions" -> value = "[stub]"
            "TO-lastPort-partyName" -> value = if (ports.isNotEmpty()) {
                // With a single port this shows the same name as "TO-firstPort-partyName", because
                // only emptiness is checked.
                ports[ports.size - 1].partyName ?: "-"
            } else {
                "-"
            }
            "TO-firstPort-partyName" -> value = if (ports.isNotEmpty()) {
                ports[0].partyName ?: "-"
            } else {
                "-"
            }
            "TO-plannedStartDate" -> value = if (plannedStartTime != null) {
                Utils.getDateAndStringFromLongTimestamp(plannedStartTime)
            } else {
                "-"
            }
            "TO-finishedOrCompletionDateTime" -> {
                // finishedTime is preferred. completionTime is used only when finishedTime is
                // null, and "-" is used when the formatter yields null.
                value = Utils.getTimeAndStringFromLongTimestamp(
                    finishedTime ?: completionTime
                ) ?: "-"
            }
            "TO-carrierInstruction" -> {
                val instruction = carrierInstruction
                // Instructions longer than 200 characters are cut off
                value = if ((instruction?.length ?: 0) <= 200) {
                    instruction ?: "-"
                } else {
                    (instruction?.substring(0, 200) ?: "-") + "..."
                }
            }
            "CO-customerName" -> value = order.customerId.name
            "CO-customerNumber" -> value = "" + order.customerId.number
            "CO-subCustomer" -> value = order.customerId.subCustomer
            "CO-indicationOfDocuments" -> {
                // String concatenation turns the Boolean into the text true or false.
                value = "" + metaData?.hasDocuments
            }
            "CO-articleSpecification" -> {
                // The three article-specification keys each need an editable order and a user
                // allowed to change orders; otherwise they return "".
                value = articleSpecification(context)
            }
            "CO-firstArticleSpecification" -> {
                value = firstArticleSpecification(context)
            }
            "CO-filteredArticleSpecification_1" -> {
                value = filteredArticleSpecification1(context)
            }
            "CO-natureOfCargo" -> value = Utils.getNatureOfCargoTranslation(order.natureOfCargo)
            "CO-consignmentId" -> value = order.consignmentId
            "CO-controlTotals-goodsSummary" -> value = controlTotalsGoodsSummary
            "CO-controlTotals-LoadMeters" -> value = "" + order.controlTotals.loadingMetres
            "CO-controlTotals-Volume" -> value = "" + order.controlTotals.volume + " " + (order.controlTotals.volumeUnit ?: "")
            "CO-controlTotals-grossWeight" -> value = "" + order.controlTotals.grossWeight.toLong() + " " + (order.controlTotals.weightUnit ?: "")
            "CO-controlTotals-SLU" -> value = "" + order.controlTotals.standardLogisticUnits
            "CO-controlTotals-PalletPlaces" -> value =
                "" + order.controlTotals.palletPlaces
            "CO-controlTotals-goodsTypeSummary" -> value = order.controlTotals.goodsTypeSummary
            "CO-controlTotals-numberOfPackages" -> value =
                "" + order.controlTotals.numberOfPackages
            "CO-customerReference" -> value = order.customerReference ?: "-"
            "CO-assetType" -> value = order.wasteContainerType
            "CO-deliveryConfirmation" -> value = context.resources.getString(
                    if(order.serviceRequirements.deliveryConfirmation == "SIGNATURE")
                        R.string.deliveryConfirmationAttribute_signature
                    else
                        R.string.deliveryConfirmationAttribute_none)
            "CO-deliveryVerification" -> value =
                if(order.serviceRequirements.deliveryConfirmation == "SIGNATURE") context.getString(R.string.CO_deliveryVerification) else ""
            "CO-contactName" -> value = order.contact?.employeeName ?: "-"
            "CO-wasteContainerId" -> value = order.wasteContainerId ?: "-"
            "CO-wasteContainerType" -> value = order.wasteContainerType ?: "-"
            "CO-temperatureTransportMin-Max" -> value = "-"
            "NONE" -> if ("NONE" == layoutAttribute) {
                value = ""
            }
            "CO-workFlowAndSubFlow" -> {
                // The text depends on transportWorkflow, and for asset rental also on
                // wasteContainerOrderType; see getWorkflowAndSubworkflowString.
                value = getWorkflowAndSubworkflowString(context)
            }
            else -> value = ""
        }
        return value
    }

    // Returns the short sub-workflow label only when transportWorkflow is "ASSETRENTAL". Any other
    // workflow, or an unrecognized wasteContainerOrderType, leaves it as "".
    fun getSubworkflowShortString(context: Context): String {
        var shortSubworkflowString = ""
        if (order.transportWorkflow == "ASSETRENTAL") {
            when (order.wasteContainerOrderType) {
                "BRING_HOME" -> shortSubworkflowString = context.getString(R.string.subwf_short_AssetRental_Returning)
                "REPLENISHMENT" -> shortSubworkflowString = context.getString(R.string.subwf_short_AssetRental_Refill)
                "PUT_OUT" -> shortSubworkflowString = context.getString(R.string.subwf_short_AssetRental_Deployment)
                "RANGEING" -> shortSubworkflowString = context.getString(R.string.subwf_short_AssetRental_Marshalling)
                "EMPTYING" -> shortSubworkflowString = context.getString(R.string.subwf_short_AssetRental_Emptying)
            }
        }
        return shortSubworkflowString
    }
    // Combines workflow and sub-workflow into one label for the "CO-workFlowAndSubFlow" field. An
    // asset-rental order whose wasteContainerOrderType matches none of the five types gives "", as
    // does any workflow not listed.
    private fun getWorkflowAndSubworkflowString(ctx: Context): String {
        var wfAndSubworkflowString = ""
        when (order.transportWorkflow) {
            "ASSETRENTAL" -> {
                when (order.wasteContainerOrderType) {
                    "BRING_HOME" -> wfAndSubworkflowString = ctx.getString(R.string.wfAndSubwf_AssetRental_Returning)
                    "REPLENISHMENT" -> wfAndSubworkflowString = ctx.getString(R.string.wfAndSubwf_AssetRental_Refill)
                    "PUT_OUT" -> wfAndSubworkflowString = ctx.getString(R.string.wfAndSubwf_AssetRental_Deployment)
                    "RANGEING" -> wfAndSubworkflowString = ctx.getString(R.string.wfAndSubwf_AssetRental_Marshalling)
                    "EMPTYING" -> wfAndSubworkflowString = ctx.getString(R.string.wfAndSubwf_AssetRental_Emptying)
                }
            }
            "DISTRIBUTION" -> wfAndSubworkflowString = ctx.getString(R.string.wfAndSubwf_Distribution)
            "ASSIGNMENT" -> wfAndSubworkflowString = ctx.getString(R.string.wfAndSubwf_Assignment)
            "NOT_DEFINED" -> wfAndSubworkflowString  = ctx.getString(R.string.wfAndSubwf_NotDefined)
        }
        return wfAndSubworkflowString
    }
    // Unlike getSubworkflowShortString, this does not check that the workflow is asset rental. It
    // maps wasteContainerOrderType for any order, and an unmatched type gives "".
    fun getAssetRentalSubworkflowString(context: Context): String {
        var subWF = ""
        when (order.wasteContainerOrderType) {
            "BRING_HOME" -> subWF    = context.getString(R.string.wf_AssetRental_Returning)
            "REPLENISHMENT" -> subWF = context.getString(R.string.wf_AssetRental_Refill)
            "PUT_OUT" -> subWF       = context.getString(R.string.wf_AssetRental_Deployment)
            "RANGEING" -> subWF      = context.getString(R.string.wf_AssetRental_Marshalling)
            "EMPTYING" -> subWF      = context.getString(R.string.wf_AssetRental_Emptying)
        }
        return subWF
    }

    // The nullable service id is returned as it is, so the "TO-serviceId" field can be null rather
    // than "-".
    fun getTOServiceId(): String? {
        return transportRequirements.serviceId.id
    }

    fun getServiceOid(): Int {
        return transportRequirements.serviceId.oid
    }

    // Formats the first port's street as "name number". For example, streetName "Main" and
    // streetNumber "5" give "Main 5", a name alone gives "Main", and a number alone gives "5". No
    // ports, or both parts missing, give "-".
    private val tOFirstPortStreetNameNumber: String
        get() {
            if (ports.isNotEmpty()) {
                val firstPort = ports[0]
                if (firstPort.streetName != null && firstPort.streetNumber != null) {
                    return (firstPort.streetName + " "
                            + firstPort.streetNumber)
                } else if (firstPort.streetName != null
                    && firstPort.streetNumber == null
                ) {
                    return "" + firstPort.streetName
                } else if (firstPort.streetName == null
                    && firstPort.streetNumber != null
                ) {
                    return "" + firstPort.streetNumber
                }
            }
            return "-"
        }

    // Mirrors tOFirstPortStreetNameNumber for the last port. With one port, the last port is the
    // first port, so both fields show the same street.
    private val tOLastPortStreetNameNumber: String
        get() {
            if (ports.isNotEmpty()) {
                val lastPort = ports[ports.size - 1]
                if (lastPort.streetName != null && lastPort.streetNumber != null) {
                    return (lastPort.streetName + " "
                            + lastPort.streetNumber)
                } else if (lastPort.streetName != null && lastPort.streetNumber == null) {
                    return "" + lastPort.streetName
                } else if (lastPort.streetName == null && lastPort.streetNumber != null) {
                    return "" + lastPort.streetNumber
                }
            }
            return "-"
        }

    // "New" means dispatched but not yet accepted. This state is excluded from isRankable,
    // together with the finished states.
    val isNew: Boolean
        get() = "OPERATIVE_DISPATCHED" == state

    // Same test as isStarted; both are true only for "OPERATIVE_STARTED".
    fun isOngoing(): Boolean {
        return "OPERATIVE_STARTED" == state
    }

    val isStarted: Boolean
        get() = "OPERATIVE_STARTED" == state

    val isAgreed: Boolean
        get() = "OPERATIVE_AGREED" == state

    // Both the finished state and the completed state count as finished.
    val isFinished: Boolean
        get() = "OPERATIVE_FINISHED" == state || "OPERATIVE_COMPLETED" == state

    /**
     * @return true if state is OPERATIVE_STARTED or OPERATIVE_AGREED
     */
    val isEditable: Boolean
        get() =  "OPERATIVE_STARTED" == state || "OPERATIVE_AGREED" == state

    // The listed states, including the two on-hold ones, count as history. A null state is not in
    // the list, so it gives false.
    val isHistory: Boolean
        get() = listOf(
            "INVOICE", "PAYOFF_PENDING",
            "PAYOFF_STARTED", "HISTORY", "HISTORY_CANCELLED", "OPERATIVE_ON_HOLD", "INVOICE_ON_HOLD",
            "INVOICE_PENDING", "INVOICE_STARTED"
        ).contains(state)

    // Every state that is neither finished nor new can be ranked, including a null state and the
    // history states.
    val isRankable: Boolean
        get() = !isFinished && !isNew

    // Parses plannedStartTime as an ISO-like timestamp whose offset matches Z, such as "+0100",
    // and returns epoch milliseconds. A null string or one that does not parse makes
    // formatter.parse throw, and the catch turns that into 0. A new formatter is created on each
    // call.
    val plannedStartTimeMilliSec: Long
        get() {
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            return try {
                formatter.parse(plannedStartTime).time
            } catch (ex: Exception) {
                0
            }
        }

    val consignmentIdNumber: Long
        get() {
            val consignmentId = order.consignmentId
            // A null consignmentId gives 0. Any other value is converted with toLong.
            return consignmentId?.toLong() ?: 0
        }

    // Builds a one-line address for the first port in the form "name, street number,postcode
    // city". For example, "Acme", "Main", "5", "1000", "Town" give "Acme, Main 5,1000 Town". A
    // missing name leaves the leading "-", as in "-, Main 5". With no ports the result is just
    // "-".
    val tOFirstPortParty: String
        get() {
            var partyAddress = "-"
            if (ports.isNotEmpty()) {
                val firstPort = ports[0]
                if (firstPort.partyName != null) {
                    partyAddress = "" + firstPort.partyName
                }
                // The street part follows the same three cases as tOFirstPortStreetNameNumber, but
                // here it is appended after a comma.
                if (firstPort.streetName != null && firstPort.streetNumber != null) {
                    partyAddress += ", " + firstPort.streetName + " " + firstPort.streetNumber
                } else if (firstPort.streetName != null
                    && firstPort.streetNumber == null
                ) {
                    partyAddress = "$partyAddress, ${firstPort.streetName}"
                } else if (firstPort.streetName == null
                    && firstPort.streetNumber != null
                ) {
                    partyAddress = "$partyAddress, ${firstPort.streetNumber}"
                }
                // The postcode and city are added only when both are present, and after a comma
                // with no space.
                if (firstPort.cityName != null && firstPort.postCode != null) {
                    partyAddress = "${partyAddress},${firstPort.postCode} ${firstPort.cityName}"
                }
            }
            return partyAddress
        }

    // Returns the first port's additionalAddressInfo, or "-" when there are no ports or the value
    // is null.
    private val tOFirstPortAdditionalInfo: String
        get() {
            var additionalInfo = "-"
            if (ports.isNotEmpty()) {
                val firstPort = ports[0]
                if (firstPort.additionalAddressInfo != null) {
                    additionalInfo = "" + firstPort.additionalAddressInfo
                }
            }
            return additionalInfo
        }

    // Same format as tOFirstPortParty, applied to the last port. The partyName is taken in
    // directly, with no null check.
    val tOLastPortParty: String
        get() {
            var partyAddress = "-"
            // This needs at least two ports, so a single-port order shows "-" instead of repeating
            // the first port.
            if (ports.isNotEmpty() && ports.size > 1) {
                val lastPort = ports[ports.size - 1]
                partyAddress = "" + lastPort.partyName
                if (lastPort.streetName != null && lastPort.streetNumber != null) {
                    partyAddress += (", "
                            + lastPort.streetName + " "
                            + lastPort.streetNumber)
                } else if (lastPort.streetName != null
                    && lastPort.streetNumber == null
                ) {
                    partyAddress = partyAddress + ", " + lastPort.streetName
                } else if (lastPort.streetName == null
                    && lastPort.streetNumber != null
                ) {
                    partyAddress = partyAddress + ", " + lastPort.streetNumber
                }
                // As for the first port, both cityName and postCode must be present before
                // "postcode city" is appended.
                if (lastPort.cityName != null && lastPort.postCode != null) {
                    partyAddress = "$partyAddress," + lastPort.postCode + " " + lastPort.cityName
                }
            }
            return partyAddress
        }

    // Needs only one port, unlike tOLastPortParty, so a single-port order shows that port's info
    // here.
    private val tOLastPortAdditionalInfo: String
        get() {
            var additionalInfo = "-"
            if (ports.isNotEmpty()) {
                val lastPort = ports[ports.size - 1]
                if (lastPort.additionalAddressInfo != null) {
                    additionalInfo = "" + lastPort.additionalAddressInfo
                }
            }
            return additionalInfo
        }

    /**
     * Get the %articleSpecification% if the order is editable and the .json includes data
     *
     * @return the order.transportCharges.
     */
    private fun articleSpecification(ctx: Context): String {
        // A new controller and a new User are created and loaded on every call, so each call
        // rereads the configuration and the user for the given context.
        val jsonPersistentController = JsonPersistentController()
        val configuration = jsonPersistentController.getMobileAppConfiguration(ctx)
        val user = User()
        user.loadUser(ctx)

        var result = ""
        // Both the user's permission and the order state gate the result. A non-editable state
        // returns "" even when charges exist.
        if(!user.allowedOrderChange || !isEditable) {
            return result
        }

        // This reads the charges of the nested CustomerOrder, not the transportCharges list of
        // this class.
        for (transportCharge in order.transportCharges) {
            // A charge is shown when the configuration shows all charge rows, or when both its
            // price and quantity are editable, or when isRareCaseMmArticleEditable accepts it.
            if (configuration.generalProperties.showNonEditableChargeRows
                || (transportCharge.editable && transportCharge.editableQuantity)
                || configuration.isRareCaseMmArticleEditable(transportCharge)) {
                if (transportCharge.specification != null) {
                    // Specifications are joined with newlines. The check keeps a leading newline
                    // off the first entry, and charges without a specification are skipped without
                    // leaving blank lines.
                    if (result.isNotEmpty()) {
                        result += "\n"
                    }
                    result += transportCharge.specification
                }
            }
        }
        return result
    }

    // Looks only at the first charge of the nested order. If that charge fails the visibility test
    // or has no specification, the result is "", even when later charges would pass.
    private fun firstArticleSpecification(ctx: Context): String {
        val jsonPersistentController = JsonPersistentController()
        val configuration = jsonPersistentController.getMobileAppConfiguration(ctx!!)
        val user = User()
        user.loadUser(ctx)

        val allowedOrderChange = user.allowedOrderChange

        // An empty charge list returns here, before the index access below.
        if(!allowedOrderChange || !isEditable || order.transportCharges.isEmpty()) {
            return ""
        }

        val transportCharge = order.transportCharges[0]

        if (configuration.generalProperties.showNonEditableChargeRows
            || transportCharge.editable && transportCharge.editableQuantity
            || configuration.isRareCaseMmArticleEditable(transportCharge))
        {
            if(transportCharge.specification != null) {
                return transportCharge.specification!!
            }
        }

        return ""
    }

    // Works like articleSpecification, but also keeps only the charges whose articleType appears
    // in articleTypeFilter1 of the configuration.
    private fun filteredArticleSpecification1(ctx: Context): String {
        val jsonPersistentController = JsonPersistentController()
        val configuration = jsonPersistentController.getMobileAppConfiguration(ctx)
        val user = User()
        user.loadUser(ctx)

        var result = ""
        if(!user.allowedOrderChange || !isEditable) {
            return result
        }

        for (transportCharge in order.transportCharges) {
            if (configuration.generalProperties.showNonEditableChargeRows
                || (transportCharge.editable && transportCharge.editableQuantity)
                || configuration.isRareCaseMmArticleEditable(transportCharge))
            {
                if (transportCharge.specification != null) {
                    // The filter is a "|"-separated list. For example, "A|B" splits into ["A",
                    // "B"], so a charge of type "B" is kept and one of type "C" is dropped. The
                    // matching is exact, so spaces around a type stop it from matching.
                    if(configuration.generalProperties.articleTypeFilter1.split("|").contains(transportCharge.articleType))
                    {
                        if (result.isNotEmpty()) {
                            result += "\n"
                        }
                        result += transportCharge.specification
                    }
                }
            }
        }
        return result
    }

    // Builds "packages [goods types], weight unit". For example, 3 packages, goods "boxes", 120.7
    // and "kg" give "3 [boxes], 120 kg". With zero packages the result is "" even if a weight is
    // set, and a weight of zero or less leaves out the weight part.
    private val controlTotalsGoodsSummary: String
        get() {
            var summary = ""
            if (order.controlTotals.numberOfPackages > 0) {
                summary = "" + order.controlTotals.numberOfPackages + " [" + order.controlTotals.goodsTypeSummary + "]"
                if (order.controlTotals.grossWeight > 0) {
                    summary = summary + ", " + order.controlTotals.grossWeight.toLong()
                    if (order.controlTotals.weightUnit != null) {
                        summary = summary + " " + order.controlTotals.weightUnit
                    }
                }
            }
            return summary
        }

    // Maps each known state to its localized status text. A null state skips the let block and
    // returns "-" at the end. An unrecognized state returns "-" from inside the let block.
    fun getTOState(context: Context): String {
        var stateDescription = "-"
        state?.let {
            when (it) {
                "OPERATIVE_AGREED" -> stateDescription =
                    context.getString(R.string.to_status_OPERATIVE_AGREED)
                "HISTORY_CANCELLED" -> stateDescription =
                    context.getString(R.string.to_status_HISTORY_CANCELLED)
                "OPERATIVE_PENDING" -> stateDescription =
                    context.getString(R.string.to_status_OPERATIVE_PENDING)
                "HISTORY" -> stateDescription = context.getString(R.string.to_status_HISTORY)
                "OPERATIVE_COMPLETED" -> stateDescription =
                    context.getString(R.string.to_status_OPERATIVE_COMPLETED)
                "INVOICE" -> stateDescription = context.getString(R.string.to_status_INVOICE)
                "PAYOFF_PENDING" -> stateDescription =
                    context.getString(R.string.to_status_PAYOFF_PENDING)
                "OPERATIVE_STARTED" -> stateDescription =
                    context.getString(R.string.to_status_OPERATIVE_STARTED)
                "OPERATIVE_DISPATCHED" -> stateDescription =
                    context.getString(R.string.to_status_OPERATIVE_DISPATCHED)
                "OPERATIVE_PLANNED" -> stateDescription =
                    context.getString(R.string.to_status_OPERATIVE_PLANNED)
                "OPERATIVE_FINISHED" -> stateDescription =
                    context.getString(R.string.to_status_OPERATIVE_FINISHED)
                "PRELIMINARY" -> stateDescription =
                    context.getString(R.string.to_status_PRELIMINARY)
                "PAYOFF_STARTED" -> stateDescription =
                    context.getString(R.string.to_status_PAYOFF_STARTED)
            }

            // This return leaves getTOState itself, not just the lambda, because let is inline.
            return stateDescription
        }

        return stateDescription
    }

    // Always yields three lines: the name, then "street number", then "postcode city", with
    // missing street, number, postcode or city parts replaced by "". For example, "Acme", "Main",
    // "5", "1000", "Town" give "Acme\nMain 5\n1000 Town".
    fun getPartyWrapped(port: OrderPort): String {

        val sb = StringBuilder()
        sb.append("${port.partyName}\n")
        sb.append("${port.streetName ?: ""} ${port.streetNumber ?: ""}\n")
        sb.append("${port.postCode ?: ""} ${port.cityName ?: ""}")

        return sb.toString()
    }

    // Rebuilds an order by reading the parcel in exactly the order writeToParcel writes it, one
    // positional constructor argument per field.
    class Creator: Parcelable.Creator<TransportOrder?> {
        /**
         * Each list is read as a count followed by that many elements. MutableList calls its
         * initializer once per index in ascending order, so the elements are read one after
         * another. A presence int of 0 means null for metaData, loadingParty and unloadingParty,
         * and a Boolean is read as int != 0. lastEvent is asserted non-null, which holds because
         * writeToParcel always writes that non-null property.
         */
        override fun createFromParcel(parcelIn: Parcel): TransportOrder {
            return TransportOrder(
                    TransportOrderIdentifier.CREATOR.createFromParcel(parcelIn),
                    parcelIn.readString(),
                    TransportRequirements.CREATOR.createFromParcel(parcelIn),
                    parcelIn.readString(),
                    MutableList(parcelIn.readInt()) { parcelableCreator<OrderPort>().createFromParcel(parcelIn) },
                    CustomerOrder.CREATOR.createFromParcel(parcelIn),
                    parcelIn.readString(),
                    parcelIn.readString(),
                    parcelIn.readString()!!,
                    parcelIn.readString(),
                    parcelIn.readString(),
                    parcelIn.readString(),
                    if (parcelIn.readInt() == 0) null else Metadata.CREATOR.createFromParcel(parcelIn),
                    MutableList(parcelIn.readInt()) { TransportCharge.CREATOR.createFromParcel(parcelIn) },
                    MutableList(parcelIn.readInt()) { Activity.CREATOR.createFromParcel(parcelIn) },
                    parcelIn.readString(),
                    MutableList(parcelIn.readInt()) { parcelableCreator<SimpleTODeviation>().createFromParcel(parcelIn) },
                    parcelIn.readString(),
                    parcelIn.readInt() != 0,
                    parcelIn.readInt() != 0,
                    parcelIn.readLong(),
                    parcelIn.readLong(),
                    parcelIn.readInt() != 0,
                    parcelIn.readInt() != 0,
                    parcelIn.readInt() != 0,
                    parcelIn.readInt() != 0,
                    parcelIn.readInt() != 0,
                    parcelIn.readInt() != 0,
                    parcelIn.readInt() != 0,
                    parcelIn.readInt() != 0,
                    parcelIn.readInt() != 0,
                    parcelIn.readInt() != 0,
                    parcelIn.readString(),
                    parcelIn.readString(),
                    parcelIn.readString(),
                    parcelIn.readString(),
                    parcelIn.readString(),
                    if (parcelIn.readInt() == 0) null else parcelableCreator<OrderPort>().createFromParcel(parcelIn),
                    if (parcelIn.readInt() == 0) null else parcelableCreator<OrderPort>().createFromParcel(parcelIn),
                    parcelIn.readInt() != 0,
                    parcelIn.readInt(),
                    parcelIn.readInt(),
            )
        }

        /**
         * Fills a new array with nulls; the framework fills it after creating it.
         */
        override fun newArray(size: Int): Array<TransportOrder?> {
            return arrayOfNulls<TransportOrder?>(size)
        }
    }

    // Returns 0 because none of the contents are flagged as special objects such as file
    // descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Writes the fields in the same order as the constructor parameters, which
    // Creator.createFromParcel reads back by position. Adding, removing or reordering a property
    // means editing both methods in step, or every later field is read from the wrong position.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        transportOrderIdentifier.writeToParcel(parcel, flags)
        parcel.writeString(legType)
        transportRequirements.writeToParcel(parcel, flags)
        parcel.writeString(state)
        // The size is written first so that the reader knows how many OrderPort records follow.
        // The lists below use the same count-then-items layout.
        parcel.writeInt(ports.size)
        for(port in ports) {
            port.writeToParcel(parcel, flags)
        }
        order.writeToParcel(parcel, flags)
        parcel.writeString(plannedStartTime)
        parcel.writeString(plannedStopTime)
        parcel.writeString(lastEvent)
        parcel.writeString(deliveryInstruction)
        parcel.writeString(carrierInstruction)
        parcel.writeString(note)
        // The presence flag of 1 or 0 comes before the nullable object, and the object itself is
        // written only when it is present. The reader checks the same flag.
        metaData.let {
            if (it == null)
                parcel.writeInt(0)
            else{
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(transportCharges.size)
        for(transportCharge in transportCharges) {
            transportCharge.writeToParcel(parcel, flags)
        }
        parcel.writeInt(activities.size)
        for(activity in activities) {
            activity.writeToParcel(parcel, flags)
        }
        parcel.writeString(unitName)
        parcel.writeInt(deviations.size)
        for(deviation in deviations) {
            deviation.writeToParcel(parcel, flags)
        }
        parcel.writeString(json)
        // Booleans are written as 1 or 0 ints, matching the readInt() != 0 checks in the creator.
        parcel.writeInt(if (isAddedToCollection) 1 else 0)
        parcel.writeInt(if (isLoading) 1 else 0)
        parcel.writeLong(pickupStopOid)
        parcel.writeLong(deliverStopOid)
        parcel.writeInt(if (isStopArrivalExecuted) 1 else 0)
        parcel.writeInt(if (isStopArrivalExecutedSuccess) 1 else 0)
        parcel.writeInt(if (isStopDepartureExecuted) 1 else 0)
        parcel.writeInt(if (isStopDepartureExecutedSuccess) 1 else 0)
        parcel.writeInt(if (isPickupExecuted) 1 else 0)
        parcel.writeInt(if (isPickupExecutedSuccess) 1 else 0)
        parcel.writeInt(if (isDeliveryExecuted) 1 else 0)
        parcel.writeInt(if (isDeliveryExecutedSuccess) 1 else 0)
        parcel.writeInt(if (isScanPackageButtonError) 1 else 0)
        parcel.writeInt(if (isAddToCollectionBySearch) 1 else 0)
        parcel.writeString(acceptedTime)
        parcel.writeString(startedTime)
        parcel.writeString(finishedTime)
        parcel.writeString(completionTime)
        parcel.writeString(unitId)
        // loadingParty and unloadingParty each get their own presence flag, in this order,
        // matching the two conditional reads in the creator.
        loadingParty.let {
            if (it == null)
                parcel.writeInt(0)
            else{
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        unloadingParty.let {
            if (it == null)
                parcel.writeInt(0)
            else{
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        // grouped, rank and sequenceInRoute are the last three values, read back as the final
        // three constructor arguments.
        parcel.writeInt(if (grouped) 1 else 0)
        parcel.writeInt(rank)
        parcel.writeInt(sequenceInRoute)
    }
}
