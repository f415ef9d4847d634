/*
 * Shows one order stop on a Google map. onCreate reads an OrderPort from the "orderPort" extra,
 * finishing at once if it is absent, titles the screen with its party name and requests the map
 * asynchronously. When the map is ready, onMapReady enables optional location and traffic layers,
 * stores the map and calls showStop. showStop places a marker labelled with the party name and
 * zooms to it. Phones are locked to portrait, while tablets follow the device orientation.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;

import dk.eg.alystra.cr.App;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.OrderPort;
import dk.eg.alystra.cr.utils.Utils;

import java.util.HashMap;

public class StopMapActivity extends AppCompatActivity implements OnMapReadyCallback {
    public static String TAG = "StopMapActivity";
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    Context context;
    OrderPort orderPort;
    int navigatePosition;
    App app;
    private boolean isEdit;
    GoogleMap googleMap;
    HashMap<Marker, Integer> markers;
    LinearLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isTablet resource decides the lock: tablets keep an unspecified orientation, phones
        // are held in portrait.
        setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Utils.updateDefaultLanguage(getBaseContext());

        setContentView(R.layout.activity_stop_map);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is optional in the layout. Without it, no support action bar or navigation
        // icon is set here.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        }

        ButterKnife.bind(this);

        // The key must match the one the starting intent uses. Without that extra the screen has
        // nothing to show.
        orderPort = getIntent().getParcelableExtra("orderPort");
        if (orderPort == null) {
            finish();
            // Returning stops the map setup below, which would dereference the null orderPort.
            return;
        }

        setTitle(orderPort.getPartyName());

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called with the map once it has loaded, and all marker drawing waits for
        // that call.
        mapFragment.getMapAsync(this);
    }

    public void showStops() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        IconGenerator iconGenerator = new IconGenerator(this);

        Marker currentMarker = null;
        LatLng pos = new LatLng(orderPort.getX(), orderPort.getY());

        Bitmap markerIcon = iconGenerator.makeIcon(orderPort.getPartyName());

        currentMarker = googleMap.addMarker(new MarkerOptions()
                .position(pos)
                .icon(BitmapDescriptorFactory.fromBitmap(markerIcon)));

        builder.include(pos);
        markers.put(currentMarker, 0);

        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 10));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            // Returning true marks the home press as handled after going back.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {


        Log.d(TAG, "Map is ready");

        // My location needs a location permission, otherwise the map throws SecurityException.
        // Without one the map shows the stop alone.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        }
        // Traffic and zoom controls are turned on regardless of the location permission.
        googleMap.setTrafficEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);

        // Must be stored before showStop, which draws through this field rather than the
        // parameter.
        this.googleMap = googleMap;

        showStop();
    }

    /**
     * Marks the single stop and centres the camera on it.
     */
    private void showStop() {
        IconGenerator iconGenerator = new IconGenerator(this);

        // getX is used as latitude and getY as longitude.
        LatLng pos = new LatLng(orderPort.getX(), orderPort.getY());

        // IconGenerator renders the party name into a bubble bitmap, which becomes the marker
        // icon.
        Bitmap markerIcon = iconGenerator.makeIcon(orderPort.getPartyName());

        googleMap.addMarker(new MarkerOptions()
                .position(pos)
                .icon(BitmapDescriptorFactory.fromBitmap(markerIcon)));

        // Animates to zoom level 10, centred on the stop.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 10));
    }
}
