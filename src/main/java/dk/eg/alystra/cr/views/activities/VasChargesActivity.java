/*
 * Shows the VasCharge entries of a transport order passed in the intent and lets the user change a
 * charge's quantity or add a new charge. onCreate binds the views, hands the order's vasCharges
 * list to the adapter, then fetches the ValueAddedService catalogue; if the intent set isAddNew,
 * the add dialog opens once the catalogue arrives. Quantity edits and new charges are sent as a
 * PutUpdateValueAddedServicesRequest. On success the screen re-fetches the transport order and
 * refills vasCharges in place, then notifies the adapter. The quantityDialog field holds whichever
 * dialog was shown last, so request callbacks can dismiss it or re-enable its button.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.adapters.VasChargeListAdapter;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.ValueAddedService;
import dk.eg.alystra.cr.models.VasCharge;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.GetTransportOrderRequest;
import dk.eg.alystra.cr.volley.requests.GetValueAddedServicesRequest;
import dk.eg.alystra.cr.volley.requests.PutUpdateValueAddedServicesRequest;
import dk.eg.alystra.cr.volley.responses.GetTransportOrderResponse;
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives row clicks from VasChargeListAdapter through the ClickListener callback updateVas.
 */
public class VasChargesActivity extends AppCompatActivity implements VasChargeListAdapter.ClickListener {

