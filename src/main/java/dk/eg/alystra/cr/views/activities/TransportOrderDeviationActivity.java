/*
 * Lets the user record a deviation against a transport order by picking the order, a stop, a
 * deviation type, cause and action, plus a comment, photos and an optional stakeholder
 * confirmation. onCreate reads from the intent which kind of parent started the screen and puts a
 * single transport order or a lookup order into the view model. setupData then fills the order and
 * stop spinners, and setupMaterialSpinner wires the three chained deviation spinners. Selections
 * live in the view model and in the fields stop, location and stakeHolderConfirmation, and
 * getTransportOrderDeviation gathers them when the summary or finish menu item is tapped. In
 * return-order mode the type, cause and action are fixed to configured defaults, and the deviation
 * goes out through a return request instead of being sent or handed back.
 */
package dk.eg.alystra.cr.views.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.assent.Assent;
import com.afollestad.assent.AssentCallback;
import com.afollestad.assent.PermissionResultSet;
import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.ViewModel.TransportOrderDeviationViewModel;
import dk.eg.alystra.cr.model.TransportOrderData;
import dk.eg.alystra.cr.models.Deviation;
import dk.eg.alystra.cr.models.DeviationAction;
import dk.eg.alystra.cr.models.DeviationCause;
import dk.eg.alystra.cr.models.DeviationType;
import dk.eg.alystra.cr.models.ErrorType;
import dk.eg.alystra.cr.models.OrderPort;
import dk.eg.alystra.cr.models.Photo;
import dk.eg.alystra.cr.models.StakeHolderConfirmation;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.TransportOrderDeviation;
import dk.eg.alystra.cr.models.UpdatedLocation;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.utils.ViewUtil;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.base.VolleyErrorUtil;
import dk.eg.alystra.cr.volley.requests.GetTransportOrderRequest;
import dk.eg.alystra.cr.volley.requests.PutReturnTransportOrderRequest;
import dk.eg.alystra.cr.volley.requests.PutTransportOrderDeviationRequest;
import dk.eg.alystra.cr.volley.responses.GetTransportOrderResponse;
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse;
import dk.eg.alystra.cr.models.MessageType;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Implements ImagePickerCallback so that the gallery picker and the camera picker both report
 * their chosen images to onImagesChosen on this activity.
 */
public class TransportOrderDeviationActivity extends AppCompatActivity implements ImagePickerCallback {

    public static String TAG = "TransportOrderDeviationActivity";
    /**
     * Optional reference read from the intent; setupData appends it to the fixed comment label for
     * waybill and package parents.
     */
    String referenceId;
    /**
     * True when the intent asks for a return order; it disables the stop spinner, fixes the
     * deviation spinners to configured defaults and sends the deviation through the return request
     * in callBtnDeviationAction.
     */
    private boolean returnTO = false;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    /**
     * Stop currently chosen in the stop spinner: null for the placeholder at position 0, a port
     * from the order for a middle position, or an ad-hoc port with oid -1 when the user types a
     * location.
     */
    OrderPort stop;

    String stopId;

    /**
     * Backing list of the stop spinner: an empty placeholder at index 0, then the order's ports,
     * then one trailing empty entry that stands for entering another location; the trailing entry
     * is added only when a transport order is loaded.
     */
    ArrayList<OrderPort> stops;

    // Declare Spinner
    private Spinner spinnerPorts;

    /**
     * Loaded in onCreate after setupData has run; it is read only when building the deviation, to
     * supply the unit id.
     */
    User user;

    /**
     * The three spinners form a chain: causes are enabled only once a type is chosen, and actions
     * only once a cause is chosen; updateSpinnerState applies this rule.
     */
    @BindView(R.id.materialSpinnerDeviationTypes)
    MaterialSpinner materialSpinnerDeviationTypes;
    @BindView(R.id.materialSpinnerDeviationCauses)
    MaterialSpinner materialSpinnerDeviationCauses;
    @BindView(R.id.materialSpinnerDeviationActions)
    MaterialSpinner materialSpinnerDeviationActions;
    /**
     * Read-only label that getDeviation puts in front of the user's comment; setupData shows it
     * only for waybill and package parents.
     */
    @BindView(R.id.textCommentFixed)
    TextView textCommentFixed;
    @BindView(R.id.fldComment)
    EditText fldComment;
    @BindView((R.id.spinnerTransportOrders))
    Spinner spinnerTransportOrders;

    /**
     * Opens the stakeholder confirmation screen; it is also the anchor view for snackbars and for
     * the photo context menu.
     */
    @BindView(R.id.btnStakeholder)
    Button btnStakeholder;
    /**
     * Bundle key under which the stakeholder confirmation survives activity recreation.
     */
    private static String STAKEHOLDER_CONFIRMATION = "StakeholderConfirmation";
    /**
     * Assigned in onPrepareOptionsMenu, so it is null until the menu is prepared and
     * enableFinishButton does nothing before then.
     */
    private MenuItem finishMenuItem;

    /**
     * Result of the confirmation screen. A non-null value lets the user finish even when the type
     * or cause requires confirmation, and deviationTypeChanged and deviationCauseChanged clear it.
     */
    private StakeHolderConfirmation stakeHolderConfirmation = null;
    /**
     * First GPS fix delivered by locationListener; getTransportOrderDeviation attaches it only
     * when its status flag is set.
     */
    private UpdatedLocation location;
    private LocationManager locationManager;
    /**
     * Holds one inflated row per picked photo, kept in step with the view model's photo list.
     */
    private LinearLayout containerImages;

    ArrayAdapter<DeviationCause> arrayAdapterDeviationCause;
    ArrayAdapter<DeviationType> arrayAdapterDeviationType;
    ArrayAdapter<DeviationAction> arrayAdapterDeviationAction;
    TransportOrderArrayAdapter transportOrderArrayAdapter;
    /**
     * Shared list that backs the transport order spinner; a spinner position indexes into it to
     * find the order number.
     */
    ArrayList<Integer> transportOrderNumbers;

    Photo tempPhoto;


