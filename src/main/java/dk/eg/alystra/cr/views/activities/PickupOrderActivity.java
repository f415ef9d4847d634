/*
 * Lets a driver record the pickup of a single transport order received in the intent. onCreate
 * loads the layout, binds the location spinner and fills it with the order's pickup ports.
 * Choosing a port enables the toolbar pickup action. The action asks for fine location permission
 * if needed, takes the most precise last known fix and queues a PutExecuteStopRequest of type
 * "PICKUP". A successful request returns RESULT_OK and closes the screen. The fields selectedPort
 * and menu are shared between the spinner listener, the menu callbacks and validateButtons().
 */
package dk.eg.alystra.cr.views.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.adapters.FinishOrPickupOrderPortArrayAdapter;
import dk.eg.alystra.cr.models.OrderPort;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.UpdatedLocation;
import dk.eg.alystra.cr.utils.PermissionGrantedCallback;
import dk.eg.alystra.cr.utils.PermissionsManager;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.PutExecuteStopRequest;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

public class PickupOrderActivity extends AppCompatActivity {

    public static String TAG = "PickupOrderActivity";

    @BindView(R.id.pickupOrder_locationSpinner)
    MaterialSpinner locationSpinner;

    /**
     * Adapter over the pickup ports; setPort stores the text of the chosen port, or "" when
     * nothing is chosen.
     */
    private FinishOrPickupOrderPortArrayAdapter portArrayAdapter;
    private TransportOrder transportOrder;
    /**
     * Port the driver chose for pickup. The pickup action is enabled only while this is non-null.
     */
    private OrderPort selectedPort = null;

    LocationManager locationManager;

    /**
     * Last position sent with the request. It keeps its old value if a later fix is unavailable,
     * and it is null if no fix was ever found.
     */
    UpdatedLocation updatedLocation = null;

    /**
     * Stored by onCreateOptionsMenu so validateButtons() can update the pickup item later. It is
     * null until the menu is created.
     */
    Menu menu;

    KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Runs before setContentView so the layout's strings are inflated in the selected
        // language.
        Utils.updateDefaultLanguage(this.getBaseContext());
        setContentView(R.layout.activity_pickup_order);

        Toolbar toolbar = (Toolbar) findViewById(R.id.pickupOrder_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);


        // Binding must follow setContentView, because it looks the spinner up in the inflated
        // layout, and it must precede setupSpinner, which uses the spinner.
        ButterKnife.bind(this);

        setTitle(getString(R.string.order_pickup));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        transportOrder = getIntent().getParcelableExtra("transportOrder");
        // Without an order there is nothing to pick up, so the screen closes and the return skips
        // the spinner setup.
        if (transportOrder == null) {
            finish();
            return;
        }

