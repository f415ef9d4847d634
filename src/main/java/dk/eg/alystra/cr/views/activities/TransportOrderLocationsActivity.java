/*
 * Shows the load and unload locations of either a transport order or a customer order template in
 * a list, chosen by the isTemplateStops intent extra. Template stops are wrapped as OrderPort
 * objects so one adapter serves both cases. The adapter calls back into showMap, changeAddress and
 * favorites. showMap asks for fine and then coarse location before opening the map screen.
 * changeAddress starts an address change with request code 3023, and favorites adds or removes the
 * port's FavoriteAddress in Realm through a confirmation dialog. A successful address change
 * closes this screen with RESULT_OK.
 */
package dk.eg.alystra.cr.views.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.App;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.adapters.LocationItemViewListAdapter;
import dk.eg.alystra.cr.models.FavoriteAddress;
import dk.eg.alystra.cr.models.OrderPort;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.customerOrderTemplate.COTemplate;
import dk.eg.alystra.cr.models.customerOrderTemplate.Stop;
import dk.eg.alystra.cr.utils.PermissionGrantedCallback;
import dk.eg.alystra.cr.utils.PermissionsManager;
import dk.eg.alystra.cr.utils.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's ClickListener. onCreate sets exactly one of transportOrder and template;
 * the other stays null for the life of the activity.
 */
public class TransportOrderLocationsActivity extends AppCompatActivity implements LocationItemViewListAdapter.ClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.txtEmptyState)
    TextView txtEmptyState;
    private LocationItemViewListAdapter locationItemViewListAdapter;
    private TransportOrder transportOrder;
    private COTemplate template;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets may rotate freely; all other devices are held in portrait.
        setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        dk.eg.alystra.cr.utils.Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_transport_order_locations);
        Toolbar toolbar = findViewById(R.id.locationDetailsToolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        setTitle(getString(R.string.load_unload_locations));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // A missing extra defaults to false, so the activity then expects a transportOrder extra.
        // Whichever parcelable is not read stays null.
        boolean isTemplateStops = getIntent().getBooleanExtra("isTemplateStops", false);

        if (isTemplateStops) {
            template = getIntent().getParcelableExtra("template");
        } else {
            transportOrder = getIntent().getParcelableExtra("transportOrder");
        }
        List<OrderPort> ports;
        if (isTemplateStops){
            // Each template Stop becomes a new OrderPort in the same order as getStops(), so the
            // adapter only ever sees ports.
            ports = new ArrayList<>();
            for (Stop stop : template.getStops()){
                ports.add(new OrderPort(stop));
            }
        } else{
            ports = transportOrder.getPorts();
        }
        // The last argument is true only for a transport order whose leg scheme equals SEQUENCE
        // ignoring case; for example, "sequence" also matches. In template mode transportOrder is
        // null, so it is false.
        locationItemViewListAdapter = new LocationItemViewListAdapter(this, ports, this, isTemplateStops, transportOrder != null && transportOrder.getOrder().getTransportLegScheme().equalsIgnoreCase("SEQUENCE"));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(locationItemViewListAdapter);
        // The empty state is decided from the source list rather than the adapter: template stops
        // or the order's ports. It is shown when that count is zero.
        if ((isTemplateStops ? template.getStops() : transportOrder.getPorts()).size() == 0) {
            txtEmptyState.setVisibility(View.VISIBLE);
        } else {
            txtEmptyState.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation acts as a back press, and the call then still falls through to the
                // superclass handler.
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showMap(OrderPort port) {
        // Fine location is checked first, and coarse location only after fine is granted. The map
        // opens directly when both are already held; otherwise it opens from the innermost granted
        // callback.
        if (!PermissionsManager.permissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionsManager.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, new PermissionGrantedCallback() {
                @Override
                public void onPermissionGranted() {
                    if (!PermissionsManager.permissionGranted(TransportOrderLocationsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        PermissionsManager.requestPermission(TransportOrderLocationsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionGrantedCallback() {
                            @Override
                            public void onPermissionGranted() {
                                openStopMapActivity(port);
                            }
                        });
                    } else {
                        openStopMapActivity(port);
                    }
                }
            });
        } else {
            openStopMapActivity(port);
        }
    }

    private void openStopMapActivity(OrderPort port) {
        // The port is handed to the map screen as a parcelable extra under the key orderPort.
        Intent intent = new Intent(this, StopMapActivity.class);
        intent.putExtra("orderPort", port);
        startActivity(intent);
    }

    @Override
    public void changeAddress(OrderPort port) {
        Intent intent = new Intent(this, ChangeAddressActivity.class);
        intent.putExtra("orderPort", port);
        // In template mode transportOrder is null, so this extra carries null. orderPorts is
        // copied from this activity's own launching intent as it stands.
        intent.putExtra("transportOrder", transportOrder);
        intent.putExtra("orderPorts", getIntent().getParcelableArrayListExtra("orderPorts"));
        // 3023 is the request code that onActivityResult checks for.
        startActivityForResult(intent, 3023);
    }

    @Override
    public void favorites(final OrderPort port) {
        // Both dialogs share this one Realm instance, and every button or a cancel closes it. It
        // must stay open until a button is pressed or the dialog is cancelled.
        final Realm realm = App.getInstance().getRealm();
        final DialogInterface.OnCancelListener closeRealmOnCancel = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                realm.close();
            }
        };
        // The port's oid decides which dialog opens. If no FavoriteAddress with that oid is saved,
        // the dialog offers to add one; if any match exists, it offers removal.
        final RealmResults<FavoriteAddress> result = realm.where(FavoriteAddress.class).equalTo("oid", port.getOid()).findAll();
        if (result.size() == 0) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.locationCard_favoritesAddDialog_message)
                    .setOnCancelListener(closeRealmOnCancel)
                    .setPositiveButton(R.string.locationCard_favoritesAddDialog_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The address is built from the port before the transaction and
                            // written inside it. The Realm is closed only after the transaction
                            // returns.
                            final FavoriteAddress favoriteAddress = new FavoriteAddress(port);
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.insertOrUpdate(favoriteAddress);
                                }
                            });
                            realm.close();
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.locationCard_favoritesAddDialog_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    realm.close();
                    dialog.dismiss();
                }
            }).show();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.locationCard_favoritesRemoveDialog_message)
                    .setOnCancelListener(closeRealmOnCancel)
                    .setPositiveButton(R.string.locationCard_favoritesRemoveDialog_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Deletes every FavoriteAddress found with this oid, not only
                                    // the first, so duplicate rows are removed together.
                                    result.deleteAllFromRealm();
                                }
                            });
                            realm.close();
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.locationCard_favoritesRemoveDialog_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    realm.close();
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful address change is handled: it passes RESULT_OK on to this activity's
        // caller and closes the screen. Every other request code or result is ignored here.
        if (requestCode == 3023 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
