/*
 * Shows a list of settings rows built from integer codes, and acts on taps by toggling stored
 * preferences, opening choice or seek-bar dialogs, or refreshing configuration from the server.
 * onCreateView builds the codes and the adapter from the stored mobile app configuration, and
 * onListItemClick maps a tapped position back to its code. The language, view type and screen mode
 * dialogs write a preference, refresh the adapter and recreate the activity. The seek-bar dialogs
 * hold the picked value in tempTime until OK is pressed. Switching location reporting starts or
 * stops GeopositionSendingService, and updateConfiguration chains up to three network requests
 * behind a progress HUD.
 */
package dk.eg.alystra.cr.views.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.ListFragment;

import com.kaopiz.kprogresshud.KProgressHUD;

import dk.eg.alystra.cr.App;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.Variable;
import dk.eg.alystra.cr.adapters.SettingsArrayAdapter;
import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.models.MainMenuItemType;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;
import dk.eg.alystra.cr.services.GeopositionSendingService;
import dk.eg.alystra.cr.utils.CPreferenceManager;
import dk.eg.alystra.cr.utils.ExpirationChecker;
import dk.eg.alystra.cr.utils.PermissionsManager;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.GetDeviationStructureRequest;
import dk.eg.alystra.cr.volley.requests.GetMobileAppConfigurationRequest;
import dk.eg.alystra.cr.volley.requests.GetVehicleArticlesRequest;

import java.util.ArrayList;

/**
 * Displays app settings and provides functionality to change them. Only shows map settings if the configuration enables the map.
 */
public class SettingsFragment extends ListFragment {
    public static String TAG = "SettingsFragment";
    /**
     * Renders one row per code in options; notifyDataSetChanged on it redraws the rows after a
     * preference changes.
     */
    SettingsArrayAdapter adapter;
    /**
     * Row codes in display order: index i holds the code for list position i.
     */
    ArrayList<Integer> options;
    /**
     * Each dialog field is assigned from builder.create() before show(). Click listeners run only
     * after the dialog is showing, so they can dismiss their own dialog through the field.
     */
    AlertDialog languageDialog;
    AlertDialog searchTypeDialog;
    AlertDialog screenModeDialog;
    AlertDialog orderListViewTypeDialog;
    AlertDialog templateListViewTypeDialog;
    AlertDialog terminalsDialog;
    JsonPersistentController jsonPersistentController;

    ListView list;
    /**
     * Current progress HUD, kept so hideProgress can dismiss it; it stays null until showProgress
     * first runs.
     */
    KProgressHUD hud;
    /**
     * Loaded once in onCreateView and read again on clicks to check the map flag.
     */
    MobileAppConfiguration mobileAppConfiguration;
    /**
     * Pending value of whichever seek-bar dialog is open: the interval in minutes or the
     * conformity length in characters. It starts at the stored value when the dialog opens,
     * follows each drag, and is persisted only when OK is pressed.
     */
    int tempTime = 0;

    static SettingsFragment newInstance(int num) {
        SettingsFragment f = new SettingsFragment();

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.settings_list, container, false);
        options = new ArrayList<>();

        jsonPersistentController = new JsonPersistentController();
        mobileAppConfiguration = jsonPersistentController.getMobileAppConfiguration(getActivity());

        // Setting codes, handled in onListItemClick
        if (mobileAppConfiguration.getGeneralProperties().getAlystraMap()) {
            options.add(MainMenuItemType.NOTIFICATION);
        }
        // These codes are always present. NOTIFICATION is optional, so the same list position maps to a
        // different code depending on the map flag. That is why clicks look the code up in options
        // instead of using the position.
        options.add(MainMenuItemType.UPDATE_CONFIG);
        options.add(MainMenuItemType.LANGUAGE);
        options.add(MainMenuItemType.ORDERLIST_VIEW_TYPE);
        options.add(MainMenuItemType.TEMPLATE_LIST_VIEW_TYPE);
        options.add(MainMenuItemType.SCREEN_MODE);

