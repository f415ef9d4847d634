/*
 * Runs the screen where a driver completes delivery of one transport order. The screen picks the
 * delivery stop and collects a receiver name, an ID, a drawn signature and optional confirmation
 * email addresses. For asset-rental orders it also collects container individuals, depot and tip
 * locations, and charge quantities. Field watchers and the nested adapters write selections into
 * shared fields, and validateButtonsAndFields reads them to enable the Finish and Summary menu
 * items. Finish either executes only the selected stop or delivers the whole order; asset-rental
 * orders first run a chain of requests, each queued from the previous one's success callback,
 * ending in finishOrder.
 */
package dk.eg.alystra.cr.views.activities;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.kaopiz.kprogresshud.KProgressHUD;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.adapters.FinishOrPickupOrderPortArrayAdapter;
import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.models.AssetIndividual;
import dk.eg.alystra.cr.models.AssetType;
import dk.eg.alystra.cr.models.ExchangePoint;
import dk.eg.alystra.cr.models.ExchangePointType;
import dk.eg.alystra.cr.models.OrderPort;
import dk.eg.alystra.cr.models.OrderStop;
import dk.eg.alystra.cr.models.TransportCharge;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.UpdatedLocation;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;
import dk.eg.alystra.cr.utils.DecimalDigitsInputFilter;
import dk.eg.alystra.cr.utils.PermissionGrantedCallback;
import dk.eg.alystra.cr.utils.PermissionsManager;
import dk.eg.alystra.cr.utils.SignatureView;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.bodies.UpdateTransportChargeBody;
import dk.eg.alystra.cr.volley.requests.AddMultiStopCOAddressRequest;
import dk.eg.alystra.cr.volley.requests.DeliveryConfirmationMailNotificationRequest;
import dk.eg.alystra.cr.volley.requests.GetAssetIndividualsRequest;
import dk.eg.alystra.cr.volley.requests.GetTransportOrderRequest;
import dk.eg.alystra.cr.volley.requests.LookupTipExchangePointRequest;
import dk.eg.alystra.cr.volley.requests.PutAssetIndividualRequest;
import dk.eg.alystra.cr.volley.requests.PutDeliverTransportOrderRequest;
import dk.eg.alystra.cr.volley.requests.PutExecuteStopRequest;
import dk.eg.alystra.cr.volley.requests.PutUpdateAssetTypeOnAssetRentalAgreementRequest;
import dk.eg.alystra.cr.volley.requests.UpdateMultiStopCOAddressRequest;
import dk.eg.alystra.cr.volley.requests.UpdateTransportChargeRequest;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.apache.commons.validator.routines.EmailValidator;

/**
 * Receives the order as the parcelable extra transportOrder and closes at once without it.
 * RESULT_OK is set only inside callbacks that follow a successful stop execution or delivery
 * request, so a caller can read it as a completed stop or order.
 */
public class FinishOrderActivity extends AppCompatActivity {

    /**
     * Request code for the storage permission asked before the signature pad opens;
     * onRequestPermissionsResult reacts only to this code.
     */
    public static final int PERMISSION_WRITE_REQUEST_CODE = 101;

    /**
     * Bundle key under which the saved signature file path survives recreation of the activity.
     */
    private static final String SIGN_IMAGE_PATH = "signImagePath";

    /**
     * Shows the saved signature image once saveSignature or onRestoreInstanceState has a path to
     * load.
     */
    @BindView(R.id.image)
    ImageView image;

    /**
     * Drawing surface of the signature pad; saveSignature reads its drawing cache and writes it to
     * a JPEG file.
     */
    @BindView(R.id.signatureView)
    SignatureView signatureView;
    /**
     * Container of the pad. While it is visible Finish stays disabled, and its visibility is saved
     * and restored across recreation.
     */
    @BindView(R.id.signatureLayout)
    LinearLayout signatureLayout;
    @BindView(R.id.signatureDone)
    Button signatureDone;
    @BindView(R.id.signatureClear)
    Button signatureClear;

    /**
     * Receiver ID; it is sent with the stop or delivery request and passed to the summary screen
     * only when not empty.
     */
    @BindView(R.id.fldId)
    EditText fldId;

    @BindView(R.id.finishOrder_tv_ackByName)
    TextView labelAckByName;
    /**
     * Receiver name; validation requires it together with a signature, so each edit re-runs
     * validation through its watcher.
     */
    @BindView(R.id.finishOrder_et_ackByName)
    EditText ackByName;

    /**
     * Receiver block; hidden for asset-rental orders, and its visibility decides whether
     * validation treats the name as mandatory.
     */
    @BindView(R.id.finishOrder_ll_confirmation)
    LinearLayout ll_confirmation;
    @BindView(R.id.finishOrder_ll_EmailsLayout)
    LinearLayout ll_EmailsLayout;
    /**
     * While this switch is on, Finish refuses to proceed without at least one added address;
     * turning it off drops every added address.
     */
    @BindView(R.id.finishOrder_s_emailConfirmation)
    SwitchMaterial s_emailConfirmation;
    @BindView(R.id.finishOrder_ll_emailInputLayout)
    LinearLayout ll_emailInputLayout;
    @BindView(R.id.finishOrder_et_emailInput)
    EditText et_emailInput;
    @BindView(R.id.finishOrder_iv_addEmail)
    ImageView iv_addEmail;
    @BindView(R.id.finishOrder_ll_emailList)
    LinearLayout ll_emailList;
    @BindView(R.id.finishOrder_rv_emailOptions)
    RecyclerView rv_emailOptions;

    /**
     * Block for the returned container and its depot field; for EMPTYING orders its visibility
     * tells validation whether the container was replaced.
     */
    @BindView(R.id.finishOrder_ll_returnedAssetIndividualLayout)
    LinearLayout ll_returnedAssetIndividualLayout;
    /**
     * Block for the deployed container; while visible, validation highlights its identity field
     * when no individual is picked.
     */
    @BindView((R.id.finishOrder_ll_deployedAssetIndividualLayout))
    LinearLayout ll_depoyedAssetIndividualLayout;
    @BindView(R.id.finishOrder_tv_returnedAssetId)
    TextView label_returnedAssetId;
    @BindView(R.id.finishOrder_et_returnedAssetId)
    EditText et_returnedAssetId;
    @BindView(R.id.finishOrder_tv_deployedAssetId)
    TextView label_deployedAssetId;
    @BindView(R.id.finishOrder_et_deployedAssetId)
    EditText et_deployedAssetId;
    /**
     * Shows identity and asset type of the picked returned individual, joined by a space.
     */
    @BindView(R.id.finishOrder_tv_returnedAssetString)
    EditText tv_returnedAssetString;
    @BindView(R.id.finishOrder_tv_deployedAssetString)
    EditText tv_deployedAssetString;
    @BindView(R.id.finishOrder_rv_returnedAssetIndividuals)
    RecyclerView rv_returnedAssetIndividuals;
    @BindView(R.id.finishOrder_rv_deployedAssetIndividuals)
    RecyclerView rv_deployedAssetIndividuals;
    @BindView(R.id.finishOrder_tv_depotLocation)
    TextView label_depotLocation;
    @BindView(R.id.finishOrder_et_depotLocation)
    EditText et_depotLocation;
    @BindView(R.id.finishOrder_tv_depotLocationAddress)
    TextView tv_depotLocationAddress;
    @BindView(R.id.finishOrder_rv_depotLocations)
    RecyclerView rv_depotLocations;

    @BindView(R.id.finishOrder_ll_quantities)
    LinearLayout quantitiesBlock;
    @BindView(R.id.finishOrder_ll_quantitiesList)
    LinearLayout ll_quantitiesList;
    @BindView(R.id.finishOrder_tv_quantitiesHeader)
    TextView quantitiesHeader;
    @BindView(R.id.finishOrder_iv_quantitiesArrow)
    ImageView quantitiesArrow;
    @BindView(R.id.finishOrder_iv_quantitiesFullscreen)
    ImageView quantities_iv_fullscreen;
    @BindView(R.id.finishOrder_ll_quantitiesHeaderLayout)
    LinearLayout quantitiesHeaderLayout;

    /**
     * Shown only for EMPTYING asset-rental orders with asset individuals enabled; toggling it sets
     * up or clears both individual blocks.
     */
    @BindView(R.id.finishOrder_s_containerWasReplaced)
    SwitchMaterial s_containerWasReplaced;
    @BindView(R.id.finishOrder_ll_replacedOrReusedLayout)
    LinearLayout ll_replacedOrReusedLayout;

    @BindView(R.id.finishOrder_ll_headerLayout)
    LinearLayout ll_headerLayout;
    @BindView(R.id.finishOrder_tv_subWorkFlow)
    TextView tv_subWorkFlow;

    @BindView(R.id.finishOrder_ll_tipLocationLayout)
    LinearLayout ll_tipLocationLayout;
    @BindView(R.id.finishOrder_tv_tipLocation)
    TextView label_tipLocation;
    @BindView(R.id.finishOrder_et_tipLocation)
    EditText et_tipLocation;
    @BindView(R.id.finishOrder_iv_tipLocationClear)
    ImageView iv_tipLocationClear;
    @BindView(R.id.finishOrder_tv_tipLocationAddress)
    TextView tv_tipLocationAddress;
    @BindView(R.id.finishOrder_rv_tipLocations)
    RecyclerView rv_tipLocations;
    /**
     * Heading of the tip block; the tip watcher switches its text between the plain and the
     * changed title.
     */
    @BindView(R.id.finishOrder_tv_tipLocationHeader)
    TextView iv_tipLocationHeader;

    @BindView(R.id.btnSign)
    Button btnSign;

    @BindView(R.id.finishOrder_ll_subWorkFlowLayout)
    LinearLayout ll_subWorkFlowLayout;
    @BindView(R.id.finishOrder_tv_assetType)
    TextView tv_assetType;
    @BindView(R.id.finishOrder_iv_editAssetType)
    ImageView iv_editAssetType;
    @BindView(R.id.finishOrder_ll_assetTypeLayout)
    LinearLayout ll_assetTypeLayout;

    /**
     * Hidden for asset-rental orders, which never let the user choose a delivery port.
     */
    @BindView(R.id.finishOrder_locationSpinnerLayout)
    LinearLayout locationSpinnerLayout;
    @BindView(R.id.finishOrder_locationSpinner)
    MaterialSpinner locationSpinner;

    /**
     * Loaded from persisted JSON in onCreate. Its general properties switch the asset-individual
     * flow and the display of non-editable charge rows, and its basic data maps exchange point
     * type ids to oids.
     */
    private MobileAppConfiguration mobileAppConfiguration;

    /**
     * Set in onCreateOptionsMenu; validateButtonsAndFields returns at once while it is null, which
     * covers every watcher that fires during onCreate.
     */
    Menu menu;
    /**
     * Order being finished; its ports, workflow and container order type steer almost every
     * branch, and request callbacks set its execution flags.
     */
    private TransportOrder transportOrder;
    /**
     * Holds only the DELIVER_WORK_TYPE ports; its count decides whether a port must be selected
     * and whether Finish executes a single stop.
     */
    private FinishOrPickupOrderPortArrayAdapter portArrayAdapter;
    /**
     * Delivery port picked in the spinner, null when none; its oid goes to the stop, delivery and
     * email requests, and 0 is sent when it is null.
     */
    private OrderPort selectedPort = null;
    /**
     * Position sent with requests; only getLocationAndExecuteStop assigns it, so finishOrder sends
     * whatever it holds at that moment.
     */
    UpdatedLocation updatedLocation = null;
    /**
     * Absolute path of the saved signature JPEG; a non-null, non-empty value counts as signed for
     * validation, the menu state and dataEntered.
     */
    String signImagePath;
    /**
     * System location service, queried by getLocation for last known positions.
     */
    LocationManager locationManager;

