/*
 * Builds the rows of a settings list in which each entry is an integer menu-item type. getView
 * first reads all the relevant values from preferences, then switches on the entry's type to
 * inflate one of four row layouts and fill in its label, checkbox or description. The notification
 * rows also depend on the mobile app configuration passed in. A fresh row is inflated on every
 * call, since the recycled view is never used. Any type not matched by the switch gets a plain row
 * with an empty label, and every position reports as enabled.
 */
package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.Variable;
import dk.eg.alystra.cr.models.MainMenuItemType;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;
import dk.eg.alystra.cr.utils.CPreferenceManager;

import java.util.ArrayList;

public class SettingsArrayAdapter extends ArrayAdapter<Integer> {
    public static String TAG = "SettingsArrayAdapter";
    Context context;
    /**
     * The same list object is handed to the base class, so getView's positions match the base
     * adapter's count.
     */
    ArrayList<Integer> options;
    MobileAppConfiguration mobileAppConfiguration;

    public SettingsArrayAdapter(Context context, ArrayList<Integer> options, MobileAppConfiguration mobileAppConfiguration) {
        // getView below inflates its own layouts, so this resource matters only to base-class
        // paths not overridden here.
        super(context, R.layout.settings_list_plan_item, options);
        this.context = context;
        this.options = options;
        this.mobileAppConfiguration = mobileAppConfiguration;
    }

