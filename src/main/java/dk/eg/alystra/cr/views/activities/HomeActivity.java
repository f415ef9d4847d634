/*
 * Hosts the main screen: a navigation drawer whose entries swap fragments into R.id.frame, plus
 * logout and a battery-optimization prompt. onCreate binds views and wires the drawer toggle, then
 * calls setupDrawer, which builds the menu from the items list, picks the first fragment and calls
 * setupHeader. Drawer menu ids are indexes into items, and onNavigationItemSelected relies on that
 * to map a tap back to its DrawerMenuItemType. The orderOidToSelect and selectOrder fields carry
 * an order id from the launching intent to the first OrderListFragment shown. Back and logout both
 * stop the geoposition service after setting a skip flag in preferences.
 */
package dk.eg.alystra.cr.views.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.assent.Assent;
import com.google.android.material.navigation.NavigationView;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.Variable;
import dk.eg.alystra.cr.models.DrawerMenuItem;
import dk.eg.alystra.cr.models.DrawerMenuItemType;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.services.GeopositionSendingService;
import dk.eg.alystra.cr.utils.CPreferenceManager;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.views.fragments.COTemplatesFragment;
import dk.eg.alystra.cr.views.fragments.ChatFragment;
import dk.eg.alystra.cr.views.fragments.MessageListFragment;
import dk.eg.alystra.cr.views.fragments.MiscellaneousFragment;
import dk.eg.alystra.cr.views.fragments.OrderHistoryFragment;
import dk.eg.alystra.cr.views.fragments.OrderListFragment;
import dk.eg.alystra.cr.views.fragments.SettingsFragment;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.PutUserLogoutRequest;
import dk.eg.alystra.cr.xmpp.XmppMessagingService;
import dk.eg.alystra.cr.xmpp.XmppMessagingServiceRestarter;

