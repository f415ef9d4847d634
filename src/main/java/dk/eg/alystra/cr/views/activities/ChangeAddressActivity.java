/*
 * Lets a user change one stop of a transport order. The user can edit the stop's address, contact
 * details and work type in place, or replace the stop with an address from an exchange-point
 * search, a map pick, another stop of the order or a saved favorite, or add a new stop from those
 * same sources. onCreate reads the stop, the order and its stops from the launching intent, loads
 * favorites from Realm, fills the form and wires the spinners, whose listeners show and hide view
 * groups through selectChangeOption and selectMethod. Text watchers and selection listeners call
 * refreshUpdateButton, which decides from shared fields such as addressSearchSuccess,
 * selectedExchangePoint, selectedOrderPort and the map coordinates whether the update button is
 * enabled. The update button queues an update or add request through Volley, and on success
 * updatePortForActivityResultAndFinish writes the new values into an OrderPort and returns it as
 * the activity result.
 */
package dk.eg.alystra.cr.views.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.flexbox.FlexboxLayout;

import dk.eg.alystra.cr.App;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.ContactInformation;
import dk.eg.alystra.cr.models.ExchangePoint;
import dk.eg.alystra.cr.models.FavoriteAddress;
import dk.eg.alystra.cr.models.OrderPort;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.utils.PermissionGrantedCallback;
import dk.eg.alystra.cr.utils.PermissionsManager;
import dk.eg.alystra.cr.utils.RegexpUtil;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.AddMultiStopCOAddressRequest;
import dk.eg.alystra.cr.volley.requests.SearchAddressRequest;
import dk.eg.alystra.cr.volley.requests.SearchExchangePointRequest;
import dk.eg.alystra.cr.volley.requests.UpdateMultiStopCOAddressRequest;
import dk.eg.alystra.cr.volley.responses.SearchAddressResponse;
import dk.eg.alystra.cr.volley.responses.SearchExchangePointResponse;
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse;

import fr.ganfra.materialspinner.MaterialSpinner;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Started for a result. After a successful request it finishes with RESULT_OK and an "orderPort"
 * extra; on back or the toolbar arrow it finishes without setting a result.
 */
public class ChangeAddressActivity extends AppCompatActivity {

    /**
     * Change options. Outside the spinner listener, the chooser's selected position is reduced by
     * one before it is compared with these, so position 1 means OPTION_EDIT and position 3 means
     * OPTION_ADD; selectChangeOption takes these values directly.
     */
    private static final int OPTION_EDIT = 0;
    private static final int OPTION_REPLACE = 1;
    private static final int OPTION_ADD = 2;
    private static final int OPTION_DELETE = 3;

    /**
     * Address sources, in the same order as the entries added in setupMethodSpinner. As with the
     * options, code outside the spinner listener compares the selected position minus one with
     * these values.
     */
    private static final int METHOD_EXCHANGE_POINT = 0;
    private static final int METHOD_MAP = 1;
    private static final int METHOD_ORDER_LIST = 2;
    private static final int METHOD_FAVORITES = 3;

    /**
     * Work-type strings that are stored in selectedWorkType and compared with
     * OrderPort.getWorkType; one of them is sent with every update and add request.
     */
    private static final String PICKUP_WORK_TYPE = "PICKUP_WORK_TYPE";
    private static final String DELIVER_WORK_TYPE = "DELIVER_WORK_TYPE";
    private static final String OTHER_WORK_TYPE = "OTHER_WORK_TYPE";

    /**
     * Positions in the work-type spinner, which fillData fills from the location_work_types array;
     * the listener in fillData maps a position back to one of the strings above.
     */
    private static final int WORK_TYPE_PICKUP = 0;
    private static final int WORK_TYPE_DELIVER = 1;
    private static final int WORK_TYPE_OTHER = 2;

    /**
     * Bound by ButterKnife.bind in onCreate, so these views are null until that call has run.
     */
    @BindView(R.id.changeAddress_s_changeOption)
    MaterialSpinner changeOptionSpinner;

    @BindView(R.id.changeAddress_s_method)
    MaterialSpinner methodSpinner;

    @BindView(R.id.changeAddress_s_address)
    MaterialSpinner addressSpinner;

    @BindView(R.id.changeAddress_et_edit_name)
    EditText editName;

    @BindView(R.id.changeAddress_et_edit_streetName)
    EditText editStreetName;

    @BindView(R.id.changeAddress_et_edit_streetNumber)
    EditText editStreetNumber;

    @BindView(R.id.changeAddress_et_edit_postCode)
    EditText editPostCode;

    @BindView(R.id.changeAddress_et_edit_city)
    EditText editCity;

    @BindView(R.id.changeAddress_et_edit_country)
    EditText editCountry;

    @BindView(R.id.changeAddress_iv_edit_search)
    ImageView editSearch;

    @BindView(R.id.changeAddress_et_contactName)
    EditText contactName;

    @BindView(R.id.changeAddress_et_contactPhone)
    EditText contactPhone;

    @BindView(R.id.changeAddress_et_contactEmail)
    EditText contactEmail;

    @BindView(R.id.changeAddress_et_additionalInfo)
    EditText additionalInfo;

    /**
     * Group shown only in edit mode; it holds the editable address fields and the edit search
     * icon.
     */
    @BindView(R.id.changeAddress_fl_editThisAddressLayout)
    FlexboxLayout editThisAddressLayout;

    /**
     * Read-only address group filled from an exchange point, a map result or a picked stop. Only
     * its name field takes typing: it holds the exchange-point search text, and after a map pick
     * it holds the name for the place.
     */
    @BindView(R.id.changeAddress_fl_selectAddressLayout)
    FlexboxLayout selectAddressLayout;

    @BindView(R.id.changeAddress_iv_selectAddress_searchExPoint)
    ImageView selectAddress_searchExPoint;

    @BindView(R.id.changeAddress_tv_selectAddress_labelName)
    TextView selectAddress_labelName;

    @BindView(R.id.changeAddress_tv_selectAddress_labelExPoint)
    TextView selectAddress_labelExPoint;

    @BindView(R.id.changeAddress_et_selectAddressName)
    EditText selectAddress_name;

    @BindView(R.id.changeAddress_tv_selectAddress_streetName)
    TextView selectAddress_streetName;

    @BindView(R.id.changeAddress_tv_selectAddress_streetNumber)
    TextView selectAddress_streetNumber;

    @BindView(R.id.changeAddress_tv_selectAddress_postCode)
    TextView selectAddress_postCode;

    @BindView(R.id.changeAddress_tv_selectAddress_city)
    TextView selectAddress_city;

    @BindView(R.id.changeAddress_tv_selectAddress_country)
    TextView selectAddress_country;

    @BindView(R.id.changeAddress_iv_selectAddress_searchInMap)
    ImageView selectAddress_searchInMap;

    @BindView(R.id.changeAddress_fl_contactInfoLayout)
    FlexboxLayout contactInfoLayout;

    @BindView(R.id.changeAddress_tv_oldAddress)
    TextView oldAddress;

    /**
     * Starts disabled in fillData. It is switched on or off by refreshUpdateButton, by the
     * exchange-point search and by onActivityResult.
     */
    @BindView(R.id.changeAddress_b_update)
    Button update;

    @BindView(R.id.changeAddress_b_delete)
    Button delete;

    /**
     * List of exchange-point search hits, shown inside its RelativeLayout until one is tapped.
     */
    @BindView(R.id.changeAddress_lv_selectAddress_selectExPoint)
    ListView selectAddress_selectExPoint;

    @BindView(R.id.changeAddress_rl_selectAddress_selectExPoint_layout)
    RelativeLayout selectAddress_selectExPoint_layout;

    @BindView(R.id.changeAddress_s_workType)
    MaterialSpinner workType;

    @BindView(R.id.changeAddress_ll_workType)
    LinearLayout workTypeLayout;

