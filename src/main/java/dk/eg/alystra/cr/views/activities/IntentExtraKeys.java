/*
 * Collects the string keys used for Intent extras between activities; HomeActivity reads
 * NEW_MESSSAGE, and InstructionDetailsActivity reads and returns the two instruction keys. Sender
 * and receiver have to use the same constant, because an extra is found only by its exact string
 * value.
 */
package dk.eg.alystra.cr.views.activities;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({
            IntentExtraKeys.ACTIVITY,
            IntentExtraKeys.NEW_MESSSAGE,
            IntentExtraKeys.TRANSPORT_ORDERS,
            IntentExtraKeys.SELECTED_PORT,
            IntentExtraKeys.ORDER_PORTS,
            IntentExtraKeys.RECEIVER_ID,
            IntentExtraKeys.RECEIVER_NAME,
            IntentExtraKeys.SELECTED_ASSET_TYPE,
            IntentExtraKeys.INSTRUCTION_TEXT_EXISTING,
            IntentExtraKeys.INSTRUCTION_TEXT_ADDITIONAL,
            IntentExtraKeys.TRANSPORT_ORDER,
            IntentExtraKeys.TEMPLATE,
            IntentExtraKeys.ORDER_GROUP,
            IntentExtraKeys.CURRENT_ASSET_TYPE,
            IntentExtraKeys.ORDER_PORT,
            IntentExtraKeys.VAS_CHARGES,
            IntentExtraKeys.TRANSPORT_ORDER_DEVIATIONS,
            IntentExtraKeys.TRANSPORT_ORDER_DEVIATION,
            IntentExtraKeys.TRANSPORT_CHARGE,
            IntentExtraKeys.DEVIATION_PARENT,
            IntentExtraKeys.DEVIATION_CASE_RETURN_TO,
            IntentExtraKeys.CHARGE_EDIT_TYPE,
            IntentExtraKeys.TRANSPORT_ORDER_OID,
            IntentExtraKeys.CHANGE_LOCATION_TYPE_ADD,
            IntentExtraKeys.SELECTED_LOCATION_NAME,
            IntentExtraKeys.FINISH_ORDER_ASSETRENTAL,
            IntentExtraKeys.SEARCH_WITH_MAP_COUNTRY,
            IntentExtraKeys.SEARCH_WITH_MAP_CITY,
            IntentExtraKeys.SEARCH_WITH_MAP_POSTAL_CODE,
            IntentExtraKeys.SEARCH_WITH_MAP_STREET_NAME,
            IntentExtraKeys.SEARCH_WITH_MAP_STREET_NUMBER,
            IntentExtraKeys.SEARCH_WITH_MAP_LATITUDE,
            IntentExtraKeys.SEARCH_WITH_MAP_LONGITUDE,
            IntentExtraKeys.STAKEHOLDER_CONFIRMATION,
            IntentExtraKeys.IS_NEW_ACTIVITY_ADDING,
            IntentExtraKeys.IS_TEMPLATE_STOPS,
            IntentExtraKeys.UPDATE_GOODS
    }
)
public @interface IntentExtraKeys {
    // Interface fields are implicitly public static final, so each key is a compile-time constant.
    String ACTIVITY = "activity";
    // HomeActivity opens ChatFragment when this boolean extra is true.
    String NEW_MESSSAGE = "newMessage";
    String TRANSPORT_ORDERS = "transportOrders";
    String SELECTED_PORT = "selectedPort";
    String ORDER_PORTS = "orderPorts";
    String ORDER_PORT = "orderPort";
    String RECEIVER_ID = "receiverId";
    String RECEIVER_NAME = "receiverName";
    String SELECTED_ASSET_TYPE = "selectedAssetType";
    String CURRENT_ASSET_TYPE = "currentAssetType";
    String INSTRUCTION_TEXT_EXISTING = "instructionTextExisting";
    // Used both as a launch extra and as the result key set in
    // InstructionDetailsActivity.onBackPressed.
    String INSTRUCTION_TEXT_ADDITIONAL = "instructionTextAdditional";
    String TRANSPORT_ORDER = "transportOrder";
    String TEMPLATE = "template";
    String ORDER_GROUP = "orderGroup";
    String VAS_CHARGES = "vasCharges";
    String TRANSPORT_ORDER_DEVIATIONS = "transportOrderDeviations";
    String TRANSPORT_ORDER_DEVIATION = "transportOrderDeviation";
    String TRANSPORT_CHARGE = "transportCharge";
    String DEVIATION_PARENT = "deviationParent";
    String DEVIATION_CASE_RETURN_TO = "deviationCaseReturnTo";
    String CHARGE_EDIT_TYPE = "chargeEditType";
	// Same string HomeActivity reads with getIntExtra to get the order to preselect.
	String TRANSPORT_ORDER_OID = "transportOrderOid";
    String CHANGE_LOCATION_TYPE_ADD = "changeLocationTypeAdd";
    String SELECTED_LOCATION_NAME = "selectedLocationName";
    String FINISH_ORDER_ASSETRENTAL = "finishOrderAssetRental";
    // The seven search-with-map keys share the "searchWithMap_" prefix, which keeps them apart
    // from the other keys.
    String SEARCH_WITH_MAP_COUNTRY = "searchWithMap_country";
    String SEARCH_WITH_MAP_CITY = "searchWithMap_city";
    String SEARCH_WITH_MAP_POSTAL_CODE = "searchWithMap_postalCode";
    String SEARCH_WITH_MAP_STREET_NAME = "searchWithMap_streetName";
    String SEARCH_WITH_MAP_STREET_NUMBER = "searchWithMap_streetNumber";
    String SEARCH_WITH_MAP_LATITUDE = "searchWithMap_latitude";
    String SEARCH_WITH_MAP_LONGITUDE = "searchWithMap_longitude";
    String STAKEHOLDER_CONFIRMATION = "stakeholderConfirmation";
    String IS_NEW_ACTIVITY_ADDING = "isNewActivityAdding";
    String IS_TEMPLATE_STOPS = "isTemplateStops";
	// The stored key is "isUpdateGoods", not the constant's name; code that reads raw strings has
	// to use that value.
	String UPDATE_GOODS = "isUpdateGoods";
}