    /**
     * The pickers are kept as fields so onActivityResult can submit the result to the same
     * instance, or build a new one if the field is null.
     */
    ImagePicker imagePicker;
    CameraImagePicker cameraImagePicker;
    /**
     * Intent string naming the context that opened this screen. It decides whether a transport
     * order or a lookup order is expected, which stop is preselected, which comment label is shown
     * and whether the deviation is sent from here or handed back to the caller.
     */
    String deviationParent;
    Context context;
    /**
     * Holds the transport order, the lookup order, the photo list, the current type, cause and
     * action, and the lists those spinners show.
     */
    TransportOrderDeviationViewModel viewModel;
    StopsArrayAdapter stopsArrayAdapter;

    /**
     * Order matters here: views are bound before any spinner is touched, the view model gets its
     * order before setupData reads it, and the deviation spinners are set up last so
     * updateSpinnerState sees the final state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are locked to portrait; tablets follow the device orientation.
        setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Utils.updateDefaultLanguage(getBaseContext());

        setContentView(R.layout.activity_transport_order_deviation);
        ButterKnife.bind(this);

        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        // Only the stakeholder confirmation is restored from saved state; everything else is
        // rebuilt from the intent.
        if (savedInstanceState != null) {
            stakeHolderConfirmation = savedInstanceState.getParcelable(STAKEHOLDER_CONFIRMATION);
        }

        viewModel = new TransportOrderDeviationViewModel(this);

        Intent intent = getIntent();
        String parent = intent.getStringExtra("deviationParent");
        returnTO = intent.getBooleanExtra("deviationCaseReturnTo", false);
        deviationParent = parent;
        // These parents pass a full transport order. When it is missing, finish() is called, but
        // finish does not return from onCreate, so the rest of this method still runs.
        if ("TRANSPORT_ORDER".equals(deviationParent) ||
                "PICKUP_WAYBILL".equals(deviationParent) ||
                "DELIVERY_WAYBILL".equals(deviationParent) ||
                "PICKUP_PACKAGE".equals(deviationParent) ||
                "DELIVERY_PACKAGE".equals(deviationParent) ||
                "PICKUP_TRANSPORT_ORDER".equals(deviationParent) ||
                "DELIVERY_TRANSPORT_ORDER".equals(deviationParent)) {
            viewModel.setTransportOrder(intent.getParcelableExtra("transportOrder"));
            if (viewModel.getTransportOrder() == null) {
                finish();
            }
        }

        // Load and unload parents pass a lookup order that lists several transport orders by
        // number and oid.
        if ("LOAD_WAYBILL".equals(deviationParent) ||
                "UNLOAD_WAYBILL".equals(deviationParent) ||
                "LOAD_PACKAGE".equals(deviationParent) ||
                "UNLOAD_PACKAGE".equals(deviationParent)) {
            viewModel.setLookupOrder(intent.getParcelableExtra("lookupOrder"));
            if (viewModel.getLookupOrder() == null) {
                finish();
            }
        }

        if (intent.hasExtra("referenceId")) {
            referenceId = intent.getStringExtra("referenceId");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        }

        // The title reflects whether this is a return order or an ordinary deviation.
        setTitle(getResources().getString(returnTO?R.string.return_order:R.string.deviation));

        // On Lollipop and later, the status bar is drawn by the window and coloured with the
        // primary dark colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(TransportOrderDeviationActivity.this, R.color.colorPrimaryDark));
        }

        containerImages = findViewById(R.id.containerImages);
        spinnerPorts = findViewById(R.id.spinnerStops);


        // Kept for dialogs built inside listeners, where this would refer to the listener.
        context = this;

        transportOrderNumbers = new ArrayList<>();


        // Assent has to be bound to this activity before askPickPhotoPermission or
        // askTakePhotoPermission request anything.
        Assent.setActivity(this, this);
        setupData();
        addListeners();
        user = new User();
        user.loadUser(this);


        setupMaterialSpinner();

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putParcelable(STAKEHOLDER_CONFIRMATION, stakeHolderConfirmation);
    }

    @Override
    protected void onDestroy() {
        locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    /**
     * Rebuilds the transport order spinner and the stop spinner from the view model and sets the
     * comment label. It runs from onCreate and again each time getTransportOrderByNumber loads a
     * different order.
     */
    public void setupData() {

        // The list is cleared in place because the spinner adapter reads this same list and
        // setupData can run more than once.
        transportOrderNumbers.clear();
        // A lookup order takes precedence and contributes every listed number; otherwise the
        // single loaded order contributes its own number.
        if (viewModel.getLookupOrder() != null) {
            Log.d(TAG, "TransportOrderData Size: " + viewModel.getLookupOrder().getTransportOrderData().size());
            for (TransportOrderData transportOrderData : viewModel.getLookupOrder().getTransportOrderData()) {
                Log.d(TAG, "TransportOrderData : " + transportOrderData.getTransportOrderNumber());
                transportOrderNumbers.add(transportOrderData.getTransportOrderNumber());
            }
        } else if (viewModel.getTransportOrder() != null) {
            // Narrowed to int so the value fits the Integer list and the indexOf lookup below.
            transportOrderNumbers.add((int)viewModel.getTransportOrder().
                    getTransportOrderIdentifier().getTransportOrderNumber());
        }
        // Disabled on every rebuild; only updateSpinnerState enables it again, so after a fetched
        // order triggers setupData it stays disabled until a type or cause spinner changes.
        btnStakeholder.setEnabled(false);
        updateTransportOrderSpinner();
        // Selects the loaded order in the spinner. For example, with numbers [101, 205, 330] and a
        // loaded order 205, indexOf returns 1; a number not in the list gives -1 and leaves the
        // selection unchanged.
        if (viewModel.getTransportOrder() != null) {
            int selectedIndex = transportOrderNumbers.indexOf((int) viewModel.getTransportOrder().
                    getTransportOrderIdentifier().getTransportOrderNumber());
            if (selectedIndex >= 0) {
                spinnerTransportOrders.setSelection(selectedIndex);
            }
        }

        // In return mode the stop spinner is disabled and no stop list is built, so stop stays
        // null.
        if (returnTO) {
            spinnerPorts.setActivated(false);
            spinnerPorts.setEnabled(false);
        } else {
            spinnerPorts.setActivated(true);
            spinnerPorts.setEnabled(true);
            stops = new ArrayList<>();
            // Placeholder at position 0 that the listener maps to no stop.
            stops.add(new OrderPort());
            if (viewModel.getTransportOrder() != null) {
                for (int i = 0; i < viewModel.getTransportOrder().getPorts().size(); i++) {
                    stops.add(viewModel.getTransportOrder().getPorts().get(i));
                }
                // Trailing entry that the listener turns into the free-text location dialog.
                stops.add(new OrderPort());
            }
            stopsArrayAdapter = new StopsArrayAdapter(this, stops);
            spinnerPorts.setAdapter(stopsArrayAdapter);
            if (viewModel.getTransportOrder() != null) {
                // With three ports the list is [placeholder, p1, p2, p3, other]. Load parents
                // select position 1, which is p1, the first port; unload parents select position
                // ports.size(), which is 3, p3, the last port.
                if("LOAD_WAYBILL".equals(deviationParent) ||
                        "LOAD_PACKAGE".equals(deviationParent)) {
                    if(viewModel.getTransportOrder().getPorts().size() > 0) {
                        spinnerPorts.setSelection(1);
                    }
                } else if("UNLOAD_WAYBILL".equals(deviationParent) ||
                        "UNLOAD_PACKAGE".equals(deviationParent)) {
                    if(viewModel.getTransportOrder().getPorts().size() > 0) {
                        spinnerPorts.setSelection(viewModel.getTransportOrder().getPorts().size());
                    }
                }
            }

            // Pickup parents preselect the first port and delivery parents the last, using the
            // same positions as above; onCreate has already required a transport order for these
            // parents.
            if("PICKUP_WAYBILL".equals(deviationParent) ||
                    "PICKUP_PACKAGE".equals(deviationParent) ||
                    "PICKUP_TRANSPORT_ORDER".equals(deviationParent)) {
                if(viewModel.getTransportOrder().getPorts().size() > 0) {
                    spinnerPorts.setSelection(1);
                }
            } else if("DELIVERY_WAYBILL".equals(deviationParent) ||
                    "DELIVERY_PACKAGE".equals(deviationParent) ||
                    "DELIVERY_TRANSPORT_ORDER".equals(deviationParent)) {
                if(viewModel.getTransportOrder().getPorts().size() > 0) {
                    spinnerPorts.setSelection(viewModel.getTransportOrder().getPorts().size());
                }
            }
        }


        // Waybill and package parents get a labelled reference line. Every other parent hides it,
        // though getDeviation still reads its text.
        if ("PICKUP_WAYBILL".equals(deviationParent) ||
            "DELIVERY_WAYBILL".equals(deviationParent) ||
                "LOAD_WAYBILL".equals(deviationParent) ||
                "UNLOAD_WAYBILL".equals(deviationParent)) {
            textCommentFixed.setText("FS: " + referenceId);
            textCommentFixed.setVisibility(View.VISIBLE);
        } else if ("PICKUP_PACKAGE".equals(deviationParent) ||
                "DELIVERY_PACKAGE".equals(deviationParent) ||
                "LOAD_PACKAGE".equals(deviationParent) ||
                "UNLOAD_PACKAGE".equals(deviationParent)) {
            textCommentFixed.setText("KLI: " + referenceId);
            textCommentFixed.setVisibility(View.VISIBLE);
        } else {
            textCommentFixed.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches only when no order is loaded or a different number is chosen. Reselecting the loaded
     * order, as setupData does after each fetch, therefore starts no new request.
     */
    public void handleTransportOrderNumberSelection(int transportOrderNumber) {
        if (viewModel.getTransportOrder() == null || viewModel.getTransportOrder() != null &&
                viewModel.getTransportOrder().getTransportOrderIdentifier().getTransportOrderNumber() != transportOrderNumber) {
            getTransportOrderByNumber(transportOrderNumber);
        }
    }

    /**
     * Builds an identifier holding the chosen number and, when the lookup order lists that number,
     * its oid. The request is made by oid. On success the view model takes the returned order and
     * setupData rebuilds the spinners; no error listener is passed.
     */
    public void getTransportOrderByNumber(int transportOrderNumber) {
        TransportOrder transportOrderLocal = new TransportOrder();
        transportOrderLocal.getTransportOrderIdentifier().setTransportOrderNumber(transportOrderNumber);
        // The order is fetched by oid, which the lookup order lists beside each number.
        if (viewModel.getLookupOrder() != null) {
            // Every entry is scanned without breaking, so if a number appears twice, the last
            // matching oid is used.
            for (TransportOrderData transportOrderData : viewModel.getLookupOrder().getTransportOrderData()) {
                if (transportOrderData.getTransportOrderNumber() == transportOrderNumber) {
                    transportOrderLocal.getTransportOrderIdentifier().setOid(transportOrderData.getTransportOrderOid());
                }
            }
        }

        // Replacing the order before setupData runs matters, because setupData reads ports and the
        // selected number from the view model.
        Response.Listener<GetTransportOrderResponse> onResponse = (GetTransportOrderResponse response) -> {
            viewModel.setTransportOrder(response.getTransportOrder());
            setupData();
        };

        RequestManager.Companion.getInstance().
                addToRequestQueue(
                        new GetTransportOrderRequest(
                                transportOrderLocal.getTransportOrderIdentifier().getOid(),
                                onResponse,
                                null
                        )
                );

    }



    public void addListeners() {
        spinnerTransportOrders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter shows, so it maps directly to an
                // order number.
                int transportOrderNumber = transportOrderNumbers.get(position);
                Log.d(TAG, "Transport Order Selected");
                handleTransportOrderNumberSelection(transportOrderNumber);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Spinner on item click listener
        spinnerPorts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                // Position 0 clears the stop, the last position opens the location dialog, and any
                // other position picks that port. When no order is loaded, the list holds only the
                // placeholder, so position 0 takes the first branch.
                if (position == 0) {
                    stop = null;
                } else
                if (stops.size() - 1 == position) {
                    // stop is not changed here; it is set only if the user confirms the dialog.
                    askForOtherLocation();
                } else {
                    stop = stops.get(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        // Location updates are requested only if a location permission is granted and the GPS
        // provider is on. The 2000 ms minimum interval and 0 m minimum distance ask for a fix as
        // soon as one is available.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if(((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Registering on the main executor puts the listener's callbacks on the main
                // thread's looper.
                ContextCompat.getMainExecutor(this).execute(() -> {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, locationListener);
                });
            }
        }

        // Request code 6001 is matched in onActivityResult to read the returned confirmation.
        btnStakeholder.setOnClickListener(view -> {
            startActivityForResult(new Intent(this, StakeholderConfirmationActivity.class), 6001);
        });
    }

    /**
     * Builds the deviation with full photo data, as used for sending.
     */
    private TransportOrderDeviation getTransportOrderDeviation() {
        return getTransportOrderDeviation(false);
    }

    /**
     * Gathers the current selections into one object. forPreview is passed on to getDeviation, so
     * the summary screen receives one blank Photo per photo instead of the photo data.
     */
    private TransportOrderDeviation getTransportOrderDeviation(boolean forPreview) {
        TransportOrderDeviation transportOrderDeviation = new TransportOrderDeviation();

        // -1 means no transport order is loaded, and then no oid is set on the deviation.
        int transportOrderOid = getTransportOrderOid();
        if (transportOrderOid != -1) {
            transportOrderDeviation.setTransportOrderOid(transportOrderOid);
        }
        if (stop != null) {
            transportOrderDeviation.setOrderPort(stop);
        }

        // Location is attached only after a fix has arrived and its status flag is set.
        if (location != null && location.isStatus()) {
            transportOrderDeviation.setLocation(location);
        }

        transportOrderDeviation.setDeviation(getDeviation(forPreview));

        if (user != null) {
            transportOrderDeviation.setUnitId(user.getUnitId());
        }

         // Set even when null, so a deviation without confirmation carries no stakeholder.
         transportOrderDeviation.setStakeholder(stakeHolderConfirmation);
            // The order number is read from the transport order, so it is set only when one is
            // loaded.
            if (viewModel.getTransportOrder() != null) {
                transportOrderDeviation.setOrderNumber(
                        viewModel.getTransportOrder().getOrder().getOrderIdentifier().getOrderNumber());
            }


        return transportOrderDeviation;
    }

    /**
     * Chooses one of three paths. Return mode sends a return request; the TRANSPORT_ORDER parent
     * sends the deviation from here; every other parent gets the deviation back as an activity
     * result and this screen closes.
     */
    public void callBtnDeviationAction() {
        TransportOrderDeviation transportOrderDeviation = getTransportOrderDeviation();
        if (returnTO) {
            Deviation deviation = transportOrderDeviation.getDeviation();
            if (deviation == null) {
                return;
            }


            // The progress bar stays up until the return request answers.
            progressBar.setVisibility(View.VISIBLE);
            // On success the caller receives orderReturned = true and the screen closes.
            Response.Listener<SimpleStatusResponse> onResponse = (SimpleStatusResponse response) -> {
                progressBar.setVisibility(View.GONE);

                Intent data = new Intent();
                data.putExtra("orderReturned", true);
                setResult(RESULT_OK, data);
                finish();
            };
            // On failure only the progress bar is hidden, so the screen stays open with its input.
            Response.ErrorListener onError = error -> {
                progressBar.setVisibility(View.GONE);
            };

            RequestManager.Companion.getInstance().addToRequestQueue(new PutReturnTransportOrderRequest(getTransportOrderOid(), deviation, onResponse, onError));

        } else {
            if ("TRANSPORT_ORDER".equals(deviationParent)) {
                addOrderDeviationTask(transportOrderDeviation);
            } else {
                // Logs the resized path of each photo before the deviation is handed back.
                for (Photo photo : transportOrderDeviation.getDeviation().getPhotos()) {
                    Log.d(TAG, "Resized: " + photo.getResizedPath());
                }

                // The caller receives the whole deviation under the extra "deviation".
                Intent data = new Intent();
                data.putExtra("deviation", transportOrderDeviation);
                setResult(RESULT_OK, data);
                finish();
            }

        }
    }

    /**
     * Returns the loaded order's oid narrowed to int, or -1 when no order is loaded.
     */
    public int getTransportOrderOid() {
        if (viewModel.getTransportOrder() != null) {
            return (int) viewModel.getTransportOrder().getTransportOrderIdentifier().getTransportOrderOid();
        }
        return -1;
    }

    /**
     * Shows a text-entry dialog. OK builds an ad-hoc stop with oid -1 and the typed name, and also
     * writes that name onto the trailing spinner entry. Cancel moves the spinner back to the
     * placeholder, which clears stop through the selection listener.
     */
    public void askForOtherLocation() {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle(getResources().getString(R.string.enter_another_location));
        alert.setMessage(getResources().getString(R.string.stop_name));

        // Set an EditText view to get user input
        final EditText input = new EditText(context);
        alert.setView(input);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // An empty entry is accepted and produces a stop with an empty party name.
                String value = input.getText().toString();
                stop = new OrderPort();
                stop.setPartyName(value);
                stop.setOid(-1);

                // Renaming the trailing entry makes the closed spinner show the typed name, while
                // the drop-down still offers that entry as enter-another-location.
                stops.get(stops.size()-1).setPartyName(value);
                stopsArrayAdapter.notifyDataSetChanged();
            }
        });

        alert.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                        spinnerPorts.setSelection(0);
                    }
                });

        alert.show();
    }

    /**
     * A fresh adapter is attached on each call, and it reads the shared transportOrderNumbers
     * list.
     */
    public void updateTransportOrderSpinner() {
        transportOrderArrayAdapter = new TransportOrderArrayAdapter(this, transportOrderNumbers);
        // Setting ArrayAdapter to spinner
        spinnerTransportOrders.setAdapter(transportOrderArrayAdapter);
    }

    /**
     * Registers the stakeholder button for a context menu and opens that menu at once.
     */
    public void showPhotoPickerChoice() {
        registerForContextMenu(btnStakeholder);
        openContextMenu(btnStakeholder);
    }

    /**
     * Three outcomes: storage permission granted opens the gallery, a blocked permission shows a
     * snackbar, and anything else asks for the permission.
     */
    @OnClick(R.id.btnGallery)
    public void pickPhoto() {
        if (Utils.isPermissionGranted(this, this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickPhotoPostPermission();
        } else if (Utils.isPermissionBlocked(this, this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Log.d(TAG, "Native: Location permission Blocked");
            ViewUtil.showSnakBarPermission(this, btnStakeholder, getString(R.string.storage_permission_blocked), MessageType.WHITE_NOTICE);
        } else {
            askPickPhotoPermission();
        }
    }

    /**
     * Asks Assent for storage permission and opens the gallery only if every requested permission
     * was granted; if it is already granted, the gallery opens at once.
     */
    public void askPickPhotoPermission() {
        if (!Assent.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Utils.setPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            Assent.requestPermissions(new AssentCallback() {
                @Override
                public void onPermissionResult(PermissionResultSet result) {
                    if (result.allPermissionsGranted()) {
                        Log.d(TAG, "Permission granted");
                        pickPhotoPostPermission();
                    } else {
                        Log.d(TAG, "Permission not granted");
                    }
                }
            }, 69, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            Log.d(TAG, "Permission already granted");
            pickPhotoPostPermission();
        }
    }

    /**
     * Same three-way flow as pickPhoto, applied to the camera permission.
     */
    @OnClick(R.id.btnCamera)
    public void takePhoto() {
        if (Utils.isPermissionGranted(this, this,
                Manifest.permission.CAMERA)) {
            Log.d(TAG, "Native: Camera permission Granted");
            takePhotoPostPermission();
        } else if (Utils.isPermissionBlocked(this, this, Manifest.permission.CAMERA)) {
            Log.d(TAG, "Native: Camera permission Blocked");
            ViewUtil.showSnakBarPermission(this, btnStakeholder, getString(R.string.camera_permission_blocked), MessageType.WHITE_NOTICE);
        } else {
            askTakePhotoPermission();
        }
    }

    /**
     * A new camera picker is created on each call. Any exception is printed and swallowed, so the
     * user just sees no image arrive.
     */
    public void takePhotoPostPermission() {

        try {
            cameraImagePicker = new CameraImagePicker(TransportOrderDeviationActivity.this);
            cameraImagePicker.setImagePickerCallback(this);
            cameraImagePicker.pickImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests camera permission through Assent and takes a photo only when it is granted; an
     * already granted permission skips the request.
     */
    public void askTakePhotoPermission() {
        if (!Assent.isPermissionGranted(Manifest.permission.CAMERA)) {
            Utils.setPermission(this, Manifest.permission.CAMERA);

            Assent.requestPermissions(new AssentCallback() {
                @Override
                public void onPermissionResult(PermissionResultSet result) {
                    if (result.allPermissionsGranted()) {
                        Log.d(TAG, "Permission granted");
                        takePhotoPostPermission();
                    } else {
                        Log.d(TAG, "Permission not granted");
                    }
                }
            }, 70, Manifest.permission.CAMERA);
        } else {
            Log.d(TAG, "Permission already granted");
            takePhotoPostPermission();
        }
    }

    /**
     * Creates a new gallery picker per call and registers this activity as its callback; failures
     * are printed and ignored.
     */
    public void pickPhotoPostPermission() {
        try {
            imagePicker = new ImagePicker(TransportOrderDeviationActivity.this);
            imagePicker.setImagePickerCallback(this);
            imagePicker.pickImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first chosen image is used; an empty list adds nothing.
     */
    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        if (list.size() > 0) {
            updatePhoto(list.get(0));
        }
    }

    @Override
    public void onError(String s) {

    }

    /**
     * Adds one photo to both the view model and the image strip. A Photo record with a random UUID
     * id and the original path is appended, Glide loads the preview, and 500 ms later the
     * displayed bitmap is encoded to base64. The row's remove button deletes both the view and the
     * record.
     */
    public void updatePhoto(ChosenImage image) {
        LayoutInflater inflater = LayoutInflater.from(getBaseContext());
        // Inflated without a parent because the row is attached to containerImages further down.
        LinearLayout vg = (LinearLayout) inflater.inflate(R.layout.picked_photo, null, false);
        ImageView photo = vg.findViewById(R.id.photo);
        ImageView removePhoto = vg.findViewById(R.id.removePhoto);
        Log.e(TAG, "PATH: " + image.getOriginalPath());

        Photo photoData = new Photo();
        photoData.setGallery(true);
        photoData.setPath(image.getOriginalPath());
         photoData.setId(UUID.randomUUID().toString());
        viewModel.getPhotos().add(photoData);

        Glide.with(this)
                .load(image.getOriginalPath())
                .into(photo);

        photo.postDelayed(() -> {                              // Postpone this, because
            // If Glide has not yet set a bitmap drawable by then, the check fails and the photo
            // keeps no base64 data.
            if (photo.getDrawable() instanceof BitmapDrawable) {
                photoData.setBase64(Utils.encodeBitmap(((BitmapDrawable) photo.getDrawable()).getBitmap())); // the bitmap is null at the moment
            }
        }, 500);
        containerImages.addView(vg);

        // Removes both the row and the matching record, so the view list and the view model's
        // photo list stay in step.
        removePhoto.setOnClickListener((View view) -> {
            containerImages.removeView(vg);
            viewModel.getPhotos().remove(photoData);
        });


    }

    /**
     * Routes results by request code. The two picker codes are submitted to the matching picker,
     * which is recreated if the field is null. Code 6001 with RESULT_OK stores the confirmation
     * and enables finishing directly.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Picker.PICK_IMAGE_DEVICE) {
            if (imagePicker == null) {
                imagePicker = new ImagePicker(TransportOrderDeviationActivity.this);
                imagePicker.setImagePickerCallback(this);
            }
            imagePicker.submit(data);
        } else if (requestCode == Picker.PICK_IMAGE_CAMERA) {
            if (cameraImagePicker == null) {
                cameraImagePicker = new CameraImagePicker(TransportOrderDeviationActivity.this);
                cameraImagePicker.setImagePickerCallback(this);
            }
            cameraImagePicker.submit(data);
        } else if (requestCode == 6001 && resultCode == RESULT_OK) {
            // A successful confirmation result replaces any earlier one.
            stakeHolderConfirmation = data.getParcelableExtra("stakeholderConfirmation");
            if (stakeHolderConfirmation != null) {
                enableFinishButton(true);
            }
        }
    }

    /**
     * Removes children of the image strip whose view tag is a String equal to resourceId; children
     * without a tag are skipped.
     */
    public void removeImageViewById(String resourceId) {
        for (int index = 0; index < containerImages.getChildCount(); index++) {
            View child = containerImages.getChildAt(index);
            String childId = (String) child.getTag();
            if (childId != null && childId.equals(resourceId)) {
                containerImages.removeView(child);
            }
        }
    }

    /**
     * Sends the deviation now. Both outcomes mark it as executed and record success or failure on
     * it. Success shows a toast, returns isDeviationAdded = true and closes the screen. An error
     * hides the progress bar and shows a message only when there is no network, so the screen
     * stays open.
     */
    private void addOrderDeviationTask(TransportOrderDeviation transportOrderDeviation) {


        progressBar.setVisibility(View.VISIBLE);
        Response.Listener<SimpleStatusResponse> onResponse = (SimpleStatusResponse response) -> {
            transportOrderDeviation.getDeviation().setDeviationExecuted(true);
            transportOrderDeviation.getDeviation().setDeviationExecutedSuccess(true);
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.order_add_deviation_sent), Toast.LENGTH_LONG).show();
            Intent data = new Intent();
            data.putExtra("isDeviationAdded", true);
            setResult(RESULT_OK, data);
            finish();
        };
        Response.ErrorListener onError = error -> {
            transportOrderDeviation.getDeviation().setDeviationExecuted(true);
            transportOrderDeviation.getDeviation().setDeviationExecutedSuccess(false);
            progressBar.setVisibility(View.GONE);

            // The error is classified with no specific request type; only the NO_NETWORK case is
            // acted on.
            ErrorType errorType = VolleyErrorUtil.Companion.getErrorType(
                    error,
                    VolleyErrorUtil.RequestType.NONE
            );

            // Check for no network connection
            if (errorType == ErrorType.NO_NETWORK) {
                ViewUtil.showNoNetworkError(this, btnStakeholder);
            }
        };

        RequestManager.Companion.getInstance().addToRequestQueue(new PutTransportOrderDeviationRequest(transportOrderDeviation, onResponse, onError));
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to a new file and returns its absolute path, or
     * null when no file could be made or the write failed.
     */
    private String storeImage(Bitmap image) {
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            Log.e(TAG,
                    "Error creating media file, check storage permissions: ");
            return null;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            image.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            Log.d(TAG, "Path: " + pictureFile.getAbsolutePath());
            return pictureFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "Error accessing file: " + e.getMessage());
        }
        return null;
    }

    /**
     * Builds a file path in the app's folder under external storage, creating the folder if needed
     * and returning null if that fails. The name uses a timestamp down to the second, so two
     * images stored in the same second get the same name.
     */
    private File getOutputMediaFile() {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + getApplicationContext().getPackageName()
                + "/Files");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
        String mImageName = "android_" + timeStamp + ".jpg";
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + mImageName);
        return mediaFile;
    }

    /**
     * Types, causes and actions are set up in that order, then updateSpinnerState sets which
     * spinners and buttons are enabled.
     */
    public void setupMaterialSpinner() {
        setupDeviationTypeSpinner();
        setupDeviationCauseSpinner();
        setupDeviationMeasureSpinner();
        updateSpinnerState();
    }

    /**
     * Binds the type list to its spinner. In return mode it selects the configured default type
     * and disables the spinner without installing a listener; otherwise each selection updates the
     * view model and resets the dependent spinners.
     */
    public void setupDeviationTypeSpinner() {
        List<DeviationType> types = viewModel.getCurrentDeviationTypes();

        // Creating adapter for spinner
        arrayAdapterDeviationType = new ArrayAdapter<DeviationType>(this,
                android.R.layout.simple_spinner_item, viewModel.getCurrentDeviationTypes());

        // Drop down layout style - list view with radio button
        arrayAdapterDeviationType
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        materialSpinnerDeviationTypes.setAdapter(arrayAdapterDeviationType);

        if (returnTO) {
            //check for default return to.
            int index = 0;
            // Finds the position of the configured default type. If no oid matches, index stays 0
            // and the first type is used.
            for (DeviationType type : types) {
                if (type.getOid() ==
                        viewModel.getMobileAppConfiguration().getBasicData().getReturnToDefaultTypeOid()) {
                    index = types.indexOf(type);
                    break;
                }
            }

            // The selection is one past the list index, the same offset used for causes and
            // actions. For example, with types [A, B, C] and a default matching B, index is 1 and
            // position 2 is selected.
            materialSpinnerDeviationTypes.setSelection(index + 1);

            if (types != null) {
                if (types.size() > 0 && index < types.size()) {
                    // The view model's type is set only when index lies inside a non-empty list.
                    viewModel.setCurrentDeviationType(types.get(index));
                }
            }
            // With the spinner disabled and no listener, deviationTypeChanged never runs in return
            // mode.
            materialSpinnerDeviationTypes.setEnabled(false);
        } else {
            // Spinner click listener
            materialSpinnerDeviationTypes
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                                   long id) {
                            // A position outside the list range clears the current type instead of
                            // indexing out of bounds.
                            if (position >= 0 && position < viewModel.getCurrentDeviationTypes().size()) {
                                viewModel.setCurrentDeviationType(viewModel.getCurrentDeviationTypes().get(position));
                            } else {
                                viewModel.setCurrentDeviationType(null);
                            }
                            Log.d(TAG, "Type: " + position);
                            // Downstream spinners are reset first, then updateSpinnerState
                            // recomputes what is enabled against the new type.
                            deviationTypeChanged();
                            updateSpinnerState();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                            Log.d(TAG, "types: onNothingSelected");
                        }
                    });
        }

    }

    /**
     * Binds the cause list to its spinner. Unlike the type spinner, the listener is installed in
     * both modes; return mode also preselects the configured default cause.
     */
    public void setupDeviationCauseSpinner() {
        // Creating adapter for spinner
        List<DeviationCause> causes = viewModel.getCurrentDeviationCauses();

        arrayAdapterDeviationCause = new ArrayAdapter<DeviationCause>(this,
                android.R.layout.simple_spinner_item, viewModel.getCurrentDeviationCauses());

        // Drop down layout style - list view with radio button
        arrayAdapterDeviationCause
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        materialSpinnerDeviationCauses.setAdapter(arrayAdapterDeviationCause);

        // Spinner click listener
        materialSpinnerDeviationCauses
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                               long id) {
                        // A position outside the list clears the cause, and that in turn disables
                        // the action spinner in updateSpinnerState.
                        if (position >= 0 && position < viewModel.getCurrentDeviationCauses().size()) {
                            viewModel.setCurrentDeviationCause(viewModel.getCurrentDeviationCauses().get(position));
                        } else {
                            viewModel.setCurrentDeviationCause(null);
                        }
                        Log.d(TAG, "Cause: " + position);
                        deviationCauseChanged();
                        updateSpinnerState();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                        Log.d(TAG, "causes: onNothingSelected");
                    }
                });

        if (returnTO) {
            //check for default return to cause.
            int index = 0;
            // If no cause matches the configured oid, index stays 0 and the first cause is taken.
            for (DeviationCause cause : causes) {
                if (cause.getOid() ==
                        viewModel.getMobileAppConfiguration().getBasicData().getReturnToDefaultCauseOid()) {
                    index = causes.indexOf(cause);
                    break;
                }
            }

            // The same index + 1 offset as the type spinner; the view model gets the cause at the
            // plain index.
            materialSpinnerDeviationCauses.setSelection(index + 1);
            viewModel.setCurrentDeviationCause(causes.get(index));
        }
    }

    /**
     * Binds the action list to its spinner and, in return mode, preselects the configured default
     * action. Choosing an action does not call updateSpinnerState, because neither the enabled
     * states nor the finish button depend on the action.
     */
    public void setupDeviationMeasureSpinner() {
        List<DeviationAction> actions = viewModel.getCurrentDeviationActions();

        // Creating adapter for spinner
        arrayAdapterDeviationAction = new ArrayAdapter<DeviationAction>(this,
                android.R.layout.simple_spinner_item, viewModel.getCurrentDeviationActions());

        // Drop down layout style - list view with radio button
        arrayAdapterDeviationAction
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        materialSpinnerDeviationActions.setAdapter(arrayAdapterDeviationAction);

        // Spinner click listener
        materialSpinnerDeviationActions
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                               long id) {
                        // A position outside the list clears the current action.
                        if (position >= 0 && position < viewModel.getCurrentDeviationActions().size()) {
                            viewModel.setCurrentDeviationAction(viewModel.getCurrentDeviationActions().get(position));
                        } else {
                            viewModel.setCurrentDeviationAction(null);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                        Log.d(TAG, "measures: onNothingSelected");
                    }
                });

        if (returnTO) {
            //check for default return to measure.
            int index = 0;
            // If no action matches the configured oid, index stays 0 and the first action is used.
            for (DeviationAction action : actions) {
                if (action.getOid() ==
                        viewModel.getMobileAppConfiguration().getBasicData().getReturnToDefaultMeasureOid()) {
                    index = actions.indexOf(action);
                    break;
                }
            }

            materialSpinnerDeviationActions.setSelection(index + 1);
            viewModel.setCurrentDeviationAction(actions.get(index));
        }
    }

    /**
     * Outside return mode, a new type resets cause and action to position 0, tells both adapters
     * to redraw from the view model's lists, and drops any confirmation given for the earlier
     * choice.
     */
    public void deviationTypeChanged() {
        if (!returnTO) {
            materialSpinnerDeviationCauses.setSelection(0);
            materialSpinnerDeviationActions.setSelection(0);
            arrayAdapterDeviationCause.notifyDataSetChanged();
            arrayAdapterDeviationAction.notifyDataSetChanged();
            stakeHolderConfirmation = null;
        }
    }

    /**
     * Same as deviationTypeChanged, one level down: a new cause resets only the action and drops
     * the confirmation.
     */
    public void deviationCauseChanged() {
        if (!returnTO) {
            materialSpinnerDeviationActions.setSelection(0);
            arrayAdapterDeviationAction.notifyDataSetChanged();
            stakeHolderConfirmation = null;
        }
    }

    /**
     * Applies the chain rules. Without a type outside return mode, causes, the stakeholder button
     * and finish are all disabled. Otherwise finish is enabled by a confirmation, or when a cause
     * is chosen and neither type nor cause requires confirmation. For example, a type and cause
     * that both have mandatoryConfirmation false enable finish; if either is true, finish waits
     * for a confirmation.
     */
    public void updateSpinnerState() {
        if (viewModel.getCurrentDeviationType() == null && !returnTO) {
            materialSpinnerDeviationCauses.setEnabled(false);
            btnStakeholder.setEnabled(false);
            enableFinishButton(false);
        } else {
            materialSpinnerDeviationCauses.setEnabled(true);
            btnStakeholder.setEnabled(true);
                if (stakeHolderConfirmation != null ||
                        (!viewModel.getCurrentDeviationType().getMandatoryConfirmation() &&
                        viewModel.getCurrentDeviationCause() != null &&
                                !viewModel.getCurrentDeviationCause().getMandatoryConfirmation())){
                    enableFinishButton(true);
                } else {
                    enableFinishButton(false);
                }
        }
        // Actions become selectable only after a cause is chosen, except in return mode.
        if (viewModel.getCurrentDeviationCause() == null && !returnTO) {
            materialSpinnerDeviationActions.setEnabled(false);
        } else {
            materialSpinnerDeviationActions.setEnabled(true);
        }
    }
    public Deviation getDeviation() {
        return getDeviation(false);
    }

    /**
     * Builds a new Deviation from the view model's current type, cause and action. The comment is
     * the fixed label's text, then a newline and the user's text when both are present: label "L"
     * and text "dented" give "L\ndented", and an empty label gives "dented". The label text is
     * read even when the label is hidden.
     */
    public Deviation getDeviation(boolean includeOnlyPhotoObjects) {
        Deviation deviation = new Deviation();
        deviation.setType(viewModel.getCurrentDeviationType());
        deviation.setCause(viewModel.getCurrentDeviationCause());
        deviation.setAction(viewModel.getCurrentDeviationAction());

        String comment = textCommentFixed.getText().toString();

        if (fldComment.getText().toString().length() > 0) {
            comment += (comment.length() > 0 ? "\n" : "") + fldComment.getText().toString();
        }
        deviation.setComment(comment);
        // For previews, each photo is replaced by a blank Photo, so only the count goes along.
        if(includeOnlyPhotoObjects) {

            List<Photo> photos = new ArrayList<>();
            for(Photo photo: viewModel.getPhotos()) {
                photos.add(new Photo());
            }
            deviation.setPhotos(photos);
        } else {
            // For sending, the view model's photo list is passed with paths, ids and any base64
            // data set in updatePhoto.
            deviation.setPhotos(viewModel.getPhotos());
        }
        if (deviation.getType() != null) {
            Log.d(TAG, "Type: " + deviation.getType().getName());
        }
        if (deviation.getCause() != null) {
            Log.d(TAG, "Type: " + deviation.getCause().getCause());
        }
        if (deviation.getAction() != null) {
            Log.d(TAG, "Type: " + deviation.getAction().getAction());
        }
        return deviation;
    }

    /**
     * Spinner adapter that shows transport order numbers as plain text. It reads the list passed
     * in, which is the activity's transportOrderNumbers, so clearing and refilling that list
     * changes what it shows.
     */
    public class TransportOrderArrayAdapter extends BaseAdapter implements SpinnerAdapter {
        Context context;

        ArrayList<Integer> transportOrderNumbers;

        public TransportOrderArrayAdapter(Context context, ArrayList<Integer> transportOrderNumbers) {
            this.transportOrderNumbers = transportOrderNumbers;
            this.context = context;
        }

        /**
         * Inflates a new row on every call and shows the number at that position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView txt = (TextView) inflater.inflate(R.layout.spinner_item, parent, false);
            txt.setText("" + String.valueOf(transportOrderNumbers.get(position)));
            return txt;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView txt = (TextView) inflater.inflate(R.layout.spinner_item, parent, false);
            txt.setText("" + String.valueOf(transportOrderNumbers.get(position)));
            return txt;
        }

        @Override
        public int getCount() {
            return transportOrderNumbers.size();
        }

        /**
         * Returns the order number itself, the same value the selection listener reads from the
         * list.
         */
        @Override
        public Integer getItem(int position) {
            return transportOrderNumbers.get(position);
        }

        /**
         * Every row reports id 0; the selection listeners use position, not id.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }


    }
    // Location Listener
    private final LocationListener locationListener = new LocationListener() {
        // Stores the first fix with its accuracy and status true, then unregisters, so the
        // deviation carries a single reading.
        @Override
        public void onLocationChanged(Location location) {
            TransportOrderDeviationActivity.this.location = new UpdatedLocation(location.getLatitude(), location.getLongitude(), true,
                    location.getAccuracy());
            locationManager.removeUpdates(locationListener);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_transport_order_deviation, menu);
        return true;
    }

    /**
     * Tints the summary icon white and keeps a reference to the finish item. Each time the menu is
     * prepared the finish item starts disabled, and updateSpinnerState or a confirmation result
     * enables it later.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Drawable summaryIcon = menu.findItem(R.id.transport_order_deviation_summary).getIcon();
        if (summaryIcon != null) {
            // mutate gives this icon its own drawable state, so the colour filter does not change
            // other users of the same drawable.
            summaryIcon.mutate();
            summaryIcon.setColorFilter(
                    getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        finishMenuItem = menu.findItem(R.id.transport_order_deviation_finish);
        enableFinishButton(false);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Home goes back without a result. Summary opens the statement screen with a preview deviation
     * that carries blank photos. Finish runs callBtnDeviationAction.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.transport_order_deviation_summary) {
            Intent i = new Intent(this, DeviationStatementActivity.class);
            i.putExtra("transportOrderDeviation", getTransportOrderDeviation(true));
            startActivity(i);
        } else if (item.getItemId() == R.id.transport_order_deviation_finish) {
            callBtnDeviationAction();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Enables or disables the finish item and tints its icon white when enabled or light grey when
     * disabled; it does nothing before the menu exists.
     */
    private void enableFinishButton(boolean enable) {
        if (finishMenuItem != null) {
            finishMenuItem.setEnabled(enable);

            Drawable finishIcon = finishMenuItem.getIcon();
            if (finishIcon != null) {
                finishIcon.mutate();
                finishIcon.setColorFilter(
                        getResources().getColor(enable ? R.color.white : R.color.light_gray),
                        PorterDuff.Mode.SRC_ATOP
                );
            }
        }
    }

    /**
     * Spinner adapter over the stop list. The closed view shows the choose-stop text at position 0
     * and the party name elsewhere. The drop-down also shows enter-another-location for the last
     * entry, so a typed name appears only in the closed view.
     */
    public class StopsArrayAdapter extends BaseAdapter implements SpinnerAdapter {
        Context context;

        ArrayList<OrderPort> stops;

        public StopsArrayAdapter(Context context, ArrayList<OrderPort> stops) {
            this.stops = stops;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView txt = (TextView) inflater.inflate(R.layout.spinner_item, parent, false);
            if (position == 0) {
                txt.setText(getResources().getString(R.string.choose_stop));
            } else {
                txt.setText(stops.get(position).getPartyName());
            }
            return txt;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView txt = (TextView) inflater.inflate(R.layout.spinner_item, parent, false);
            // Position 0 is checked first, so a one-item list with no loaded order shows only the
            // choose-stop text.
            if (position == 0) {
                txt.setText(getResources().getString(R.string.choose_stop));
            } else {
                if (position == stops.size() - 1) {
                    txt.setText(getResources().getString(R.string.enter_another_location));
                } else {
                    txt.setText(stops.get(position).getPartyName());
                }
            }
            return txt;
        }

        @Override
        public int getCount() {
            return stops.size();
        }

        /**
         * Returns the stop at that position; the placeholder and trailing entries are empty
         * OrderPort objects.
         */
        @Override
        public OrderPort getItem(int position) {
            return stops.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
}