    @Override
    public boolean isEnabled(int position) {
        CPreferenceManager cPreferenceManager = new CPreferenceManager(context);
        cPreferenceManager.getBooleanValue(Variable.IS_LOCATION_REPORTING_ATTRIBUTE);
        // This always returns true, so every row is clickable regardless of any stored setting.
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each branch of the switch, including default, assigns a freshly inflated view, so the
        // return value is never null.
        View rowView = null;

        // A new preference manager is created and every value is read on each call, even though a
        // given row uses at most one or two of them.
        CPreferenceManager cPreferenceManager = new CPreferenceManager(context);
        boolean isLocationReporting = cPreferenceManager.getBooleanValue(Variable.IS_LOCATION_REPORTING_ATTRIBUTE);
        // The interval is read through the service-specific accessor; 0 is treated as "not set" in
        // the notification-time row.
        int minutes = cPreferenceManager.getIntValueForService("reportingInterval");
        cPreferenceManager.getStringValue(Variable.GET_TERMINAL_NAME_ATTRIBUTE);
        // When a key is absent, search-by-scan defaults to false and both conformity checks
        // default to true.
        boolean isSearchScanOrder = cPreferenceManager.getBooleanValue(Variable.GET_SEARCH_SCAN_ORDER_ATTRIBUTE, false);
        boolean isConformityCheckPickup = cPreferenceManager.getBooleanValue(Variable.GET_CONFORMITY_CHECK_PICKUP_ATTRIBUTE, true);
        boolean isConformityCheckDelivery = cPreferenceManager.getBooleanValue(Variable.GET_CONFORMITY_CHECK_DELIVERY_ATTRIBUTE, true);
        int conformityCheckLength = cPreferenceManager.getIntValue(Variable.GET_CONFORMITY_CHECK_LENGTH_ATTRIBUTE, Variable.GET_CONFORMITY_CHECK_LENGTH_DEFAULT);
        int languageId = cPreferenceManager.getIntValue(Variable.GET_LANGUAGE_ID_ATTRIBUTE);
        String orderListType = cPreferenceManager.getStringValue(Variable.ORDER_LIST_VIEW_TYPE_ATTRIBUTE);
        String templateListType = cPreferenceManager.getStringValue(Variable.TEMPLATE_LIST_VIEW_TYPE_ATTRIBUTE);
        String screenMode = cPreferenceManager.getStringValue(Variable.SCREEN_MODE_ATTRIBUTE);

        // The Integer is unboxed for the switch, so a null entry in options would throw
        // NullPointerException.
        switch (options.get(position)) {
            case MainMenuItemType.NOTIFICATION:
                rowView = inflater.inflate(R.layout.settings_list_check_item, parent, false);
                CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.chkNotification);
                // The checkbox simply mirrors the stored location-reporting flag.
                if (isLocationReporting) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                Log.e(TAG, "Map: " + mobileAppConfiguration.getGeneralProperties().getAlystraMap());
                break;

            case MainMenuItemType.NOTIFICATION_TIME:
                rowView = inflater.inflate(R.layout.settings_list_field_item, parent, false);
                final TextView txtMinutes = (TextView) rowView.findViewById(R.id.txtMinutes);
                // A missing interval is replaced by 15 and written back, so the first time this
                // row is shown it displays "15" and later reads return 15.
                if (minutes == 0) {
                    minutes = 15;
                    cPreferenceManager.setIntValueForService("reportingInterval", minutes);
                }
                txtMinutes.setText(minutes + "");
                // The field is editable only when location reporting is on and the configuration's
                // map flag is true. The map check runs last and overrides: with reporting on but
                // the flag false, the field is disabled.
                if (isLocationReporting) {
                    txtMinutes.setEnabled(true);
                } else {
                    txtMinutes.setEnabled(false);
                }
                if (!mobileAppConfiguration.getGeneralProperties().getAlystraMap()) txtMinutes.setEnabled(false);
                break;

            case MainMenuItemType.EASY_USAGE:
                rowView = inflater.inflate(R.layout.settings_list_check_item, parent, false);
                TextView txtSetting = (TextView) rowView.findViewById(R.id.txtSetting);
                CheckBox chkNotification = (CheckBox) rowView.findViewById(R.id.chkNotification);
                txtSetting.setText(context.getResources().getString(R.string.easy_usage));
                // This flag is read without an explicit default, unlike the conformity flags
                // above.
                if (cPreferenceManager.getBooleanValue("isEasyUsage")) {
                    chkNotification.setChecked(true);
                } else {
                    chkNotification.setChecked(false);
                }
                break;

            case MainMenuItemType.SEARCH_SETTING:
                rowView = inflater.inflate(R.layout.settings_list_description_item, parent, false);
                TextView txtSetting_3 = (TextView) rowView.findViewById(R.id.txtSetting);
                TextView txtDescription_3 = (TextView) rowView.findViewById(R.id.txtDescription);
                txtSetting_3.setText("Search order Scan");
                // The description shows one of two fixed texts, chosen by the stored
                // search-by-scan flag.
                if (isSearchScanOrder) {
                    txtDescription_3.setText("S\u00e4ndningsnummer");
                } else {
                    txtDescription_3.setText("Platsidentitet");
                }
                break;

            case MainMenuItemType.UPDATE_CONFIG:
                // A plain row whose label is the only content.
                rowView = inflater.inflate(R.layout.settings_list_plan_item, parent, false);
                TextView txtSetting_1 = (TextView) rowView.findViewById(R.id.txtSetting);
                txtSetting_1.setText(context.getResources().getString(R.string.setting_update_configuration));
                break;

            case MainMenuItemType.LOGOUT:
                rowView = inflater.inflate(R.layout.settings_list_plan_item, parent, false);
                TextView txtSetting_ = (TextView) rowView.findViewById(R.id.txtSetting);
                txtSetting_.setText(context.getResources().getString(R.string.signout));
                break;

            case MainMenuItemType.CONFORMITY_CHECK_PICKUP:
                rowView = inflater.inflate(R.layout.settings_list_check_item, parent, false);
                TextView txtSetting_4 = (TextView) rowView.findViewById(R.id.txtSetting);
                CheckBox chkNotification_4 = (CheckBox) rowView.findViewById(R.id.chkNotification);
                // Reuses the checkbox row layout; the label is set after the checkbox state.
                if (isConformityCheckPickup) {
                    chkNotification_4.setChecked(true);
                } else {
                    chkNotification_4.setChecked(false);
                }
                txtSetting_4.setText(R.string.conformity_check_pickup);
                break;

            case MainMenuItemType.CONFORMITY_CHECK_DELIVERY:
                rowView = inflater.inflate(R.layout.settings_list_check_item, parent, false);
                TextView txtSetting_5 = (TextView) rowView.findViewById(R.id.txtSetting);
                CheckBox chkNotification_5 = (CheckBox) rowView.findViewById(R.id.chkNotification);
                if (isConformityCheckDelivery) {
                    chkNotification_5.setChecked(true);
                } else {
                    chkNotification_5.setChecked(false);
                }
                txtSetting_5.setText(R.string.conformity_check_delivery);
                break;

            case MainMenuItemType.CONFORMITY_CHECK_RANGE:
                rowView = inflater.inflate(R.layout.settings_list_description_item, parent, false);
                TextView txtSetting_6 = (TextView) rowView.findViewById(R.id.txtSetting);
                TextView txtDescription_6 = (TextView) rowView.findViewById(R.id.txtDescription);
                txtSetting_6.setText(context.getString(R.string.conformity_check_length));
                // The description joins the localized words around the stored length. For a length
                // of 10 it reads: first text, then " 10 ", then the characters text.
                txtDescription_6.setText(context.getString(R.string.first) + " " + conformityCheckLength + " " + context.getString(R.string.characters));
                break;

            case MainMenuItemType.LANGUAGE:
                rowView = inflater.inflate(R.layout.settings_list_description_item, parent, false);
                TextView txtSetting_7 = (TextView) rowView.findViewById(R.id.txtSetting);
                TextView txtDescription_7 = (TextView) rowView.findViewById(R.id.txtDescription);
                txtSetting_7.setText(R.string.language);
                // language id 0 is Swedish
                if (languageId == 0) {
                    txtDescription_7.setText(R.string.lang_swedish);
                } else {
                    txtDescription_7.setText(R.string.lang_english);
                }
                break;

            case MainMenuItemType.ORDERLIST_VIEW_TYPE:
                rowView = inflater.inflate(R.layout.settings_list_description_item, parent, false);
                TextView txtSetting_8 = (TextView) rowView.findViewById(R.id.txtSetting);
                TextView txtDescription_8 = (TextView) rowView.findViewById(R.id.txtDescription);
                txtSetting_8.setText(R.string.settings_orderList_viewType);
                // A missing value counts as PAGER; any other stored value shows the list text.
                if ("PAGER".equals((orderListType == null ? "PAGER" : orderListType)))
                    txtDescription_8.setText(R.string.settings_orderList_pager);
                else txtDescription_8.setText(R.string.settings_orderList_list);
                break;

            case MainMenuItemType.TEMPLATE_LIST_VIEW_TYPE:
                rowView = inflater.inflate(R.layout.settings_list_description_item, parent, false);
                TextView txtSetting_9 = (TextView) rowView.findViewById(R.id.txtSetting);
                TextView txtDescription_9 = (TextView) rowView.findViewById(R.id.txtDescription);
                txtSetting_9.setText(R.string.settings_templateList_viewType);
                // Uses the same mapping and the same strings as the order-list row, with only the
                // label differing.
                if ("PAGER".equals((templateListType == null ? "PAGER" : templateListType)))
                    txtDescription_9.setText(R.string.settings_orderList_pager);
                else txtDescription_9.setText(R.string.settings_orderList_list);
                break;

            case MainMenuItemType.SCREEN_MODE:
                rowView = inflater.inflate(R.layout.settings_list_description_item, parent, false);
                TextView txtSetting_10 = (TextView) rowView.findViewById(R.id.txtSetting);
                TextView txtDescription_10 = (TextView) rowView.findViewById(R.id.txtDescription);
                txtSetting_10.setText(R.string.settings_screenMode);
                // A missing mode becomes RESPONSIVE, and any value other than PHONE or TABLET also
                // shows the responsive text.
                if (screenMode == null) screenMode = "RESPONSIVE";
                if ("PHONE".equals(screenMode)) txtDescription_10.setText(R.string.settings_screenMode_phone);
                else if ("TABLET".equals(screenMode)) txtDescription_10.setText(R.string.settings_screenMode_tablet);
                else txtDescription_10.setText(R.string.settings_screenMode_responsive);
                break;

            default:
                // Unmatched types still get a row, with an empty label, so the list never receives
                // a null view.
                rowView = inflater.inflate(R.layout.settings_list_plan_item, parent, false);
                TextView txtSetting_2 = (TextView) rowView.findViewById(R.id.txtSetting);
                txtSetting_2.setText("");
                break;
        }

        return rowView;
    }
}
