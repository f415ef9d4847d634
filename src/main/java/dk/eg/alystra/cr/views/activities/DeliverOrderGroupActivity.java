/*
 * Lets a driver finish delivery of a group of transport orders by entering a receiver name and id,
 * drawing a signature and optionally naming confirmation email addresses. onCreate loads the
 * grouped orders from OrderController, setupLocations maps each order to its delivery port, and
 * setupEmailConfirmation gathers address suggestions from the orders' stops. validateButtons is
 * called from the name watcher, from onPrepareOptionsMenu and after saveSignature, and it keeps
 * the sign button and the finish menu item in step with the name and the saved signature path.
 * Choosing finish runs deliverOrder, which sends one order at a time and repeats until the list is
 * empty.
 */
package dk.eg.alystra.cr.views.activities;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.controllers.OrderController;
import dk.eg.alystra.cr.models.OrderPort;
import dk.eg.alystra.cr.models.OrderStop;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.UpdatedLocation;
import dk.eg.alystra.cr.utils.SignatureView;
import dk.eg.alystra.cr.utils.Utils;
import com.android.volley.Response;

import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.DeliveryConfirmationMailNotificationRequest;
import dk.eg.alystra.cr.volley.requests.PutDeliverTransportOrderRequest;
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.validator.routines.EmailValidator;

public class DeliverOrderGroupActivity extends AppCompatActivity {

    public static String TAG = "DeliverOrderGroupActivity";

    /**
     * Request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSION_WRITE_REQUEST_CODE = 101;

    @BindView(R.id.deliverOrderGroup_tv_fldName)
    EditText fldName;
    @BindView(R.id.deliverOrderGroup_tv_fldId)
    EditText fldId;
    @BindView(R.id.deliverOrderGroup_iv_image)
    ImageView image;
    @BindView(R.id.deliverOrderGroup_b_btnSign)
    Button btnSign;
    @BindView(R.id.deliverOrderGroup_b_signatureClear)
    Button signatureClear;
    @BindView(R.id.deliverOrderGroup_b_signatureDone)
    Button signatureDone;
    @BindView(R.id.deliverOrderGroup_ll_signatureLayout)
    LinearLayout signatureLayout;
    @BindView(R.id.deliverOrderGroup_sv_signatureView)
    SignatureView signatureView;
    @BindView(R.id.deliverOrderGroup_pb_progress)
    ProgressBar progress;

    @BindView(R.id.deliverOrderGroup_tv_locationList)
    TextView deliverOrderGroup_tv_locationList;

    @BindView(R.id.deliverOrderGroup_s_emailConfirmation)
    SwitchMaterial s_emailConfirmation;

    @BindView(R.id.deliverOrderGroup_ll_emailInputLayout)
    LinearLayout ll_emailInputLayout;

    @BindView(R.id.deliverOrderGroup_ll_emailList)
    LinearLayout ll_emailList;

    @BindView(R.id.deliverOrderGroup_et_emailInput)
    EditText et_emailInput;

    @BindView(R.id.deliverOrderGroup_iv_addEmail)
    ImageView iv_addEmail;

    @BindView(R.id.deliverOrderGroup_ll_confirmation)
    LinearLayout ll_confirmation;

    @BindView(R.id.deliverOrderGroup_rv_emailOptions)
    RecyclerView rv_emailOptions;

    @BindView(R.id.deliverOrderGroup_ll_EmailsLayout)
    LinearLayout ll_EmailsLayout;

    /**
     * Orders still to be delivered; deliverOrder always sends element 0 and removes it only after
     * a successful answer.
     */
    private ArrayList<TransportOrder> transportOrders;
    /**
     * Filled by setupLocations and read by deliverOrder; an order with no deliver port has no
     * entry, so its requests carry 0 as the port oid.
     */
    private Map<Long, OrderPort> ports = new HashMap<>();

    /**
     * Null until onCreateOptionsMenu runs; validateButtons skips the menu part while it is null.
     */
    private Menu menu;
    private UpdatedLocation updatedLocation = null;
    /**
     * Absolute path of the saved signature JPEG; null or empty means no signature yet, which keeps
     * finish disabled when a signature is required.
     */
    String signImagePath;
    private LocationManager locationManager;