import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static String TAG = "HomeActivity";
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    /**
     * Drawer entries in menu order; setupDrawer gives each entry the menu id equal to its index
     * here, so onNavigationItemSelected can look it up with items.get(id). Adding or reordering
     * entries changes those ids and the hard-coded menu positions used in setupDrawer.
     */
    ArrayList<DrawerMenuItem> items;


    /**
     * Transport order id from the launching intent's "transportOrderOid" extra, the same string as
     * IntentExtraKeys.TRANSPORT_ORDER_OID; it is -1 when the extra is absent.
     */
    private int orderOidToSelect;
    /**
     * True while an order selection from the intent is still pending; the first OrderListFragment
     * shown clears it, so the selection runs only once.
     */
    private boolean selectOrder = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets follow the sensor freely; phones are locked to portrait.
        setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ?
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_home);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Only a real id arms the selection: a missing extra yields -1 and leaves selectOrder
        // false, while an extra of 4711 stores 4711 and sets it true.
        if ((this.orderOidToSelect = getIntent().getIntExtra("transportOrderOid", -1)) != -1)
            selectOrder = true;
        // Binding has to run before navigationView is used below, because ButterKnife fills that
        // field from the layout set by setContentView.
        ButterKnife.bind(this);
        Assent.setActivity(this, this);
        if (getResources().getBoolean(R.bool.isTablet))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);


        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // Links the toolbar's drawer icon to the drawer; the onDrawerOpened override adds nothing
        // beyond the default behavior.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);


            }
        };

        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state once
        // the listener is attached.
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);

        // setupDrawer reads the intent extras and savedInstanceState to choose the starting
        // fragment, so it runs only after navigationView is bound and has its listener.
        setupDrawer(savedInstanceState);
        checkBatteryOptimization();

    }

    /**
     * On Android 6.0 (API 23) and later, if this package is not exempt from battery optimization,
     * opens the system screen that asks the user to exempt it. It runs on every onCreate, so the
     * prompt returns each time the activity is created until the exemption is granted. The
     * "batteryUU" logs show which steps were reached.
     */
    private void checkBatteryOptimization() {
        Log.v("batteryUU", "1");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.v("batteryUU", "2");

            Intent intent = new Intent();
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                Log.v("batteryUU", "3");

                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
                Log.v("batteryUU", "4");
            }
        }
    }

    /**
     * Builds the drawer menu and chooses the first fragment. Each entry gets a group, an id and an
     * order: entries with group and order 1 come first and carry an arrow action view, then those
     * with 2 (settings, logout, message queue). Ids come from the running counter i, so ORDER_LIST
     * is 0, MESSAGES is 3 and SETTINGS is 5.
     */
    public void setupDrawer(Bundle savedInstanceState) {
        items = new ArrayList<>();
        items.add(new DrawerMenuItem(DrawerMenuItemType.ORDER_LIST));
        items.add(new DrawerMenuItem(DrawerMenuItemType.TEMPLATES));
        items.add(new DrawerMenuItem(DrawerMenuItemType.HISTORY));
        items.add(new DrawerMenuItem(DrawerMenuItemType.MESSAGES));
        items.add(new DrawerMenuItem(DrawerMenuItemType.MISC));
        items.add(new DrawerMenuItem(DrawerMenuItemType.SETTINGS));
        items.add(new DrawerMenuItem(DrawerMenuItemType.LOGOUT));
        items.add(new DrawerMenuItem(DrawerMenuItemType.MESSAGE_QUEUE)); // last so the ids above stay


        Menu menu = navigationView.getMenu();
        int i = 0;
        for (DrawerMenuItem item : items) {
            if (item.getType() == DrawerMenuItemType.ORDER_LIST) {
                menu.add(1, i++, 1, getResources().getString(R.string.orderlist))
                        .setIcon(R.drawable.baseline_list_black_24)
                        .setActionView(R.layout.menu_item_with_arrow);
            } else if (item.getType() == DrawerMenuItemType.TEMPLATES) {
                menu.add(1, i++, 1, getResources().getString(R.string.templates))
                        .setIcon(R.drawable.baseline_tab_unselected_black_24)
                        .setActionView(R.layout.menu_item_with_arrow);
            } else if (item.getType() == DrawerMenuItemType.HISTORY) {
                menu.add(1, i++, 1, getResources().getString(R.string.order_history))
                        .setIcon(R.drawable.baseline_access_time_black_18)
                        .setActionView(R.layout.menu_item_with_arrow);
            } else if (item.getType() == DrawerMenuItemType.MESSAGES) {
                menu.add(1, i++, 1, getResources().getString(R.string.messages))
                        .setIcon(R.drawable.baseline_email_black_24)
                        .setActionView(R.layout.menu_item_with_arrow);
            } else if (item.getType() == DrawerMenuItemType.MISC) {
                menu.add(1, i++, 1, getResources().getString(R.string.miscellaneous))
                        .setIcon(R.drawable.digging_man2)
                        .setActionView(R.layout.menu_item_with_arrow);
            } else if (item.getType() == DrawerMenuItemType.SETTINGS) {
                // Order 2 sorts these after the order-1 entries, so their menu positions still
                // equal their indexes in items.
                menu.add(2, i++, 2, getResources().getString(R.string.settings))
                        .setIcon(R.drawable.baseline_settings_applications_black_24);
            } else if (item.getType() == DrawerMenuItemType.LOGOUT) {
                menu.add(2, i++, 2, getResources().getString(R.string.logout))
                        .setIcon(R.drawable.baseline_power_settings_new_black_24);
            } else if (item.getType() == DrawerMenuItemType.MESSAGE_QUEUE) {
                menu.add(2, i++, 2, getResources().getString(R.string.message_queue))
                        .setIcon(R.drawable.baseline_email_black_24);
            }
        }

        // First match wins: a language change from settings reopens SettingsFragment, a
        // new-message intent opens ChatFragment, and a fresh start shows the order list. When
        // neither extra is set and savedInstanceState is not null, nothing replaces the frame and
        // the fragment manager's restored state is kept.
        if (getIntent().getBooleanExtra(Variable.CHANGE_LANGUAGE_FROM_SETTINGS, false)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame, new SettingsFragment()).commit();
            // Position 5 is the SETTINGS entry in the items order.
            navigationView.getMenu().getItem(5).setCheckable(true);
            navigationView.setCheckedItem(navigationView.getMenu().getItem(5));
        } else if (getIntent().getBooleanExtra(IntentExtraKeys.NEW_MESSSAGE, false)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame, new ChatFragment()).commit();
            // Position 3 is the MESSAGES entry in the items order.
            navigationView.getMenu().getItem(3).setCheckable(true);
            navigationView.setCheckedItem(navigationView.getMenu().getItem(3));
        } else if (savedInstanceState == null) {
            OrderListFragment orderListFrag = new OrderListFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.frame, orderListFrag).commit();
            navigationView.getMenu().getItem(0).setCheckable(true);
            // setCheckedItem takes a menu id here, and the ORDER_LIST id is 0, the same as its
            // position.
            navigationView.setCheckedItem(0);

            if (selectOrder) {
                // set it to false so only once the selection will be performed
                selectOrder = false;
                orderListFrag.selectOrderByOid(orderOidToSelect);
            }
        }

        // setupHeader inflates and adds a new header view each time it runs, so it is called only
        // from this setup path.
        setupHeader();
    }

    /**
     * Fills the drawer header with the app version, user name, unit and vehicle; the version text
     * has the form "v <versionName>(<versionCode>)".
     */
    public void setupHeader() {
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_home);
        TextView txtVersion = headerView.findViewById(R.id.txtVersion);
        TextView txtUser = headerView.findViewById(R.id.txtUsername);
        TextView txtUnit = headerView.findViewById(R.id.txtUnit);
        TextView txtVehicle = headerView.findViewById(R.id.txtVehicle);
        try {
            txtVersion.setText("v " +
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName + "(" +
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // User data comes from loadUser; unit and vehicle are written only when non-null,
        // otherwise those views keep their layout text.
        User user = new User();
        user.loadUser(getBaseContext());
        txtUser.setText(user.getUserName());
        if (user.getUnitId() != null)
            txtUnit.setText(user.getUnitId());
        if (user.getVehicleId() != null)
            txtVehicle.setText(user.getVehicleId());
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it stop the
        // geoposition service and leave. The skip flag is stored before stopService, the same
        // order performLogout uses.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            CPreferenceManager preferences = new CPreferenceManager(this);
            preferences.setBooleanValue("skipRestartingGeopositionService", true);
            stopService(new Intent(this, GeopositionSendingService.class));

            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items to the options menu.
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
     * Maps a drawer tap to its entry through the menu id, which is its index in items. It marks
     * the item checked, hides the soft keyboard using the drawer's window token, then replaces
     * R.id.frame with a new fragment for the entry's type. The drawer is closed for every entry
     * and true marks the tap handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Works only for ids made by setupDrawer; with eight entries, an id outside 0 to 7 would
        // throw from items.get.
        DrawerMenuItem currentItem = items.get(id);
        item.setCheckable(true);
        navigationView.setCheckedItem(id);
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(navigationView.getWindowToken(), 0);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentItem.getType() == DrawerMenuItemType.ORDER_LIST) {
            OrderListFragment orderListFrag = new OrderListFragment();
            transaction.replace(R.id.frame, orderListFrag);
            transaction.commit();

            // Covers the case where the first order list comes from a tap instead of setupDrawer,
            // for example after starting from a settings or new-message intent.
            if (selectOrder) {
                // set it to false so only once the selection will be performed
                selectOrder = false;
                orderListFrag.selectOrderByOid(orderOidToSelect);
            }
        } else if (currentItem.getType() == DrawerMenuItemType.TEMPLATES) {
            COTemplatesFragment coTemplatesFrag = new COTemplatesFragment();
            transaction.replace(R.id.frame, coTemplatesFrag);
            transaction.commit();
        } else if (currentItem.getType() == DrawerMenuItemType.MESSAGES) {
            ChatFragment chatFrag = new ChatFragment();
            transaction.replace(R.id.frame, chatFrag);
            transaction.commit();
        } else if (currentItem.getType() == DrawerMenuItemType.MISC) {
            MiscellaneousFragment miscellaneousFrag = new MiscellaneousFragment();
            transaction.replace(R.id.frame, miscellaneousFrag);
            transaction.commit();
        } else if (currentItem.getType() == DrawerMenuItemType.SETTINGS) {
            SettingsFragment settingsFrag = new SettingsFragment();
            transaction.replace(R.id.frame, settingsFrag);
            transaction.commit();
        } else if (currentItem.getType() == DrawerMenuItemType.LOGOUT) {
            // No transaction is committed for logout; userLogout leaves the activity once the
            // request completes.
            userLogout();
        } else if (currentItem.getType() == DrawerMenuItemType.HISTORY) {
            OrderHistoryFragment orderHistoryFrag = new OrderHistoryFragment();
            transaction.replace(R.id.frame, orderHistoryFrag);
            transaction.commit();
        } else if (currentItem.getType() == DrawerMenuItemType.MESSAGE_QUEUE) {
            transaction.replace(R.id.frame, new MessageListFragment());
            transaction.commit();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Queues the logout request on the shared RequestManager; the success and error callbacks both
     * end in performLogout.
     */
    public void userLogout() {
        // log out locally whether or not the server call succeeds
        PutUserLogoutRequest request = new PutUserLogoutRequest(
                response -> {
                    performLogout();
                },
                error -> {
                    performLogout();
                });
        RequestManager.Companion.getInstance().addToRequestQueue(request);
    }

    /**
     * Clears local session state and switches to the login screen. The user record is loaded
     * first, and setLogout is then called on it.
     */
    private void performLogout() {
        User user = new User();
        user.loadUser(this);
        user.setLogout(this);

        CPreferenceManager preferences = new CPreferenceManager(this);
        // initialize preferences which has effect to next session after re-login
        preferences.setLongValue("lastUpdate", 0L);

        // Each background service gets its skip mark before it is stopped: the preference flag for
        // geoposition here, and XmppMessagingServiceRestarter.skip() for messaging below.
        preferences.setBooleanValue("skipRestartingGeopositionService", true);
        stopService(new Intent(this, GeopositionSendingService.class));

        XmppMessagingServiceRestarter.skip();
        stopService(new Intent(this, XmppMessagingService.class));

        // finish removes this activity, so back from LoginActivity does not return to the home
        // screen.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Shows a dialog when fine location is not granted, or when background location is not granted
     * on Android 10 (API 29) and later. OK opens this package's app details settings; Cancel only
     * dismisses the dialog.
     */
    private void requestPermissions() {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) &&
                !Assent.isPermissionGranted("android.permission.ACCESS_BACKGROUND_LOCATION")
                || !Assent.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION")) {

            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage("for correct location updating please turn location permission on " +
                    "for all times in app setting");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), (dialog, which) -> {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
            alertDialog.show();
        }
    }
}