    /**
     * Backing lists for the chooser and method adapters; each setup method adds its entries when
     * it is called.
     */
    private List<String> changeOptionStrings = new ArrayList<>();
    private List<String> selectMethodStrings = new ArrayList<>();

    /**
     * The stop being changed, from the "orderPort" extra. The add paths check it for null before
     * use. After a successful add it is replaced by a new OrderPort, which is the object returned
     * to the caller.
     */
    private OrderPort orderPort;

    /**
     * True only after an edit-mode address search returned at least one address; every keystroke
     * in an address field resets it to false.
     */
    private boolean addressSearchSuccess = false;

    /**
     * Set when an exchange point is tapped in the hit list and cleared by
     * clearSelectAddressFields. Its lat and lng become the stop's X and Y.
     */
    private ExchangePoint selectedExchangePoint = null;
    /**
     * Stop picked from the address spinner, or null when nothing is picked.
     */
    private OrderPort selectedOrderPort = null;
    /**
     * Stops of the order from the "orderPorts" extra, listed for the order-list method.
     */
    private List<OrderPort> orderPorts = null;
    /**
     * Saved favorites converted to OrderPort in onCreate, listed for the favorites method.
     */
    private List<OrderPort> favoritePorts = null;

    private TransportOrder transportOrder;

    /**
     * Latitude and longitude returned by the map screen and sent as X and Y. Both at 0 means no
     * map result yet, which keeps the map method invalid in refreshUpdateButton.
     */
    private double selectedGeocodeX = 0;
    private double selectedGeocodeY = 0;

    /**
     * One of the three work-type strings. fillData sets it before the spinner selection is posted,
     * so checks made in between already see the stop's current type.
     */
    private String selectedWorkType = null;

