/*
 * Runs the sign-in screen: it fills the fields from saved values, fetches a Firebase Messaging
 * token before enabling the login button, and sends a LoginRequest through the shared Volley
 * queue. A response carrying a session id replaces the user field, which onUserLoggedInAction then
 * reads to decide whether to start the location and XMPP services, while its configuration request
 * leads through ExpirationChecker to background downloads and HomeActivity. The activity registers
 * on the Otto bus in onCreate and unregisters in onDestroy, so fcmTokenUpdated can unlock the
 * button when a token arrives later. A saved session id at start sends the user straight to
 * HomeActivity.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.assent.Assent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.otto.Subscribe;

import dk.eg.alystra.cr.App;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.Variable;
import dk.eg.alystra.cr.models.ErrorType;
import dk.eg.alystra.cr.models.FCMTokenUpdated;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.models.customerOrderTemplate.COTemplate;
import dk.eg.alystra.cr.services.GeopositionSendingService;
import dk.eg.alystra.cr.utils.CPreferenceManager;
import dk.eg.alystra.cr.utils.ExpirationChecker;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.utils.ViewUtil;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.base.VolleyErrorUtil;
import dk.eg.alystra.cr.volley.requests.GetDeviationStructureRequest;
import dk.eg.alystra.cr.volley.requests.GetMobileAppConfigurationRequest;
import dk.eg.alystra.cr.volley.requests.GetVehicleArticlesRequest;
import dk.eg.alystra.cr.volley.requests.GetVehicleCOTemplatesRequest;
import dk.eg.alystra.cr.volley.requests.LoginRequest;
import dk.eg.alystra.cr.volley.responses.GetMobileAppConfigurationResponse;
import dk.eg.alystra.cr.volley.responses.GetVehicleArticlesResponse;
import dk.eg.alystra.cr.volley.responses.GetVehicleCOTemplatesResponse;
import dk.eg.alystra.cr.xmpp.XmppMessagingService;
import dk.eg.alystra.cr.models.MessageType;

import io.realm.Realm;

public class LoginActivity extends AppCompatActivity {


    public static String TAG = "MainActivity";

    /**
     * Disabled while a login or configuration request is in flight; loading(false) and
     * fcmTokenReceived re-enable it.
     */
    @BindView(R.id.btnLogin)
    Button btnLogin;

    /**
     * loading(true) only shows this bar and leaves the button as it is, which is why callers
     * disable the button separately.
     */
    @BindView(R.id.progressBarLogin)
    ProgressBar mProgressBar;

    @BindView(R.id.editTextUsername)
    EditText editTextUsername;

    @BindView(R.id.editTextPassword)
    EditText editTextPassword;

    @BindView(R.id.textInputLayoutUsername)
    TextInputLayout textInputLayoutUsername;

    @BindView(R.id.textInputLayoutPassword)
    TextInputLayout textInputLayoutPassword;

    @BindView(R.id.txtCompanyName)
    TextView txtCompanyName;

    /**
     * Root used to hide the keyboard and as the anchor for error snackbars.
     */
    @BindView(R.id.parentLayout)
    View parentLayout;

    /**
     * Holds the user loaded from storage in onCreate; after a successful login it is replaced by
     * the server response, whose session id onUserLoggedInAction reads.
     */
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The isTablet resource picks the case: tablets let the system choose the orientation,
        // every other device is fixed to portrait.
        if(getResources().getBoolean(R.bool.isTablet)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

       // Called before setContentView, so the layout's strings are resolved after it has run.
       Utils.updateDefaultLanguage(getBaseContext());

        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Must follow setContentView, because the bound fields are looked up by id in the inflated
        // layout and stay null before this call.
        ButterKnife.bind(this);
        Assent.setActivity(this, this);

        // setStatusBarColor exists only from API 21, and the translucent flag must be cleared for
        // the colour to show.
        if(Build.VERSION.SDK_INT >= 21){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        user = new User();
        user.loadLoginViewUser(this);

        //set the saved logged credentials
        if(user.getUserName() != null && user.getUserName().length() > 0) {
            if(user.getPassword() != null && user.getPassword().length() > 0) {
                editTextUsername.setText(user.getUserName());
                editTextPassword.setText(user.getPassword());
            }
        }

        // Needs the user loaded above, since it reads its session id; finish() inside it does not
        // end onCreate, so setupView and the bus registration still run.
        checkSetup();

        setupView();

        App.getEventBus().register(this);
    }

    /**
     * Returns true without inflating a menu, so the toolbar shows no menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * On every call, writes the server URL, map base URL and company name from string resources
     * into preferences, so a URL saved through setupServer is replaced the next time this runs.
     * Any non-null session id, even an empty one, goes straight to HomeActivity.
     */
    public void checkSetup() {

        CPreferenceManager cPreferenceManager= new CPreferenceManager(getBaseContext());
        cPreferenceManager.setStringValue(Variable.GET_SERVER_URL_ATTRIBUTE, getResources().getString(R.string.target_url));
        cPreferenceManager.setStringValue(Variable.GET_MAP_BASE_URL_ATTRIBUTE,getResources().getString(R.string.map_base_url));
        cPreferenceManager.setStringValue(Variable.GET_COMPANY_NAME_ATTRIBUTE,getResources().getString(R.string.target_company_name));

        if(user.getSessionId() != null) {
            startHomeActivity();
        }
    }

    /**
     * Shows a dialog prefilled with the stored server URL; only Save writes back, Cancel leaves
     * preferences untouched.
     */
    public void setupServer() {

        CPreferenceManager cPreferenceManager= new CPreferenceManager(getBaseContext());
        String serverUrl = cPreferenceManager.getStringValue(Variable.GET_SERVER_URL_ATTRIBUTE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Server URL"); // Set Alert Title
        builder.setMessage("Url Address"); // Message

        // Create EditText box to input the server URL
        final EditText input = new EditText(this);
        input.setText(serverUrl);
        input.setHint("http://url");
        builder.setView(input);

        // Save the entered server URL
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Stores the text exactly as typed; an empty box stores an empty string.
                cPreferenceManager.setStringValue(Variable.GET_SERVER_URL_ATTRIBUTE, input.getText().toString());

            }
        });

        // Cancel closes the dialog without saving
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Display the alert
        builder.show();
    }

    /**
     * Values under the userName and password keys overwrite the fields set in onCreate whenever
     * they are non-null; a missing company name shows as empty text.
     */
    public void setupView() {
        CPreferenceManager cPreferenceManager= new CPreferenceManager(getBaseContext());
        String userName = cPreferenceManager.getStringValue("userName");
        String password = cPreferenceManager.getStringValue("password");
        String companyName = cPreferenceManager.getStringValue(Variable.GET_COMPANY_NAME_ATTRIBUTE);

        if(userName != null) {
            editTextUsername.setText(userName);
        }

        if(password != null) {
            editTextPassword.setText(password);
        }

        if(companyName != null) {
            txtCompanyName.setText(companyName);

        } else {
            txtCompanyName.setText("");

        }

        //checks if Firebase Messaging registration token exists
        String fcmToken = cPreferenceManager.getStringValue("fcmToken");
        Log.d(TAG, "FCM Token: " + (fcmToken != null ? "present" : "missing"));
        // With no stored token the progress bar is shown and the button is left in its layout
        // state until a token arrives through checkIfTokenExist or fcmTokenUpdated.
        if(fcmToken == null) {
            loading(true);
            checkIfTokenExist();
        } else {
            btnLogin.setEnabled(true);
        }
    }

    /**
     * Fetches the Firebase Messaging registration token and stores it
     */
    private void checkIfTokenExist() {
        // Task listeners run on the main thread, so fcmTokenReceived can change views directly. On
        // failure or a null token nothing is stored, and the progress bar stays visible.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                return;
            }
            // Get new FCM registration token
            String token = task.getResult();
            if (token != null){
                CPreferenceManager pref = new CPreferenceManager(getBaseContext());
                pref.setStringValue("fcmToken", token);
                fcmTokenReceived();
            }
        });
    }

    /**
     * finish() removes the login screen so Back from HomeActivity does not return here.
     */
    public void startHomeActivity() {
        Intent mainIntent = new Intent(LoginActivity.this, HomeActivity.class);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Hiding also re-enables the login button; showing leaves the button untouched.
     */
    public void loading(boolean show) {
        if(show) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            btnLogin.setEnabled(true);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Stops at the first empty field, so with both fields empty only the username error is shown;
     * a field that passes has its earlier error cleared.
     */
    public boolean isValidatedInput() {

        if(editTextUsername.getText().toString().length() == 0) {
            textInputLayoutUsername.setErrorEnabled(true);
            textInputLayoutUsername.setError(getString(R.string.enter_username));
            return false;

        } else {
            textInputLayoutUsername.setErrorEnabled(false);
        }

        if(editTextPassword.getText().toString().length() == 0) {
            textInputLayoutPassword.setErrorEnabled(true);
            textInputLayoutPassword.setError(getString(R.string.enter_password));
            return false;

        } else {
            textInputLayoutPassword.setErrorEnabled(false);
        }

        return true;
    }

    @OnClick(R.id.btnLogin)
    public void loginButton(View view) {

        // When Utils.isBackDoor accepts the typed pair, the server URL dialog opens instead of a
        // login attempt, before any input validation.
        if(Utils.isBackDoor(editTextUsername.getText().toString(), editTextPassword.getText().toString())) {
            setupServer();
            return;
        }

        if(!isValidatedInput()) {
            return;
        }
        Utils.hideKeyboard(this, parentLayout);

        // Local object that shadows the user field; the field is replaced only when a session id
        // comes back.
        final User user = new User();
        user.setUserName(editTextUsername.getText().toString());
        user.setPassword(editTextPassword.getText().toString());

        CPreferenceManager pref = new CPreferenceManager(getBaseContext());
        String token = pref.getStringValue("fcmToken");
        // Without a stored token, the fixed text GoogleId is sent as the unique identifier.
        token = token == null ? "GoogleId" : token;
        user.setUniqueIdentifier(token);

        loading(true);
        btnLogin.setEnabled(false);

        RequestManager.Companion.getInstance().addToRequestQueue(new LoginRequest(user, response -> {

            loading(false);

            // A response without a session id only stops the progress indicator and shows no
            // message.
            if(response.getSessionId() != null) {
                response.setUserName(editTextUsername.getText().toString()); //set logged in username
                response.setPassword(editTextPassword.getText().toString()); //set the password
                response.setUser(LoginActivity.this);
                // Must run before onUserLoggedInAction, which checks this field's session id to
                // decide whether to start services.
                LoginActivity.this.user = response;

                onUserLoggedInAction();

                Toast.makeText(LoginActivity.this, "Logged In", Toast.LENGTH_SHORT).show();
                Utils.setupXMPPService(LoginActivity.this);
            }

        }, e -> {
            loading(false);

            // Only the no-network and invalid-login cases show a snackbar; every other error type
            // just ends the loading state.
            ErrorType errorType = VolleyErrorUtil.Companion.getErrorType(e, VolleyErrorUtil.RequestType.NONE);
            if (errorType == ErrorType.NO_NETWORK) {
                ViewUtil.showSnackBar(LoginActivity.this, parentLayout, getString(R.string.network_problem), MessageType.ERROR);
            } else if (errorType == ErrorType.INVALID_LOGIN) {
                ViewUtil.showSnackBar(LoginActivity.this, parentLayout, getString(R.string.invalid_login), MessageType.ERROR);
            }
        }));
    }

    /**
     * Actions on user logged in
     */
    private void onUserLoggedInAction() {
        // Requests the mobile app configuration; its callback hands an action to
        // ExpirationChecker, which downloads deviation data, vehicle templates and articles and
        // then opens HomeActivity.
        loading(true);
        btnLogin.setEnabled(false);
        //// Volley - Get the mobile configuration data
        RequestManager.Companion.getInstance().addToRequestQueue(new GetMobileAppConfigurationRequest(new Response.Listener<GetMobileAppConfigurationResponse>() {
            @Override
            public void onResponse(GetMobileAppConfigurationResponse loginResponse) {

                // Everything inside this callback runs only when ExpirationChecker invokes it.
                ExpirationChecker expirationChecker = new ExpirationChecker(LoginActivity.this, () -> {

                        downloadDeviationStructure();

                        // Volley - Get the vehicle templates data
                        RequestManager.Companion.getInstance().addToRequestQueue(new GetVehicleCOTemplatesRequest(new Response.Listener<GetVehicleCOTemplatesResponse>() {
                            @Override
                            public void onResponse(GetVehicleCOTemplatesResponse response) {

                                Log.v("GetVehicleCOTemplates","response = " + response);

                                Realm realm = null;
                                try {
                                    realm = App.getInstance().getRealm();
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            // Deleting first means templates absent from the
                                            // response disappear; a null or empty response leaves
                                            // the table empty.
                                            realm.delete(COTemplate.class);

                                            // Example: three templates with one MULTISTOP scheme
                                            // leave exactly one stored row.
                                            if (response != null && response.getOrderTemplates() != null && response.getOrderTemplates().size() > 0) {
                                                for (COTemplate modelItem : response.getOrderTemplates()) {
                                                    // Matches any letter case; a null scheme never
                                                    // matches, since the constant is the receiver.
                                                    if ("MULTISTOP".equalsIgnoreCase(modelItem.getTransportLegScheme())) {
                                                        realm.insertOrUpdate(modelItem);
                                                    }
                                                }
                                            }
                                        }
                                    });

                                } finally {
                                    // Closed in finally so the instance from getRealm is released
                                    // even when the transaction throws.
                                    if (realm != null) {
                                        realm.close();
                                    }
                                }

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.v("GetVehicleCOTemplates","error = " + error.getMessage());

                            }
                        }));

                        // Volley - Vehicle articles list
                        RequestManager.Companion.getInstance().addToRequestQueue(new GetVehicleArticlesRequest(new Response.Listener<GetVehicleArticlesResponse>() {
                            @Override
                            public void onResponse(GetVehicleArticlesResponse response) {

                                Log.v( "GetVehicleArticles","response = " + response);

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.v( "GetVehicleArticles","error = " + error.getMessage());

                            }
                        }));

                        // Runs right after the requests are queued, without waiting for their
                        // responses, so HomeActivity can open before the downloads finish.
                        loading(false);

                        startHomeActivity();
                });
                expirationChecker.execute();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A configuration error re-enables the button and keeps the user on this screen.
                loading(false);

            }
        }));


        // Reached as soon as the configuration request is queued, independent of its result.
        CPreferenceManager cPreferenceManager = new CPreferenceManager(getBaseContext());
        boolean isLocationReporting = cPreferenceManager.getBooleanValue(Variable.IS_LOCATION_REPORTING_ATTRIBUTE);

        if(user.getSessionId() != null && user.getSessionId().length() > 0) {

            // From Android O, startForegroundService is used instead of startService; the XMPP
            // service starts whenever there is a session, location reporting only when the
            // preference is set.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                if(isLocationReporting) {
                    startForegroundService(new Intent(LoginActivity.this, GeopositionSendingService.class));
                }
                startForegroundService(new Intent(LoginActivity.this, XmppMessagingService.class));
            } else {
                if(isLocationReporting) {
                    startService(new Intent(LoginActivity.this, GeopositionSendingService.class));
                }
                startService(new Intent(LoginActivity.this, XmppMessagingService.class));
            }
        }
    }

    //////////////////////////////// OTTO EVENTS ////////////////////////////////////////////
    /**
     * Event that triggers when 'FCM Token Updated'
     */
    @Subscribe
    public void fcmTokenUpdated(FCMTokenUpdated event) {
        CPreferenceManager pref = new CPreferenceManager(getBaseContext());
        String registrationId = pref.getStringValue("fcmToken");
        Log.d(TAG, "Token : " + (registrationId != null ? "present" : "missing"));
        // Posts to the UI thread, because views may only be changed there whatever thread
        // delivered the event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fcmTokenReceived();
            }
        });
    }

    /**
     * Hides the progress bar and enables the button, ending the wait started in setupView.
     */
    public void fcmTokenReceived() {
        loading(false);
        btnLogin.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering events to a
        // destroyed activity.
        App.getEventBus().unregister(this);

    }

    public void downloadDeviationStructure() {

        // Queued with null listeners, so no response or error is handled here.
        RequestManager.Companion.getInstance().addToRequestQueue(new GetDeviationStructureRequest(null, null));

    }
}
