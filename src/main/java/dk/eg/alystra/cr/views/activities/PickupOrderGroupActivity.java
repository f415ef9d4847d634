/*
 * Records pickups for every order in the current group at once. onCreate takes the grouped orders
 * from OrderController, maps each order's first pickup port by order oid and lists the locations
 * in a text view. The pickup action starts a chain of PutExecuteStopRequest calls, one order at a
 * time from the head of the list. Each success removes that order and starts the next request, and
 * the screen finishes with RESULT_OK when the list is empty. A failure stops the chain. The flag
 * requestInFlight blocks new starts while a request is pending.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.controllers.OrderController;
import dk.eg.alystra.cr.models.OrderPort;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.UpdatedLocation;
import dk.eg.alystra.cr.utils.PermissionsManager;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.PutExecuteStopRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickupOrderGroupActivity extends AppCompatActivity {
  public static String TAG = "PickupOrderGroupActivity";

  @BindView(R.id.pickupOrderGroup_tv_locationList)
  TextView pickupOrderGroup_tv_locationList;

  @BindView(R.id.pickupOrderGroup_pb_progress)
  ProgressBar progressBar;

  private ArrayList<TransportOrder> transportOrders;

  /**
   * Maps transport order oid to that order's first pickup port. Orders with no pickup port have no
   * entry.
   */
  private Map<Long, OrderPort> ports = new HashMap<>();

  private LocationManager locationManager;

  /**
   * Taken once and reused for every order in the group, so all requests share the same position.
   */
  private UpdatedLocation updatedLocation = null;

  /**
   * Set just before a request is queued and cleared in both callbacks, so repeated taps cannot
   * start a second chain.
   */
  private boolean requestInFlight = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    Utils.updateDefaultLanguage(this.getBaseContext());
    setContentView(R.layout.activity_pickup_order_group);

    Toolbar toolbar = (Toolbar) findViewById(R.id.pickupOrderGroup_toolbar);
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);


    ButterKnife.bind(this);

    setTitle(getString(R.string.order_pickup));

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

    // The order list is used as a work queue; successful requests remove orders from it.
    transportOrders = new OrderController().getGroupedTransportOrders();

    setupLocations();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_pickup_order, menu);
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    Drawable menuIcon = menu.findItem(R.id.action_pickup).getIcon();
    if (menuIcon != null) {
      menuIcon.mutate();
      // Always tinted white, because this screen never disables the pickup item.
      menuIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
    }

    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      super.onBackPressed();
    } else if (item.getItemId() == R.id.action_pickup) {
      // Ignores the tap while a request is pending, because that request's success callback
      // already continues the chain.
      if (!requestInFlight) {
        executeStop();
      }
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Uses only the first pickup port of each order. Each location is wrapped in newlines, so two
   * orders A and B give "\nA\n\nB\n", a blank line between entries.
   */
  private void setupLocations() {
    StringBuilder locationsStringBuilder = new StringBuilder();
    for (TransportOrder transportOrder : transportOrders) {
      OrderPort currentPort = null;
      for (OrderPort port : transportOrder.getPorts()) {
        if ("PICKUP_WORK_TYPE".equals(port.getWorkType())) {
          ports.put(transportOrder.getTransportOrderIdentifier().getTransportOrderOid(), port);
          currentPort = port;
          break;
        }
      }

      if (currentPort != null) {
        locationsStringBuilder.append("\n");
        locationsStringBuilder.append(currentPort.getStringForListsDropdownItem());
        locationsStringBuilder.append("\n");
      }
    }

    pickupOrderGroup_tv_locationList.setText(locationsStringBuilder.toString());
  }

  public void executeStop() {
    // The bar stays visible across the whole chain and is hidden only when the chain ends or
    // fails.
    progressBar.setVisibility(View.VISIBLE);

    // Always works on the head of the list. Success removes that order, so the next call takes the
    // following one. An order without a pickup port has no entry in ports and goes with stop 0.
    TransportOrder transportOrder = transportOrders.get(0);
    OrderPort pickupPort = ports.get(transportOrder.getTransportOrderIdentifier().getTransportOrderOid());
    transportOrder.setDeliverStopOid(pickupPort != null ? pickupPort.getOid() : 0);

    if (!PermissionsManager.permissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
      // When permission is missing, the chain continues only from the grant callback.
      PermissionsManager.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, this::getLocationAndExecuteStop);
    } else {
      getLocationAndExecuteStop();
    }
  }

  /**
   * Looks for a fix only while updatedLocation is still null, so the first found position is
   * reused for later orders. The success callback removes the finished order and calls executeStop
   * again for the new head. With three orders, three requests go out one after another, and the
   * screen finishes after the third. The error callback leaves the failed order at the head, so
   * the next tap retries that order first.
   */
  private void getLocationAndExecuteStop() {
    TransportOrder transportOrder = transportOrders.get(0);
    if (null == updatedLocation) {
      Location location = getLocation();
      if (null != location) {
        updatedLocation = new UpdatedLocation(location.getLatitude(), location.getLongitude(), true, location.getAccuracy());
      }
    }

    requestInFlight = true;
    RequestManager.Companion.getInstance().addToRequestQueue(new PutExecuteStopRequest(transportOrder.getTransportOrderIdentifier().getTransportOrderOid(),
            transportOrder.getDeliverStopOid(),
            updatedLocation,
            "PICKUP",
            null,
            null,
            null,
            response -> {
              requestInFlight = false;
              transportOrder.setStopDepartureExecuted(true);
              transportOrder.setStopDepartureExecutedSuccess(true);
              transportOrders.remove(transportOrder);

              if (transportOrders.size() == 0) {
                progressBar.setVisibility(View.GONE);
                setResult(RESULT_OK);
                finish();
              } else {
                executeStop();
              }
            },
            error -> {
              requestInFlight = false;
              progressBar.setVisibility(View.GONE);
              transportOrder.setStopDepartureExecuted(true);
              transportOrder.setStopDepartureExecutedSuccess(false);
              Toast.makeText(this, String.valueOf(error), Toast.LENGTH_LONG).show();
            }));
  }

  /**
   * Picks the last known fix with the smallest accuracy radius among the enabled providers, and
   * returns null when none is found or the lookup throws.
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
}