    /**
     * Addresses the user has added; the add button rejects a new entry that matches one of these
     * ignoring case.
     */
    private List<String> confirmationEmails = new ArrayList<>();
    /**
     * Distinct stop contact addresses offered as suggestions; distinct by exact string, so
     * addresses differing only in case are both kept.
     */
    private List<String> emailOptions = new ArrayList<>();
    /**
     * Current suggestions backing EmailAdapter, rebuilt on every change to the email input.
     */
    private List<String> emailOptionsFiltered = new ArrayList<>();
    private EmailAdapter emailAdapter = new EmailAdapter();

    private boolean signatureVisible = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.updateDefaultLanguage(getBaseContext());

        setContentView(R.layout.activity_deliver_order_group);

        Toolbar toolbar = (Toolbar) findViewById(R.id.deliverOrderGroup_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        // Must follow setContentView; the @BindView fields used by all the listeners below are
        // null until this binds them.
        ButterKnife.bind(this);

        setTitle(getString(R.string.finish_order_finish_order));

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        OrderController orderController = new OrderController();
        transportOrders = orderController.getGroupedTransportOrders();

        if (transportOrders == null) {
            finish();
        }

        boolean visibility = false;

        // Restores whether the signature pad was open when the activity was recreated.
        if (savedInstanceState != null) {
            visibility = savedInstanceState.getBoolean("SignatureViewVisibility");
            signatureLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }

        // Unless the pad is open, phones are locked to portrait (1) while tablets get -1, the
        // unspecified orientation.
        if (!visibility) {
            boolean tablet = getResources().getBoolean(R.bool.isTablet);
            setRequestedOrientation(tablet ? -1 : 1);
        }


        // The receiver name controls both the sign button and the finish item, so every edit
        // re-runs validateButtons.
        this.fldName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateButtons();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) { }
        });


        this.btnSign.setOnClickListener(view -> {
            Utils.hideKeyboard(this, btnSign);
            // Before Android 13 the signature pad only opens once write-storage permission is
            // granted. Otherwise the answer arrives in onRequestPermissionsResult. From 13 on that
            // permission is never granted, and the private file needs none.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_REQUEST_CODE);
            } else {
                signatureLayout.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });

        this.signatureClear.setOnClickListener(view -> signatureView.clear());

        // After saving, the orientation lock is released, so on a phone the screen is then free to
        // rotate rather than returning to portrait.
        this.signatureDone.setOnClickListener(view -> {
            saveSignature();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        });

        this.locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            signatureLayout.setVisibility(View.VISIBLE);
        }

        // Must run before any delivery, because deliverOrder reads the port map it fills.
        setupLocations();
        setupEmailConfirmation();

    }

    /**
     * Picks, for each order, the first port whose work type is DELIVER_WORK_TYPE, records it by
     * order oid and lists its text. With ports A and B for two orders the label reads
     * "\nA\n\nB\n"; orders without such a port add nothing.
     */
    private void setupLocations() {
        StringBuilder deliveryAddresses = new StringBuilder();
        for(TransportOrder transportOrder : transportOrders){
            OrderPort currentPort = null;
            for(OrderPort port : transportOrder.getPorts()){
                if("DELIVER_WORK_TYPE".equals(port.getWorkType())){
                    ports.put(transportOrder.getTransportOrderIdentifier().getTransportOrderOid(), port);
                    currentPort = port;
                    break;
                }
            }
            if(currentPort != null){
                deliveryAddresses.append("\n");
                deliveryAddresses.append(currentPort.getStringForListsDropdownItem());
                deliveryAddresses.append("\n");
            }
        }
        deliverOrderGroup_tv_locationList.setText(deliveryAddresses.toString());
    }

    private void setupEmailConfirmation() {
        for(TransportOrder transportOrder : transportOrders) {
            for (OrderStop stop : transportOrder.getOrder().getStops()) {
                // Null stops and stops without an email are skipped; the contains check keeps each
                // exact address once across all orders.
                if(stop != null && stop.getContactInformation().getEmail() != null && !emailOptions.contains(stop.getContactInformation().getEmail())) {
                    emailOptions.add(stop.getContactInformation().getEmail());
                }
            }
        }

        // Switching off discards every added address, its row and the typed text, so a later
        // finish sends no mail.
        s_emailConfirmation.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked) {
                ll_emailInputLayout.setVisibility(View.VISIBLE);
                rv_emailOptions.setVisibility(View.VISIBLE);
            } else {
                ll_emailInputLayout.setVisibility(View.GONE);
                rv_emailOptions.setVisibility(View.GONE);
                confirmationEmails.clear();
                ll_emailList.removeAllViews();
                et_emailInput.setText("");
            }
        });

        // Accepts the typed text only when the Commons EmailValidator passes it and no added
        // address equals it ignoring case; otherwise a toast explains why.
        iv_addEmail.setOnClickListener(view -> {
            String newEmail = et_emailInput.getText().toString();
            EmailValidator emailValidator = EmailValidator.getInstance();
            if(emailValidator.isValid(newEmail)) {
                boolean duplicatedEmail = false;
                for(String confirmationEmail : confirmationEmails) {
                    if(confirmationEmail.equalsIgnoreCase(newEmail)) {
                        duplicatedEmail = true;
                        break;
                    }
                }
                if(!duplicatedEmail) {
                    confirmationEmails.add(newEmail);
                    LinearLayout itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.finish_order_email_list_item, ll_emailList, false);
                    TextView tv_newEmail = itemLayout.findViewById(R.id.emailText);
                    ImageView iv_emailDelete = itemLayout.findViewById(R.id.emailDelete);
                    tv_newEmail.setText(newEmail);
                    // Each row's delete removes its own view and the exact string it added.
                    iv_emailDelete.setOnClickListener(v -> {
                        ll_emailList.removeView(itemLayout);
                        confirmationEmails.remove(newEmail);
                    });
                    ll_emailList.addView(itemLayout);
                    // Clearing the input fires the input watcher, which empties the suggestion
                    // list.
                    et_emailInput.setText("");
                } else {
                    Toast.makeText(this, getResources().getString(R.string.duplicatedEmail), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.invalidEmail), Toast.LENGTH_SHORT).show();
            }
        });

        rv_emailOptions.setLayoutManager(new LinearLayoutManager(this));
        rv_emailOptions.setItemAnimator(new DefaultItemAnimator());
        rv_emailOptions.setAdapter(emailAdapter);
        et_emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                emailOptionsFiltered.clear();
                if(s.length() > 0) {
                    for (String email : emailOptions) {
                        if (email.toLowerCase().contains(s.toString().toLowerCase()) && !confirmationEmails.contains(email)) {
                            emailOptionsFiltered.add(email);
                        }
                    }
                }
                emailAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant opens the pad in landscape; a denial, or an empty result array, offers the
        // settings shortcut instead.
        if(requestCode == PERMISSION_WRITE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                signatureLayout.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                askForChangingPermission();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_finish_order, menu);
        this.menu = menu;
        return true;
    }

    /**
     * Sets the finish item from the strict rule of signature plus name, then validateButtons
     * recomputes it from this.menu, so its rule decides the final enabled state and tint.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        Drawable icon = menu.findItem(R.id.action_summary).getIcon();
        if (icon != null) {
            // Mutating first keeps the tint on this icon instead of on the drawable shared by
            // every user of the same resource.
            icon.mutate();
            icon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        icon = menu.findItem(R.id.action_finish).getIcon();
        if (icon != null) {
            icon.mutate();
            icon.setColorFilter(getResources().getColor(this.signImagePath == null || this.signImagePath.length() <= 0 || fldName.getText().toString().length() <= 0 ? R.color.light_gray : R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        menu.findItem(R.id.action_finish).setEnabled(!(this.signImagePath == null || this.signImagePath.length() <= 0 || fldName.getText().toString().length() <= 0));
        validateButtons();

        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        } else if (item.getItemId() == R.id.action_summary) {

            // Name and id are passed only when non-empty, and orderGroup tells the summary screen
            // it covers the grouped orders.
            Intent summaryIntent = new Intent(this, ProcessStatementActivity.class);
            if(fldName.getText() != null && fldName.getText().length() > 0){
                summaryIntent.putExtra("receiverName", fldName.getText().toString());
            }

            if(fldId.getText() != null && fldId.getText().length() > 0){
                summaryIntent.putExtra("receiverId", fldId.getText().toString());
            }

            summaryIntent.putExtra("orderGroup", true);

            startActivity(summaryIntent);
        } else if (item.getItemId() == R.id.action_finish) {
            // With email confirmation switched on, at least one address must be added before
            // delivery starts.
            if(s_emailConfirmation.isChecked() && confirmationEmails.size() == 0) {
                Toast.makeText(this, getResources().getString(R.string.mandatory_email_warning), Toast.LENGTH_SHORT).show();
            } else {
                deliverOrder();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the head order; on success it is removed and deliverOrder is called again, so orders
     * go out one after another until the list is empty, then RESULT_OK finishes the screen. A
     * failure stops the chain with the failed order still first, so the next finish starts from
     * it.
     */
    public void deliverOrder() {
        progress.setVisibility(View.VISIBLE);

        TransportOrder transportOrder = transportOrders.get(0);
        // Null when the order had no deliver port, in which case 0 is sent as the port oid.
        OrderPort transportOrderPort = ports.get(transportOrder.getTransportOrderIdentifier().getTransportOrderOid());

        PutDeliverTransportOrderRequest putDeliverTransportOrderRequest =
        new PutDeliverTransportOrderRequest(transportOrder, updatedLocation, fldName.getText().toString(), fldId.getText().toString(), signImagePath, transportOrderPort != null ? transportOrderPort.getOid() : 0, response -> {
            Log.d(TAG, "Success Response: "+response.toString());
            transportOrder.setDeliveryExecuted(true);
            transportOrder.setDeliveryExecutedSuccess(true);

            // The mail request is sent per order, after that order's delivery succeeded, each time
            // with the same address list.
            if(s_emailConfirmation.isChecked() && confirmationEmails.size() > 0) {
                // The order leaves the list once the mail request is answered. A mail error is
                // shown, but the order is delivered all the same and must not be delivered again.
                Response.Listener<SimpleStatusResponse> mailAnswered = mailSuccessResponse -> {
                    transportOrders.remove(transportOrder);
                    if (transportOrders.size() == 0) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        deliverOrder();
                    }
                };
                DeliveryConfirmationMailNotificationRequest deliveryConfirmationMailNotificationRequest =
                        new DeliveryConfirmationMailNotificationRequest(
                                transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                                transportOrderPort != null ? transportOrderPort.getOid() : 0L,
                                confirmationEmails,
                                mailAnswered,
                                error -> {
                                    // Shows the error object's text form before continuing as if
                                    // the mail had been answered.
                                    Toast.makeText(this, String.valueOf(error), Toast.LENGTH_LONG).show();
                                    mailAnswered.onResponse(null);
                                });
                RequestManager.Companion.getInstance().addToRequestQueue(deliveryConfirmationMailNotificationRequest);
            } else {
                transportOrders.remove(transportOrder);
                if (transportOrders.size() == 0) {
                    progress.setVisibility(View.GONE);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    deliverOrder();
                }

            }

            },
            error -> {
                // The failed order stays in the list and the chain stops here; already delivered
                // orders were removed earlier.
                progress.setVisibility(View.GONE);

                transportOrder.setDeliveryExecuted(true);
                transportOrder.setDeliveryExecutedSuccess(false);
            });

        RequestManager.Companion.getInstance().addToRequestQueue(putDeliverTransportOrderRequest);
    }

    /**
     * The sign button needs a name. Finish is enabled unless some order's delivery confirmation
     * equals "SIGNATURE"; then it needs both a saved signature and a name. With two orders, one
     * requiring "SIGNATURE", finish stays grey until both exist.
     */
    public void validateButtons() {

        this.btnSign.setEnabled(this.fldName.getText().toString().length() > 0);

        // The name watcher can fire before the options menu exists, so only the sign button is
        // updated then.
        if (this.menu != null) {
            boolean isFinishEnabledForOrderGroup = true;
            for(TransportOrder transportOrder : transportOrders) {
                if (transportOrder.getOrder().getServiceRequirements().getDeliveryConfirmation().equals("SIGNATURE")) {
                    isFinishEnabledForOrderGroup = false;
                }

            }
            // When any order requires a signature, finishing needs a signature and a receiver name
            if(!isFinishEnabledForOrderGroup) {
                isFinishEnabledForOrderGroup =  !(this.signImagePath == null || this.signImagePath.length() <= 0 || this.fldName.getText().toString().length() <= 0);
            }
            this.menu.findItem(R.id.action_finish).setEnabled(isFinishEnabledForOrderGroup);

            Drawable icon = this.menu.findItem(R.id.action_finish).getIcon();
            if (icon != null) {
                icon.mutate();
                icon.setColorFilter(getResources().getColor(isFinishEnabledForOrderGroup ? R.color.white : R.color.light_gray), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Scales the drawing so its longer side is the smaller of 800 and the drawn width, keeping the
     * aspect ratio: 1200x600 becomes 800x400 and 500x700 becomes 357x500. It writes a JPEG at
     * quality 100 under a random name in the app-private imageDir directory, then records the path
     * and shows a preview.
     */
    public void saveSignature() {
        Bitmap drawnBitmap = this.signatureView.getDrawingCache();

        int newHeight, newWidth;
        int maxWidth = 800;

        if (drawnBitmap.getWidth() < maxWidth) {
            maxWidth = drawnBitmap.getWidth();
        }

        if (drawnBitmap.getWidth() > drawnBitmap.getHeight()) {
            newWidth = maxWidth;
            newHeight = (drawnBitmap.getHeight() * maxWidth) / drawnBitmap.getWidth();
        } else {
            newHeight = maxWidth;
            newWidth = (drawnBitmap.getWidth() * maxWidth) / drawnBitmap.getHeight();
        }

        Bitmap bitmap = Bitmap.createScaledBitmap(drawnBitmap, newWidth, newHeight, true);

        // createScaledBitmap can return its source when no scaling is needed; recycling only a
        // distinct source keeps the bitmap still to be compressed usable.
        if (drawnBitmap != bitmap) {
            drawnBitmap.recycle();
        }

        Random random = new Random();
        // nextInt(9001) yields 0 to 9000, so names run from 1000.jpg to 10000.jpg; when the chosen
        // name already exists nothing is written and signImagePath keeps its earlier value.
        String strRand = Integer.toString(random.nextInt(9001) + 1000);

        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);

        File file = new File(directory, (strRand + ".jpg"));
        if (!file.exists()) {
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

                fileOutputStream.flush();
                fileOutputStream.close();

                Log.e(TAG, "PATH: "+file.toString());

                // Set only after the file was written, so a failed write leaves the finish rules
                // as they were.
                this.signImagePath = file.toString();

                Glide.with(this).load("file:///"+this.signImagePath).into(this.image);
                validateButtons();
                // The email section is shown only once a signature has been saved.
                ll_EmailsLayout.setVisibility(View.VISIBLE);

            } catch(IOException e) {
                e.printStackTrace();
            }
        }

        // Safe to release here since the preview is loaded from the file, not from this bitmap.
        bitmap.recycle();

        signatureLayout.setVisibility(View.GONE);
    }


    /**
     * Shown when storage permission is refused; its action leads to the app's settings page.
     */
    public void askForChangingPermission(){
        Snackbar.make(this.btnSign, "Alystra doesn't have permission to save data", Snackbar.LENGTH_LONG)
                .setAction("Change Permission", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openChangePermission();
                    }
                }).show();
    }

    /**
     * Opens the system app-details screen for this package, where the user can grant the
     * permission.
     */
    public void openChangePermission(){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(signImagePath != null){
            outState.putString("signImagePath", this.signImagePath);
        }

        // Pad visibility is always saved, while the path is saved only once a signature exists.
        outState.putBoolean("SignatureViewVisibility", signatureLayout.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate, so the values restored here override the visibility set there and
        // reload the preview; a missing key gives null and hides the image.
        this.signImagePath = savedInstanceState.getString("signImagePath");

        if(this.signImagePath != null){
            this.image.setVisibility(View.VISIBLE);
            Glide.with(this).load("file:///"+this.signImagePath).into(this.image);
            ll_EmailsLayout.setVisibility(View.VISIBLE);
        } else {
            this.image.setVisibility(View.GONE);
        }

        boolean signatureViewVisibility = savedInstanceState.getBoolean("SignatureViewVisibility");
        this.signatureLayout.setVisibility(signatureViewVisibility ? View.VISIBLE : View.GONE);

    }

    /**
     * Lists emailOptionsFiltered as tappable rows; a tap only fills the input, and the user still
     * has to press add.
     */
    class EmailAdapter extends RecyclerView.Adapter<EmailAdapter.ViewHolder>
    {
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt;

            public ViewHolder(final View itemView) {
                super(itemView);
                // The inflated row layout's root must itself be a TextView for this cast to hold.
                this.txt = (TextView) itemView;
            }
        }

        @Override
        public EmailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quantity_spinner_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(EmailAdapter.ViewHolder holder, final int position) {
            String s = emailOptionsFiltered.get(position);
            holder.txt.setText(s.toString());
            holder.txt.setOnClickListener(view -> {
                selectEmail(emailOptionsFiltered.get(position));
            });
        }

        @Override
        public int getItemCount() {
            return emailOptionsFiltered.size();
        }

        /**
         * setText fires the input watcher, which refills the list with the chosen address;
         * clearing it afterwards hides the suggestions.
         */
        private void selectEmail(String option) {
            et_emailInput.setText(option);
            emailOptionsFiltered.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives each row its own view type, so holders are never reused
            // across positions.
            return position;
        }
    }
}
