/*
 * Lets the user pick a different sub-customer for the transport order passed in the intent, fill
 * in contact details and send the change to the server. The screen starts with every input
 * disabled. Pressing the list button runs two chained requests: a customer search and then a
 * sub-customer fetch. Their results fill the spinner and may enable the new-sub-customer button.
 * Choosing a sub-customer resets the form and sets which fields are required. After that, a shared
 * text watcher re-checks the input on every keystroke to switch the update button on or off.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.OrderCustomerId;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.GetSubCustomersRequest;
import dk.eg.alystra.cr.volley.requests.SearchCustomersRequest;
import dk.eg.alystra.cr.volley.requests.UpdateCOSubCustomerRequest;
import dk.eg.alystra.cr.volley.responses.GetSubCustomersResponse;
import dk.eg.alystra.cr.volley.responses.SearchCustomersResponse;
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ChangeSubCustomerActivity extends AppCompatActivity {
    /**
     * Intent extra keys under which newSubCustomer hands data to AddSubCustomerActivity.
     */
    public static final String EXTRA_EXISTING_SUBCUSTOMERS = "existingSubCustomers";
    public static final String EXTRA_CUSTOMER_ID = "customerId";
    public static final String EXTRA_REGEXP = "regexp";
    @BindView(R.id.changeSubCustomer_et_contactName)
    EditText contactName;
    @BindView(R.id.changeSubCustomer_et_contactPhone)
    EditText contactPhone;
    @BindView(R.id.changeSubCustomer_et_contactEmail)
    EditText contactEmail;
    @BindView(R.id.changeSubCustomer_et_customerReference)
    EditText customerReference;
    @BindView(R.id.changeSubCustomer_b_update)
    Button update;
    @BindView(R.id.changeSubCustomer_b_newSubCustomer)
    Button newSubCustomer;
    @BindView(R.id.changeSubCustomer_b_getSubCustomerList)
    Button getSubCustomerList;
    @BindView(R.id.changeSubCustomer_s_selectSubCustomer)
    MaterialSpinner selectSubCustomer;
    @BindView(R.id.changeSubCustomer_tv_contactNameLabel)
    TextView contactNameLabel;
    @BindView(R.id.changeSubCustomer_tv_customerReferenceLabel)
    TextView customerReferenceLabel;
    @BindView(R.id.changeSubCustomer_customer)
    TextView labelCustomer;
    @BindView(R.id.changeSubCustomer_subCustomer)
    TextView labelSubCustomer;

    /**
     * Sub-customers from the last successful fetch, minus the order's current one; null until
     * getList's second response arrives, so setupSpinner and newSubCustomer rely on that response
     * having come first.
     */
    private List<GetSubCustomersResponse.SubCustomer> subCustomers;
    /**
     * First hit of the customer search, set only when the search returned a non-null first entry;
     * newSubCustomer reads its oid and name.
     */
    private SearchCustomersResponse.Customer customer = null;
    /**
     * Current spinner choice; null means nothing is selected, which disables the form and skips
     * the required-field checks.
     */
    private GetSubCustomersResponse.SubCustomer subCustomer = null;
    private TransportOrder transportOrder;
    /**
     * Pattern string from the sub-customer response; the new-sub-customer button is enabled only
     * if it compiles as a regular expression.
     */
    private String newSubCustomerFormatMask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets may rotate freely, while phones are locked to portrait.
        setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_change_sub_customer);

        Toolbar toolbar = findViewById(R.id.changeSubCustomerToolbar);

        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        this.setTitle(getString(R.string.changeSubCustomer_title));

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        ButterKnife.bind(this);

        // The order is read from the "transportOrder" extra; later methods dereference it without
        // a null check, so this screen must be started with that extra.
        transportOrder = getIntent().getParcelableExtra("transportOrder");
        if(transportOrder != null) {
            if(transportOrder.getOrder().getCustomerId().getName() != null) {
                labelCustomer.setText(transportOrder.getOrder().getCustomerId().getName());
            }
            if(transportOrder.getOrder().getCustomerId().getSubCustomer() != null) {
                labelSubCustomer.setText(transportOrder.getOrder().getCustomerId().getSubCustomer());
            }
        }

        // One watcher is shared by all four inputs, so any edit re-runs the full validation, not
        // just the check for the field that changed.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkInputAndRefreshUpdateButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        contactName.addTextChangedListener(textWatcher);
        contactPhone.addTextChangedListener(textWatcher);
        contactEmail.addTextChangedListener(textWatcher);
        customerReference.addTextChangedListener(textWatcher);

    }

    private void checkInputAndRefreshUpdateButton() {
        try {
            String email = contactEmail.getText().toString();
            if (email != null && email.length() > 0) {
                String[] temp = email.split("@");
                String[] temp2 = temp[1].split("\\.");

                //exactly one (@) with text before it, and exactly one (.) after it with text on both sides
                if (temp.length != 2 || temp[0].length() == 0 || temp2.length != 2 || temp2[0].length() == 0 || temp2[1].length() == 0) {
                    update.setEnabled(false);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            update.setEnabled(false);
            return;
        }

        // The forced flags of the chosen sub-customer turn contact name and customer reference
        // into required fields.
        if (subCustomer != null) {

            if (subCustomer.getForcedBookingContact() && (contactName.getText().toString() == null || contactName.getText().toString().length() == 0) ) {
                update.setEnabled(false);
                return;
            }
            if (subCustomer.getForcedCustomerReference()) {
                String cref = customerReference.getText().toString();
                if (cref == null || cref.length() == 0) {
                    update.setEnabled(false);
                    return;
                }
            }
        }

        update.setEnabled(true);
    }

    /**
     * Builds the spinner from subCustomers, so it must run after that list is set; the adapter
     * shows each entry via its toString.
     */
    private void setupSpinner() {
        selectSubCustomer.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, subCustomers));
        selectSubCustomer.setSelection(0);

        selectSubCustomer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A negative position is treated the same as an empty selection and clears the
                // form.
                if (position >= 0) {
                    selectSubCustomer(subCustomers.get(position));
                } else {
                    selectSubCustomer(null);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectSubCustomer(null);
            }
        });
    }

    /**
     * Stores the choice before clearing the fields because each setText fires the text watcher,
     * which reads this.subCustomer. The explicit setEnabled calls afterwards override whatever the
     * watcher decided.
     */
    private void selectSubCustomer(GetSubCustomersResponse.SubCustomer subcustomer) {

        this.subCustomer = subcustomer;

        contactName.setText("");
        contactPhone.setText("");
        contactEmail.setText("");
        customerReference.setText("");

        String label1 = this.getResources().getText(R.string.changeSubCustomer_contactName).toString();
        String label2 = this.getResources().getText(R.string.changeSubCustomer_customerReference).toString();

        boolean newButtonState = false;

        if(subcustomer == null) {
            contactName.setEnabled(false);
            contactPhone.setEnabled(false);
            contactEmail.setEnabled(false);
            customerReference.setEnabled(false);
            update.setEnabled(false);
        } else {
            contactName.setEnabled(true);
            contactPhone.setEnabled(true);
            contactEmail.setEnabled(true);
            customerReference.setEnabled(true);

            // A trailing " *" marks a required field, e.g. "Contact name *" when booking contact
            // is forced.
            if(subcustomer.getForcedBookingContact()) label1 += " *";
            if(subcustomer.getForcedCustomerReference()) label2 += " *";
            // Update starts enabled only when neither field is forced; with a forced field it
            // stays off until the watcher sees that field filled.
            newButtonState = !(subcustomer.getForcedCustomerReference() || subcustomer.getForcedBookingContact());
            update.setEnabled(newButtonState);
        }
        contactNameLabel.setText(label1);
        customerReferenceLabel.setText(label2);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // Home has already finished the activity, yet the item still goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the return from AddSubCustomerActivity, so the user must
        // fetch the list again before anything can be edited.
        deactivateViewsBeforeListGot();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void deactivateViewsBeforeListGot() {
        selectSubCustomer.setEnabled(false);
        contactName.setEnabled(false);
        contactPhone.setEnabled(false);
        contactEmail.setEnabled(false);
        customerReference.setEnabled(false);
        newSubCustomer.setEnabled(false);
        update.setEnabled(false);
    }

    /**
     * Looks up the order's customer by code, takes only the first match, then fetches that
     * customer's sub-customers by oid. An empty or null search result ends the chain silently,
     * leaving the views disabled.
     */
    @OnClick(R.id.changeSubCustomer_b_getSubCustomerList)
    public void getList() {

        RequestManager.Companion.getInstance().addToRequestQueue(
                new SearchCustomersRequest(transportOrder.getOrder().getCustomerId().getCustomerCode(),
                        new Response.Listener<SearchCustomersResponse>() {
                            @Override
                            public void onResponse(SearchCustomersResponse response) {

                                if(response != null && response.getCustomers() != null && response.getCustomers().size()>0 &&
                                        response.getCustomers().get(0) != null) {
                                    customer = response.getCustomers().get(0);
                                    RequestManager.Companion.getInstance().addToRequestQueue(
                                        new GetSubCustomersRequest(customer.getCustomerOid(),
                                                true,
                                                new Response.Listener<GetSubCustomersResponse>() {
                                                    @Override
                                                    public void onResponse(GetSubCustomersResponse response) {

                                                        subCustomers = response.getSubCustomers();

                                                        // Drops the sub-customer the order already has,
                                                        // matched by name, so it cannot be chosen again; the
                                                        // break right after remove keeps the for-each from
                                                        // advancing over the modified list.
                                                        for(GetSubCustomersResponse.SubCustomer entry : subCustomers) {
                                                            if(entry.getName().equals(transportOrder.getOrder().getCustomerId().getSubCustomer())) {
                                                                subCustomers.remove(entry);
                                                                break;
                                                            }
                                                        }
                                                        newSubCustomerFormatMask = response.getNewSubCustomerFormatMask();

                                                        selectSubCustomer.setEnabled(true);

                                                        // Has to come after the mask is stored, because the
                                                        // button check reads newSubCustomerFormatMask.
                                                        checkRegexAndEnableNewSubcustomerButton();

                                                        setupSpinner();
                                                    }
                                                },
                                                new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        error.printStackTrace();
                                                        // When the error carries no network response,
                                                        // reading its data throws; this catch keeps logging
                                                        // from crashing the callback.
                                                        try {
                                                            Log.e("GetSubCustomersRequest", new String(error.networkResponse.data));
                                                        } catch (Exception er) {
                                                            er.printStackTrace();
                                                        }
                                                    }
                                                }));
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                                try {
                                    Log.e("SearchCustomersRequest", new String(error.networkResponse.data));
                                } catch (Exception er) {
                                    er.printStackTrace();
                                }
                            }
                        })
        );

    }

    /**
     * Enables the new-sub-customer button only when the stored user may create sub-customers and
     * the mask is a valid regex. Compiling the pattern serves only to validate it; the result is
     * discarded.
     */
    private void checkRegexAndEnableNewSubcustomerButton() {

        User user = new User();
        user.loadUser(this);
        if(user.getAllowedToCreateSubCustomer() && newSubCustomerFormatMask != null) {
            try {
                Pattern.compile(newSubCustomerFormatMask);
                newSubCustomer.setEnabled(true);
                return;
            } catch (PatternSyntaxException exception) {
                exception.printStackTrace();
            }
        }
        newSubCustomer.setEnabled(false);
    }

    /**
     * Opens AddSubCustomerActivity with the customer, the order's current sub-customer, the mask
     * and every existing name. The button is enabled only after getList's second response, so
     * customer and subCustomers are set by then.
     */
    @OnClick(R.id.changeSubCustomer_b_newSubCustomer)
    public void newSubCustomer() {
        Intent intent = new Intent(this, AddSubCustomerActivity.class);

        OrderCustomerId customerId = new OrderCustomerId();
        customerId.setOid(customer.getCustomerOid());
        customerId.setName(customer.getCustomerName());
        customerId.setSubCustomer(transportOrder.getOrder().getCustomerId().getSubCustomer());
        intent.putExtra(EXTRA_CUSTOMER_ID, customerId);
        intent.putExtra(EXTRA_REGEXP, newSubCustomerFormatMask);

        ArrayList<String> subCustomerList = new ArrayList<>();

        for(GetSubCustomersResponse.SubCustomer subc : subCustomers) subCustomerList.add(subc.getName());
        // The order's current sub-customer was removed from subCustomers in getList, so it is
        // added back here; the list handed on then covers every existing name.
        if (!subCustomerList.contains(transportOrder.getOrder().getCustomerId().getSubCustomer()))
            subCustomerList.add(transportOrder.getOrder().getCustomerId().getSubCustomer());

        intent.putStringArrayListExtra(EXTRA_EXISTING_SUBCUSTOMERS, subCustomerList);
        startActivity(intent);
    }

    /**
     * Sends the form values, the selected sub-customer's name, and the order and transport-order
     * identifiers. Success returns RESULT_OK to the caller and closes the screen; failure logs the
     * error and shows a toast, leaving the form as it was.
     */
    @OnClick(R.id.changeSubCustomer_b_update)
    public void updateSubCustomer() {
        RequestManager.Companion.getInstance().addToRequestQueue(
                new UpdateCOSubCustomerRequest(
                        contactEmail.getText().toString(),
                        contactName.getText().toString(),
                        contactPhone.getText().toString(),
                        customerReference.getText().toString(),
                        transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
                        transportOrder.getOrder().getOrderIdentifier().getOrderOid(),
                        subCustomer.getName(),
                        transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                        transportOrder.getTransportOrderIdentifier().getTransportOrderOid(),
                        new Response.Listener<SimpleStatusResponse>() {
                            @Override
                            public void onResponse(SimpleStatusResponse response) {
                                Log.v("UpdateCOSubC", response.toString());
                                setResult(RESULT_OK);
                                finish();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                                try {
                                    Log.e("UpdateCOSubC", new String(error.networkResponse.data));
                                } catch (Exception er) {
                                    er.printStackTrace();
                                }
                                Toast.makeText(ChangeSubCustomerActivity.this, "Updating sub customer failed", Toast.LENGTH_SHORT).show();
                            }
                        }
                )
        );
    }
}