        setupSpinner();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pickup_order, menu);

        // Kept for validateButtons(), which may run from spinner callbacks after the menu exists.
        this.menu = menu;

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Drawable menuIcon = menu.findItem(R.id.action_pickup).getIcon();
        if (menuIcon != null) {
            // mutate() gives this item its own drawable state, so the tint does not spread to
            // other users of the same icon resource.
            menuIcon.mutate();
            menuIcon.setColorFilter(getResources().getColor(selectedPort != null ? R.color.white : R.color.light_gray), PorterDuff.Mode.SRC_ATOP);
        }
        // Enabled and tinted white only when a port is chosen; otherwise it is disabled and tinted
        // light gray.
        menu.findItem(R.id.action_pickup).setEnabled(selectedPort != null);

        validateButtons();

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        } else if (item.getItemId() == R.id.action_pickup) {
            // Relies on the item being enabled only while selectedPort is set, because executeStop
            // reads its oid.
            executeStop();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Collects the ports whose work type is "PICKUP_WORK_TYPE", in order, and shows them in the
     * spinner. The listener maps the reported position straight into that list. The spinner is
     * left open for a choice only on a MULTISTOP order with more than one pickup. For example, a
     * MULTISTOP order with three pickups leaves the spinner enabled, while a MULTISTOP order with
     * one pickup, or any other scheme with two pickups, selects position 1 and locks the spinner.
     */
    private void setupSpinner() {
        final List<OrderPort> pickupPorts = new ArrayList<>();
        int numberOfPickups = 0;
        for (int i = 0; i < transportOrder.getPorts().size(); i++) {
            OrderPort port = transportOrder.getPorts().get(i);
            if ("PICKUP_WORK_TYPE".equals(port.getWorkType())) {
                numberOfPickups++;
                pickupPorts.add(port);
            }
        }


        portArrayAdapter = new FinishOrPickupOrderPortArrayAdapter(this, pickupPorts);
        locationSpinner.setAdapter(portArrayAdapter);


        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                if (!(pos >= 0 && pos < pickupPorts.size())) {
                    // Position outside the pickup list, e.g. when there are no pickups
                    selectedPort = null;
                    portArrayAdapter.setPort("");
                } else {
                    selectedPort = pickupPorts.get(pos);
                    portArrayAdapter.setPort(selectedPort.getStringForListsDropdownItem());

                    // A port that already has an actual arrival or departure time was picked up
                    // before, so the driver must confirm before the pickup is repeated.
                    if (selectedPort.getActualDepartureTime() != null ||
                            selectedPort.getActualArrivalTime() != null) {

                        // If both departure and arrival have values, then use departure
                        showExistingPickupDialog(selectedPort.getActualDepartureTime() != null ? selectedPort.getActualDepartureTime() : selectedPort.getActualArrivalTime());
                    }
                }
                // Refreshes the menu item so it matches the new selection.
                validateButtons();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                selectedPort = null;

                portArrayAdapter.setPort("");
                validateButtons();
            }
        });

        if ("MULTISTOP".equalsIgnoreCase(transportOrder.getOrder().getTransportLegScheme()) && numberOfPickups > 1) {
            // This is a multistop order with multiple options
            locationSpinner.setEnabled(true);
            locationSpinner.setActivated(true);
        } else {
            // No choice to make, so select the entry automatically and lock the spinner
            locationSpinner.setSelection(1);

            locationSpinner.setEnabled(false);
            locationSpinner.setActivated(false);
        }
    }

    /**
     * Formats the earlier pickup time into the warning text. "Yes" closes only the dialog and
     * keeps the chosen port. "No" also finishes the activity without a result.
     */
    private void showExistingPickupDialog(String timestamp) {
        String localTime = Utils.getTimeAndStringFromLongTimestamp(timestamp);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(String.format(getResources().getString(R.string.order_stop_already_has_pickup_warning), localTime));
        builder.setPositiveButton(R.string.yes, (innerDialog, which) -> {
            innerDialog.dismiss();
        });
        builder.setNegativeButton(R.string.no, (innerDialog, which) -> {
            innerDialog.dismiss();
            finish();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sets the chosen port as the order's stop before any request is built. If location permission
     * is missing, the request is sent only from the grant callback; if the permission is denied,
     * no request is sent.
     */
    public void executeStop() {
        transportOrder.setDeliverStopOid(selectedPort.getOid());
        if (!PermissionsManager.permissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionsManager.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, new PermissionGrantedCallback() {
                @Override
                public void onPermissionGranted() {
                    getLocationAndExecuteStop();
                }
            });
        } else {
            getLocationAndExecuteStop();
        }
    }

    /**
     * The position is optional, because a null fix leaves updatedLocation unchanged. The request
     * carries the order oid, the stop oid set by executeStop, the position and the type "PICKUP".
     * On success the order is flagged as departed, any progress indicator is dismissed, and
     * RESULT_OK is returned before the screen closes.
     */
    private void getLocationAndExecuteStop() {
        Location location = getLocation();
        if (null != location) {
            updatedLocation = new UpdatedLocation(location.getLatitude(), location.getLongitude(), true, location.getAccuracy());
        }

        RequestManager.Companion.getInstance().addToRequestQueue(new PutExecuteStopRequest(transportOrder.getTransportOrderIdentifier().getTransportOrderOid(),
                transportOrder.getDeliverStopOid(),
                updatedLocation,
                "PICKUP",
                null,
                null,
                null,
                response -> {
                    transportOrder.setStopDepartureExecuted(true);
                    transportOrder.setStopDepartureExecutedSuccess(true);
                    if (hud != null) {
                        hud.dismiss();
                    }
                    setResult(RESULT_OK);
                    finish();
                },
                error -> {
                    // On failure the order is flagged unsuccessful and the driver is shown the
                    // error. The screen stays open and the pickup action stays enabled.
                    transportOrder.setStopDepartureExecuted(true);
                    transportOrder.setStopDepartureExecutedSuccess(false);
                    Toast.makeText(this, String.valueOf(error), Toast.LENGTH_LONG).show();
                }));
    }

    /**
     * Returns the last known fix with the smallest accuracy radius among the enabled providers, or
     * null if there is none or the lookup throws. For example, a GPS fix at 12 m and a network fix
     * at 40 m give the GPS fix. Providers with no stored fix are skipped.
     */
    public Location getLocation() {
        try {
            List<String> providers = locationManager.getProviders(true);
            Location bestLocation = null;
            for (String provider : providers) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (null == l) {
                    continue;
                } else {
                    if (null == bestLocation) {
                        bestLocation = l;
                        continue;
                    }
                }

                if (l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l;
                }
            }
            return bestLocation;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing until the menu exists. After that it keeps the pickup item's enabled state and
     * tint in line with selectedPort, using the same rule as onPrepareOptionsMenu.
     */
    public void validateButtons() {
        if (menu != null) {
            boolean enabled = selectedPort != null;
            menu.findItem(R.id.action_pickup).setEnabled(enabled);
            Drawable menuIcon = menu.findItem(R.id.action_pickup).getIcon();
            if (menuIcon != null) {
                menuIcon.mutate();
                menuIcon.setColorFilter(getResources().getColor(enabled ? R.color.white : R.color.light_gray), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }


}
