/*
 * Gathers the string keys that code storing and reading preferences and intent extras must agree
 * on, along with fixed defaults, periods and timeouts. Durations are written as products of their
 * units so each figure can be checked by reading it. All durations are in milliseconds except the
 * geoposition interval, which is in seconds.
 */
package dk.eg.alystra.cr;

/**
 * Preference and intent keys, and the app's fixed settings.
 */
public class Variable {

    // preference keys
    public static final String GET_SESSION_ID_ATTRIBUTE = "sessionId";
    /**
     * What gets stored is a key's string, not its constant name, so changing a string leaves
     * values saved under the old one unread.
     */
    public static final String GET_SERVER_URL_ATTRIBUTE = "serverUrl";
    public static final String GET_MAP_BASE_URL_ATTRIBUTE = "mapBaseUrl";
    public static final String GET_CHAT_BASE_URL_ATTRIBUTE = "chatBaseUrl";
    public static final String GET_COMPANY_NAME_ATTRIBUTE = "companyName";
    public static final String GET_TERMINAL_NAME_ATTRIBUTE = "terminalName";
    public static final String GET_LANGUAGE_ID_ATTRIBUTE = "languageId";
    public static final String GET_LAST_UPDATED_CONFIG_ATTRIBUTE = "lastUpdatedConfig";
    public static final String GET_SEARCH_SCAN_ORDER_ATTRIBUTE = "searchScanOrder";
    public static final String GET_CONFORMITY_CHECK_PICKUP_ATTRIBUTE = "conformityCheckPickup";
    public static final String GET_CONFORMITY_CHECK_DELIVERY_ATTRIBUTE = "conformityCheckDelivery";
    public static final String GET_CONFORMITY_CHECK_LENGTH_ATTRIBUTE = "conformityCheckLength";
    public static final String IS_LOCATION_REPORTING_ATTRIBUTE = "isLocationReporting";
    public static final String ORDER_LIST_VIEW_TYPE_ATTRIBUTE = "orderListViewType";
    public static final String TEMPLATE_LIST_VIEW_TYPE_ATTRIBUTE = "templateListViewType";
    public static final String SCREEN_MODE_ATTRIBUTE = "screenMode";

    // intent extras
    public static final String CHANGE_LANGUAGE_FROM_SETTINGS = "changeLanguageFromSettings";

    public static final int GET_CONFORMITY_CHECK_LENGTH_DEFAULT = 10;
    public static final int DEFAULT_GEOPOSITION_INTERVAL_SEC = 60;
    /**
     * 5 * 60 * 1000 = 300,000 ms, which is five minutes; the long literal makes the product a
     * long.
     */
    public static final long LAST_UPDATED_ORDERS_DIFFERENCE = 5 * 60 * 1000L;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day.
     */
    public static final long MOBILE_APP_CONFIGURATION_UPDATE_PERIOD_MS = 24 * 60 * 60 * 1000L;
    /**
     * 30 * 1000 = 30,000 ms, which is thirty seconds, kept as an int.
     */
    public static final int VOLLEY_TIME_OUT = 30 * 1000;
    /** Rank of an order the driver has not ranked; never a list position. */
    public static final int TRANSPORT_ORDER_DEFAULT_RANK = -1;
    public static final String TC55_MODEL = "Motorola Solutions TC55";
}