    public static String TAG = "VasChargesActivity";
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.txtEmptyState)
    TextView txtEmptyState;


    /**
     * Read from the "transportOrder" intent extra; its order's charges are the rows on screen.
     */
    TransportOrder transportOrder;
    /**
     * Catalogue of services offered for this order, filled by getValueAddedServices. The same list
     * object is given to the adapter and filtered for the add dialog.
     */
    List<ValueAddedService> valueAddedServices;
    List<VasCharge> vasCharges;
    VasChargeListAdapter vasChargeListAdapter;
    /**
     * True only when the intent asked to open the add dialog straight away; cleared after it has
     * been opened once.
     */
    boolean isAddNew;


    /**
     * Holds either the quantity-edit dialog or the add dialog, whichever was shown last, so
     * network callbacks can dismiss it.
     */
    AlertDialog quantityDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isTablet boolean resource decides orientation: tablets may rotate freely, phones are
        // locked to portrait.
        setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_vas_charges);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        // Must follow setContentView, because the generated binding looks the views up in the
        // window's content and throws if one is missing.
        ButterKnife.bind(this);
        setTitle(getString(R.string.vas));
        // The caller must supply this extra; it is dereferenced below without a null check.
        transportOrder = getIntent().getParcelableExtra("transportOrder");
        // If the extra is absent, isAddNew keeps its default of false.
        if (getIntent().hasExtra("isAddNew")) {
            isAddNew = getIntent().getBooleanExtra("isAddNew", false);
        }

        valueAddedServices = new ArrayList<>();
        // Keeps the list returned by the order rather than a new one, so the in-place reloads
        // later update the same object that the adapter was given.
        vasCharges = transportOrder.getOrder().getVasCharges();
        vasChargeListAdapter = new VasChargeListAdapter(this, vasCharges, valueAddedServices, this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(vasChargeListAdapter);

        // The empty state is set here from the initial list and updated again after each reload.
        if (transportOrder.getOrder().getVasCharges().size() == 0) {
            txtEmptyState.setVisibility(View.VISIBLE);
        } else {
            txtEmptyState.setVisibility(View.GONE);
        }

        // Runs after the adapter exists, because the response callback calls notifyDataSetChanged
        // on it.
        getValueAddedServices();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The add action appears only in the three OPERATIVE states. In any other state no menu is
        // inflated, so no new charge can be started from the toolbar.
        if ("OPERATIVE_AGREED".equals(transportOrder.getState())
                || "OPERATIVE_STARTED".equals(transportOrder.getState())
                || "OPERATIVE_FINISHED".equals(transportOrder.getState())) {
            getMenuInflater().inflate(R.menu.menu_vas_charges, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's back arrow behaves like the system back button.
            super.onBackPressed();
        } else if (item.getItemId() == R.id.action_new) {
            showAddNewVas();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the catalogue for the order's service oid and customer oid. A successful response
     * replaces the whole list, and a null response or null list leaves it empty. On error the
     * progress bar is hidden and the old list is kept.
     */
    public void getValueAddedServices() {
        setLoading(true);
        RequestManager.Companion.getInstance().addToRequestQueue(new GetValueAddedServicesRequest(transportOrder.getServiceOid(), transportOrder.getOrder().getCustomerId().getOid(), response -> {
            setLoading(false);
            valueAddedServices.clear();

            if (response != null && response.getValueAddedServices() != null) {
                valueAddedServices.addAll(response.getValueAddedServices());
            }
            Log.d(TAG, "Size: " + valueAddedServices.size());
            vasChargeListAdapter.notifyDataSetChanged();
            // Waiting for the catalogue means the add dialog's spinner has entries to filter;
            // resetting the flag keeps any later load from reopening it.
            if (isAddNew) {
                showAddNewVas();
                isAddNew = false;
            }
        }, error -> {
            setLoading(false);
        }));
    }

    public void setLoading(boolean isLoading) {
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void updateVas(VasCharge vasCharge) {
        showDialogToTakeInput(vasCharge);
    }

    private void showDialogToTakeInput(VasCharge vasCharge) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The title reads like "Update <charge id> quantity", and the field starts with the
        // current quantity.
        builder.setTitle(getString(R.string.update) + " " + vasCharge.getIdentifier().getId() + " " + getString(R.string.quantity));

        LayoutInflater inflater = LayoutInflater.from(VasChargesActivity.this);
        View dialogView = inflater.inflate(R.layout.dialog_change_quantity, null);
        EditText input = dialogView.findViewById(R.id.fldInput);
        input.setText("" + vasCharge.getQuantity());
        builder.setView(dialogView);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The dialog's built-in button handler closes the dialog after this runs, and the
                // parsed value is sent as-is.
                int quantity = Utils.parseInt(input.getText().toString());
                updateVasQuantity(vasCharge, quantity);
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        // Not cancelable, so only Ok or Cancel closes the dialog; a back press or outside tap does
        // nothing.
        builder.setCancelable(false);
        quantityDialog = builder.show();
    }

    /**
     * Sends an UPDATE that names the charge by its vasInfoIdentifier oid and passes null for the
     * service name. The progress bar stays visible until the follow-up transport-order reload
     * answers. A failed update dismisses the dialog and shows a toast.
     */
    private void updateVasQuantity(VasCharge vasCharge, int quantity) {
        setLoading(true);
        RequestManager.Companion.getInstance().addToRequestQueue(new PutUpdateValueAddedServicesRequest(PutUpdateValueAddedServicesRequest.UpdateValueAddedServiceAction.UPDATE, transportOrder.getOrder().getOrderIdentifier().getOid(), transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(), null, vasCharge.getVasInfoIdentifier().getOid(), quantity, new Response.Listener<SimpleStatusResponse>() {
            @Override
            public void onResponse(SimpleStatusResponse response) {
                if (quantityDialog != null) {
                    quantityDialog.dismiss();
                }
                Toast.makeText(VasChargesActivity.this, R.string.quantity_is_updated, Toast.LENGTH_SHORT).show();

                RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest(transportOrder.getTransportOrderIdentifier().getOid(), new Response.Listener<GetTransportOrderResponse>() {
                    @Override
                    public void onResponse(GetTransportOrderResponse response) {
                        setLoading(false);
                        // Clearing and refilling keeps the list object that the adapter holds, so
                        // notifyDataSetChanged shows the server's current charges. The empty-state
                        // text is then recomputed from the result.
                        vasCharges.clear();
                        vasCharges.addAll(response.getTransportOrder().getOrder().getVasCharges());

                        Log.d(TAG, "New size: " + response.getTransportOrder().getOrder().getVasCharges().size());
                        vasChargeListAdapter.notifyDataSetChanged();
                        txtEmptyState.setVisibility(vasCharges.isEmpty() ? View.VISIBLE : View.GONE);

                    }
                }, error -> {
                    setLoading(false);
                }));
            }
        }, error -> {
            if (quantityDialog != null) {
                quantityDialog.dismiss();
            }
            Toast.makeText(VasChargesActivity.this, "Quantity could not be  updated", Toast.LENGTH_SHORT).show();
            setLoading(false);
        }));
    }

    /**
     * Offers only services that are not yet charged and that allow quantity changes. For example,
     * with catalogue A, B, C, where A is already charged and C disallows changes, the spinner
     * lists only B.
     */
    private void showAddNewVas() {
        List<ValueAddedService> mValueAddedServices =new ArrayList<>();

        for(int i=0;i<valueAddedServices.size();i++){
            if(!isVasCharged(valueAddedServices.get(i)) && valueAddedServices.get(i).isAllowQuantityChange()){
                mValueAddedServices.add(valueAddedServices.get(i));
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.new_vas));

        LayoutInflater inflater = LayoutInflater.from(VasChargesActivity.this);
        View dialogView = inflater.inflate(R.layout.dialog_new_vas, null);
        final EditText input = dialogView.findViewById(R.id.fldQuantity);
        MaterialSpinner spinner = (MaterialSpinner) dialogView.findViewById(R.id.spinner);

        ArrayAdapter<ValueAddedService> dataAdapter = new ArrayAdapter<ValueAddedService>(this, android.R.layout.simple_spinner_item, mValueAddedServices);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        builder.setView(dialogView);
        // This listener is only a placeholder. The real handler is attached after show(), because
        // AlertDialog's own handler would close the dialog even on invalid input.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        builder.setCancelable(false);
        // getButton returns the button only after the dialog has been shown, so show() must come
        // first.
        quantityDialog = builder.show();
        // Replaces the default handler so the dialog stays open while the input is invalid
        quantityDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int quantity = Utils.parseInt(input.getText().toString());
                String vasId = null;

                // Position 0 is the spinner's hint, so items are offset by one
                if (spinner.getSelectedItemPosition() > 0) {
                    vasId = mValueAddedServices.get(spinner.getSelectedItemPosition() - 1).getName();
                }
                // The quantity is checked first, so a zero quantity is reported even when no
                // service is selected.
                if (quantity == 0) {
                    Toast.makeText(VasChargesActivity.this, getString(R.string.select_quantity), Toast.LENGTH_SHORT).show();
                } else if (vasId == null) {
                    Toast.makeText(VasChargesActivity.this, getString(R.string.select_vas_id), Toast.LENGTH_SHORT).show();
                } else {
                    // Disabling Ok stops repeat submissions while the request is in flight; the
                    // failure path at 308 turns it back on.
                    view.setEnabled(false);
                    crearteVasQuantity(vasId, quantity);
                }
            }
        });
    }

    /**
     * Sends a CREATE that names the service by its name and passes -1 in the oid position that
     * updates fill with the charge's vasInfoIdentifier. On success the dialog is dismissed, a
     * toast is shown and the order is reloaded as in updateVasQuantity.
     */
    private void crearteVasQuantity(String vasId, int quantity) {
        setLoading(true);
        RequestManager.Companion.getInstance().addToRequestQueue(new PutUpdateValueAddedServicesRequest(PutUpdateValueAddedServicesRequest.UpdateValueAddedServiceAction.CREATE, transportOrder.getOrder().getOrderIdentifier().getOid(), transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(), vasId, -1, quantity, new Response.Listener<SimpleStatusResponse>() {
            @Override
            public void onResponse(SimpleStatusResponse response) {
                if (quantityDialog != null) {
                    quantityDialog.dismiss();
                }
                Toast.makeText(VasChargesActivity.this, getString(R.string.vas_is_added), Toast.LENGTH_SHORT).show();

                RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest(transportOrder.getTransportOrderIdentifier().getOid(), new Response.Listener<GetTransportOrderResponse>() {
                    @Override
                    public void onResponse(GetTransportOrderResponse response) {
                        setLoading(false);
                        vasCharges.clear();
                        vasCharges.addAll(response.getTransportOrder().getOrder().getVasCharges());
                        Log.d(TAG, "New size: " + response.getTransportOrder().getOrder().getVasCharges().size());
                        vasChargeListAdapter.notifyDataSetChanged();
                        txtEmptyState.setVisibility(vasCharges.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, error -> {
                    setLoading(false);
                }));
                // Runs right after the reload is queued, before its response arrives; the reload
                // callbacks call setLoading(false) again.
                setLoading(false);
            }
        }, error -> {
            // The dialog stays open here, with Ok enabled again, so the user can correct the input
            // and retry.
            Toast.makeText(VasChargesActivity.this, "New Vas could not be added", Toast.LENGTH_SHORT).show();
            if (quantityDialog != null) {
                quantityDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            }
            setLoading(false);
        }));
    }

    /**
     * Linear scan that matches each charge's identifier id against the service name, returning on
     * the first match. An empty vasCharges list gives false.
     */
    private boolean isVasCharged(ValueAddedService service){
        for(int i=0;i<vasCharges.size();i++){
            if(vasCharges.get(i).getIdentifier().getId().equals(service.getName())){
                return true;
            }
        }
        return false;
    }

}
