/*
 * Lets the user pick an address on a map and returns it to the calling screen. onCreate reads an
 * optional "orderPort" extra and asks for the map asynchronously. onMapReady stores the map in the
 * googleMap field, centres on the stop if one was passed, and installs a long-press listener. Each
 * long press drops a marker and reverse-geocodes the point on a new thread, then shows a dialog on
 * the UI thread. Yes returns the address parts as RESULT_OK extras and finishes; No clears the map
 * and waits for another long press.
 */
package dk.eg.alystra.cr.views.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import dk.eg.alystra.cr.App;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.OrderPort;
import dk.eg.alystra.cr.utils.Utils;

import java.util.List;
import java.util.Locale;

public class FindAddressInMapActivity extends AppCompatActivity
        implements OnMapReadyCallback {

    /**
     * Log tag, used when no location permission is granted in onMapReady.
     */
    public static String TAG = "FindAddressInMapActivity";

    App app;

    /**
     * Filled by ButterKnife.bind through FindAddressInMapActivity_ViewBinding, so the layout must
     * contain R.id.progressBar or binding fails.
     */
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    /**
     * The stop read from the launching intent; null when the caller passed no "orderPort" extra,
     * and then the camera is left where the map starts.
     */
    OrderPort orderPort;

    /**
     * Null until onMapReady runs; showStop, the long-press listener and the dialog's No button all
     * dereference it, so none of them may run earlier.
     */
    GoogleMap googleMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets may rotate freely, while phones are locked to portrait, as chosen by the
        // R.bool.isTablet resource.
        setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_stop_map);

        ButterKnife.bind(this);


        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        }

        ButterKnife.bind(this);

        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }


       // May be null; onMapReady checks it before calling showStop.
       orderPort = getIntent().getParcelableExtra("orderPort");


        setTitle(R.string.changeAddress_method_map);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map is delivered later through onMapReady on this activity, not here.
        mapFragment.getMapAsync(this);

    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    public boolean onContextItemSelected(MenuItem item) {



        return super.onContextItemSelected(item);
    }



    /*
    Check when tapping on the back arrow on the Action Bar
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's back arrow; going back this way sets no result, so
        // the caller gets RESULT_CANCELED.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // If neither location permission is granted, the map shows no own location, but an
        // address can still be picked.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "No permission");


        } else {
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        }
        // Traffic and zoom controls are turned on whether or not location permission was granted.
        googleMap.setTrafficEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);

        // Stored before showStop and setupLongClick, both of which read the field rather than the
        // parameter.
        this.googleMap = googleMap;

        if(orderPort != null)
            showStop();

        setupLongClick();
    }


    /**
     * Passes getX as latitude and getY as longitude, and zooms to level 10 around that point.
     */
    private void showStop() {
        LatLng latLng = new LatLng(orderPort.getX(), orderPort.getY());
        googleMap.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(latLng, 10)
        );
    }

    private void setupLongClick(){
        googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                // Creating a marker
                MarkerOptions markerOptions = new MarkerOptions();

                // Setting the position for the marker
                markerOptions.position(latLng);

                // Setting the title for the marker.
                // This will be displayed on taping the marker
                markerOptions.title(latLng.toString());



                // Placing a marker on the touched position
                googleMap.addMarker(markerOptions);

                // Each long-press adds another marker, and only the No button removes them. The
                // geocoder may wait on the network, so it runs off the UI thread.
                new Thread(() -> getAddressFromGeoCode(latLng)).start();


            }
        });

    }


    /**
     * Try to get address from geoCode
     * @param latLng the long-clicked position on the map
     */
    private void getAddressFromGeoCode(LatLng latLng){
        // Uses the device's default locale, so address lines and country names come back in that
        // language.
        Geocoder gcd = new Geocoder(FindAddressInMapActivity.this, Locale.getDefault());
        List<Address> addresses = null;
        Address address = null;
        try {
            // Asks for up to 10 matches. An empty list makes get(0) throw, and a network or
            // service failure also throws; both are caught here, address stays null, and no dialog
            // appears while the marker stays on the map.
            addresses = gcd.getFromLocation(latLng.latitude, latLng.longitude, 10);
            address = addresses.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(addresses == null || address == null)
            return;


        // Title, street, number, country, postcode and coordinates all come from the first match
        // only.
        final String title = address.getAddressLine(0);
        final String streetName = address.getThoroughfare();
        final String streetNumber = address.getSubThoroughfare();
        String city = null;
        // City is the locality of the first match that has one, which can differ from the match
        // used above; for example, if match 0 has no locality and match 1 has one, match 1's
        // locality is used, and if none has one, city stays null.
        for (Address ad : addresses) {
            if (ad != null && ad.getLocality() != null) {
                city = ad.getLocality();
                break;
            }
        }
        final String country = address.getCountryName();
        final String postalCode = address.getPostalCode();
        final double latitude = address.getLatitude();
        final double longitude = address.getLongitude();

        // A missing part is null and appears as the text "null" after its label, since string
        // concatenation converts null that way.
        String message = getResources().getText(R.string.changeAddress_street_name)+" : "+streetName + "\n"+
                getResources().getText(R.string.changeAddress_street_number)+" : "+streetNumber + "\n"+
                getResources().getText(R.string.changeAddress_city)+" : "+city + "\n"+
                getResources().getText(R.string.changeAddress_country)+" : "+country + "\n"+
                getResources().getText(R.string.changeAddress_postCode)+" : "+postalCode;

        // The loop reassigns city, so the inner click listener needs this final copy.
        final String cit = city;

        // The answer comes off the UI thread, after the screen may have closed.
        runOnUiThread(() -> {
            // Without the isFinishing check, building a dialog on a closing activity could fail.
            if (!isFinishing()) new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)

                // Specifying a listener allows you to take an action before dismissing the dialog.
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        Intent intent = new Intent();
                        // These extra keys are what the caller reads back; latitude and longitude
                        // are the geocoded address's coordinates, not the exact long-pressed
                        // point.
                        intent.putExtra("searchWithMap_streetName", streetName);
                        intent.putExtra("searchWithMap_streetNumber", streetNumber);
                        intent.putExtra("searchWithMap_city", cit);
                        intent.putExtra("searchWithMap_country", country);
                        intent.putExtra("searchWithMap_postalCode", postalCode);
                        intent.putExtra("searchWithMap_latitude", latitude);
                        intent.putExtra("searchWithMap_longitude", longitude);
                        // RESULT_OK plus finish hands the intent to the activity that started this
                        // one for a result.
                        setResult(RESULT_OK, intent);
                        finish();

                    }
                })

                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Removes every marker placed so far, so the user can long-press a new
                        // spot on an empty map.
                        googleMap.clear();

                    }
                })
                .show();
        });

    }

}