    private static final String COMPLETE_FINISHING_ASKED = "completeFinishingAsked";
    /**
     * Set once the stop-versus-order dialog has been answered, or up front for asset-rental
     * orders, so the dialog is not offered again; saved across recreation.
     */
    private boolean completeFinishingAsked = false;

    private static final String SECONDARY_DELIVERY_ASKED = "secondaryDeliveryAsked";
    /**
     * Set when the already-delivered warning has been shown, so reselecting a port does not repeat
     * it; saved across recreation.
     */
    private boolean secondaryDeliveryAsked = false;

    /**
     * Bundle key for the spinner position; restore falls back to position 1 when the key is
     * missing.
     */
    private static final String LOCATION_SPINNER_SELECTION = "locationSpinnerSelection";
    /**
     * When true, Finish executes only the selected stop instead of delivering the whole order.
     */
    private boolean pickupOrLinehaul = false;

    private static final String FINISH_COMPLETELY = "finishCompletely";
    /**
     * True after choosing stop and order in the dialog; while false and more than one delivery
     * port exists, Finish executes only the selected stop.
     */
    private boolean finishCompletely = false;

    /**
     * Type chosen in SelectAssetTypeActivity; when set, sendAssetType sends its oid ahead of any
     * type taken from a deployed individual.
     */
    private AssetType selectedAssetType = null;
    /**
     * Individual picked from the deployed search results; required for Finish on PUT_OUT and
     * replaced EMPTYING orders.
     */
    private AssetIndividual selectedDeployedAssetIndividual = null;
    /**
     * Individual picked from the returned search results; sending it also sends the depot name, so
     * the two are picked together.
     */
    private AssetIndividual selectedReturnedAssetIndividual = null;
    /**
     * Search results from the latest response for each field, cleared on selection; the adapters
     * read them by position.
     */
    private List<AssetIndividual> deployedAssetIndividuals = new ArrayList<>();
    private List<AssetIndividual> returnedAssetIndividuals = new ArrayList<>();
    /**
     * Adapters are created once with the activity and bound to their lists when the matching block
     * is set up.
     */
    private DeployedAssetIndividualAdapter deployedAssetIndividualAdapter = new DeployedAssetIndividualAdapter();
    private ReturnedAssetIndividualAdapter returnedAssetIndividualAdapter = new ReturnedAssetIndividualAdapter();
    /**
     * Exchange point results for the tip and depot searches, replaced by each response and cleared
     * on selection.
     */
    private List<ExchangePoint> tipExchangePoints = new ArrayList<>();
    private List<ExchangePoint> depotExchangePoints = new ArrayList<>();
    /**
     * Set only by picking a tip search result and reset by the clear icon; when non-null,
     * sendTipLocation changes the order's stop address before delivery.
     */
    private ExchangePoint selectedTipExchangePoint = null;
    /**
     * Depot picked from the depot search; its name is sent as the location of the returned
     * individual.
     */
    private ExchangePoint selectedDepotExchangePoint = null;
    /**
     * Two instances of one adapter class; the constructor flag picks the depot or the tip list.
     */
    private LocationAdapter tipLocationAdapter = new LocationAdapter(false);
    private LocationAdapter depotLocationAdapter = new LocationAdapter(true);

    /**
     * Addresses added by the user and sent with the confirmation mail request; kept in step with
     * the rows shown in ll_emailList.
     */
    private List<String> confirmationEmails = new ArrayList<>();
    /**
     * Distinct contact addresses of the order's stops, used as the pool for suggestions.
     */
    private List<String> emailOptions = new ArrayList<>();
    /**
     * Suggestions matching the current input, rebuilt on each keystroke and shown by emailAdapter.
     */
    private List<String> emailOptionsFiltered = new ArrayList<>();
    private EmailAdapter emailAdapter = new EmailAdapter();

    /**
     * First port with DELIVER_WORK_TYPE, or null; it supplies the default tip location and the
     * planned times sent when the second port's address is updated.
     */
    OrderPort deliveryPort = null;

    public static String TAG = FinishOrderActivity.class.getSimpleName();
    /**
     * Bundle key for whether the signature pad was open, read both in onCreate and in
     * onRestoreInstanceState.
     */
    public static final String SIGNATURE_VIEW_VISIBILITY = "SignatureViewVisibility";
    /**
     * Progress dialog created only by finishOrder; dismissHud and the request callbacks close it.
     */
    KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the stored language to the base context before the layout inflates, so the
        // strings load in that language.
        Utils.updateDefaultLanguage(this.getBaseContext());
        setContentView(R.layout.activity_finish_order);

        Toolbar toolbar = findViewById(R.id.finishOrder_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // Binding must follow setContentView so the annotated views exist; all the view work below
        // relies on it.
        ButterKnife.bind(this);
        setTitle(getString(R.string.finish_order_finish_order));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        // Configuration is read once here and used by the setup methods and by validation
        // afterwards.
        mobileAppConfiguration = (new JsonPersistentController()).getMobileAppConfiguration(this);

        // After recreation the pad's visibility is restored from the bundle before the orientation
        // is decided.
        boolean isSignatureVisible = false;
        if (savedInstanceState != null) {
            isSignatureVisible = savedInstanceState.getBoolean(SIGNATURE_VIEW_VISIBILITY);
            signatureLayout.setVisibility(isSignatureVisible ? View.VISIBLE : View.GONE);
        }
        // Phones are held in portrait and tablets follow the device, except while the pad is open,
        // which keeps the landscape lock set by the sign button.
        if (!isSignatureVisible) {
            setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Without an order nothing else can be set up, so the activity closes and returns before
        // any field reads it.
        transportOrder = getIntent().getParcelableExtra("transportOrder");
        if (transportOrder == null) {
            finish();
            return;
        }

        // Stops at the first DELIVER_WORK_TYPE port; deliveryPort stays null when the order has
        // none.
        for (OrderPort orderPort : transportOrder.getPorts()) {
            if ("DELIVER_WORK_TYPE".equals(orderPort.getWorkType())) {
                deliveryPort = orderPort;
                break;
            }
        }

        // The workflow check here ignores case; the asset-rental setup below runs only when it
        // matches.
        boolean assetRental = "ASSETRENTAL".equalsIgnoreCase(transportOrder.getOrder().getTransportWorkflow());

        // Every optional block starts hidden; the order type below reveals those the order needs.
        ll_returnedAssetIndividualLayout.setVisibility(View.GONE);
        ll_depoyedAssetIndividualLayout.setVisibility(View.GONE);
        ll_tipLocationLayout.setVisibility(View.GONE);
        ll_headerLayout.setVisibility(assetRental ? View.VISIBLE : View.GONE);
        ll_replacedOrReusedLayout.setVisibility(View.GONE);
        ll_assetTypeLayout.setVisibility(View.GONE);
        if (assetRental) {
            setupAssetType();
            tv_subWorkFlow.setText(transportOrder.getAssetRentalSubworkflowString(this));
            ll_confirmation.setVisibility(View.GONE);
            // Asset individuals are handled only when the configuration enables them: BRING_HOME
            // shows the returned block, PUT_OUT the deployed block, and EMPTYING the replaced
            // switch; other types show none.
            if (mobileAppConfiguration.getGeneralProperties().getAssetIndividuals()) {
                switch (transportOrder.getOrder().getWasteContainerOrderType()) {
                    case "BRING_HOME":
                        setupReturnedAssetIndividuals();
                        break;
                    case "PUT_OUT":
                        setupDeployedAssetIndividuals();
                        break;
                    case "EMPTYING":
                        ll_replacedOrReusedLayout.setVisibility(View.VISIBLE);
                        // Switching to replaced sets up both blocks and moves focus to the
                        // returned identity field; switching back hides them again.
                        s_containerWasReplaced.setOnCheckedChangeListener((compoundButton, isReplaced) -> {
                            if (isReplaced) {
                                setupDeployedAssetIndividuals();
                                setupReturnedAssetIndividuals();
                                et_returnedAssetId.requestFocus();
                            } else {
                                // Hiding the blocks and nulling the picks lets validation treat
                                // the EMPTYING order as complete again, because a hidden returned
                                // block counts as filled.
                                ll_depoyedAssetIndividualLayout.setVisibility(View.GONE);
                                ll_returnedAssetIndividualLayout.setVisibility(View.GONE);
                                selectedDeployedAssetIndividual = null;
                                selectedReturnedAssetIndividual = null;
                                selectedDepotExchangePoint = null;
                            }
                            validateButtonsAndFields();
                        });
                        break;
                    default:
                        // NO OP
                }
            }

            // The tip location applies to EMPTYING and BRING_HOME orders whether or not asset
            // individuals are enabled.
            if ("EMPTYING".equals(transportOrder.getOrder().getWasteContainerOrderType())
                    || "BRING_HOME".equals(transportOrder.getOrder().getWasteContainerOrderType())) {
                setupTipLocation();
            }
        }

        // Only onTextChanged does work; it keeps the Finish state in step with the name as it is
        // typed.
        ackByName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateButtonsAndFields();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Before Android 13 storage permission is requested before the pad opens. A grant opens it
        // in onRequestPermissionsResult; a denial shows a snackbar leading to the app settings.
        // From 13 on that permission is never granted, and the private file needs none.
        btnSign.setOnClickListener(view -> {
            // Hides the keyboard before the pad or the permission dialog appears.
            Utils.hideKeyboard(this, btnSign);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_REQUEST_CODE);
            } else {
                // Opening the pad disables Finish through validation, which treats a visible pad
                // as unfinished.
                signatureLayout.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                validateButtonsAndFields();
            }
        });

        signatureClear.setOnClickListener(view -> {
            // Clears only the drawing; any signature saved earlier keeps its path.
            signatureView.clear();
        });

        // Done saves the drawing and closes the pad, then restores the portrait or tablet
        // orientation and re-validates with the pad hidden.
        signatureDone.setOnClickListener(view -> {
            Utils.hideKeyboard(this, btnSign);
            saveSignature();
            setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            validateButtonsAndFields();
        });

        // Fetched here and used later by getLocation.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // A landscape request still in effect, as after a rotation while signing, shows the pad
        // again.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            signatureLayout.setVisibility(View.VISIBLE);

