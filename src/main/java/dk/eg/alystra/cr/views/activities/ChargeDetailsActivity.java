/*
 * Shows the charges of one transport order as swipeable pages and lets the user open a charge for
 * editing or start a new one. onCreate reads the order from the launching Intent, loads the app
 * configuration and the current user, and wires the pager, its "n/total" counter and an
 * empty-state label. Both the order and the user must be loaded before the options menu is
 * prepared, because onPrepareOptionsMenu reads them. The update and create paths both launch
 * EditChargeRowActivity under the same request code, and a successful result is passed back to
 * this activity's caller before it closes.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.adapters.ChargeItemPagerAdapter;
import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.models.TransportCharge;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;
import dk.eg.alystra.cr.utils.Utils;

/**
 * Displays orders charge list
 */

public class ChargeDetailsActivity extends AppCompatActivity implements ChargeItemPagerAdapter.ChargeItemClickListener {
    @BindView(R.id.chargesCounter)
    TextView chargesCounter;
    @BindView(R.id.chargesPager)
    ViewPager chargesPager;
    @BindView(R.id.chargesEmptyState)
    TextView chargesEmptyState;
    /**
     * Order taken from the Intent extra "transportOrder"; it is forwarded as-is to the edit and
     * VAS screens.
     */
    private TransportOrder transportOrder;
    /**
     * Consulted in onChargeItemClicked for articles the configuration lets the user edit even when
     * the charge itself is not editable.
     */
    private MobileAppConfiguration mobileAppConfiguration;
    private Menu menu;
    /**
     * Current user, whose order-change permission gates both the create menu item and charge
     * editing.
     */
    private User user;
    private ChargeItemPagerAdapter chargeItemPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets keep free rotation while phones are locked to portrait, chosen by the isTablet
        // boolean resource.
        setRequestedOrientation(getResources().getBoolean(R.bool.isTablet)
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_transport_order_charges);

        Toolbar toolbar = findViewById(R.id.chargeDetailsToolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // Binding must follow setContentView, since the bound fields are looked up in the inflated
        // layout and every later step uses them.
        ButterKnife.bind(this);

        setTitle(getString(R.string.charge_row));

        // change status bar color only on Android 5.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clearing the translucent flag and setting the system-bar-background flag is what
            // lets the status bar colour below take effect.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        JsonPersistentController jsonPersistentController = new JsonPersistentController();
        mobileAppConfiguration = jsonPersistentController.getMobileAppConfiguration(this);

        // Precondition: the launching Intent must carry a parcelled order under this key, as every
        // later step dereferences it.
        transportOrder = getIntent().getParcelableExtra("transportOrder");

        // The adapter gets the order's editable flag and this activity as its listener, so taps
        // come back through onChargeItemClicked.
        chargeItemPagerAdapter = new ChargeItemPagerAdapter(this,
                transportOrder.getOrder().getTransportCharges(), transportOrder.isEditable(), this);

        // The negative margin, in pixels, makes neighbouring pages overlap by 70 px, and the 50 px
        // fading edges soften where they meet.
        chargesPager.setPageMargin(-70);
        chargesPager.setHorizontalFadingEdgeEnabled(true);
        chargesPager.setFadingEdgeLength(50);
        chargesPager.setAdapter(chargeItemPagerAdapter);
        chargesPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {/*not used in code*/}

            @Override
            public void onPageSelected(int position) {
                // The counter is one-based: with five charges, selecting index 2 shows "3/5".
                chargesCounter.setText((chargesPager.getCurrentItem() + 1) + "/"
                        + chargeItemPagerAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {/*not used in code*/}
        });

        // The label is shown only when the order has no charges; the pager stays attached either
        // way.
        if (transportOrder.getOrder().getTransportCharges().size() == 0) {
            chargesEmptyState.setVisibility(View.VISIBLE);
        } else {
            chargesEmptyState.setVisibility(View.GONE);
        }

        user = new User();
        user.loadUser(this);

        // Set once here because onPageSelected does not fire for the initial page; with zero
        // charges the counter keeps its layout text.
        if (chargeItemPagerAdapter.getCount() > 0) {
            chargesCounter.setText("1/" + chargeItemPagerAdapter.getCount());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_charge_details, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Visible only when the user may change orders and the order state is not
        // "OPERATIVE_COMPLETED"; history orders hide it below regardless.
        menu.findItem(R.id.action_create_charge_row).setVisible(user.getAllowedOrderChange()
                && !"OPERATIVE_COMPLETED".equals(transportOrder.getState()));

        MenuItem menuItem = menu.findItem(R.id.action_create_charge_row);
        if (menuItem != null) {
            if (transportOrder.isHistory()) {
                menuItem.setVisible(false);
            } else {
                final Drawable drawable = menuItem.getIcon();
                if (drawable != null) {
                    // mutate gives this icon its own state, so the white tint does not spread to
                    // other users of the same drawable.
                    drawable.mutate();
                    drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }

        final Drawable drawable = menu.findItem(R.id.action_exit).getIcon();

        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow and the exit item both behave like the Back key.
        if (item.getItemId() == android.R.id.home
                || item.getItemId() == R.id.action_exit) {
            super.onBackPressed();
        } else if (item.getItemId() == R.id.action_create_charge_row) {
            addNewCharge();
        } else if (item.getItemId() == R.id.action_vas) {
            // The VAS screen gets the same order but is started without a request code, so its
            // result never reaches onActivityResult here.
            startActivity(new Intent(this, VasChargesActivity.class).putExtra("transportOrder", transportOrder));
        }

        return super.onOptionsItemSelected(item);
    }

    // passed from ChargeItemPagerAdapter when a charge item is clicked
    @Override
    public void onChargeItemClicked(TransportCharge transportCharge) {
        //Start update charge activity only when order is editable, charge is editable or allowed by the app configuration, and user may change orders
        if (transportOrder.isEditable()
                && ((transportCharge.getEditable() && transportCharge.getEditableQuantity())
                || mobileAppConfiguration.isRareCaseMmArticleEditable(transportCharge))
                && user.getAllowedOrderChange()) {
            // Reached, for example, when the order is editable, the charge is not but the
            // configuration allows it, and the user may change orders; if the user lacks that
            // right, the tap does nothing.
            Intent updateChargeRowIntent = new Intent(this, EditChargeRowActivity.class);
            updateChargeRowIntent.putExtra("transportOrder", transportOrder);
            updateChargeRowIntent.putExtra("transportCharge", transportCharge);
            // "update" marks the passed charge as the one to change; addNewCharge sends "new" and
            // no charge.
            updateChargeRowIntent.putExtra("chargeEditType", "update");
            // Request code 2020 is shared with addNewCharge, so onActivityResult treats updates
            // and creations alike.
            startActivityForResult(updateChargeRowIntent, 2020);
        }
    }

    //create charge row menu item clicked
    public void addNewCharge() {
        Intent createChargeRowIntent = new Intent(this, EditChargeRowActivity.class);
        createChargeRowIntent.putExtra("transportOrder", transportOrder);
        createChargeRowIntent.putExtra("chargeEditType", "new");
        startActivityForResult(createChargeRowIntent, 2020);
    }

    //on result OK pass the result on and close itself
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other outcome, including a cancel, leaves this screen open with the pager unchanged.
        if (requestCode == 2020 && resultCode == RESULT_OK) {
            // Success propagates to whoever started this activity, and closing means the user does
            // not keep seeing this screen's parcelled copy of the order.
            setResult(RESULT_OK);
            finish();
        }
    }
}