        // The adapter gets the configuration together with options. With the map flag on it shows
        // six rows, otherwise five.
        adapter = new SettingsArrayAdapter(getActivity().getBaseContext(), options, mobileAppConfiguration);
        setListAdapter(adapter);
        getActivity().setTitle(getResources().getString(R.string.settings));
        // Registered here and unregistered in onDestroy.
        App.getEventBus().register(this);

        return v;
    }

    /**
     * Switch, setting acts depending on which list item is clicked.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // All flags are read before the switch, so each toggle flips the value as it was at tap
        // time. The two conformity flags count as true when unset.
        CPreferenceManager cPreferenceManager = new CPreferenceManager(getActivity());
        boolean isLocReporting = cPreferenceManager.getBooleanValue(Variable.IS_LOCATION_REPORTING_ATTRIBUTE);
        boolean isEasyUsage = cPreferenceManager.getBooleanValue("isEasyUsage");
        boolean isPickupConformityCheck = cPreferenceManager.getBooleanValue(Variable.GET_CONFORMITY_CHECK_PICKUP_ATTRIBUTE, true);
        boolean isDeliveryConformityCheck = cPreferenceManager.getBooleanValue(Variable.GET_CONFORMITY_CHECK_DELIVERY_ATTRIBUTE, true);

        switch (options.get(position)) {
            case MainMenuItemType.NOTIFICATION:
                // The map flag is checked again here. Turning reporting off stores false and stops
                // the service. Turning it on stores true, then goes through the permission check
                // before starting the service.
                if (mobileAppConfiguration.getGeneralProperties().getAlystraMap()) {
                    if (isLocReporting) {
                        cPreferenceManager.setBooleanValue(Variable.IS_LOCATION_REPORTING_ATTRIBUTE, false);
                        stopLocService();
                    } else {
                        cPreferenceManager.setBooleanValue(Variable.IS_LOCATION_REPORTING_ATTRIBUTE, true);
                        checkPermissionAndStartLocService();
                    }
                    // Redraws the rows so the reporting row shows the new state.
                    adapter.notifyDataSetChanged();
                    Log.d(TAG, "Map is true");
                } else {
                    Log.d(TAG, "Map is false");
                }
                break;
            case MainMenuItemType.NOTIFICATION_TIME:
                // The interval can be changed only while the map is enabled and reporting is on.
                if (mobileAppConfiguration.getGeneralProperties().getAlystraMap() && isLocReporting) {
                    setSeekBar();
                }
                break;
            case MainMenuItemType.EASY_USAGE:
                if (isEasyUsage) {
                    cPreferenceManager.setBooleanValue("isEasyUsage", false);
                } else {
                    cPreferenceManager.setBooleanValue("isEasyUsage", true);
                }
                // The flag is flipped either way, then the rows are redrawn.
                adapter.notifyDataSetChanged();
                break;
            case MainMenuItemType.SEARCH_SETTING:
                searchSetting();
                break;
            case MainMenuItemType.UPDATE_CONFIG:
                updateConfiguration();
                break;
            case MainMenuItemType.CONFORMITY_CHECK_PICKUP:
                if (isPickupConformityCheck) {
                    cPreferenceManager.setBooleanValue(Variable.GET_CONFORMITY_CHECK_PICKUP_ATTRIBUTE, false);
                    stopLocService();
                } else {
                    cPreferenceManager.setBooleanValue(Variable.GET_CONFORMITY_CHECK_PICKUP_ATTRIBUTE, true);
                }
                adapter.notifyDataSetChanged();
                break;
            case MainMenuItemType.CONFORMITY_CHECK_DELIVERY:
                if (isDeliveryConformityCheck) {
                    cPreferenceManager.setBooleanValue(Variable.GET_CONFORMITY_CHECK_DELIVERY_ATTRIBUTE, false);
                    stopLocService();
                } else {
                    cPreferenceManager.setBooleanValue(Variable.GET_CONFORMITY_CHECK_DELIVERY_ATTRIBUTE, true);
                }
                adapter.notifyDataSetChanged();
                break;
            case MainMenuItemType.CONFORMITY_CHECK_RANGE:
                setConformitySeekBar();
                break;
            case MainMenuItemType.LANGUAGE:
                showLanguageDialog();
                break;
            case MainMenuItemType.ORDERLIST_VIEW_TYPE:
                showOrderListViewTypeDialog();
                break;
            case MainMenuItemType.TEMPLATE_LIST_VIEW_TYPE:
                showTemplateListViewTypeDialog();
                break;
            case MainMenuItemType.SCREEN_MODE:
                showScreenModeDialog();
                break;
            default:
                break;
        }

    }

    /**
     * The stored language id doubles as the checked index into R.array.languages, so the array's
     * order must match the stored ids. Picking an entry stores its index as the new id, then
     * updateLanguage recreates the activity.
     */
    private void showLanguageDialog() {
        CPreferenceManager cPreferenceManager = new CPreferenceManager(getActivity());
        int langId = cPreferenceManager.getIntValue(Variable.GET_LANGUAGE_ID_ATTRIBUTE);
        String[] languages = getResources().getStringArray(R.array.languages);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(languages, langId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                languageDialog.dismiss();
                new CPreferenceManager(getActivity()).setIntValue(Variable.GET_LANGUAGE_ID_ATTRIBUTE, item);
                adapter.notifyDataSetChanged();
                updateLanguage();
            }
        });
        languageDialog = builder.create();
        languageDialog.show();
    }

    private void showOrderListViewTypeDialog() {
        CPreferenceManager cPreferenceManager = new CPreferenceManager(getActivity());
        // Maps the stored string to a checked index: "PAGER" gives 0, and any other value,
        // including unset, gives 1. The click writes the inverse, "PAGER" for item 0 and "LIST"
        // for any other item, so both directions follow the order of
        // R.array.order_list_view_types.
        int storedViewTypePager = !"PAGER".equals(cPreferenceManager.getStringValue(Variable.ORDER_LIST_VIEW_TYPE_ATTRIBUTE)) ? 1 : 0;
        String[] languages = getResources().getStringArray(R.array.order_list_view_types);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(languages, storedViewTypePager, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                orderListViewTypeDialog.dismiss();
                new CPreferenceManager(getActivity()).setStringValue(Variable.ORDER_LIST_VIEW_TYPE_ATTRIBUTE, item == 0 ? "PAGER" : "LIST");
                adapter.notifyDataSetChanged();
                updateLanguage();
            }
        });
        orderListViewTypeDialog = builder.create();
        orderListViewTypeDialog.show();
    }

    private void showTemplateListViewTypeDialog() {
        CPreferenceManager cPreferenceManager = new CPreferenceManager(getActivity());
        // Same mapping and the same string array as the order list dialog, but the value is stored
        // under the template list key.
        int storedViewTypePager = !"PAGER".equals(cPreferenceManager.getStringValue(Variable.TEMPLATE_LIST_VIEW_TYPE_ATTRIBUTE)) ? 1 : 0;
        String[] languages = getResources().getStringArray(R.array.order_list_view_types);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(languages, storedViewTypePager, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                templateListViewTypeDialog.dismiss();
                new CPreferenceManager(getActivity()).setStringValue(Variable.TEMPLATE_LIST_VIEW_TYPE_ATTRIBUTE, item == 0 ? "PAGER" : "LIST");
                adapter.notifyDataSetChanged();
                updateLanguage();
            }
        });
        templateListViewTypeDialog = builder.create();
        templateListViewTypeDialog.show();
    }

    private void showScreenModeDialog() {
        CPreferenceManager cPreferenceManager = new CPreferenceManager(getActivity());
        String screenMode = cPreferenceManager.getStringValue(Variable.SCREEN_MODE_ATTRIBUTE);
        // An unset screen mode is treated as RESPONSIVE.
        if (screenMode == null) {
            screenMode = "RESPONSIVE";
        }

        int langId = 0;
        // RESPONSIVE and any unrecognised string select index 0, PHONE selects 1 and TABLET
        // selects 2. The click writes the inverse; for example, item 2 stores "TABLET" and item 0
        // stores "RESPONSIVE".
        switch (screenMode) {
            case "PHONE": langId = 1;
                break;
            case "TABLET": langId = 2;
                break;
        }
        String[] languages = getResources().getStringArray(R.array.screen_modes);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(languages, langId, (dialog, item) -> {
            screenModeDialog.dismiss();
            new CPreferenceManager(getActivity()).setStringValue(Variable.SCREEN_MODE_ATTRIBUTE,
                    item == 1 ? "PHONE" : item == 2 ? "TABLET" : "RESPONSIVE" );
            adapter.notifyDataSetChanged();
            updateLanguage();
        });
        screenModeDialog = builder.create();
        screenModeDialog.show();
    }

    /**
     * Runs Utils.updateDefaultLanguage on the activity's base context, the activity, and the
     * application's context and base context, so each receives the call. It then recreates the
     * activity so its views are rebuilt from the new preference values. It relies on
     * getActivity(), so the fragment must still be attached.
     */
    private void updateLanguage() {
        Utils.updateDefaultLanguage(getActivity().getBaseContext());
        Utils.updateDefaultLanguage(getActivity());
        Utils.updateDefaultLanguage(App.getInstance().getApplicationContext());
        Utils.updateDefaultLanguage(App.getInstance().getBaseContext());
        getActivity().recreate();
    }


    /**
     * Sets search type to either barcode or text and reloads views.
     */
    public void searchSetting() {
        CPreferenceManager cPreferenceManager = new CPreferenceManager(getActivity());
        // The flag counts as false when unset, which selects index 0; a stored true selects index
        // 1. Picking index 1 stores true and any other index stores false. Unlike the other choice
        // dialogs, this one refreshes only the adapter and does not recreate the activity.
        boolean isBarcode = cPreferenceManager.getBooleanValue(Variable.GET_SEARCH_SCAN_ORDER_ATTRIBUTE, false);
        int langId = 0;
        if (isBarcode) {
            langId = 1;
        }
        String[] languages = getResources().getStringArray(R.array.search_types);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(languages, langId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                searchTypeDialog.dismiss();
                Log.d("TAG", "item: " + item);
                boolean isBarcodeScan = false;
                if (item == 1) {
                    isBarcodeScan = true;
                }
                new CPreferenceManager(getActivity()).setBooleanValue(Variable.GET_SEARCH_SCAN_ORDER_ATTRIBUTE, isBarcodeScan);
                adapter.notifyDataSetChanged();
            }
        });
        searchTypeDialog = builder.create();
        searchTypeDialog.show();

    }


    /**
     * Requests location permission if it is missing, then starts the location service.
     */
    private void checkPermissionAndStartLocService() {
        boolean permissionGranted;
        // Below Android Q, either fine or coarse location counts as granted. From Q on, only
        // background location is checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissionGranted = PermissionsManager.permissionGranted(
                    getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ||
                    PermissionsManager.permissionGranted(
                            getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            permissionGranted = PermissionsManager.permissionGranted(
                    getActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }

        // A permission request is made only when the check fails, but startLocService is called in
        // both cases.
        if (!permissionGranted) {
            PermissionsManager.requestLocationPermissionForSending(getActivity());
        }
        startLocService();

    }

    public void startLocService() {
        User user = new User();
        user.loadUser(getContext());
        // The service is started only when the stored user has a non-empty session id; otherwise
        // the call does nothing.
        if (user.getSessionId() != null && user.getSessionId().length() > 0) {
            // Android O and later start the service with startForegroundService; earlier versions
            // use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getContext().startForegroundService(new Intent(getContext(), GeopositionSendingService.class));
            } else {
                getContext().startService(new Intent(getContext(), GeopositionSendingService.class));
            }
        }
    }

    public void stopLocService() {
        // Every stop stores skipRestartingGeopositionService as true before stopping the service.
        // This includes the stop that setSeekBar's OK handler does just before restarting the
        // service.
        new CPreferenceManager(getContext()).setBooleanValue("skipRestartingGeopositionService", true);
        getContext().stopService(new Intent(getContext(), GeopositionSendingService.class));
    }

    public void setSeekBar(View v) {
        // Overload with a View parameter that only forwards to the no-argument version.
        setSeekBar();
    }

    /**
     * Creates seek bar which allows you to change map update interval. After clicking ok the location service is restarted and the settings list is refreshed.
     */
    public void setSeekBar() {

        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = li.inflate(R.layout.seek_bar, (ViewGroup) getActivity().findViewById(R.id.root_layout));
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity()).setView(dialogView);
        CPreferenceManager pm = new CPreferenceManager(getActivity().getBaseContext());
        // The interval is read through the service-specific getter and shown as the opening value.
        int currentInterval = pm.getIntValueForService("reportingInterval");
        // The reporting flag is captured when the dialog opens, and the OK handler uses that
        // captured value.
        boolean isLocReporting = pm.getBooleanValue(Variable.IS_LOCATION_REPORTING_ATTRIBUTE);
        TextView seekValue = (TextView) dialogView.findViewById(R.id.textValue);
        seekValue.setText(currentInterval + " " + getResources().getString(R.string.minute));
        SeekBar seekBar = (SeekBar) dialogView.findViewById(R.id.seekBar);
        seekBar.setProgress(currentInterval);
        tempTime = currentInterval;
        mBuilder.setTitle(getResources().getString(R.string.set_time));
        mBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: drag to 7 and press OK. The handler stores 7, stops the service, and
                // restarts it only if reporting was on when the dialog opened, so the new interval
                // takes effect. Cancel leaves the stored interval unchanged.
                pm.setIntValueForService("reportingInterval", tempTime);
                adapter.notifyDataSetChanged();
                Log.d(TAG, "isLocReporting : " + isLocReporting);
                stopLocService();
                Log.d(TAG, "isLocReporting : " + isLocReporting);
                if (isLocReporting) {
                    checkPermissionAndStartLocService();
                }

            }
        });
        mBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        mBuilder.create().show();
        // The listener is attached after setProgress, so the opening value does not pass through
        // it; the label text set above covers the opening state.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is shown and held as 1, so the shortest interval that can be saved is
                // 1 minute. A value of 1 uses the singular unit and larger values the plural.
                if (progress == 0) {
                    progress = 1;
                }
                if (progress == 1) {
                    seekValue.setText(progress + " " + getResources().getString(R.string.minute));
                } else {
                    seekValue.setText(progress + " " + getResources().getString(R.string.minutes));
                }
                tempTime = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Creates seek bar which allows you to change conformity length. After clicking ok the new length is saved.
     */
    public void setConformitySeekBar() {

        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = li.inflate(R.layout.seek_bar, (ViewGroup) getActivity().findViewById(R.id.root_layout));
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity()).setView(dialogView);
        CPreferenceManager pm = new CPreferenceManager(getActivity().getBaseContext());
        // Falls back to GET_CONFORMITY_CHECK_LENGTH_DEFAULT when no length is stored.
        int currentLength = pm.getIntValue(Variable.GET_CONFORMITY_CHECK_LENGTH_ATTRIBUTE, Variable.GET_CONFORMITY_CHECK_LENGTH_DEFAULT);

        TextView seekValue = (TextView) dialogView.findViewById(R.id.textValue);
        seekValue.setText(getString(R.string.first) + " " + currentLength + " " + getString(R.string.characters));
        SeekBar seekBar = (SeekBar) dialogView.findViewById(R.id.seekBar);
        // Caps the length that can be picked at 30 characters; the interval dialog sets no maximum
        // here.
        seekBar.setMax(30);
        seekBar.setProgress(currentLength);
        tempTime = currentLength;
        mBuilder.setTitle(R.string.conformity_check_length);
        mBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The length is saved only on OK; Cancel discards tempTime.
                pm.setIntValue(Variable.GET_CONFORMITY_CHECK_LENGTH_ATTRIBUTE, tempTime);
                adapter.notifyDataSetChanged();
            }
        });
        mBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        mBuilder.create().show();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values up to 5 are replaced by GET_CONFORMITY_CHECK_LENGTH_DEFAULT for both the
                // label and the held value. Dragging to 3 holds the default, while dragging to 12
                // holds 12. The thumb itself stays where it was dragged.
                if (progress <= 5) {
                    progress = Variable.GET_CONFORMITY_CHECK_LENGTH_DEFAULT;
                }
                seekValue.setText(getString(R.string.first) + " " + progress + " " + getString(R.string.characters));
                tempTime = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * creates progress hud
     *
     * @param message message to display on hud
     */
    public void showProgress(String message) {
        // Replaces the hud field with a new spinning HUD. It is cancellable, so the user can
        // dismiss it before the requests finish.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(message)
                .setCancellable(true)
                .show();
    }

    /**
     * removes the progress hud
     */
    public void hideProgress() {
        // Skips dismissal when no HUD has been shown yet.
        if (hud != null) {
            this.hud.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreateView.
        App.getEventBus().unregister(this);
    }

    /**
     * sends request to fetch mobile app configuration, then gets deviations, then gets articles
     */
    public void updateConfiguration() {
        showProgress(getString(R.string.updating_configuration));
        // First step of the chain. On success, ExpirationChecker is run with
        // getDeviationsAndArticles as its callback. On failure, deviations and articles are
        // fetched directly, so a failed configuration request still continues the chain.
        RequestManager.Companion.getInstance().addToRequestQueue(
                new GetMobileAppConfigurationRequest(
                        getMobileAppConfigurationResponse -> {
                            ExpirationChecker expirationChecker = new ExpirationChecker(getActivity(), this::getDeviationsAndArticles);
                            expirationChecker.execute();
                        },
                        volleyError -> getDeviationsAndArticles()
                )
        );
    }

    /**
     * sends request to fetch deviations, then gets articles
     */
    public void getDeviationsAndArticles() {
        RequestManager.Companion.getInstance().addToRequestQueue(
                new GetDeviationStructureRequest(
                        getDeviationStructureResponse -> {
                            // On deviation success, the articles request is queued and the HUD is
                            // hidden straight away, without waiting for the articles. The article
                            // callbacks hide it again when they finish.
                            RequestManager.Companion.getInstance().addToRequestQueue(
                                    new GetVehicleArticlesRequest(
                                            getVehicleArticlesResponse -> {
                                                Log.v("GetVehicleArticles", "response = " + getVehicleArticlesResponse);
                                                // Responses can arrive after the fragment has been
                                                // detached; isAdded keeps the HUD from being touched
                                                // then.
                                                if (isAdded()) {
                                                    hideProgress();
                                                }
                                            },
                                            volleyError -> {
                                                Log.v("GetVehicleArticles", "error = " + volleyError.getMessage());
                                                if (isAdded()) {
                                                    hideProgress();
                                                }
                                            }
                                    )
                            );
                            if (isAdded()) {
                                hideProgress();
                            }
                        },
                        volleyError -> {
                            // On deviation failure, no articles request is made; the HUD is only
                            // hidden.
                            if (isAdded()) {
                                hideProgress();
                            }
                        }
                )
        );
    }
}