        // setupSpinner creates portArrayAdapter, which validation reads; watchers fired earlier in
        // onCreate reach validation while menu is still null and return early.
        setupSpinner();
        setupEmailConfirmation();
        setupQuantities();
    }

    private void setupEmailConfirmation() {
        // Collects each stop's contact address once, skipping null stops and null addresses; the
        // check is exact, so addresses differing only in case are both kept.
        for (OrderStop stop : transportOrder.getOrder().getStops()) {
            if (stop != null && stop.getContactInformation().getEmail() != null && !emailOptions.contains(stop.getContactInformation().getEmail()))
                emailOptions.add(stop.getContactInformation().getEmail());
        }
        // Turning the switch on shows the input and the suggestion list.
        s_emailConfirmation.setOnCheckedChangeListener((compoundButton, isSelected) -> {
            if (isSelected) {
                ll_emailInputLayout.setVisibility(View.VISIBLE);
                rv_emailOptions.setVisibility(View.VISIBLE);
            } else {
                ll_emailInputLayout.setVisibility(View.GONE);
                rv_emailOptions.setVisibility(View.GONE);
                // Turning the switch off discards every added address and its row and empties the
                // input, so a later Finish sends no mail.
                confirmationEmails.clear();
                ll_emailList.removeAllViews();
                et_emailInput.setText("");
            }
        });

        // Adds the typed address as a removable row when it is valid and not yet added.
        iv_addEmail.setOnClickListener(v -> {
            String email = et_emailInput.getText().toString();
            // Apache Commons EmailValidator decides validity; an invalid entry only raises a toast
            // and the text stays in the field.
            if (EmailValidator.getInstance().isValid(email)) {
                // The flag stays true only while no added address matches the entry ignoring case;
                // true means the entry is new and gets added, false raises the duplicate toast.
                boolean duplicatedEmail = true;
                for (String s : confirmationEmails) {
                    if (s.equalsIgnoreCase(email)) {
                        duplicatedEmail = false;
                        break;
                    }
                }
                if (duplicatedEmail) {
                    confirmationEmails.add(email);
                    LinearLayout ll_email = (LinearLayout) getLayoutInflater().inflate(R.layout.finish_order_email_list_item, ll_emailList, false);
                    TextView textView = ll_email.findViewById(R.id.emailText);
                    ImageView ivDeleteIcon = ll_email.findViewById(R.id.emailDelete);

                    textView.setText(email);
                    // Each row's delete icon removes that row and the exact string it was added
                    // with.
                    ivDeleteIcon.setOnClickListener(view -> {
                        ll_emailList.removeView(ll_email);
                        confirmationEmails.remove(email);
                    });
                    ll_emailList.addView(ll_email);
                    // Emptying the input also empties the suggestion list through the input
                    // watcher.
                    et_emailInput.setText("");
                } else {
                    Toast.makeText(this, getResources().getString(R.string.duplicatedEmail), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.invalidEmail), Toast.LENGTH_SHORT).show();
            }


        });
        // Suggestions use a vertical list bound to emailAdapter.
        rv_emailOptions.setLayoutManager(new LinearLayoutManager(this));
        rv_emailOptions.setItemAnimator(new DefaultItemAnimator());
        rv_emailOptions.setAdapter(emailAdapter);
        et_emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke rebuilds the suggestions from scratch; empty input leaves the
                // list empty.
                emailOptionsFiltered.clear();
                if (s.length() > 0) {
                    for (String option : emailOptions) {
                        // An option qualifies when it contains the typed text ignoring case and is
                        // not already added or suggested; the two loops below repeat those checks
                        // ignoring case.
                        if (option.toLowerCase().contains(s.toString().toLowerCase()) && !confirmationEmails.contains(option) && !emailOptionsFiltered.contains(option)) {
                            boolean duplicated = false;
                            for (String email : confirmationEmails) {
                                if (email.equalsIgnoreCase(option)) {
                                    duplicated = true;
                                    break;
                                }
                            }
                            if (!duplicated) {
                                for (String email : emailOptionsFiltered) {
                                    if (email.equalsIgnoreCase(option)) {
                                        duplicated = true;
                                        break;
                                    }
                                }
                            }
                            if (!duplicated)
                                emailOptionsFiltered.add(option);
                        }
                    }
                }
                // Refreshes the suggestion list even when it ends up empty, which hides old rows.
                emailAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void setupAssetType() {
        // The asset type row is always shown for asset-rental orders; only the edit icon depends
        // on the conditions below.
        ll_assetTypeLayout.setVisibility(View.VISIBLE);
        // Manual type choice is offered only for PUT_OUT and EMPTYING orders when asset
        // individuals are off; with them on, sendAssetType takes the type from the picked deployed
        // individual.
        if (("PUT_OUT".equals(transportOrder.getOrder().getWasteContainerOrderType())
                || "EMPTYING".equals(transportOrder.getOrder().getWasteContainerOrderType()))
                && !mobileAppConfiguration.getGeneralProperties().getAssetIndividuals()) {
            iv_editAssetType.setVisibility(View.VISIBLE);
            iv_editAssetType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FinishOrderActivity.this, SelectAssetTypeActivity.class);
                    intent.putExtra("currentAssetType", transportOrder.getOrder().getWasteContainerType());
                    // Request code 6003 is read back in onActivityResult, which stores
                    // selectedAssetType and shows its id.
                    startActivityForResult(intent, 6003);
                }
            });
        } else {
            iv_editAssetType.setVisibility(View.GONE);
        }
        // Shows the order's container type when present; otherwise the layout's own text stays.
        if (transportOrder.getOrder().getWasteContainerType() != null)
            tv_assetType.setText(transportOrder.getOrder().getWasteContainerType());
    }

    private void setupDeployedAssetIndividuals() {
        // Reveals the deployed block and binds its result list to the shared adapter.
        ll_depoyedAssetIndividualLayout.setVisibility(View.VISIBLE);

        // Old results are dropped each time the block is set up again.
        deployedAssetIndividuals.clear();
        rv_deployedAssetIndividuals.setLayoutManager(new LinearLayoutManager(this));
        rv_deployedAssetIndividuals.setItemAnimator(new DefaultItemAnimator());
        rv_deployedAssetIndividuals.setAdapter(deployedAssetIndividualAdapter);
        et_deployedAssetId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchString = s.toString();
                // Skips the search when the text equals the picked individual's identity ignoring
                // case; selecting a result writes that identity into the field, and this check
                // stops that write from starting a new search.
                if (selectedDeployedAssetIndividual == null
                        || !selectedDeployedAssetIndividual.getAssetIndividualIdentity().equalsIgnoreCase(searchString)) {
                    // Each change queues a lookup with no error listener; every response replaces
                    // the whole result list, so the list shows whichever response was handled
                    // last.
                    RequestManager.Companion.getInstance().addToRequestQueue(new GetAssetIndividualsRequest(searchString, assetIndividualsResponse -> {
                        deployedAssetIndividuals.clear();
                        if (assetIndividualsResponse.getAssetIndividuals() != null)
                            deployedAssetIndividuals.addAll(assetIndividualsResponse.getAssetIndividuals());
                        deployedAssetIndividualAdapter.notifyDataSetChanged();
                    }, null));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setupReturnedAssetIndividuals() {
        // Reveals the returned block, which also holds the depot field set up below.
        ll_returnedAssetIndividualLayout.setVisibility(View.VISIBLE);

        returnedAssetIndividuals.clear();
        rv_returnedAssetIndividuals.setLayoutManager(new LinearLayoutManager(this));
        rv_returnedAssetIndividuals.setItemAnimator(new DefaultItemAnimator());
        rv_returnedAssetIndividuals.setAdapter(returnedAssetIndividualAdapter);
        et_returnedAssetId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchString = s.toString();
                // Same guard as the deployed field: picking a result writes its identity back
                // without triggering another search.
                if (selectedReturnedAssetIndividual == null
                        || !selectedReturnedAssetIndividual.getAssetIndividualIdentity().equalsIgnoreCase(searchString)) {
                    // Results replace the returned list; a missing list in the response leaves it
                    // empty.
                    RequestManager.Companion.getInstance().addToRequestQueue(new GetAssetIndividualsRequest(searchString, assetIndividualsResponse -> {
                        returnedAssetIndividuals.clear();
                        if (assetIndividualsResponse.getAssetIndividuals() != null)
                            returnedAssetIndividuals.addAll(assetIndividualsResponse.getAssetIndividuals());
                        returnedAssetIndividualAdapter.notifyDataSetChanged();
                    }, null));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The depot field searches exchange points of the depot type.
        et_depotLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchString = s.toString();
                // Skips the search when the text equals the picked depot's name ignoring case, so
                // writing the picked name back does not search again.
                if (selectedDepotExchangePoint == null
                        || !selectedDepotExchangePoint.getName().equalsIgnoreCase(searchString)) {
                    // Falls back to 406 when the configuration has no exchange point type with id
                    // DEPOT; otherwise that type's oid is used.
                    long oid = 406; // DEPOT
                    for (ExchangePointType exchangePointType : mobileAppConfiguration.getBasicData().getExchangePointTypes()) {
                        if ("DEPOT".equals(exchangePointType.getId())) {
                            oid = exchangePointType.getOid();
                            break;
                        }
                    }
                    // Results replace the depot list and are shown through depotLocationAdapter.
                    RequestManager.Companion.getInstance().addToRequestQueue(new LookupTipExchangePointRequest(searchString, oid, searchExchangePointResponse -> {
                        depotExchangePoints.clear();
                        if (searchExchangePointResponse.getExchangePoints() != null)
                            depotExchangePoints.addAll(searchExchangePointResponse.getExchangePoints());
                        depotLocationAdapter.notifyDataSetChanged();
                    }, null));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Depot results use a vertical list bound to depotLocationAdapter.
        rv_depotLocations.setLayoutManager(new LinearLayoutManager(this));
        rv_depotLocations.setItemAnimator(new DefaultItemAnimator());
        rv_depotLocations.setAdapter(depotLocationAdapter);
    }

    private void setupTipLocation() {
        // Reveals the tip block; the watcher below is added before the prefill so the prefill
        // triggers it.
        ll_tipLocationLayout.setVisibility(View.VISIBLE);

        et_tipLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchString = s.toString();
                // Skips the search when the text equals the picked tip point's name ignoring case.
                if (selectedTipExchangePoint == null
                        || !selectedTipExchangePoint.getName().equalsIgnoreCase(searchString)) {
                    // Falls back to 308 when the configuration has no exchange point type with id
                    // TIP_LOCATION; otherwise that type's oid is used.
                    long oid = 308; // TIP_LOCATION
                    for (ExchangePointType exchangePointType : mobileAppConfiguration.getBasicData().getExchangePointTypes()) {
                        if ("TIP_LOCATION".equals(exchangePointType.getId())) {
                            oid = exchangePointType.getOid();
                            break;
                        }
                    }
                    RequestManager.Companion.getInstance().addToRequestQueue(new LookupTipExchangePointRequest(searchString, oid, searchExchangePointResponse -> {
                        tipExchangePoints.clear();
                        if (searchExchangePointResponse.getExchangePoints() != null)
                            tipExchangePoints.addAll(searchExchangePointResponse.getExchangePoints());
                        tipLocationAdapter.notifyDataSetChanged();
                    }, null));
                }
                // Runs on every keystroke because moving away from the default name without
                // picking a result makes the tip step invalid.
                validateButtonsAndFields();

                // The heading shows the plain title while the text equals the delivery port's
                // party name, and the changed title otherwise, also when there is no delivery
                // port.
                if (deliveryPort != null && et_tipLocation.getText().toString().equals(deliveryPort.getPartyName())) {
                    iv_tipLocationHeader.setText(getResources().getText(R.string.tip_location));
                } else {
                    iv_tipLocationHeader.setText(getResources().getText(R.string.changed_tip_location));

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Prefills the delivery port's name, which fires the watcher above and queues a search for
        // that name; the address line joins street, number, post code and city with commas.
        if (deliveryPort != null) {
            et_tipLocation.setText(deliveryPort.getPartyName());
            tv_tipLocationAddress.setText(deliveryPort.getStreetName() + ", " + deliveryPort.getStreetNumber() + ", " + deliveryPort.getPostCode() + ", " + deliveryPort.getCityName());
        }
        rv_tipLocations.setLayoutManager(new LinearLayoutManager(this));
        rv_tipLocations.setItemAnimator(new DefaultItemAnimator());
        rv_tipLocations.setAdapter(tipLocationAdapter);
        // Clearing drops the selection and empties both texts; the emptied field fires the
        // watcher, which re-validates with no tip point selected.
        iv_tipLocationClear.setOnClickListener(v -> {
            selectedTipExchangePoint = null;
            et_tipLocation.setText("");
            tv_tipLocationAddress.setText("");
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request from the sign button is handled here; an empty result array, as
        // when the request is interrupted, counts as denied.
        if (requestCode == PERMISSION_WRITE_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                signatureLayout.setVisibility(View.VISIBLE);
                // Unlike the button path, validation is not run here after opening the pad.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                askForChangingPermission();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_finish_order, menu);
        // Storing the menu lets validateButtonsAndFields work; until this runs it returns early.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // mutate gives each icon its own drawable state, so tinting one does not recolour other
        // users of the same resource.
        Drawable drawable = menu.findItem(R.id.action_summary).getIcon();
        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        drawable = menu.findItem(R.id.action_finish).getIcon();
        if (drawable != null) {
            drawable.mutate();
            // This first pass enables Finish from signature plus name alone;
            // validateButtonsAndFields runs next and sets the final state from its fuller rule.
            drawable.setColorFilter(getResources().getColor(signImagePath != null && signImagePath.length() > 0 && ackByName.getText().toString().length() > 0 ? R.color.white : R.color.light_gray), PorterDuff.Mode.SRC_ATOP);
        }
        menu.findItem(R.id.action_finish).setEnabled(signImagePath != null && signImagePath.length() > 0 && ackByName.getText().toString().length() > 0);
        validateButtonsAndFields();

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_summary) {
            // The summary gets the order, the selected port, and the receiver name and ID only
            // when they are not empty.
            Intent summary = new Intent(this, ProcessStatementActivity.class);
            summary.putExtra("transportOrder", transportOrder);
            if (ackByName.getText() != null && ackByName.getText().length() > 0)
                summary.putExtra("receiverName", ackByName.getText().toString());
            if (fldId.getText() != null && fldId.getText().length() > 0)
                summary.putExtra("receiverId", fldId.getText().toString());
            summary.putExtra("selectedPort", selectedPort);
            startActivity(summary);
        } else if (item.getItemId() == R.id.action_finish) {
            // Checks run in this order: email switch on with no address only warns; asset-rental
            // orders start the request chain; otherwise a single stop is executed when
            // pickupOrLinehaul is set, or when more than one delivery port exists and full
            // finishing was not chosen; else the whole order is delivered. Example: three delivery
            // ports and the stop-only answer lead to executeStop, one port leads to finishOrder.
            if (s_emailConfirmation.isChecked() && confirmationEmails.size() == 0) {
                Toast.makeText(this, getResources().getString(R.string.mandatory_email_warning), Toast.LENGTH_SHORT).show();
            } else if ("ASSETRENTAL".equals(transportOrder.getOrder().getTransportWorkflow())) {
                sendAssetType();
            } else if (pickupOrLinehaul) {
                executeStop();
            } else if (!finishCompletely && portArrayAdapter.getCount() > 1) {
                executeStop();
            } else {
                finishOrder();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void sendAssetType() {
        // An explicitly chosen type wins; otherwise a picked deployed individual whose type
        // differs from the order's container type, compared ignoring case, sends that individual's
        // type oid, and in every other case this step is skipped.
        if (selectedAssetType != null) {
            RequestManager.Companion.getInstance().addToRequestQueue(new PutUpdateAssetTypeOnAssetRentalAgreementRequest(
                    transportOrder.getOrder().getWasteContainerBookingId(),
                    selectedAssetType.getOid(),
                    assetRentalResponse -> {
                        // Each step queues the next only from its success callback with a null
                        // error listener, so a failed request ends the chain without reaching
                        // finishOrder.
                        sendReturnedAssetIndividual();
                    }, null
            ));
        } else if (selectedDeployedAssetIndividual != null &&
                !selectedDeployedAssetIndividual.getAssetType().equalsIgnoreCase(transportOrder.getOrder().getWasteContainerType())) {
            RequestManager.Companion.getInstance().addToRequestQueue(new PutUpdateAssetTypeOnAssetRentalAgreementRequest(
                    transportOrder.getOrder().getWasteContainerBookingId(),
                    selectedDeployedAssetIndividual.getAssetTypeOid(),
                    assetRentalResponse -> {
                        sendReturnedAssetIndividual();
                    }, null
            ));
        } else {
            sendReturnedAssetIndividual();
        }
    }

    private void sendReturnedAssetIndividual() {
        // Expects a depot to be picked along with the returned individual; validation makes the
        // depot a condition for Finish in every mode that shows the returned block.
        if (selectedReturnedAssetIndividual != null) {
            // The depot's name goes as the location and the exchange point argument is null, the
            // reverse of the deployed request below.
            RequestManager.Companion.getInstance().addToRequestQueue(new PutAssetIndividualRequest(
                    "RETURNED_ASSET_INDIVIDUAL",
                    transportOrder.getOrder().getWasteContainerBookingId(),
                    selectedReturnedAssetIndividual.getAssetIndividualIdentity(),
                    selectedDepotExchangePoint.getName(),
                    null, "", assetRentalResponse -> {
                sendDeployedAssetIndividual();
            }, null));
        } else {
            sendDeployedAssetIndividual();
        }
    }

    private void sendDeployedAssetIndividual() {
        if (selectedDeployedAssetIndividual != null) {
            // The order's first port, index 0, is turned into the exchange point sent with the
            // deployed individual, copying its oid, party name, address fields and coordinates.
            OrderPort orderPort = transportOrder.getPorts().get(0);
            RequestManager.Companion.getInstance().addToRequestQueue(new PutAssetIndividualRequest(
                    "DEPLOYED_ASSET_INDIVIDUAL",
                    transportOrder.getOrder().getWasteContainerBookingId(),
                    selectedDeployedAssetIndividual.getAssetIndividualIdentity(),
                    null,
                    new ExchangePoint(orderPort.getOid(), orderPort.getPartyName(), orderPort.getStreetName(),
                            orderPort.getStreetNumber(), orderPort.getPostCode(), orderPort.getCityName(), orderPort.getCountry(),
                            orderPort.getX(), orderPort.getY(), null, orderPort.getAdditionalAddressInfo(), null)
                    , "", assetRentalResponse -> {
                sendTipLocation();
            }, null));
        } else {
            sendTipLocation();
        }
    }

    private void sendTipLocation() {
        // Only the first PICKUP_WORK_TYPE port is used; without one both pickup times stay null.
        OrderPort firstPickupPort = null;
        for (OrderPort orderPort : transportOrder.getPorts()) {
            if ("PICKUP_WORK_TYPE".equals(orderPort.getWorkType())) {
                firstPickupPort = orderPort;
                break;
            }
        }

        // All four times start null and are sent as null when the port they come from is missing.
        String deliveryArrivalTime = null;
        String deliveryDepartureTime = null;
        String oldPickupDepartureTime = null;
        String newPickupDepartureTime = null;

        if (deliveryPort != null) {
            deliveryArrivalTime = deliveryPort.getPlannedArrival();
            deliveryDepartureTime = deliveryPort.getPlannedDeparture();
        }

        if (firstPickupPort != null) {
            oldPickupDepartureTime = firstPickupPort.getPlannedDeparture();
            // Both pickup times start from the same planned departure; only the new one is
            // rewritten below.
            newPickupDepartureTime = firstPickupPort.getPlannedDeparture();
        }

        if (newPickupDepartureTime != null) {
            try {
                // Splitting on T or + takes the time part: for text shaped as
                // <date>T08:30:00.000+01:00 the piece 08:30:00.000 becomes 23:59:00.000, keeping
                // date and offset. Text without T or + has no second piece, the index throws, and
                // the catch leaves the value unchanged.
                String split = newPickupDepartureTime.split("[T+]")[1];
                newPickupDepartureTime = newPickupDepartureTime.replace(split, "23:59:00.000");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /* If there were tip location changed or added call server API */
        if (selectedTipExchangePoint != null) {

            /* With exactly 2 ports the second one is updated, otherwise a new stop is added */
            if (transportOrder.getPorts() != null && transportOrder.getPorts().size() == 2) {
                // Keeps the delivery port's planned arrival and departure and the work type of
                // port index 1; success continues to finishOrder.
                RequestManager.Companion.getInstance().addToRequestQueue(new UpdateMultiStopCOAddressRequest(
                        transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
                        transportOrder.getOrder().getOrderIdentifier().getOid(),
                        transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                        transportOrder.getTransportOrderIdentifier().getOid(),
                        transportOrder.getPorts().get(1).getOid(),
                        selectedTipExchangePoint.getName(),
                        selectedTipExchangePoint.getStreetName(),
                        selectedTipExchangePoint.getStreetNumber(),
                        selectedTipExchangePoint.getPostNumber(),
                        selectedTipExchangePoint.getCity(),
                        selectedTipExchangePoint.getCountry(),
                        selectedTipExchangePoint.getLat(),
                        selectedTipExchangePoint.getLng(),
                        null,
                        null,
                        null,
                        null,
                        deliveryArrivalTime,
                        deliveryDepartureTime,
                        transportOrder.getPorts().get(1).getWorkType(),
                        multiStopResponse -> {
                            finishOrder();
                        }, null));
            } else {
                // Any other port count adds a new stop with -1 as its port oid and the pickup
                // departure times. This branch takes the work type of port index 1, or
                // DELIVER_WORK_TYPE when the order has a single port.
                RequestManager.Companion.getInstance().addToRequestQueue(new AddMultiStopCOAddressRequest(
                        transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
                        transportOrder.getOrder().getOrderIdentifier().getOid(),
                        transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                        transportOrder.getTransportOrderIdentifier().getOid(),
                        -1L,
                        selectedTipExchangePoint.getName(),
                        selectedTipExchangePoint.getStreetName(),
                        selectedTipExchangePoint.getStreetNumber(),
                        selectedTipExchangePoint.getPostNumber(),
                        selectedTipExchangePoint.getCity(),
                        selectedTipExchangePoint.getCountry(),
                        selectedTipExchangePoint.getLat(),
                        selectedTipExchangePoint.getLng(),
                        null,
                        null,
                        null,
                        null,
                        null,
                        oldPickupDepartureTime,
                        newPickupDepartureTime,
                        transportOrder.getPorts().size() > 1 ? transportOrder.getPorts().get(1).getWorkType() : "DELIVER_WORK_TYPE",
                        multiStopResponse -> {
                            finishOrder();
                        }, null));
            }
        } else {
            // No tip point picked means the default location stands and delivery goes ahead
            // directly.
            finishOrder();
        }
    }

    private void setupSpinner() {
        // Only DELIVER_WORK_TYPE ports are listed, in port order; counter ends equal to their
        // number.
        List<OrderPort> deliveryPorts = new ArrayList<>();
        int counter = 0;
        for (int i = 0; i < transportOrder.getPorts().size(); i++) {
            OrderPort port = transportOrder.getPorts().get(i);
            if ("DELIVER_WORK_TYPE".equals(port.getWorkType())) {
                deliveryPorts.add(port);
                counter++;
            }
        }

        portArrayAdapter = new FinishOrPickupOrderPortArrayAdapter(this, deliveryPorts);
        locationSpinner.setAdapter(portArrayAdapter);

        // Asset-rental orders skip the stop-versus-order dialog by starting with this flag set.
        if (transportOrder.getOrder().getTransportWorkflow().equals("ASSETRENTAL"))
            completeFinishingAsked = true;

        // A final copy lets the listener pass the port count to the dialogs.
        final int finalCounter = counter;
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions within 0 to size minus 1 select that port and unlock the receiver
                // fields; any other position clears the selection, locks them and resets
                // finishCompletely.
                if (i >= 0 && deliveryPorts.size() > i) {
                    selectedPort = deliveryPorts.get(i);
                    portArrayAdapter.setPort(selectedPort.getStringForListsDropdownItem());
                    ll_confirmation.setBackgroundResource(R.drawable.order_block_item_editable);
                    btnSign.setEnabled(true);
                    btnSign.setActivated(true);
                    ackByName.setEnabled(true);
                    fldId.setEnabled(true);

                    // At most one dialog starts from here; the already-delivered warning wins
                    // while unseen and its OK chains to the finishing question. Example: with
                    // three delivery ports and a selected port that has an actual arrival time,
                    // the warning shows first, then the three-stop question.
                    if (!secondaryDeliveryAsked && (selectedPort.getActualArrivalTime() != null ||
                            selectedPort.getActualDepartureTime() != null)) {
                        showDeliverAlreadyDoneDialog(finalCounter);
                    } else if (!completeFinishingAsked && finalCounter > 1) {
                        showCompleteFinishingDialog(finalCounter);
                    }
                } else {
                    selectedPort = null;
                    portArrayAdapter.setPort("");
                    ll_confirmation.setBackgroundResource(R.drawable.order_block_item_uneditable);
                    btnSign.setEnabled(false);
                    btnSign.setActivated(false);
                    ackByName.setEnabled(false);
                    fldId.setEnabled(false);
                    finishCompletely = false;
                }
                validateButtonsAndFields();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                selectedPort = null;
                portArrayAdapter.setPort("");
                ll_confirmation.setBackgroundResource(R.drawable.order_block_item_uneditable);
                btnSign.setEnabled(false);
                btnSign.setActivated(false);
                ackByName.setEnabled(false);
                fldId.setEnabled(false);
                finishCompletely = false;
                validateButtonsAndFields();
            }
        });

        // Asset-rental orders hide the spinner; others enable it only for MULTISTOP with more than
        // one delivery port, and otherwise select position 1 and lock it.
        if (transportOrder.getOrder().getTransportWorkflow().equals("ASSETRENTAL")) {
            locationSpinnerLayout.setVisibility(View.GONE);
        } else {
            locationSpinnerLayout.setVisibility(View.VISIBLE);
            String transportLegScheme = transportOrder.getOrder().getTransportLegScheme();
            // A null leg scheme throws NullPointerException here.
            Objects.requireNonNull(transportLegScheme);
            if (transportLegScheme.equalsIgnoreCase("MULTISTOP") && counter > 1) {
                locationSpinner.setEnabled(true);
                locationSpinner.setActivated(true);
            } else {
                locationSpinner.setSelection(1);
                locationSpinner.setEnabled(false);
                locationSpinner.setActivated(false);
            }
        }
        validateButtonsAndFields();
    }

    public void executeStop() {
        // Does nothing when no port is selected.
        if (selectedPort != null) {

            // The chosen port's oid is stored on the order as the stop to execute;
            // getLocationAndExecuteStop reads it back from there.
            transportOrder.setDeliverStopOid(selectedPort.getOid());
            // Without fine location permission, the stop is executed from the grant callback
            // instead of directly.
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
    }

    /**
     * Executes only the selected stop as DELIVER, with the receiver data and signature image. If no
     * location is found, updatedLocation keeps any earlier value, which starts as null. On success
     * the confirmation email is requested when enabled, and the activity closes with RESULT_OK.
     * On error it stays open and the flags mark the attempt as failed.
     */
    private void getLocationAndExecuteStop() {
        Location location = getLocation();
        if (location != null) {
            updatedLocation = new UpdatedLocation(location.getLatitude(), location.getLongitude(), true, location.getAccuracy());
        }
        // The signature is sent as an encoded photo read from the file path, or null when nothing
        // was signed.
        RequestManager.Companion.getInstance().addToRequestQueue(new PutExecuteStopRequest(transportOrder.getTransportOrderIdentifier().getTransportOrderOid(), transportOrder.getDeliverStopOid(), updatedLocation, "DELIVER",
                ackByName.getText().toString(),
                fldId.getText().toString(),
                signImagePath != null ? Utils.getEncodedPhoto(signImagePath) : null,
                (response) -> {
                    // Both flags are set on the order held here before any email request is
                    // queued.
                    transportOrder.setStopDepartureExecuted(true);
                    transportOrder.setStopDepartureExecutedSuccess(true);
                    if (s_emailConfirmation.isChecked() && confirmationEmails.size() > 0) {
                        RequestManager.Companion.getInstance().addToRequestQueue(new DeliveryConfirmationMailNotificationRequest(
                                transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                                selectedPort != null ? selectedPort.getOid() : 0L,
                                confirmationEmails,
                                (successResponse) -> {
                                    dismissHud();
                                    setResult(RESULT_OK);
                                    finish();
                                }, (mailError -> {
                            // The stop is executed all the same, so only the error is added.
                            dismissHud();
                            Toast.makeText(this, String.valueOf(mailError), Toast.LENGTH_LONG).show();
                            setResult(RESULT_OK);
                            finish();
                        })));
                    } else {
                        dismissHud();
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (error) -> {
            // The failure flags are set and the error text is shown, and the activity stays open.
            transportOrder.setStopDepartureExecuted(true);
            transportOrder.setStopDepartureExecutedSuccess(false);
            dismissHud();
            Toast.makeText(this, String.valueOf(error), Toast.LENGTH_LONG).show();
        }));
    }

    public void finishOrder() {
        // Closes any earlier progress dialog before showing a new one labelled with the transport
        // order number.
        dismissHud();
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDetailsLabel(getString(R.string.deliver_order) + " " + transportOrder.getTransportOrderIdentifier().getTransportOrderNumber())
                .setDimAmount(0.5f)
                .show();
        // Unlike the stop execution, the signature path itself is passed, and the port oid is 0
        // when no port is selected.
        RequestManager.Companion.getInstance().addToRequestQueue(new PutDeliverTransportOrderRequest(
                transportOrder,
                updatedLocation,
                ackByName.getText().toString(),
                fldId.getText().toString(),
                signImagePath,
                selectedPort != null ? selectedPort.getOid() : 0,
                (response) -> {
                    Log.d(TAG, "Success Response: " + response.toString());
                    transportOrder.setDeliveryExecuted(true);
                    transportOrder.setDeliveryExecutedSuccess(true);
                    // The confirmation email is requested only after a successful delivery, and
                    // only when the switch is on and at least one address was added. The activity
                    // closes after that request is answered, or directly when no email is sent.
                    if (s_emailConfirmation.isChecked() && confirmationEmails.size() > 0) {
                        RequestManager.Companion.getInstance().addToRequestQueue(new DeliveryConfirmationMailNotificationRequest(
                                transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                                selectedPort != null ? selectedPort.getOid() : 0L,
                                confirmationEmails,
                                (successResponse) -> {
                                    dismissHud();
                                    setResult(RESULT_OK);
                                    finish();
                                }, (error -> {
                            // A failed email request is shown. The order is already delivered, so
                            // the activity closes as on success.
                            hud.dismiss();
                            Toast.makeText(this, String.valueOf(error), Toast.LENGTH_LONG).show();
                            setResult(RESULT_OK);
                            finish();
                        })));
                    } else {
                        // The isFinishing check keeps the dismissal and finish from running on an
                        // activity already closing.
                        if (!isFinishing()) {
                            hud.dismiss();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }, (error) -> {
            // On failure only the dialog closes and the flags mark a failed delivery; no message
            // is shown and the activity stays open.
            if (!isFinishing()) {
                hud.dismiss();
            }
            transportOrder.setDeliveryExecuted(true);
            transportOrder.setDeliveryExecutedSuccess(false);

        }));
    }

    /**
     * Skips dismissal on a finishing or destroyed activity and when the hud is missing or already
     * hidden.
     */
    private void dismissHud() {
        if (!isFinishing() && !isDestroyed()) {
            if (hud != null && hud.isShowing()) {
                hud.dismiss();
            }
        }
    }

    /**
     * Returns the most precise last known position among enabled providers, the one with the
     * smallest accuracy radius; a 12 m fix beats a 40 m fix. No enabled provider, no cached fix,
     * or a SecurityException without permission all give null.
     */
    public Location getLocation() {
        Location toReturn = null;
        try {
            List<String> providers = locationManager.getProviders(true);
            for (String provider : providers) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location == null) {
                    // Providers without a cached fix are skipped.
                    continue;
                }
                if (toReturn == null || location.getAccuracy() < toReturn.getAccuracy()) {
                    toReturn = location;
                }
            }
        } catch (SecurityException se) {
            se.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toReturn;
    }

    /**
     * Recomputes the Finish and Summary states and the field markings from current state; it only
     * reads fields and sets views, so it runs after nearly every change without side effects
     * beyond those views.
     */
    public void validateButtonsAndFields() {
        if (menu == null) return;

        // A signature counts only once saveSignature wrote a file and kept its path.
        boolean signatureCompleted = signImagePath != null && signImagePath.length() > 0;
        boolean acknowledgedMandatoryFieldsFilled = false;
        boolean signatureView = true;
        // Summary and Finish need a selected port unless the spinner holds at most one port.
        boolean summarySelectionValid = portArrayAdapter.getCount() <= 1 || selectedPort != null;
        // For EMPTYING and BRING_HOME a tip point must be picked or the field must still show the
        // delivery port's name; other order types pass.
        boolean tipLocationValidData = ("EMPTYING".equals(transportOrder.getOrder().getWasteContainerOrderType())
                || "BRING_HOME".equals(transportOrder.getOrder().getWasteContainerOrderType())) ? ((selectedTipExchangePoint != null) || (deliveryPort != null && et_tipLocation.getText().toString().equals(deliveryPort.getPartyName()))) : true;
        boolean changeableFieldsFilledData = false;


        boolean acknowledgedNameChecked = ackByName.getText().toString().length() > 0;
        // Whether the order asks for confirmation by signature; it drives both the signature and
        // the name rules.
        boolean deliveryConfirmationBySignature = "SIGNATURE".equals(transportOrder.getOrder().getServiceRequirements().getDeliveryConfirmation());

        /* Signature cases*/
        if (!"PICKUP".equalsIgnoreCase(transportOrder.getLegType())
                && !"LINEHAUL".equalsIgnoreCase(transportOrder.getLegType())
                && !"ASSETRENTAL".equals(transportOrder.getOrder().getTransportWorkflow())
                && deliveryConfirmationBySignature && !signatureCompleted) {
            // A signature is mandatory only for legs other than PICKUP and LINEHAUL, outside asset
            // rental, whose order requires SIGNATURE.
            signatureView = false;
        }

        // An open pad always blocks Finish.
        if (signatureLayout.getVisibility() != View.GONE) signatureView = false;

        // A typed name without a signature blocks, as does a signature without a name below, so
        // the two go together. Example: name entered on a SIGNATURE order with no signature drawn
        // leaves Finish grey.
        if (acknowledgedNameChecked && !signatureCompleted) signatureView = false;

        /* Acknowledge cases */
        if (ll_confirmation.getVisibility() == View.VISIBLE && deliveryConfirmationBySignature
                && ackByName.getText().toString().length() <= 0) {
            // The name is mandatory while the receiver block is shown and the order requires
            // SIGNATURE.
            acknowledgedMandatoryFieldsFilled = false;
        } else {
            acknowledgedMandatoryFieldsFilled = true;
        }

        // A drawn signature also makes the name mandatory, whatever the order requires.
        if (signatureCompleted && !acknowledgedNameChecked) {
            acknowledgedMandatoryFieldsFilled = false;
        }

        // With asset individuals on, PUT_OUT needs a deployed individual; EMPTYING needs nothing
        // when not replaced and all three picks when replaced; BRING_HOME needs returned
        // individual and depot; RANGEING needs nothing; any other order type leaves this false, so
        // Finish stays disabled.
        if (transportOrder.getOrder().getTransportWorkflow().equals("ASSETRENTAL")) {
            if (mobileAppConfiguration.getGeneralProperties().getAssetIndividuals()) {
                if ("PUT_OUT".equals(transportOrder.getOrder().getWasteContainerOrderType())) {
                    changeableFieldsFilledData = selectedDeployedAssetIndividual != null;
                } else if ("EMPTYING".equals(transportOrder.getOrder().getWasteContainerOrderType())) {
                    if (ll_returnedAssetIndividualLayout.getVisibility() == View.GONE) {
                        changeableFieldsFilledData = true;
                    } else {
                        changeableFieldsFilledData = selectedDeployedAssetIndividual != null && selectedReturnedAssetIndividual != null && selectedDepotExchangePoint != null;
                    }
                } else if ("BRING_HOME".equals(transportOrder.getOrder().getWasteContainerOrderType())) {
                    changeableFieldsFilledData = selectedReturnedAssetIndividual != null && selectedDepotExchangePoint != null;
                } else if ("RANGEING".equals(transportOrder.getOrder().getWasteContainerOrderType())) {
                    changeableFieldsFilledData = true;
                }
            } else {
                changeableFieldsFilledData = true;
            }
        } else {
            changeableFieldsFilledData = true;
        }

        // Finish requires all five conditions together; the icon tint mirrors the enabled state.
        MenuItem item = menu.findItem(R.id.action_finish);
        item.setEnabled(signatureView && acknowledgedMandatoryFieldsFilled
                && changeableFieldsFilledData && summarySelectionValid && tipLocationValidData);

        Drawable drawable = item.getIcon();
        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(getResources().getColor(signatureView && acknowledgedMandatoryFieldsFilled
                    && changeableFieldsFilledData && summarySelectionValid && tipLocationValidData ? R.color.white : R.color.light_gray), PorterDuff.Mode.SRC_ATOP);
        }

        // Summary depends only on the port selection rule.
        MenuItem item1 = menu.findItem(R.id.action_summary);
        item1.setEnabled(summarySelectionValid);
        Drawable drawable1 = item1.getIcon();
        if (drawable1 != null) {
            drawable1.mutate();
            drawable1.setColorFilter(getResources().getColor(summarySelectionValid ? R.color.white : R.color.light_gray), PorterDuff.Mode.SRC_ATOP);
        }

        // Field markings are updated only for blocks currently shown.
        if (ll_returnedAssetIndividualLayout.getVisibility() == View.VISIBLE) {
            updateValidity(label_returnedAssetId, et_returnedAssetId, selectedReturnedAssetIndividual != null);
            updateValidity(label_depotLocation, et_depotLocation, selectedDepotExchangePoint != null);
        }

        if (ll_depoyedAssetIndividualLayout.getVisibility() == View.VISIBLE) {
            updateValidity(label_deployedAssetId, et_deployedAssetId, selectedDeployedAssetIndividual != null);
        }

        if (ll_tipLocationLayout.getVisibility() == View.VISIBLE) {
            updateValidity(label_tipLocation, et_tipLocation, selectedTipExchangePoint != null);
        }

        if (ll_confirmation.getVisibility() == View.VISIBLE) {
            // The name counts valid when neither a signature rule nor a drawn signature asks for
            // it, or when it is filled; the sign button turns red when a signature is required or
            // a name was typed, and none exists yet.
            updateValidity(labelAckByName, ackByName, (!deliveryConfirmationBySignature && !signatureCompleted) || acknowledgedNameChecked);
            btnSign.setBackgroundResource((deliveryConfirmationBySignature || acknowledgedNameChecked) && !signatureCompleted ? R.drawable.button_primary_invalid : R.drawable.button_primary);
        }

    }

    public void saveSignature() {
        // Reads the pad's drawing cache as the source image.
        Bitmap bitmap = signatureView.getDrawingCache();
        // Width is capped at 800. For a 1200x400 drawing, width 800 and height 400*800/1200 = 266;
        // for a square or taller one, height takes the capped width, so 1000x1500 gives height 800
        // and width 1000*800/1500 = 533. Integer division truncates.
        int width = bitmap.getWidth() < 800 ? bitmap.getWidth() : 800;
        int height;
        if (bitmap.getWidth() > bitmap.getHeight()) {
            height = (bitmap.getHeight() * width) / bitmap.getWidth();
        } else {
            height = width;
            width = (bitmap.getWidth() * height) / bitmap.getHeight();
        }

        Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap may return the source itself when no scaling is needed; only a
        // distinct copy lets the source be recycled here.
        if (bitmap != bitmap1) {
            bitmap.recycle();
            bitmap = bitmap1;
        }
        // The file name is a random number from 1000 to 10000 inclusive, since nextInt(9001)
        // yields 0 to 9000.
        String unique = Integer.toString(new Random().nextInt(9001) + 1000);

        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // The file goes to the app's private imageDir directory, which needs no storage
        // permission.
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File myPath = new File(directory, unique + ".jpg");
        // If that name is already taken nothing is written and signImagePath keeps its previous
        // value; the pad still closes below.
        if (!myPath.exists()) {
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(myPath);
                // Written as JPEG at quality 100 and closed before the path is recorded.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                Log.e(TAG, "PATH: " + myPath.toString());
                // Only a completed write sets signImagePath, which validation, the menu and
                // dataEntered read.
                signImagePath = myPath.toString();
                image.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load("file:///" + signImagePath)
                        .into(image);
                validateButtonsAndFields();

                // Once signed, the email section appears and the port spinner locks, so the port
                // choice can no longer change.
                ll_EmailsLayout.setVisibility(View.VISIBLE);
                locationSpinner.setEnabled(false);
                locationSpinner.setActivated(false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Recycles the bitmap on every path, after any write.
        bitmap.recycle();
        // Hiding the pad here lets the Done handler's following validation see the pad as closed.
        signatureLayout.setVisibility(View.GONE);
    }

    public void askForChangingPermission() {
        // Offers a shortcut to the app settings after the storage permission was refused.
        Snackbar.make(btnSign, "Alystra doesn't have permission to save data", Snackbar.LENGTH_LONG)
                .setAction("Change Permission", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openChangePermission();
                    }
                }).show();
    }

    public void openChangePermission() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI for this app opens its own details page in system settings.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The path is written only when set; restore then reads null when it is absent.
        if (signImagePath != null) {
            savedInstanceState.putString(SIGN_IMAGE_PATH, signImagePath);
        }
        savedInstanceState.putBoolean(COMPLETE_FINISHING_ASKED, completeFinishingAsked);
        savedInstanceState.putBoolean(SECONDARY_DELIVERY_ASKED, secondaryDeliveryAsked);
        savedInstanceState.putBoolean(SIGNATURE_VIEW_VISIBILITY, signatureLayout.getVisibility() == View.VISIBLE);
        savedInstanceState.putBoolean(FINISH_COMPLETELY, finishCompletely);
        // The spinner position is stored so restore can select the same port again.
        savedInstanceState.putInt(LOCATION_SPINNER_SELECTION, locationSpinner.getSelectedItemPosition());

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so these values override the defaults the setup code used.
        signImagePath = savedInstanceState.getString(SIGN_IMAGE_PATH);
        completeFinishingAsked = savedInstanceState.getBoolean(COMPLETE_FINISHING_ASKED);
        secondaryDeliveryAsked = savedInstanceState.getBoolean(SECONDARY_DELIVERY_ASKED);
        finishCompletely = savedInstanceState.getBoolean(FINISH_COMPLETELY);

        // A restored signature shows its image, the email section and the locked spinner, as
        // saveSignature does.
        if (signImagePath != null) {
            image.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load("file:///" + signImagePath)
                    .into(image);
            ll_EmailsLayout.setVisibility(View.VISIBLE);
            locationSpinner.setEnabled(false);
            locationSpinner.setActivated(false);
        } else {
            image.setVisibility(View.GONE);
        }
        if (savedInstanceState != null) {
            boolean isSignatureVisible = savedInstanceState.getBoolean(SIGNATURE_VIEW_VISIBILITY);
            signatureLayout.setVisibility(isSignatureVisible ? View.VISIBLE : View.GONE);
        }
        // Reselecting the stored position fires the spinner listener again; the restored flags
        // keep dialogs already shown or answered from reappearing.
        locationSpinner.setSelection(savedInstanceState.getInt(LOCATION_SPINNER_SELECTION, 1));
    }

    private void showCompleteFinishingDialog(int stopCount) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message is formatted with the number of delivery stops.
        builder.setMessage(String.format(getResources()
                .getString(R.string.order_finishing_complete_dialog), stopCount));
        // Stop and order makes Finish deliver the whole order.
        builder.setPositiveButton(R.string.order_finishing_complete_dialog_stopAndOrder,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        completeFinishingAsked = true;
                        finishCompletely = true;
                    }
                });
        builder.setNegativeButton(R.string.order_finishing_complete_dialog_stop,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Choosing the stop alone executes it at once only when the order does not
                        // require SIGNATURE and the port needs no proof of delivery; otherwise the
                        // driver signs first and Finish executes the stop.
                        if (!transportOrder.getOrder().getServiceRequirements().getDeliveryConfirmation()
                                .equals("SIGNATURE") && !selectedPort.getProofOfDeliveryRequired()) {
                            executeStop();
                        }
                        completeFinishingAsked = true;
                        finishCompletely = false;
                    }
                });
        final AlertDialog dialog = builder.create();
        // Buttons may wrap to two lines so long labels are not cut off.
        dialog.setOnShowListener(dialog1 -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setSingleLine(false);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setSingleLine(false);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setMaxLines(2);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setMaxLines(2);
        });
        dialog.show();
    }

    private void showDeliverAlreadyDoneDialog(int stopCounter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.order_stop_already_has_delivery_warning));
        builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // OK leads on to the finishing question when it is still unanswered and there are
                // several delivery stops.
                if (!completeFinishingAsked && stopCounter > 1) {
                    showCompleteFinishingDialog(stopCounter);
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The flag is set right after display, not on OK, so closing the dialog any other way
        // still counts as shown.
        secondaryDeliveryAsked = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the asset type picker's result is handled; other request codes are ignored here.
        if (requestCode == 6003 && resultCode == RESULT_OK && data != null) {
            selectedAssetType = data.getParcelableExtra("selectedAssetType");
            tv_assetType.setText(selectedAssetType.getId());
        }
    }

    private EditText findInput(ViewGroup root) {
        for (int i = 0, l = root.getChildCount(); i < l; ++i) {
            View v = root.getChildAt(i);
            if (v instanceof ViewGroup) {
                findInput((ViewGroup) v);
            } else if (v instanceof EditText) {
                return ((EditText) v);
            }
        }
        return null;
    }

    private void setupQuantities() {
        // Only asset-rental orders show charge quantities; others hide the block and return.
        if (!transportOrder.getOrder().getTransportWorkflow().equalsIgnoreCase("ASSETRENTAL")) {
            quantitiesBlock.setVisibility(View.GONE);
            return;
        }
        quantitiesBlock.setVisibility(View.VISIBLE);
        // Rows are rebuilt from scratch from the order's current charges.
        ll_quantitiesList.removeAllViews();

        for (TransportCharge charge : transportOrder.getOrder().getTransportCharges()) {
            addQuantityView(ll_quantitiesList, charge, transportOrder);
        }

        // Tapping the header toggles the row list and flips the arrow icon.
        quantitiesHeaderLayout.setOnClickListener(v -> {
            if (ll_quantitiesList.getVisibility() == View.GONE) {
                quantitiesArrow.setImageResource(R.drawable.baseline_keyboard_arrow_up_black_24);
                ll_quantitiesList.setVisibility(View.VISIBLE);
            } else {
                quantitiesArrow.setImageResource(R.drawable.baseline_keyboard_arrow_down_black_24);
                ll_quantitiesList.setVisibility(View.GONE);
            }
        });

        quantities_iv_fullscreen.setOnClickListener(v -> {
            Intent intent = new Intent(this, ChargeDetailsActivity.class);
            intent.putExtra("transportOrder", transportOrder);
            // Opens the full charge screen with the whole order and request code 2021.
            startActivityForResult(intent, 2021);
        });
    }

    private void addQuantityView(LinearLayout root, TransportCharge charge, TransportOrder order) {
        // Non-editable charges appear only when the configuration asks for non-editable rows.
        if (!charge.getEditable() && !mobileAppConfiguration.getGeneralProperties().getShowNonEditableChargeRows())
            return;
        // Inflated without a parent and added at the end; the holder class only binds views here,
        // outside any RecyclerView.
        View v = getLayoutInflater().inflate(R.layout.card_quantity, null, false);
        QuantityViewHolder holder = new QuantityViewHolder(v);

        holder.quantityItem_tv_articleGroup.setText(charge.getArticleGroup());
        holder.quantityItem_tv_article.setText(charge.getArticle().getId());
        holder.quantityItem_tv_articleDescription.setText(charge.getSpecification());
        holder.quantityItem_et_quantity.setSelectAllOnFocus(true);

        // A row is editable only when the charge, its quantity and the order are all editable;
        // anything else shows a read-only value and unit.
        if (charge.getEditable() && charge.getEditableQuantity() && order.isEditable()) {
            holder.quantityItem_ll_editable.setVisibility(View.VISIBLE);
            holder.quantityItem_ll_uneditable.setVisibility(View.GONE);
            holder.quantityItem_ll_root.setBackgroundResource(R.drawable.order_block_item_editable);
            holder.quantityItem_tv_quantityEditable.setText("" + charge.getQuantity());
            holder.quantityItem_et_quantity.setText("" + charge.getQuantity());
            // Tapping the value swaps it for the input, shows dismiss and opens the keyboard.
            holder.quantityItem_tv_quantityEditable.setOnClickListener(view -> {
                holder.quantityItem_et_quantity.setVisibility(View.VISIBLE);
                holder.quantityItem_et_quantity.setText("" + charge.getQuantity());
                // Focus and keyboard are posted so they run after the input becomes visible and is
                // laid out.
                holder.quantityItem_et_quantity.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.quantityItem_et_quantity.requestFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(holder.quantityItem_et_quantity, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
                holder.quantityItem_tv_quantityEditable.setVisibility(View.GONE);
                holder.quantityItem_tv_dismiss.setVisibility(View.VISIBLE);
            });
            holder.quantityItem_et_quantity.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
            holder.quantityItem_et_quantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reacts only while the input is shown. Save appears when the text differs
                    // from the stored quantity as text, so an equal number written differently
                    // still counts as changed; the clear icon hides on empty text.
                    if (holder.quantityItem_et_quantity.getVisibility() == View.VISIBLE) {
                        holder.quantityItem_tv_save.setVisibility(s.toString().equals("" + charge.getQuantity()) ? View.GONE : View.VISIBLE);
                        holder.quantityItem_iv_clear.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            holder.quantityItem_tv_unitEditable.setText(charge.getQuantityUnit());
            // Dismiss restores the stored quantity in both views, hides the keyboard, and hides
            // the input, dismiss and save.
            holder.quantityItem_tv_dismiss.setOnClickListener(view -> {
                holder.quantityItem_tv_quantityEditable.setText("" + charge.getQuantity());
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(holder.quantityItem_et_quantity.getWindowToken(), 0);
                holder.quantityItem_et_quantity.setVisibility(View.GONE);
                holder.quantityItem_et_quantity.setText(holder.quantityItem_tv_quantityEditable.getText());
                holder.quantityItem_tv_quantityEditable.setVisibility(View.VISIBLE);
                holder.quantityItem_tv_dismiss.setVisibility(View.GONE);
                holder.quantityItem_tv_save.setVisibility(View.GONE);
            });

            holder.quantityItem_tv_save.setOnClickListener(view -> {
                saveQuantity(holder, charge, order);
            });
            holder.quantityItem_iv_clear.setOnClickListener(view -> {
                // Clearing shows 0.0, empties the input and zeroes both pickers; Save appears only
                // when the stored quantity is not already zero.
                holder.quantityItem_tv_quantityEditable.setText("0.0");
                holder.quantityItem_et_quantity.setText("");
                holder.quantityItem_np_quantityIntegers.setValue(0);
                holder.quantityItem_np_quantityHundreds.setValue(0);
                holder.quantityItem_iv_clear.setVisibility(View.GONE);
                if (charge.getQuantity() != 0) {
                    holder.quantityItem_tv_save.setVisibility(View.VISIBLE);
                }
            });

        } else {
            holder.quantityItem_ll_editable.setVisibility(View.GONE);
            holder.quantityItem_ll_uneditable.setVisibility(View.VISIBLE);
            holder.quantityItem_ll_root.setBackgroundResource(R.drawable.order_block_item_uneditable);
            holder.quantityItem_tv_quantityUneditable.setText("" + charge.getQuantity());
            holder.quantityItem_tv_unitUneditable.setText(charge.getQuantityUnit());
        }
        root.addView(v);
    }

    private void saveQuantity(QuantityViewHolder holder, TransportCharge charge, TransportOrder order) {
        List<UpdateTransportChargeBody.UpdateChargeRow> rows = new ArrayList<UpdateTransportChargeBody.UpdateChargeRow>();

        UpdateTransportChargeBody.ArticleIdentifier articleIdentifier;
        UpdateTransportChargeBody.QuantitySpecification quantitySpecification = null;
        UpdateTransportChargeBody.DebitRowIdentifier debitRowIdentifier = null;

        try {
            String quantityText = holder.quantityItem_et_quantity.getText().toString();
            // Empty input is sent as 0; text that fails to parse leaves the quantity specification
            // null, and the row is still sent.
            double quantity = quantityText.isEmpty() ? 0 : Double.parseDouble(quantityText);
            quantitySpecification = new UpdateTransportChargeBody.QuantitySpecification(quantity, charge.getQuantityUnit());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        articleIdentifier = new UpdateTransportChargeBody.ArticleIdentifier(null, charge.getArticleCode(), charge.getArticleGroup());
        debitRowIdentifier = new UpdateTransportChargeBody.DebitRowIdentifier(charge.getDebitRowOid());
        // One row is sent, identified by its debit row oid together with article code and group;
        // every other field is null.
        rows.add(new UpdateTransportChargeBody.UpdateChargeRow(articleIdentifier, null, quantitySpecification, null, null, null, null, null, null, null, debitRowIdentifier));

        RequestManager.Companion.getInstance().addToRequestQueue(new UpdateTransportChargeRequest(null, order.getOrder().getOrderIdentifier().getOid(), order.getOrder().getOrderIdentifier().getOrderNumber(),
                order.getTransportOrderIdentifier().getOid(), order.getTransportOrderIdentifier().getTransportOrderNumber(), rows, null, null, response -> {
            // On success the edit buttons hide, then the order is fetched again and every row is
            // rebuilt from the fresh charges.
            holder.quantityItem_ll_buttons.setVisibility(View.GONE);
            RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest(order.getTransportOrderIdentifier().getOid(), transportOrderResponse -> {
                order.getOrder().getTransportCharges().clear();
                order.getOrder().getTransportCharges().addAll(transportOrderResponse.getTransportOrder().getOrder().getTransportCharges());
                ll_quantitiesList.removeAllViews();
                for (TransportCharge charge1 : order.getOrder().getTransportCharges()) {
                    addQuantityView(ll_quantitiesList, charge1, order);
                }
            }, null));
        }, error -> {
            // A failed update also refetches and rebuilds, so the rows show the server's values
            // again.
            RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest(order.getTransportOrderIdentifier().getOid(), transportOrderResponse -> {
                order.getOrder().getTransportCharges().clear();
                order.getOrder().getTransportCharges().addAll(transportOrderResponse.getTransportOrder().getOrder().getTransportCharges());
                ll_quantitiesList.removeAllViews();
                for (TransportCharge charge1 : order.getOrder().getTransportCharges()) {
                    addQuantityView(ll_quantitiesList, charge1, order);
                }
            }, null));
        }));
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving only when a signature exists or the pad is open; yes runs the
        // default back handling, no just closes the dialog.
        if (dataEntered()) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.back_out_warning));
            builder.setPositiveButton(R.string.yes, (dialog, which) -> super.onBackPressed());
            builder.setNegativeButton(R.string.no, (dialog, which) -> {
                dialog.dismiss();
            });
            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    private boolean dataEntered() {
        // Only the signature counts as entered data; typed names, emails or picks do not trigger
        // the warning.
        return signatureLayout.getVisibility() == View.VISIBLE || signImagePath != null;
    }

    /**
     * Marks a field valid or invalid through its label colour and border drawable.
     */
    private void updateValidity(TextView label, EditText editText, boolean valid) {
        label.setTextColor(getResources().getColor(valid ? R.color.colorFieldTitle : R.color.colorFieldTitleInvalid));
        editText.setBackgroundResource(valid ? R.drawable.order_item_border : R.drawable.order_item_border_invalid);
    }

    /**
     * Holds the card_quantity views, bound by ButterKnife in the constructor; addQuantityView
     * creates one per charge row.
     */
    public static class QuantityViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.quantityItem_tv_articleGroup)
        TextView quantityItem_tv_articleGroup;
        @BindView(R.id.quantityItem_tv_article)
        TextView quantityItem_tv_article;
        @BindView(R.id.quantityItem_tv_articleDescription)
        TextView quantityItem_tv_articleDescription;
        @BindView(R.id.quantityItem_np_quantityIntegers)
        NumberPicker quantityItem_np_quantityIntegers;
        @BindView(R.id.quantityItem_np_quantityHundreds)
        NumberPicker quantityItem_np_quantityHundreds;
        @BindView(R.id.quantityItem_et_quantity)
        EditText quantityItem_et_quantity;
        @BindView(R.id.quantityItem_ll_editable)
        LinearLayout quantityItem_ll_editable;
        @BindView(R.id.quantityItem_ll_uneditable)
        LinearLayout quantityItem_ll_uneditable;
        @BindView(R.id.quantityItem_tv_quantityUneditable)
        TextView quantityItem_tv_quantityUneditable;
        @BindView(R.id.quantityItem_tv_unitUneditable)
        TextView quantityItem_tv_unitUneditable;
        @BindView(R.id.quantityItem_tv_quantityEditable)
        TextView quantityItem_tv_quantityEditable;
        @BindView(R.id.quantityItem_tv_dismiss)
        TextView quantityItem_tv_dismiss;
        @BindView(R.id.quantityItem_tv_save)
        TextView quantityItem_tv_save;
        @BindView(R.id.quantityItem_ll_root)
        LinearLayout quantityItem_ll_root;
        @BindView(R.id.quantityItem_tv_unitEditable)
        TextView quantityItem_tv_unitEditable;
        @BindView(R.id.quantityItem_ll_buttons)
        LinearLayout quantityItem_ll_buttons;
        @BindView(R.id.quantityItem_ll_quantityPicker)
        LinearLayout quantityItem_ll_quantityPicker;
        @BindView(R.id.quantityItem_iv_clear)
        ImageView quantityItem_iv_clear;

        public QuantityViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Lists exchange point search results as text rows; the flag chooses the depot or tip list,
     * and tapping a row makes it the selection.
     */
    class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {

        private boolean depot;

        public LocationAdapter(boolean depot) {
            this.depot = depot;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt;

            public ViewHolder(View v) {
                super(v);
                txt = (TextView) v;
            }
        }

        @Override
        public LocationAdapter.ViewHolder onCreateViewHolder(ViewGroup manager,
                                                             int viewType) {
            View itemView = LayoutInflater.from(manager.getContext())
                    .inflate(R.layout.quantity_spinner_item, manager, false);
            return new LocationAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(LocationAdapter.ViewHolder holder, int position) {
            // Rows show each exchange point's toString text from the list the flag selects.
            holder.txt.setText(depot ? depotExchangePoints.get(position).toString() : tipExchangePoints.get(position).toString());
            holder.txt.setOnClickListener(v -> {
                selectExchangePoint(depot ? depotExchangePoints.get(position) : tipExchangePoints.get(position));
            });
        }

        @Override
        public int getItemCount() {
            return depot ? depotExchangePoints.size() : tipExchangePoints.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position as view type gives every row its own type, so holders are not
            // reused across positions.
            return position;
        }

        /**
         * Writing the name into the field fires its watcher, whose name guard prevents a new
         * search. Depot picks validate here; tip picks are validated through the tip watcher.
         */
        private void selectExchangePoint(ExchangePoint exchangePoint) {
            if (depot) {
                selectedDepotExchangePoint = exchangePoint;
                et_depotLocation.setText(selectedDepotExchangePoint.getName());
                tv_depotLocationAddress.setText(selectedDepotExchangePoint.getStreetName() + ", " + selectedDepotExchangePoint.getStreetNumber()
                        + ", " + selectedDepotExchangePoint.getPostNumber() + ", " + selectedDepotExchangePoint.getCity());
                depotExchangePoints.clear();
                validateButtonsAndFields();

            } else {
                selectedTipExchangePoint = exchangePoint;
                et_tipLocation.setText(selectedTipExchangePoint.getName());
                tv_tipLocationAddress.setText(selectedTipExchangePoint.getStreetName() + ", " + selectedTipExchangePoint.getStreetNumber()
                        + ", " + selectedTipExchangePoint.getPostNumber() + ", " + selectedTipExchangePoint.getCity());
                tipExchangePoints.clear();
            }
            // The list was cleared above, so this refresh empties the result rows.
            notifyDataSetChanged();
        }
    }

    /**
     * Lists deployed individual results and warns before picking one that is deployed elsewhere,
     * in service or of another type.
     */
    class DeployedAssetIndividualAdapter extends RecyclerView.Adapter<DeployedAssetIndividualAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt;

            public ViewHolder(View v) {
                super(v);
                txt = (TextView) v;
            }
        }

        @Override
        public DeployedAssetIndividualAdapter.ViewHolder onCreateViewHolder(ViewGroup manager,
                                                                            int viewType) {
            View itemView = LayoutInflater.from(manager.getContext())
                    .inflate(R.layout.quantity_spinner_item, manager, false);
            return new DeployedAssetIndividualAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(DeployedAssetIndividualAdapter.ViewHolder holder, int position) {
            holder.txt.setText(deployedAssetIndividuals.get(position).toString());
            holder.txt.setOnClickListener(v -> {
                // Only the first matching warning is shown: DEPLOYED names the port it is at,
                // SERVICE warns on its own, and otherwise a type differing exactly from the
                // order's container type warns with both types. Yes picks anyway; No leaves the
                // list as it is.
                String warningMessage = null;
                String STATUS_DEPLOYED = "DEPLOYED";
                String STATUS_SERVICE = "SERVICE";
                if (STATUS_DEPLOYED.equals(deployedAssetIndividuals.get(position).getStatus())) {
                    warningMessage = String.format(getResources().getString(R.string.deployed_warning), deployedAssetIndividuals.get(position).getLocation().getPortName());
                } else if (STATUS_SERVICE.equals(deployedAssetIndividuals.get(position).getStatus())) {
                    warningMessage = getResources().getString(R.string.service_warning);
                } else if (transportOrder.getOrder().getWasteContainerType() != null && !transportOrder.getOrder().getWasteContainerType().equals(deployedAssetIndividuals.get(position).getAssetType())) {
                    warningMessage = String.format(getResources().getString(R.string.asset_type_warning), deployedAssetIndividuals.get(position).getAssetType(), transportOrder.getOrder().getWasteContainerType());
                }
                if (warningMessage != null) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(FinishOrderActivity.this);
                    builder.setMessage(warningMessage);
                    builder.setPositiveButton(getResources().getString(R.string.yes), (dialog, which) -> {
                        selectAssetIndividual(deployedAssetIndividuals.get(position));
                    });
                    builder.setNegativeButton(getResources().getString(R.string.no), (dialog, which) -> {
                        /* Nothing To Do here*/
                    });
                    builder.show();
                } else {
                    selectAssetIndividual(deployedAssetIndividuals.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return deployedAssetIndividuals.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Setting the field text fires its watcher, whose guard skips the search because the text
         * equals the identity; the list then empties and validation runs.
         */
        private void selectAssetIndividual(AssetIndividual assetIndividual) {
            selectedDeployedAssetIndividual = assetIndividual;
            et_deployedAssetId.setText(selectedDeployedAssetIndividual.getAssetIndividualIdentity());
            tv_deployedAssetString.setText(selectedDeployedAssetIndividual.getAssetIndividualIdentity()
                    + " " + selectedDeployedAssetIndividual.getAssetType());
            deployedAssetIndividuals.clear();
            notifyDataSetChanged();
            validateButtonsAndFields();
        }
    }

    /**
     * Lists returned individual results; a tap picks the individual directly, without the warnings
     * used for deployed ones.
     */
    class ReturnedAssetIndividualAdapter extends RecyclerView.Adapter<ReturnedAssetIndividualAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt;

            public ViewHolder(View v) {
                super(v);
                txt = (TextView) v;
            }
        }

        @Override
        public ReturnedAssetIndividualAdapter.ViewHolder onCreateViewHolder(ViewGroup manager,
                                                                            int viewType) {
            View itemView = LayoutInflater.from(manager.getContext())
                    .inflate(R.layout.quantity_spinner_item, manager, false);
            return new ReturnedAssetIndividualAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ReturnedAssetIndividualAdapter.ViewHolder holder, int position) {
            holder.txt.setText(returnedAssetIndividuals.get(position).toString());
            holder.txt.setOnClickListener(v -> {
                selectAssetIndividual(returnedAssetIndividuals.get(position));
            });
        }

        @Override
        public int getItemCount() {
            return returnedAssetIndividuals.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Same flow as the deployed pick: the identity goes into the field without a new search,
         * the list empties and validation runs.
         */
        private void selectAssetIndividual(AssetIndividual assetIndividual) {
            selectedReturnedAssetIndividual = assetIndividual;
            et_returnedAssetId.setText(selectedReturnedAssetIndividual.getAssetIndividualIdentity());
            tv_returnedAssetString.setText(selectedReturnedAssetIndividual.getAssetIndividualIdentity()
                    + " " + selectedReturnedAssetIndividual.getAssetType());
            returnedAssetIndividuals.clear();
            notifyDataSetChanged();
            validateButtonsAndFields();
        }
    }

    /**
     * Shows the filtered address suggestions; a tap copies one into the input.
     */
    class EmailAdapter extends RecyclerView.Adapter<EmailAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt;

            public ViewHolder(View v) {
                super(v);
                txt = (TextView) v;
            }
        }

        @Override
        public EmailAdapter.ViewHolder onCreateViewHolder(ViewGroup manager,
                                                          int viewType) {
            View itemView = LayoutInflater.from(manager.getContext())
                    .inflate(R.layout.quantity_spinner_item, manager, false);
            return new EmailAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(EmailAdapter.ViewHolder holder, int position) {
            holder.txt.setText(emailOptionsFiltered.get(position).toString());
            holder.txt.setOnClickListener(v -> {
                selectEmail(emailOptionsFiltered.get(position));
            });
        }

        @Override
        public int getItemCount() {
            return emailOptionsFiltered.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Putting the choice into the input fires the filter watcher, which refills the
         * suggestions; clearing right after leaves the list empty. The address is added only when
         * the add icon is tapped.
         */
        private void selectEmail(String email) {
            et_emailInput.setText(email);
            emailOptionsFiltered.clear();
            notifyDataSetChanged();
        }
    }
}