    /**
     * From the "changeLocationTypeAdd" extra, false when the extra is absent. True switches the
     * screen to adding a new stop.
     */
    private Boolean typeAdd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Devices with the isTablet resource set may rotate; all others are locked to portrait.
        setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Runs before setContentView, so the layout is inflated after Utils.updateDefaultLanguage
        // has been applied to the base context.
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_change_address);
        Toolbar toolbar = (Toolbar) findViewById(R.id.changeAddressToolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setTitle(getString(R.string.changeAddress_title));
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout. Everything below uses the bound fields.
        ButterKnife.bind(this);

        // Status-bar colouring needs API 21 or later; older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // The stop, the order and its stops arrive as Parcelable extras. A missing extra leaves
        // its field null.
        this.orderPort = getIntent().getParcelableExtra("orderPort");
        this.transportOrder = getIntent().getParcelableExtra("transportOrder");
        this.orderPorts = getIntent().getParcelableArrayListExtra("orderPorts");
        this.typeAdd = getIntent().getBooleanExtra("changeLocationTypeAdd", false);

        Realm realm = App.getInstance().getRealm();
        RealmResults<FavoriteAddress> results = realm.where(FavoriteAddress.class).findAll();
        this.favoritePorts = new ArrayList<>();
        // copyFromRealm returns unmanaged copies, so the OrderPort objects built here do not
        // depend on the Realm instance after this loop.
        for (FavoriteAddress freeRealmObject : realm.copyFromRealm(results)) {
            favoritePorts.add(new OrderPort(freeRealmObject));
        }

        // Fill in data for the activity
        fillData();

        // Setups the spinners
        setupChangeOptionSpinner();
        setupMethodSpinner();

        // Sets position 3. The minus-one checks in refreshUpdateButton, update and
        // updatePortForActivityResultAndFinish read that position as OPTION_ADD, matching the add
        // flow that setupChangeOptionSpinner already showed.
        if (typeAdd) {
            changeOptionSpinner.setSelection(OPTION_DELETE);
        }

        // The watchers are attached after fillData, so the text fillData writes into these fields
        // does not reset addressSearchSuccess or run the refresh methods.
        editName.addTextChangedListener(addressInputTextWatcher);
        editStreetName.addTextChangedListener(addressInputTextWatcher);
        editStreetNumber.addTextChangedListener(addressInputTextWatcher);
        editPostCode.addTextChangedListener(addressInputTextWatcher);
        editCity.addTextChangedListener(addressInputTextWatcher);
        editCountry.addTextChangedListener(addressInputTextWatcher);
        // Contact fields only refresh the update button; they leave the search state alone.
        this.additionalInfo.addTextChangedListener(contactInputTextWatcher);
        this.contactName.addTextChangedListener(contactInputTextWatcher);
        this.contactPhone.addTextChangedListener(contactInputTextWatcher);
        this.contactEmail.addTextChangedListener(contactInputTextWatcher);
        // Typed letters in the name, street, city and country fields become upper case; street
        // number and post code are not filtered. eq compares case-sensitively, so uppercased input
        // that differs from a stored mixed-case value only in case still counts as a change.
        InputFilter[] filters = new InputFilter[]{
                new InputFilter.AllCaps()
        };
        this.editName.setFilters(filters);
        this.editStreetName.setFilters(filters);
        this.editCity.setFilters(filters);
        this.editCountry.setFilters(filters);
        this.selectAddress_name.setFilters(filters);
        this.selectAddress_streetName.setFilters(filters);
        this.selectAddress_city.setFilters(filters);
        this.selectAddress_country.setFilters(filters);
    }

    /**
     * Fills the work-type spinner. When editing, it also fills the old-address label, the edit
     * fields and the contact fields from orderPort. It then disables the search icon and the
     * update button until input turns them on.
     */
    private void fillData() {

        // The adapter is set first so that the posted setSelection calls below have entries to
        // select.
        workType.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, getResources().getStringArray(R.array.location_work_types)));

        if (!typeAdd) {
            this.oldAddress.setText(this.orderPort.getStringForChangeAddressLabel());
            this.editName.setText(this.orderPort.getPartyName());
            this.editStreetName.setText(this.orderPort.getStreetName());
            this.editStreetNumber.setText(this.orderPort.getStreetNumber());
            this.editPostCode.setText(this.orderPort.getPostCode());
            this.editCity.setText(this.orderPort.getCityName());
            this.editCountry.setText(this.orderPort.getCountry());
            fillContactInfo(this.orderPort.getAdditionalAddressInfo(),
                    this.orderPort.getContactInformation().getEmployeeName(),
                    this.orderPort.getContactInformation().getPhone(),
                    this.orderPort.getContactInformation().getEmail());
            // Posted to the view's queue instead of being called directly. PICKUP maps to position
            // 0, DELIVER to 1, and any other value, null included, to 2.
            this.workType.post(() -> workType.setSelection(PICKUP_WORK_TYPE.equals(orderPort.getWorkType()) ? WORK_TYPE_PICKUP : DELIVER_WORK_TYPE.equals(orderPort.getWorkType()) ? WORK_TYPE_DELIVER : WORK_TYPE_OTHER));
            // Set at once with the same mapping, because the posted selection runs later.
            selectedWorkType = PICKUP_WORK_TYPE.equals(orderPort.getWorkType()) ? PICKUP_WORK_TYPE : DELIVER_WORK_TYPE.equals(orderPort.getWorkType()) ? DELIVER_WORK_TYPE : OTHER_WORK_TYPE;
        } else {
            // A new stop gets OTHER when the last stop of the order has OTHER. Otherwise it gets
            // DELIVER, including when the order is absent or has no stops.
            OrderPort lastPort = null;
            if (transportOrder != null && transportOrder.getPorts().size() > 0) {
                lastPort = transportOrder.getPorts().get(transportOrder.getPorts().size() - 1);
            }
            int wType = WORK_TYPE_DELIVER;
            if (lastPort != null && OTHER_WORK_TYPE.equals(lastPort.getWorkType())) {
                wType = WORK_TYPE_OTHER;
            }
            // Copied into a final local so that the lambda can capture it.
            int finalWType = wType;
            this.workType.post(() -> workType.setSelection(finalWType));
            selectedWorkType = lastPort != null && OTHER_WORK_TYPE.equals(lastPort.getWorkType()) ? OTHER_WORK_TYPE : DELIVER_WORK_TYPE;
        }

        // Both controls start disabled; refreshSearchButton and refreshUpdateButton turn them on
        // once the input differs.
        editSearch.setEnabled(false);
        update.setEnabled(false);
        this.workType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 1 gives DELIVER, 0 gives PICKUP and anything else gives OTHER. The new
                // type then feeds worktype_changed in refreshUpdateButton.
                selectedWorkType = i == WORK_TYPE_DELIVER ? DELIVER_WORK_TYPE : i == WORK_TYPE_PICKUP ? PICKUP_WORK_TYPE : OTHER_WORK_TYPE;
                refreshUpdateButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // No selection counts as OTHER.
                selectedWorkType = OTHER_WORK_TYPE;
                refreshUpdateButton();
            }
        });
    }

    /**
     * Overwrites all four contact fields. Once the contact watcher is attached (after fillData in
     * onCreate), each setText here triggers refreshUpdateButton.
     */
    private void fillContactInfo(String additionalAddressInfo, String employeeName, String phone, String email) {
        this.additionalInfo.setText(additionalAddressInfo);
        this.contactName.setText(employeeName);
        this.contactPhone.setText(phone);
        this.contactEmail.setText(email);
    }

    /**
     * The toolbar arrow reports android.R.id.home. It finishes like the back key, without setting
     * a result, so the caller receives RESULT_CANCELED.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * In add mode the chooser is hidden and the add flow is shown at once. Otherwise the chooser
     * lists edit and replace, in that order.
     */
    private void setupChangeOptionSpinner() {

        if (typeAdd) {
            changeOptionSpinner.setVisibility(View.GONE);
            selectChangeOption(OPTION_ADD);
        } else {
            changeOptionSpinner.setVisibility(View.VISIBLE);
            changeOptionStrings.add(getResources().getText(R.string.changeAddress_option_editThisAddress).toString());
            changeOptionStrings.add(getResources().getText(R.string.changeAddress_option_replaceThisAddress).toString());

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, changeOptionStrings);
            this.changeOptionSpinner.setAdapter(adapter);
            this.changeOptionSpinner.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // The listener's position goes straight to selectChangeOption.
                            selectChangeOption(i);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                            // -1 matches no case in selectChangeOption, so everything below the
                            // chooser is hidden.
                            selectChangeOption(-1);
                        }
                    });
        }
    }

    /**
     * Adds four entries in the order of the METHOD_ constants. The listener passes its position
     * straight to selectMethod.
     */
    private void setupMethodSpinner() {
        selectMethodStrings.add(getResources().getText(R.string.changeAddress_method_exchangePoint).toString());
        selectMethodStrings.add(getResources().getText(R.string.changeAddress_method_map).toString());
        selectMethodStrings.add(getResources().getText(R.string.changeAddress_method_orderList).toString());
        selectMethodStrings.add(getResources().getText(R.string.changeAddress_method_favorites).toString());

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, selectMethodStrings);
        this.methodSpinner.setAdapter(adapter);
        this.methodSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        selectMethod(i);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        // -1 matches no case in selectChangeOption, which hides every
                        // option-dependent view.
                        selectChangeOption(-1);
                    }
                });
    }

    /**
     * Lists the given stops in the address spinner by their dropdown text and picks the stop at
     * the chosen index; a null list leaves the spinner unchanged. The listener keeps a reference
     * to this list, so indices refer to the list from the most recent call.
     */
    private void setupAddressSpinner(final List<OrderPort> ports) {
        if (ports != null) {
            List<String> addresses = new ArrayList<>();
            for (OrderPort p : ports) {
                addresses.add(p.getStringForListsDropdownItem());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, addresses);
            this.addressSpinner.setAdapter(adapter);
            this.addressSpinner.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // A negative index, like no selection, clears the pick and hides the
                            // address, contact, work-type and update groups.
                            if (i >= 0) {
                                selectAddress(ports.get(i));
                            } else {
                                selectAddress(null);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                            selectAddress(null);
                        }
                    });
        }
    }

    /**
     * Stores the picked stop. For a stop, it shows the stop read-only together with the contact
     * group, the work type and the update button; for null, it hides all of them.
     */
    private void selectAddress(OrderPort p) {
        this.selectedOrderPort = p;
        if (p == null) {
            selectAddressLayout.setVisibility(View.GONE);
            this.contactInfoLayout.setVisibility(View.GONE);
            this.update.setVisibility(View.GONE);
            this.workTypeLayout.setVisibility(View.GONE);
        } else {
            selectAddressLayout.setVisibility(View.VISIBLE);
            this.contactInfoLayout.setVisibility(View.VISIBLE);
            this.update.setVisibility(View.VISIBLE);
            this.selectAddress_searchExPoint.setVisibility(View.GONE);
            this.workTypeLayout.setVisibility(View.VISIBLE);
            selectAddress_name.setText(p.getPartyName());
            // The street field is disabled so that the copied address cannot be changed.
            this.selectAddress_streetName.setEnabled(false);
            selectAddress_streetName.setText(p.getStreetName());
            selectAddress_streetNumber.setText(p.getStreetNumber());
            selectAddress_postCode.setText(p.getPostCode());
            selectAddress_city.setText(p.getCityName());
            selectAddress_country.setText(p.getCountry());
            // Re-evaluated because selectedOrderPort now satisfies the order-list and favorites
            // methods.
            refreshUpdateButton();
        }
    }

    /**
     * Empties the four contact fields, which through the contact watcher also refreshes the update
     * button.
     */
    private void clearContactInfo() {
        fillContactInfo("", "", "", "");
    }

    /**
     * True when the field and the string differ and at least one of them has text. Field empty and
     * string null gives false; field "A" and string null gives true; field "A" and string "A"
     * gives false. Unlike eq, "-" and "null" are ordinary text here.
     */
    private boolean textDiffers(EditText field, String comparisonString) {
        return ((field.getText().toString() != null && field.getText().toString().length() != 0) || (comparisonString != null && comparisonString.length() != 0)) && !field.getText().toString().equals(comparisonString);
    }

    /**
     * Enables the edit search icon when any address field or the additional info differs from
     * orderPort, or when any contact field has text at all. The checks stop at the first change
     * found.
     */
    private void refreshSearchButton() {
        boolean changeDetected = false;
        if (textDiffers(this.editName, this.orderPort.getPartyName())) {
            changeDetected = true;
        }
        if (!changeDetected && textDiffers(this.editStreetName, this.orderPort.getStreetName())) {
            changeDetected = true;
        }
        if (!changeDetected && textDiffers(this.editStreetNumber, this.orderPort.getStreetNumber())) {
            changeDetected = true;
        }
        if (!changeDetected && textDiffers(this.editPostCode, this.orderPort.getPostCode())) {
            changeDetected = true;
        }
        if (!changeDetected && textDiffers(this.editCity, this.orderPort.getCityName())) {
            changeDetected = true;
        }
        if (!changeDetected && textDiffers(this.editCountry, this.orderPort.getCountry())) {
            changeDetected = true;
        }
        if (!changeDetected && textDiffers(this.additionalInfo, this.orderPort.getAdditionalAddressInfo())) {
            changeDetected = true;
        }
        // Contact fields are not compared with orderPort: any text in them is enough to enable the
        // search.
        if (!changeDetected && this.contactName.getText() != null && this.contactName.getText().toString().length() > 0) {
            changeDetected = true;
        }
        if (!changeDetected && this.contactPhone.getText() != null && this.contactPhone.getText().toString().length() > 0) {
            changeDetected = true;
        }
        if (!changeDetected && this.contactEmail.getText() != null && this.contactEmail.getText().toString().length() > 0) {
            changeDetected = true;
        }

        this.editSearch.setEnabled(changeDetected);
    }

    /**
     * Enables the update button when the phone and e-mail are empty or match RegexpUtil and the
     * chosen option and method have what they need. It runs after every text change, work-type
     * pick, list pick and exchange-point pick, so it must cope with a half-filled form.
     */
    private void refreshUpdateButton() {
        boolean phoneValid = true;
        String phone = this.contactPhone.getText().toString();
        // An empty phone or e-mail counts as valid; only non-empty text has to match the pattern.
        if (phone != null && phone.length() > 0 && !RegexpUtil.matchPhone(phone)) {
            phoneValid = false;
        }
        boolean emailValid = true;
        String email = this.contactEmail.getText().toString();
        if (email != null && email.length() > 0 && !RegexpUtil.matchEmail(email)) {
            emailValid = false;
        }

        // Without orderPort, contact input always counts as changed. With orderPort, a field
        // counts only when it has text that differs from the stored value, ignoring case: stored
        // phone "123" and typed "123" is unchanged, and a field cleared to empty is skipped and so
        // never counts as a change.
        boolean contact_changed = true;
        if (this.orderPort != null) {
            contact_changed = false;
            if (phone != null && phone.length() > 0 && (this.orderPort.getContactInformation().getPhone() == null || !this.orderPort.getContactInformation().getPhone().equalsIgnoreCase(phone))) {
                contact_changed = true;
            }
            if (email != null && email.length() > 0 && (this.orderPort.getContactInformation().getEmail() == null || !this.orderPort.getContactInformation().getEmail().equalsIgnoreCase(email))) {
                contact_changed = true;
            }
            String contactName = this.contactName.getText().toString();
            if (contactName != null && contactName.length() > 0 && (this.orderPort.getContactInformation().getEmployeeName() == null || !this.orderPort.getContactInformation().getEmployeeName().equalsIgnoreCase(contactName))) {
                contact_changed = true;
            }
            String info = this.additionalInfo.getText().toString();
            if (info.length() > 0 && (this.orderPort.getAdditionalAddressInfo() == null || !this.orderPort.getAdditionalAddressInfo().equalsIgnoreCase(info))) {
                contact_changed = true;
            }
        }

        // Compared with eq, so a stored null type and a selected OTHER_WORK_TYPE count as
        // different, which makes worktype_changed true.
        boolean worktype_changed = true;
        if (this.orderPort != null) {
            eq(selectedWorkType, this.orderPort.getWorkType());
            worktype_changed = !eq(selectedWorkType, this.orderPort.getWorkType());
        }

        // Edit needs a successful search. Replace and add need an exchange point or list entry for
        // those methods. The map method needs a map result, and a map result enables the button
        // directly in onActivityResult.
        boolean addressValid = true;
        // Chooser position 1 selects edit, and positions 2 and 3 select replace and add. Any other
        // position makes the address invalid.
        if (changeOptionSpinner.getSelectedItemId() - 1 == OPTION_EDIT) {
            addressValid = addressSearchSuccess;
        } else if (changeOptionSpinner.getSelectedItemPosition() - 1 == OPTION_REPLACE || changeOptionSpinner.getSelectedItemPosition() - 1 == OPTION_ADD) {
            if (methodSpinner.getSelectedItemId() - 1 == METHOD_EXCHANGE_POINT) {
                if (selectedExchangePoint == null) {
                    addressValid = false;
                }
            } else if (methodSpinner.getSelectedItemId() - 1 == METHOD_ORDER_LIST || methodSpinner.getSelectedItemId() - 1 == METHOD_FAVORITES) {
                if (selectedOrderPort == null) {
                    addressValid = false;
                }
            } else if (methodSpinner.getSelectedItemId() - 1 == METHOD_MAP) {
                // A map result at exactly 0 and 0 is treated as no result.
                if (selectedGeocodeX == 0 && selectedGeocodeY == 0) {
                    addressValid = false;
                }
            }
        } else {
            addressValid = false;
        }

        // orderPort is read only when editing, because && stops at the first false operand. The
        // name, street, street number, post code, city and country fields are compared with eq,
        // so "-", "null" and empty all count as equal.
        boolean addressmodified = changeOptionSpinner.getSelectedItemId() - 1 == OPTION_EDIT && !(eq(editName.getText().toString(), orderPort.getPartyName())
                && eq(editStreetName.getText().toString(), orderPort.getStreetName())
                && eq(editStreetNumber.getText().toString(), orderPort.getStreetNumber())
                && eq(editPostCode.getText().toString(), orderPort.getPostCode())
                && eq(editCity.getText().toString(), orderPort.getCityName())
                && eq(editCountry.getText().toString(), orderPort.getCountry())
        );


        // Enable update button
        if (changeOptionSpinner.getSelectedItemId() - 1 == OPTION_EDIT && (!addressmodified && (contact_changed || worktype_changed))) {
            // When editing with those address fields unchanged, a contact or work-type change
            // alone enables the button, given a valid phone and e-mail.
            update.setEnabled(phoneValid && emailValid);
        } else {
            // Outside the contact-only edit case, the address rule computed above must also hold.
            update.setEnabled(addressValid && phoneValid && emailValid ? true : false);
        }
    }

    /**
     * Two strings are equal when both count as blank for isNullOrEmpty, or when they are equal
     * case-sensitively. So "-" and null are equal, "null" and "" are equal, and "Main" and "MAIN"
     * are not.
     */
    private boolean eq(String string1, String string2) {
        return (isNullOrEmpty(string1) && isNullOrEmpty(string2) || (string1 != null && string1.equals(string2)));
    }

    /**
     * Counts null, "", "-" and "null" in any letter case as no value.
     */
    private boolean isNullOrEmpty(String string1) {
        return string1 == null || string1.length() == 0 || string1.equals("-") || string1.equalsIgnoreCase("null");
    }

    /**
     * Hides every group that depends on the option, then shows the groups for the given option; a
     * value outside 0 to 3 leaves them all hidden. Edit reloads the contact info from orderPort,
     * which discards typed contact text; replace and add clear it.
     */
    private void selectChangeOption(int position) {
        // Remove old stuff
        oldAddress.setVisibility(View.GONE);
        methodSpinner.setVisibility(View.GONE);
        addressSpinner.setVisibility(View.GONE);
        editThisAddressLayout.setVisibility(View.GONE);
        selectAddressLayout.setVisibility(View.GONE);
        selectAddress_searchExPoint.setVisibility(View.GONE);
        selectAddress_searchInMap.setVisibility(View.GONE);
        contactInfoLayout.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        delete.setVisibility(View.GONE);
        workTypeLayout.setVisibility(View.GONE);
        // Add new stuff
        switch (position) {
            case OPTION_EDIT:
                this.oldAddress.setVisibility(View.VISIBLE);
                this.editThisAddressLayout.setVisibility(View.VISIBLE);
                contactInfoLayout.setVisibility(View.VISIBLE);
                update.setVisibility(View.VISIBLE);
                // Restores the stored contact values, so switching away from edit and back undoes
                // typed contact changes.
                this.fillContactInfo(this.orderPort.getAdditionalAddressInfo(),
                        this.orderPort.getContactInformation().getEmployeeName(),
                        this.orderPort.getContactInformation().getPhone(),
                        this.orderPort.getContactInformation().getEmail());
                this.workTypeLayout.setVisibility(View.VISIBLE);
                break;
            // Replace and add show only the method chooser here; the address groups appear later
            // through selectMethod.
            case OPTION_REPLACE:
                oldAddress.setVisibility(View.VISIBLE);
                this.methodSpinner.setVisibility(View.VISIBLE);
                this.clearContactInfo();
                break;
            case OPTION_ADD:
                oldAddress.setVisibility(View.VISIBLE);
                methodSpinner.setVisibility(View.VISIBLE);
                this.clearContactInfo();
                break;
            // Shows the delete button under the old address.
            case OPTION_DELETE:
                this.oldAddress.setVisibility(View.VISIBLE);
                this.delete.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Hides every group that depends on the method, clears the selected address and the stored
     * exchange point, then shows the groups for the given method. A value outside 0 to 3 leaves
     * them all hidden.
     */
    private void selectMethod(int method) {
        // Remove old stuff
        this.oldAddress.setVisibility(View.GONE);
        this.addressSpinner.setVisibility(View.GONE);
        selectAddressLayout.setVisibility(View.GONE);
        this.selectAddress_searchExPoint.setVisibility(View.GONE);
        this.selectAddress_searchInMap.setVisibility(View.GONE);
        this.contactInfoLayout.setVisibility(View.GONE);
        this.update.setVisibility(View.GONE);
        this.selectAddress_labelExPoint.setVisibility(View.GONE);
        this.selectAddress_labelName.setVisibility(View.GONE);
        this.clearSelectAddressFields();
        this.workTypeLayout.setVisibility(View.GONE);

        // Add new stuff
        switch (method) {
            // The name field is enabled because it holds the search text for
            // selectAddressSearchExPoint.
            case METHOD_EXCHANGE_POINT:
                this.oldAddress.setVisibility(View.VISIBLE);
                this.selectAddressLayout.setVisibility(View.VISIBLE);
                this.selectAddress_labelExPoint.setVisibility(View.VISIBLE);
                this.selectAddress_searchExPoint.setVisibility(View.VISIBLE);
                this.contactInfoLayout.setVisibility(View.VISIBLE);
                this.update.setVisibility(View.VISIBLE);
                this.selectAddress_name.setEnabled(true);
                this.clearSelectAddressFields();
                this.workTypeLayout.setVisibility(View.VISIBLE);
                break;
            // The name field stays disabled until onActivityResult enables it. Resetting both
            // coordinates to 0 keeps the update button off until a map result arrives.
            case METHOD_MAP:
                this.oldAddress.setVisibility(View.VISIBLE);
                this.selectAddressLayout.setVisibility(View.VISIBLE);
                this.selectAddress_labelName.setVisibility(View.VISIBLE);
                this.selectAddress_searchInMap.setVisibility(View.VISIBLE);
                this.contactInfoLayout.setVisibility(View.VISIBLE);
                this.update.setVisibility(View.VISIBLE);
                this.selectAddress_name.setEnabled(false);
                this.selectAddress_name.setActivated(false);
                this.clearSelectAddressFields();
                selectAddress_name.setText("");
                this.selectedGeocodeX = 0;
                this.selectedGeocodeY = 0;
                this.workTypeLayout.setVisibility(View.VISIBLE);
                break;
            // Only the address spinner is shown here; selectAddress shows the address and contact
            // groups once a stop is picked.
            case METHOD_ORDER_LIST:
                // Select in list
                this.addressSpinner.setVisibility(View.VISIBLE);
                this.selectAddress_name.setEnabled(false);
                this.selectAddress_labelName.setVisibility(View.VISIBLE);
                setupAddressSpinner(this.orderPorts);
                break;
            case METHOD_FAVORITES:
                // Select in list
                this.addressSpinner.setVisibility(View.VISIBLE);
                this.selectAddress_name.setEnabled(false);
                this.selectAddress_labelName.setVisibility(View.VISIBLE);
                setupAddressSpinner(this.favoritePorts);
                break;
        }
    }

    /**
     * Stores the point for update, then copies its name and address into the read-only fields.
     */
    private void fillSelectAddressFields(ExchangePoint point) {
        this.selectedExchangePoint = point;
        selectAddress_name.setText(point.getName());
        fillSelectAddressFields(point.getStreetName(), point.getStreetNumber(), point.getPostNumber(), point.getCity(), point.getCountry());
    }

    /**
     * Clearing the point also makes the exchange-point method invalid in refreshUpdateButton.
     */
    private void clearSelectAddressFields() {
        this.selectedExchangePoint = null;
        fillSelectAddressFields("", "", "", "", "");
    }

    /**
     * Writes the five read-only address fields; callers set the name field themselves.
     */
    private void fillSelectAddressFields(String streetName, String streetNumber, String postCode, String city, String country) {
        selectAddress_streetName.setText(streetName);
        selectAddress_streetNumber.setText(streetNumber);
        selectAddress_postCode.setText(postCode);
        selectAddress_city.setText(city);
        selectAddress_country.setText(country);
    }

    /**
     * Searches with the edited street, number, post code, city and country. A response with at
     * least one address marks the search as passed; a response disables the icon until the next
     * address edit enables it again. On error the flag stays false and the icon stays enabled.
     */
    @OnClick(R.id.changeAddress_iv_edit_search)
    public void editSearch() {
        RequestManager.Companion.getInstance().addToRequestQueue(new SearchAddressRequest(
                editStreetName.getText().toString(),
                editStreetNumber.getText().toString(),
                editPostCode.getText().toString(),
                editCity.getText().toString(),
                editCountry.getText().toString(),
                new Response.Listener<SearchAddressResponse>() {
                    @Override
                    public void onResponse(SearchAddressResponse response) {
                        // A null address list counts as zero hits.
                        int addressCount = 0;
                        if (response.getAddresses() != null) {
                            addressCount = response.getAddresses().size();
                        }
                        editSearch.setEnabled(false);
                        addressSearchSuccess = addressCount > 0;
                        refreshUpdateButton();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        addressSearchSuccess = false;
                        error.printStackTrace();
                    }
                }));
    }

    /**
     * Searches exchange points by the text in the name field, passing null as the first request
     * argument. Hits open the pick list; no hits or an error clear the fields and the stored point
     * and turn the update button off.
     */
    @OnClick(R.id.changeAddress_iv_selectAddress_searchExPoint)
    public void selectAddressSearchExPoint() {
        // Hides the keyboard first so that it does not cover the result list.
        Utils.hideKeyboard(this, selectAddressLayout);
        RequestManager.Companion.getInstance().addToRequestQueue(
                new SearchExchangePointRequest(null, selectAddress_name.getText().toString(),
                        (SearchExchangePointResponse response) -> {
                            List<ExchangePoint> points = response.getExchangePoints();
                            if (points != null && points.size() > 0) {
                                showExchangePointList(points);
                            } else {
                                clearSelectAddressFields();
                                update.setEnabled(false);
                            }
                        },
                        (VolleyError error) -> {
                            clearSelectAddressFields();
                            update.setEnabled(false);
                            error.printStackTrace();
                        }));
    }

    /**
     * Shows the hits in a list whose rows use each ExchangePoint's toString text. Tapping one
     * stores and shows it, refreshes the update button and hides the list.
     */
    private void showExchangePointList(List<ExchangePoint> points) {
        selectAddress_selectExPoint_layout.setVisibility(View.VISIBLE);
        ArrayAdapter<ExchangePoint> adapter = new ArrayAdapter<ExchangePoint>(this, android.R.layout.simple_list_item_1, points);
        selectAddress_selectExPoint.setAdapter(adapter);
        selectAddress_selectExPoint.setOnItemClickListener(
                (adapterView, view, i, l) -> {
                    ExchangePoint selectedPoint = points.get(i);
                    if (selectedPoint != null) {
                        fillSelectAddressFields(selectedPoint);
                        refreshUpdateButton();
                    }
                    // The list is hidden even when the tapped entry is null, in which case nothing
                    // is selected.
                    selectAddress_selectExPoint_layout.setVisibility(View.GONE);
                });
    }

    /**
     * Asks for fine location first and then coarse location, then opens the map screen; if both
     * are already granted, it opens the map at once. The callbacks here only handle the granted
     * case.
     */
    @OnClick(R.id.changeAddress_iv_selectAddress_searchInMap)
    public void selectAddressSearchInMap() {
        if (!PermissionsManager.permissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionsManager.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, new PermissionGrantedCallback() {
                @Override
                public void onPermissionGranted() {
                    if (!PermissionsManager.permissionGranted(ChangeAddressActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        PermissionsManager.requestPermission(ChangeAddressActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionGrantedCallback() {
                            @Override
                            public void onPermissionGranted() {
                                startSearchInMapActivity();
                            }
                        });
                    } else {
                        startSearchInMapActivity();
                    }
                }
            });
        } else {
            startSearchInMapActivity();
        }
    }

    /**
     * Opens the map screen with the current stop. 3024 is the request code that onActivityResult
     * checks for its result.
     */
    private void startSearchInMapActivity() {
        Intent intent = new Intent(this, FindAddressInMapActivity.class);
        intent.putExtra("orderPort", orderPort);
        startActivityForResult(intent, 3024);
    }

    /**
     * Builds the request for the chosen option and method. Edit and replace send an update
     * carrying the planned arrival and departure of the order's first delivery stop; add sends an
     * add request with a time window from the first pickup stop. On success the new values go back
     * to the caller and the screen finishes; on failure showErrorToast runs and the screen stays
     * open.
     */
    @OnClick(R.id.changeAddress_b_update)
    public void update() {
        String planArr = null;
        String planDep = null;
        String earliestDep = null;
        String latestDep = null;

        OrderPort pickupPort = null;
        OrderPort deliverPort = null;
        // Takes the first PICKUP stop and the first DELIVER stop in list order. Later stops of the
        // same type and stops of other types are ignored.
        for (OrderPort p : transportOrder.getPorts()) {
            if (pickupPort == null && PICKUP_WORK_TYPE.equals(p.getWorkType())) {
                pickupPort = p;
            } else if (deliverPort == null && DELIVER_WORK_TYPE.equals(p.getWorkType())) {
                deliverPort = p;
            }
        }

        if (deliverPort != null) {
            planArr = deliverPort.getPlannedArrival();
        }
        if (deliverPort != null) {
            planDep = deliverPort.getPlannedDeparture();
        }
        // Both ends of the add window start from the pickup stop's planned departure; latestDep
        // then gets its time part replaced.
        if (pickupPort != null) {
            earliestDep = pickupPort.getPlannedDeparture();
        }
        if (pickupPort != null) {
            latestDep = pickupPort.getPlannedDeparture();
        }
        if (latestDep != null) {
            try {
                // split("[T+]") takes the text between the first T and the first + (or the end) as
                // the time. For <date>T08:30:00+01:00 that is 08:30:00, and the value becomes
                // <date>T23:59:00.000+01:00. String.replace changes every occurrence of that text.
                // A value without T throws on split[1]; the exception is caught and latestDep
                // keeps the pickup departure.
                String[] split = latestDep.split("[T+]");
                String time = split[1];
                latestDep = latestDep.replace(time, "23:59:00.000");
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

        // Edit sends the edited name and address with the stop's existing X and Y, so coordinates
        // are not recomputed here.
        if (changeOptionSpinner.getSelectedItemPosition() - 1 == OPTION_EDIT) {
            RequestManager.Companion.getInstance().addToRequestQueue(
                    new UpdateMultiStopCOAddressRequest(
                            this.transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
                            this.transportOrder.getOrder().getOrderIdentifier().getOid(),
                            this.transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                            this.transportOrder.getTransportOrderIdentifier().getOid(),
                            this.orderPort.getOid(),
                            editName.getText().toString(), editStreetName.getText().toString(), editStreetNumber.getText().toString(),
                            editPostCode.getText().toString(), editCity.getText().toString(), editCountry.getText().toString(),
                            orderPort.getX(), orderPort.getY(),
                            this.additionalInfo.getText().toString(), this.contactName.getText().toString(),
                            this.contactEmail.getText().toString(), this.contactPhone.getText().toString(),
                            planArr, planDep,
                            this.selectedWorkType,
                            (SimpleStatusResponse response) -> updatePortForActivityResultAndFinish(),
                            (VolleyError error) -> showErrorToast(error)));
        } else if (changeOptionSpinner.getSelectedItemPosition() - 1 == OPTION_REPLACE) {
            // Replace from an exchange point sends the point's lat and lng as X and Y, and sends
            // id 0 when orderPort is missing.
            if (methodSpinner.getSelectedItemPosition() - 1 == METHOD_EXCHANGE_POINT) {
                RequestManager.Companion.getInstance().addToRequestQueue(
                        new UpdateMultiStopCOAddressRequest(
                                this.transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
                                this.transportOrder.getOrder().getOrderIdentifier().getOid(),
                                this.transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                                this.transportOrder.getTransportOrderIdentifier().getOid(),
                                this.orderPort != null ? this.orderPort.getOid() : 0,
                                selectAddress_name.getText().toString(), selectAddress_streetName.getText().toString(),
                                selectAddress_streetNumber.getText().toString(), selectAddress_postCode.getText().toString(),
                                selectAddress_city.getText().toString(), selectAddress_country.getText().toString(),
                                selectedExchangePoint.getLat(), selectedExchangePoint.getLng(),
                                this.additionalInfo.getText().toString(), this.contactName.getText().toString(),
                                this.contactEmail.getText().toString(), this.contactPhone.getText().toString(),
                                planArr, planDep,
                                this.selectedWorkType,
                                (SimpleStatusResponse response) -> updatePortForActivityResultAndFinish(),
                                (VolleyError error) -> showErrorToast(error)
                        ));
            } else if (methodSpinner.getSelectedItemPosition() - 1 == METHOD_MAP) {
                // Map replace sends the coordinates stored by onActivityResult.
                RequestManager.Companion.getInstance().addToRequestQueue(
                        new UpdateMultiStopCOAddressRequest(
                                this.transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
                                this.transportOrder.getOrder().getOrderIdentifier().getOid(),
                                this.transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                                this.transportOrder.getTransportOrderIdentifier().getOid(),
                                this.orderPort.getOid(),
                                selectAddress_name.getText().toString(), selectAddress_streetName.getText().toString(),
                                selectAddress_streetNumber.getText().toString(), selectAddress_postCode.getText().toString(),
                                selectAddress_city.getText().toString(), selectAddress_country.getText().toString(),
                                selectedGeocodeX, selectedGeocodeY,
                                this.additionalInfo.getText().toString(), this.contactName.getText().toString(),
                                this.contactEmail.getText().toString(), this.contactPhone.getText().toString(),
                                planArr, planDep,
                                this.selectedWorkType,
                                (SimpleStatusResponse response) -> updatePortForActivityResultAndFinish(),
                                (VolleyError error) -> showErrorToast(error)
                        ));
            } else if (methodSpinner.getSelectedItemPosition() - 1 == METHOD_ORDER_LIST || methodSpinner.getSelectedItemPosition() - 1 == METHOD_FAVORITES) {
                // List and favorite replace copy every address field and both coordinates from the
                // picked stop instead of reading the read-only text fields.
                RequestManager.Companion.getInstance().addToRequestQueue(
                        new UpdateMultiStopCOAddressRequest(
                                this.transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
                                this.transportOrder.getOrder().getOrderIdentifier().getOid(),
                                this.transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                                this.transportOrder.getTransportOrderIdentifier().getOid(),
                                this.orderPort.getOid(),
                                selectedOrderPort.getPartyName(),
                                selectedOrderPort.getStreetName(), selectedOrderPort.getStreetNumber(),
                                selectedOrderPort.getPostCode(), selectedOrderPort.getCityName(), selectedOrderPort.getCountry(),
                                selectedOrderPort.getX(), selectedOrderPort.getY(),
                                this.additionalInfo.getText().toString(), this.contactName.getText().toString(),
                                this.contactEmail.getText().toString(), this.contactPhone.getText().toString(),
                                planArr, planDep,
                                this.selectedWorkType,
                                (SimpleStatusResponse response) -> updatePortForActivityResultAndFinish(),
                                (VolleyError error) -> showErrorToast(error)
                        ));
            }

        } else if (changeOptionSpinner.getSelectedItemPosition() - 1 == OPTION_ADD) {
            // The point's address validation level picks the geocoding type: "1" gives GEOCODED,
            // "2" CLOSEST_HOUSE_NUMBER, "3" CENTER_ZIP and anything else NOT_GEOCODED.
            // updatePortForActivityResultAndFinish repeats this mapping, so the two copies must
            // change together.
            if (methodSpinner.getSelectedItemPosition() - 1 == METHOD_EXCHANGE_POINT) {
                String type = "GEOCODED";
                if (this.selectedExchangePoint.getAddressValidationLevel().equals("1")) {
                    type = "GEOCODED";
                } else if (this.selectedExchangePoint.getAddressValidationLevel().equals("2")) {
                    type = "CLOSEST_HOUSE_NUMBER";
                } else if (this.selectedExchangePoint.getAddressValidationLevel().equals("3")) {
                    type = "CENTER_ZIP";
                } else {
                    type = "NOT_GEOCODED";
                }
                // A new stop is sent with id -1 and with the pickup window computed above.
                RequestManager.Companion.getInstance().addToRequestQueue(
                        new AddMultiStopCOAddressRequest(
                                this.transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
                                this.transportOrder.getOrder().getOrderIdentifier().getOid(),
                                this.transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                                this.transportOrder.getTransportOrderIdentifier().getOid(),
                                -1L,
                                selectAddress_name.getText().toString(), selectAddress_streetName.getText().toString(),
                                selectAddress_streetNumber.getText().toString(), selectAddress_postCode.getText().toString(),
                                selectAddress_city.getText().toString(), selectAddress_country.getText().toString(),
                                selectedExchangePoint.getLat(), selectedExchangePoint.getLng(), type,
                                this.additionalInfo.getText().toString(), this.contactName.getText().toString(),
                                this.contactEmail.getText().toString(), this.contactPhone.getText().toString(),
                                earliestDep, latestDep,
                                this.selectedWorkType,
                                (SimpleStatusResponse response) -> updatePortForActivityResultAndFinish(),
                                (VolleyError error) -> showErrorToast(error)
                        ));
            } else if (methodSpinner.getSelectedItemPosition() - 1 == METHOD_MAP) {
                // Map adds are sent with the type MANUALLY_POSITIONED.
                RequestManager.Companion.getInstance().addToRequestQueue(
                        new AddMultiStopCOAddressRequest(
                                this.transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
                                this.transportOrder.getOrder().getOrderIdentifier().getOid(),
                                this.transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                                this.transportOrder.getTransportOrderIdentifier().getOid(),
                                -1L,
                                selectAddress_name.getText().toString(), selectAddress_streetName.getText().toString(),
                                selectAddress_streetNumber.getText().toString(), selectAddress_postCode.getText().toString(),
                                selectAddress_city.getText().toString(), selectAddress_country.getText().toString(),
                                selectedGeocodeX, selectedGeocodeY,
                                "MANUALLY_POSITIONED",
                                this.additionalInfo.getText().toString(), this.contactName.getText().toString(),
                                this.contactEmail.getText().toString(), this.contactPhone.getText().toString(),
                                earliestDep, latestDep,
                                this.selectedWorkType,
                                (SimpleStatusResponse response) -> updatePortForActivityResultAndFinish(),
                                (VolleyError error) -> showErrorToast(error)
                        ));
            } else if (methodSpinner.getSelectedItemPosition() - 1 == METHOD_ORDER_LIST || methodSpinner.getSelectedItemPosition() - 1 == METHOD_FAVORITES) {
                // List and favorite adds send the current stop's id when there is one and -1
                // otherwise, together with the picked stop's own geocoding type.
                RequestManager.Companion.getInstance().addToRequestQueue(
                        new AddMultiStopCOAddressRequest(
                                this.transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
                                this.transportOrder.getOrder().getOrderIdentifier().getOid(),
                                this.transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                                this.transportOrder.getTransportOrderIdentifier().getOid(),
                                this.orderPort != null ? this.orderPort.getOid() : -1,
                                selectedOrderPort.getPartyName(),
                                selectedOrderPort.getStreetName(), selectedOrderPort.getStreetNumber(),
                                selectedOrderPort.getPostCode(), selectedOrderPort.getCityName(), selectedOrderPort.getCountry(),
                                selectedOrderPort.getX(), selectedOrderPort.getY(),
                                selectedOrderPort.getTypeOfGeoCoding(),
                                this.additionalInfo.getText().toString(), this.contactName.getText().toString(),
                                this.contactEmail.getText().toString(), this.contactPhone.getText().toString(),
                                earliestDep, latestDep,
                                this.selectedWorkType,
                                (SimpleStatusResponse response) -> updatePortForActivityResultAndFinish(),
                                (VolleyError error) -> showErrorToast(error)
                        ));
            }
        }
    }

    @OnClick(R.id.changeAddress_b_delete)
    public void delete() {
        new AlertDialog.Builder(this)
                .setMessage(getResources().getText(R.string.changeAddress_deleteQuestion))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }

    /**
     * Shows a toast only for an HTTP 400 that carries a body; the message is the body bytes
     * decoded with the platform default charset. Any other failure produces no message.
     */
    private void showErrorToast(VolleyError error) {
        if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
            Toast toast = Toast.makeText(this, new String(error.networkResponse.data), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Only the map screen's result (request 3024) with RESULT_OK is handled. A cancelled map pick
     * leaves the fields and coordinates as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3024) {
            if (resultCode == RESULT_OK) {
                // The name field becomes editable so that the user can name the picked place.
                this.selectAddress_name.setActivated(true);
                this.selectAddress_name.setEnabled(true);
                this.selectAddress_streetName.setText(data.getStringExtra("searchWithMap_streetName"));
                this.selectAddress_streetNumber.setText(data.getStringExtra("searchWithMap_streetNumber"));
                this.selectAddress_city.setText(data.getStringExtra("searchWithMap_city"));
                this.selectAddress_country.setText(data.getStringExtra("searchWithMap_country"));
                this.selectAddress_postCode.setText(data.getStringExtra("searchWithMap_postalCode"));
                // Latitude goes to X and longitude to Y, each 0 when the extra is absent. Both at
                // 0 keep the map method invalid on the next refreshUpdateButton.
                this.selectedGeocodeX = data.getDoubleExtra("searchWithMap_latitude", 0);
                this.selectedGeocodeY = data.getDoubleExtra("searchWithMap_longitude", 0);
                // Enabled directly once the map result is stored.
                this.update.setEnabled(true);
            }
        }
    }

    /**
     * Runs after the server accepts the request. It writes the same values into an OrderPort,
     * following the branches of update, and returns it as the "orderPort" extra with RESULT_OK.
     * Edit and replace change the existing orderPort; add points orderPort at a new object.
     */
    private void updatePortForActivityResultAndFinish() {
        // Edit keeps the stop's X, Y and geocoding type, which matches the request: it sent the
        // old coordinates.
        if (changeOptionSpinner.getSelectedItemPosition() - 1 == OPTION_EDIT) {
            this.orderPort.setPartyName(this.editName.getText().toString());
            orderPort.setStreetName(this.editStreetName.getText().toString());
            this.orderPort.setStreetNumber(this.editStreetNumber.getText().toString());
            this.orderPort.setPostCode(this.editPostCode.getText().toString());
            this.orderPort.setCityName(this.editCity.getText().toString());
            this.orderPort.setCountry(this.editCountry.getText().toString());
            this.orderPort.setWorkType(selectedWorkType);
            this.orderPort.setAdditionalAddressInfo(this.additionalInfo.getText().toString());
            this.orderPort.setContactInformation(new ContactInformation(
                    this.contactEmail.getText().toString(),
                    this.contactName.getText().toString(),
                    this.contactPhone.getText().toString()
            ));
        } else if (changeOptionSpinner.getSelectedItemPosition() - 1 == OPTION_REPLACE) {
            if (methodSpinner.getSelectedItemPosition() - 1 == METHOD_EXCHANGE_POINT) {
                this.orderPort.setPartyName(this.selectAddress_name.getText().toString());
                this.orderPort.setStreetName(this.selectAddress_streetName.getText().toString());
                this.orderPort.setStreetNumber(this.selectAddress_streetNumber.getText().toString());
                this.orderPort.setPostCode(this.selectAddress_postCode.getText().toString());
                this.orderPort.setCityName(this.selectAddress_city.getText().toString());
                this.orderPort.setCountry(this.selectAddress_country.getText().toString());
                this.orderPort.setWorkType(selectedWorkType);
                this.orderPort.setX(selectedExchangePoint.getLat());
                this.orderPort.setY(selectedExchangePoint.getLng());
                this.orderPort.setAdditionalAddressInfo(this.additionalInfo.getText().toString());
                this.orderPort.setContactInformation(new ContactInformation(
                        this.contactEmail.getText().toString(),
                        this.contactName.getText().toString(),
                        this.contactPhone.getText().toString()
                ));
            } else if (methodSpinner.getSelectedItemPosition() - 1 == METHOD_MAP) {
                this.orderPort.setPartyName(this.selectAddress_name.getText().toString());
                this.orderPort.setStreetName(this.selectAddress_streetName.getText().toString());
                this.orderPort.setStreetNumber(this.selectAddress_streetNumber.getText().toString());
                this.orderPort.setPostCode(this.selectAddress_postCode.getText().toString());
                this.orderPort.setCityName(this.selectAddress_city.getText().toString());
                this.orderPort.setCountry(this.selectAddress_country.getText().toString());
                this.orderPort.setWorkType(selectedWorkType);
                this.orderPort.setX(selectedGeocodeX);
                this.orderPort.setY(selectedGeocodeY);
                this.orderPort.setAdditionalAddressInfo(this.additionalInfo.getText().toString());
                this.orderPort.setContactInformation(new ContactInformation(
                        this.contactEmail.getText().toString(),
                        this.contactName.getText().toString(),
                        this.contactPhone.getText().toString()
                ));
            } else if (methodSpinner.getSelectedItemPosition() - 1 == METHOD_ORDER_LIST || methodSpinner.getSelectedItemPosition() - 1 == METHOD_FAVORITES) {
                this.orderPort.setPartyName(selectedOrderPort.getPartyName());
                orderPort.setStreetName(selectedOrderPort.getStreetName());
                this.orderPort.setStreetNumber(selectedOrderPort.getStreetNumber());
                this.orderPort.setPostCode(selectedOrderPort.getPostCode());
                this.orderPort.setCityName(selectedOrderPort.getCityName());
                this.orderPort.setCountry(selectedOrderPort.getCountry());
                this.orderPort.setWorkType(selectedWorkType);
                this.orderPort.setX(selectedOrderPort.getX());
                this.orderPort.setY(selectedOrderPort.getY());
                this.orderPort.setTypeOfGeoCoding(selectedOrderPort.getTypeOfGeoCoding());
                this.orderPort.setAdditionalAddressInfo(this.additionalInfo.getText().toString());
                this.orderPort.setContactInformation(new ContactInformation(
                        this.contactEmail.getText().toString(),
                        this.contactName.getText().toString(),
                        this.contactPhone.getText().toString()
                ));
            }
        } else if (changeOptionSpinner.getSelectedItemPosition() - 1 == OPTION_ADD) {
            // From here orderPort refers to a new object; the stop the screen opened with is not
            // modified on this path.
            orderPort = new OrderPort();
            if (methodSpinner.getSelectedItemPosition() - 1 == METHOD_EXCHANGE_POINT) {
                String type = "GEOCODED";
                if (this.selectedExchangePoint.getAddressValidationLevel().equals("1")) {
                    type = "GEOCODED";
                } else if (this.selectedExchangePoint.getAddressValidationLevel().equals("2")) {
                    type = "CLOSEST_HOUSE_NUMBER";
                } else if (this.selectedExchangePoint.getAddressValidationLevel().equals("3")) {
                    type = "CENTER_ZIP";
                } else {
                    type = "NOT_GEOCODED";
                }
                this.orderPort.setPartyName(this.selectAddress_name.getText().toString());
                this.orderPort.setStreetName(this.selectAddress_streetName.getText().toString());
                this.orderPort.setStreetNumber(this.selectAddress_streetNumber.getText().toString());
                this.orderPort.setPostCode(this.selectAddress_postCode.getText().toString());
                this.orderPort.setCityName(this.selectAddress_city.getText().toString());
                this.orderPort.setCountry(this.selectAddress_country.getText().toString());
                this.orderPort.setWorkType(selectedWorkType);
                this.orderPort.setX(selectedExchangePoint.getLat());
                this.orderPort.setY(selectedExchangePoint.getLng());
                this.orderPort.setTypeOfGeoCoding(type);
                this.orderPort.setAdditionalAddressInfo(this.additionalInfo.getText().toString());
                this.orderPort.setContactInformation(new ContactInformation(
                        this.contactEmail.getText().toString(),
                        this.contactName.getText().toString(),
                        this.contactPhone.getText().toString()
                ));
            } else if (methodSpinner.getSelectedItemPosition() - 1 == METHOD_MAP) {
                this.orderPort.setPartyName(this.selectAddress_name.getText().toString());
                this.orderPort.setStreetName(this.selectAddress_streetName.getText().toString());
                this.orderPort.setStreetNumber(this.selectAddress_streetNumber.getText().toString());
                this.orderPort.setPostCode(this.selectAddress_postCode.getText().toString());
                this.orderPort.setCityName(this.selectAddress_city.getText().toString());
                this.orderPort.setCountry(this.selectAddress_country.getText().toString());
                this.orderPort.setWorkType(selectedWorkType);
                this.orderPort.setX(selectedGeocodeX);
                this.orderPort.setY(selectedGeocodeY);
                this.orderPort.setTypeOfGeoCoding("MANUALLY_POSITIONED");
                this.orderPort.setAdditionalAddressInfo(this.additionalInfo.getText().toString());
                this.orderPort.setContactInformation(new ContactInformation(
                        this.contactEmail.getText().toString(),
                        this.contactName.getText().toString(),
                        this.contactPhone.getText().toString()
                ));
            } else if (methodSpinner.getSelectedItemPosition() - 1 == METHOD_ORDER_LIST || methodSpinner.getSelectedItemPosition() - 1 == METHOD_FAVORITES) {
                this.orderPort.setPartyName(selectedOrderPort.getPartyName());
                orderPort.setStreetName(selectedOrderPort.getStreetName());
                this.orderPort.setStreetNumber(selectedOrderPort.getStreetNumber());
                this.orderPort.setPostCode(selectedOrderPort.getPostCode());
                this.orderPort.setCityName(selectedOrderPort.getCityName());
                this.orderPort.setCountry(selectedOrderPort.getCountry());
                this.orderPort.setWorkType(selectedWorkType);
                this.orderPort.setX(selectedOrderPort.getX());
                this.orderPort.setY(selectedOrderPort.getY());
                this.orderPort.setTypeOfGeoCoding(selectedOrderPort.getTypeOfGeoCoding());
                this.orderPort.setAdditionalAddressInfo(this.additionalInfo.getText().toString());
                this.orderPort.setContactInformation(new ContactInformation(
                        this.contactEmail.getText().toString(),
                        this.contactName.getText().toString(),
                        this.contactPhone.getText().toString()
                ));
            }
        }

        // Every branch ends here. If the method matched no branch, orderPort is returned with its
        // values as they were.
        Intent intent = new Intent();
        intent.putExtra("orderPort", orderPort);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Any address edit invalidates the last search, then re-evaluates the search icon and the
     * update button.
     */
    private TextWatcher addressInputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            addressSearchSuccess = false;
            refreshSearchButton();
            refreshUpdateButton();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Contact edits only re-evaluate the update button, since contact data needs no address
     * search.
     */
    private TextWatcher contactInputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            refreshUpdateButton();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
}
