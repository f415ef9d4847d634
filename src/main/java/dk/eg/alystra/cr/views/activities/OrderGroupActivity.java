/*
 * Shows the transport orders grouped by OrderController, either as a swipeable pager or as a
 * vertical list depending on a stored preference, under a header that totals weight, pallet
 * places, loading metres and package counts per packaging type. onResume reloads the group,
 * rebuilds the pager or list and refreshes the header each time the screen returns. The pickup and
 * delivery buttons check whether the orders share one address, warn if they don't, then open a
 * group pickup or delivery screen; an OK result from either clears the group and closes this
 * screen. Per-order buttons in the adapters call back through the inner OrderClickListener, which
 * opens detail screens or removes an order from the persisted group. A Google Maps fragment loads
 * asynchronously and hands its map to a MapCapturer that the adapters also receive.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.Variable;
import dk.eg.alystra.cr.adapters.TransportOrderGroupListAdapter;
import dk.eg.alystra.cr.adapters.TransportOrderGroupPagerAdapter;
import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.controllers.OrderController;
import dk.eg.alystra.cr.models.Activity;
import dk.eg.alystra.cr.models.AlystraTransportOrderDeviation;
import dk.eg.alystra.cr.models.GoodsRow;
import dk.eg.alystra.cr.models.OrderPort;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.TransportOrderGroupPersistent;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;
import dk.eg.alystra.cr.utils.CPreferenceManager;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.viewControllers.TransportOrderOperativeViewController;
import dk.eg.alystra.cr.views.fragments.MapCapturer;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.GetTransportOrderDeviationsRequest;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderGroupActivity extends AppCompatActivity {

    public static String TAG = "OrderGroupActivity";

    /**
     * Starts in pager mode and is replaced by the stored ORDER_LIST_VIEW_TYPE_ATTRIBUTE preference
     * when one exists; any value other than "PAGER" selects the list.
     */
    private String viewType = "PAGER";
    /**
     * Replaced with a fresh list from OrderController on every resume and read by the header
     * totals, the pickup and delivery checks and the click listener, so all of them see the same
     * group.
     */
    private ArrayList<TransportOrder> transportOrders = new ArrayList<>();
    /**
     * One listener instance is handed to every adapter built, so per-order buttons in either view
     * mode are handled by this activity.
     */
    private OrderClickListener orderClickListener = new OrderClickListener();
    private TransportOrderGroupPagerAdapter transportOrderGroupPagerAdapter;
    private TransportOrderGroupListAdapter transportOrderGroupListAdapter;
    /**
     * Created lazily by the first deviation response and keyed by transport order OID; a later
     * download for the same order overwrites the earlier entry.
     */
    private Map<Long, ArrayList<AlystraTransportOrderDeviation>> transportOrderDeviations;
    private MobileAppConfiguration mobileAppConfiguration;
    /**
     * Built in onCreate before any map exists, so it starts with a null map and only receives the
     * real one in onMapReady.
     */
    private MapCapturer mapCapturer;
    private GoogleMap googleMap = null;
    /**
     * Kept so setupPager can remove the previous listener when it runs again on a later resume;
     * otherwise listeners would pile up on the same pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    //DECLARE VIEWS
    @BindView(R.id.orderGroup_ll_root)
    LinearLayout root;
    @BindView(R.id.orderGroup_vp_orderPager)
    ViewPager orderPager;
    @BindView(R.id.orderGroup_rv_orderList)
    RecyclerView orderList;
    @BindView(R.id.orderGroup_tv_pagerCounter)
    TextView orderGroup_tv_pagerCounter;

    @BindView(R.id.orderGroup_tv_totalsValues)
    TextView orderGroup_tv_totalsValues;

    @BindView(R.id.orderGroup_tv_palletLabels)
    TextView orderGroup_tv_palletLabels;

    @BindView(R.id.orderGroup_tv_palletValues)
    TextView orderGroup_tv_palletValues;

    @BindView(R.id.orderGroup_tv_totalsLabels)
    TextView orderGroup_tv_totalsLabels;

    @BindView(R.id.orderGroup_tv_pickup)
    TextView orderGroup_tv_pickup;

    @BindView(R.id.orderGroup_tv_delivery)
    TextView orderGroup_tv_delivery;

    @BindView(R.id.orderGroup_fl_map)
    FrameLayout orderGroup_fl_map;
    //END DECLARE VIEWS

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets may rotate freely, while phones are locked to portrait.
        setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Runs before setContentView, so the layout is inflated after the language update.
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_order_group);

        Toolbar toolbar = findViewById(R.id.orderGroup_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);

        // Must follow setContentView because the @BindView fields are looked up in the inflated
        // layout; before this call they are null.
        ButterKnife.bind(this);

        setTitle(getResources().getString(R.string.group));

        // Setting the status bar colour needs API 21, so older devices keep the theme's default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // Read once here; openGoodsList later takes the updateGoods flag from it.
        mobileAppConfiguration = new JsonPersistentController().getMobileAppConfiguration(this);

        mapCapturer = new MapCapturer(googleMap, root);

        SupportMapFragment mapFragment = new SupportMapFragment();
        // Places a new map fragment into the map frame; the map itself is not ready when commit
        // returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.orderGroup_fl_map, mapFragment).commit();

        OnMapReadyCallback onMapReadyCallback = new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                mapCapturer.setGoogleMap(googleMap);
            }
        };
        // The callback fires later, and until it does both googleMap and the capturer's map stay
        // null.
        mapFragment.getMapAsync(onMapReadyCallback);

        orderGroup_tv_pickup.setOnClickListener(view -> actionPickup());

        orderGroup_tv_delivery.setOnClickListener(view -> actionDelivery());
    }


    /**
     * Rebuilds both header blocks from transportOrders. For two orders weighing 100 and 250 with
     * unit kg, 2 and 3 pallet places and 1.5 and 2.0 loading metres, the totals text is "2\n350.0
     * kg\n5.0\n3.5"; goods rows of one packaging type with 4 and 2 packages give that type the
     * value 6.0.
     */
    private void setupHeader() {
        StringBuilder totalsValues = new StringBuilder();
        // The first header line is the number of orders in the group.
        totalsValues.append(transportOrders.size()).append("\n");
        Map<String, Double> palletMap = new HashMap<String, Double>();
        String weightUnit = "";
        double grossWeight = 0, palletPlaces = 0, loadingMeters = 0;
        for (TransportOrder order : transportOrders) {
            grossWeight += order.getOrder().getControlTotals().getGrossWeight();
            // Each non-null unit overwrites the previous one, so the last order that has a unit
            // decides what is shown; weights are summed as plain numbers.
            if (order.getOrder().getControlTotals().getWeightUnit() != null) {
                weightUnit = order.getOrder().getControlTotals().getWeightUnit();
            }
            palletPlaces += order.getOrder().getControlTotals().getPalletPlaces();
            loadingMeters += order.getOrder().getControlTotals().getLoadingMetres();

            for (GoodsRow row : order.getOrder().getGoodsRows()) {
                // Rows whose packaging type id is null are skipped; package counts accumulate per
                // id across all orders.
                String palletType = row.getPackagingType().getId();
                if (palletType != null) {
                    double total = palletMap.containsKey(palletType) ? palletMap.get(palletType) : 0;
                    total += row.getPlannedDimension().getNumberOfPackages();
                    palletMap.put(palletType, total);
                }
            }
        }
        // The totals are doubles, so they always print with a decimal part, such as "350.0".
        totalsValues.append(grossWeight);
        if (weightUnit != null && weightUnit.length() > 0) {
            totalsValues.append(" ").append(weightUnit);
        }
        totalsValues.append("\n").append(palletPlaces);
        totalsValues.append("\n").append(loadingMeters);
        orderGroup_tv_totalsValues.setText(totalsValues.toString());

        StringBuilder palletLabels = new StringBuilder();
        StringBuilder palletValues = new StringBuilder();
        // HashMap iteration order is not fixed, so the order of pallet types can vary; labels and
        // values are appended in the same loop, which keeps each label on the same line as its
        // value.
        for (String type : palletMap.keySet()) {
            if (type != null && type.length() > 0) {
                // A newline goes before every entry except the first, so neither text ends with a
                // blank line; empty type ids are skipped.
                if (palletLabels.toString().length() > 0) {
                    palletLabels.append("\n");
                    palletValues.append("\n");
                }
                palletLabels.append(type);
                palletValues.append(palletMap.get(type));
            }
        }
        orderGroup_tv_palletLabels.setText(palletLabels.toString());
        orderGroup_tv_palletValues.setText(palletValues.toString());


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar's back arrow behaves like the system back button.
            case android.R.id.home:
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and again after returning from any child screen, so edits made
        // there are picked up; the header is built afterwards because it reads the list loaded
        // here.
        loadTransportOrdersAndUpdateView();
        setupHeader();
    }

    /**
     * Fetches the group again and rebuilds the pager or the list with a new adapter each time.
     */
    private void loadTransportOrdersAndUpdateView() {
        OrderController orderController = new OrderController();
        transportOrders = orderController.getGroupedTransportOrders();
        CPreferenceManager preferenceManager = new CPreferenceManager(this);
        String order_view_type = preferenceManager.getStringValue(Variable.ORDER_LIST_VIEW_TYPE_ATTRIBUTE);

        if (order_view_type != null) {
            viewType = order_view_type;
        }

        // Comparing from the constant side keeps this check from throwing if viewType is ever
        // null.
        if ("PAGER".equals(viewType)) {
            setupPager();
        } else {
            setupList();
        }
    }

    /**
     * Shows the pager and its counter, hides the list, and attaches a new adapter over the current
     * transportOrders.
     */
    private void setupPager() {
        orderPager.setVisibility(View.VISIBLE);
        orderGroup_tv_pagerCounter.setVisibility(View.VISIBLE);
        orderList.setVisibility(View.GONE);
        transportOrderGroupPagerAdapter = new TransportOrderGroupPagerAdapter(this, transportOrders, orderClickListener, mapCapturer);
        // A negative page margin lets neighbouring pages overlap the edges of the current one, and
        // the fading edge softens that overlap.
        orderPager.setPageMargin(-70);
        orderPager.setHorizontalFadingEdgeEnabled(true);
        orderPager.setFadingEdgeLength(50);
        orderPager.setAdapter(transportOrderGroupPagerAdapter);

        if (pageChangeListener != null) {
            orderPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // The counter is one-based, so the third of five pages reads "3/5".
                orderGroup_tv_pagerCounter.setText((orderPager.getCurrentItem() + 1) + "/" + transportOrderGroupPagerAdapter.getCount());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Drops focus and hides the soft keyboard while swiping so it doesn't stay open
                // over a page that has moved away.
                orderPager.clearFocus();
                InputMethodManager imm = (InputMethodManager) OrderGroupActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(orderPager.getWindowToken(), 0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        };
        orderPager.addOnPageChangeListener(pageChangeListener);
        // Sets the counter straight away, because onPageSelected only fires after a swipe.
        orderGroup_tv_pagerCounter.setText(1 + "/" + transportOrderGroupPagerAdapter.getCount());
    }


    /**
     * Shows the list, hides the pager and its counter, and attaches a new list adapter with a
     * vertical layout.
     */
    private void setupList() {
        orderPager.setVisibility(View.GONE);
        orderGroup_tv_pagerCounter.setVisibility(View.GONE);
        orderList.setVisibility(View.VISIBLE);
        transportOrderGroupListAdapter = new TransportOrderGroupListAdapter(this, transportOrders, orderClickListener, mapCapturer);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        orderList.setLayoutManager(mLayoutManager);
        orderList.setItemAnimator(new DefaultItemAnimator());
        orderList.setAdapter(transportOrderGroupListAdapter);
    }

    /**
     * Takes the first PICKUP_WORK_TYPE port of each order, skipping orders without one, and keeps
     * one port per distinct address. For three orders where two share an address that differs only
     * in letter case, two distinct ports remain and the warning appears; with one or none, the
     * pickup screen opens straight away.
     */
    private void actionPickup() {
        List<OrderPort> orderPorts = new ArrayList<>();
        for (TransportOrder transportOrder : transportOrders) {
            OrderPort orderPort = null;
            for (OrderPort item : transportOrder.getPorts()) {
                if ("PICKUP_WORK_TYPE".equals(item.getWorkType())) {
                    orderPort = item;
                    break;
                }
            }
            if (orderPort != null) {
                boolean found = false;
                for (OrderPort item : orderPorts) {
                    // Addresses match on party name, street name, post code and city, ignoring
                    // case; street number and country are not compared, although they appear in
                    // the warning text.
                    if (item.getPartyName().equalsIgnoreCase(orderPort.getPartyName())
                            && item.getStreetName().equalsIgnoreCase(orderPort.getStreetName())
                            && item.getPostCode().equalsIgnoreCase(orderPort.getPostCode())
                            && item.getCityName().equalsIgnoreCase(orderPort.getCityName())
                            ) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    orderPorts.add(orderPort);
                }
            }
        }

        // Warns only when more than one distinct pickup address remains.
        if (orderPorts.size() > 1) {
            StringBuilder txt = new StringBuilder(getResources().getString(R.string.groupWarningDifferentPickupAddress));
            for (OrderPort item : orderPorts) {
                txt.append("\n").append(item.getPartyName()).append(", ").append(item.getStreetName()).append(", ").append(item.getStreetNumber()).append(", ").append(item.getCityName()).append(", ").append(item.getCountry());
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.groupWarningHeader);
            builder.setMessage(txt.toString());

            // OK continues to the pickup screen despite the warning; Cancel just closes the dialog
            // and stays here.
            builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {
                dialog.dismiss();
                openPickupScreen();
            });

            builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
            final AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            openPickupScreen();
        }
    }

    private void openPickupScreen() {
        Intent intent = new Intent(this, PickupOrderGroupActivity.class);
        // onActivityResult matches request code 2016 to recognise the pickup screen's result.
        startActivityForResult(intent, 2016);
    }

    /**
     * Same steps as actionPickup, but it takes DELIVER_WORK_TYPE ports and opens the delivery
     * screen.
     */
    private void actionDelivery() {
        List<OrderPort> orderPorts = new ArrayList<>();
        for (TransportOrder transportOrder : transportOrders) {
            OrderPort orderPort = null;
            for (OrderPort item : transportOrder.getPorts()) {
                if ("DELIVER_WORK_TYPE".equals(item.getWorkType())) {
                    orderPort = item;
                    break;
                }
            }
            if (orderPort != null) {
                boolean found = false;
                for (OrderPort item : orderPorts) {
                    if (item.getPartyName().equalsIgnoreCase(orderPort.getPartyName())
                            && item.getStreetName().equalsIgnoreCase(orderPort.getStreetName())
                            && item.getPostCode().equalsIgnoreCase(orderPort.getPostCode())
                            && item.getCityName().equalsIgnoreCase(orderPort.getCityName())
                            ) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    orderPorts.add(orderPort);
                }
            }
        }

        if (orderPorts.size() > 1) {
            StringBuilder txt = new StringBuilder(getResources().getString(R.string.groupWarningDifferentDeliveryAddress));
            for (OrderPort item : orderPorts) {
                txt.append("\n").append(item.getPartyName()).append(", ").append(item.getStreetName()).append(", ").append(item.getStreetNumber()).append(", ").append(item.getCityName()).append(", ").append(item.getCountry());
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.groupWarningHeader);
            builder.setMessage(txt.toString());

            builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {
                dialog.dismiss();
                openDeliveryScreen();
            });

            builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
            final AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            openDeliveryScreen();
        }
    }

    private void openDeliveryScreen() {
        Intent intent = new Intent(this, DeliverOrderGroupActivity.class);
        // onActivityResult matches request code 2017 to recognise the delivery screen's result.
        startActivityForResult(intent, 2017);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result from the group pickup or delivery screen ends the group; results for
        // the other request codes used here are picked up by the reload in onResume.
        if (requestCode == 2016 || requestCode == 2017) {
            if (resultCode == RESULT_OK) {
                clearGroupAndFinish();
            }
        }
    }

    private void clearGroupAndFinish() {
        OrderController orderController = new OrderController();
        // Clears the persisted group before reporting RESULT_OK to the caller and closing.
        orderController.clearOrderGroup();
        setResult(RESULT_OK);
        finish();
    }

    public void downloadDeviations(final long transportOrderOid) {
        // The request runs asynchronously through the shared request queue; the response is
        // handled in this callback and no error listener is given.
        GetTransportOrderDeviationsRequest deviationsRequest = new GetTransportOrderDeviationsRequest(transportOrderOid, response -> {
            if (transportOrderDeviations == null) {
                transportOrderDeviations = new HashMap<>();
            }
            // The response is stored even when it is empty or null; the details screen opens only
            // for a non-empty list.
            transportOrderDeviations.put(transportOrderOid, response.getTransportOrderDeviations());

            if (transportOrderDeviations.get(transportOrderOid) != null && transportOrderDeviations.get(transportOrderOid).size() > 0) {
                openDeviationsActivity(transportOrderDeviations.get(transportOrderOid));
            }
        }, null);
        RequestManager.Companion.getInstance().addToRequestQueue(deviationsRequest);
    }

    public void openDeviationsActivity(ArrayList<AlystraTransportOrderDeviation> transportOrderDeviation) {
        // A null list is ignored, so nothing opens.
        if (transportOrderDeviation != null) {
            Intent i = new Intent(this, TransportOrderDeviationDetailsActivity.class);
            i.putParcelableArrayListExtra("transportOrderDeviations", transportOrderDeviation);
            startActivity(i);
        }
    }

    /**
     * Inner (non-static) class so it can read the activity's fields and start activities from it;
     * actions with empty bodies do nothing on this screen.
     */
    class OrderClickListener implements TransportOrderOperativeViewController.ClickListener {
        @Override
        public void actionAcceptOrder(TransportOrder order) {

        }

        @Override
        public void actionReturnOrder(TransportOrder order) {

        }

        @Override
        public void actionStartOrder(TransportOrder order) {

        }

        @Override
        public void actionPickupOrder(TransportOrder order) {
        }

        @Override
        public void actionFinishOrder(TransportOrder order) {

        }

        @Override
        public void actionDeleteOrder(TransportOrder order) {

        }

        @Override
        public void orderAccepted(long transportOrderOid) {

        }

        @Override
        public void actionRejectOrder(TransportOrder order) {
        }

        @Override
        public void addActivity(TransportOrder order) {
            Intent intent = new Intent(OrderGroupActivity.this, EditActivityActivity.class);
            intent.putExtra("transportOrder", order);
            intent.putExtra("isNewActivityAdding", true);
            // Request code 5001 has no case in onActivityResult; the onResume reload is what shows
            // the edited activity.
            startActivityForResult(intent, 5001);
        }

        @Override
        public void addDeviation(TransportOrder order) {
            Intent intent = new Intent(OrderGroupActivity.this, TransportOrderDeviationActivity.class);
            intent.putExtra("transportOrder", order);
            intent.putExtra("deviationParent", "TRANSPORT_ORDER");
            startActivity(intent);
        }

        @Override
        public void viewDeviations(long transportOrderOid) {
            // Deviations are fetched fresh from the server each time rather than taken from
            // transportOrderDeviations.
            downloadDeviations(transportOrderOid);
        }

        @Override
        public void openGoodsList(TransportOrder order) {
            // Opens the goods screen only when the order has at least one goods row.
            if (order.getOrder().getGoodsRows().size() > 0) {
                Intent intent = new Intent(OrderGroupActivity.this, TransportOrderGoodItemsActivity.class);
                intent.putExtra("transportOrder", order);
                intent.putExtra("isUpdateGoods", mobileAppConfiguration.getGeneralProperties().getUpdateGoods());
                startActivity(intent);
            }
        }

        @Override
        public void editActivity(TransportOrder order, Activity activity) {
            Intent intent = new Intent(OrderGroupActivity.this, EditActivityActivity.class);
            intent.putExtra("transportOrder", order);
            intent.putExtra("isNewActivityAdding", false);
            intent.putExtra("activity", activity);
            startActivityForResult(intent, 5001);
        }

        @Override
        public void addLocation(TransportOrder order) {
            Intent intent = new Intent(OrderGroupActivity.this, ChangeAddressActivity.class);
            intent.putExtra("transportOrder", order);
            intent.putExtra("changeLocationTypeAdd", true);
            // Passes the ports of every order in the group, not only this order's own ports.
            intent.putParcelableArrayListExtra("orderPorts", getAllOrderPorts());
            startActivityForResult(intent, 6002);
        }

        @Override
        public void viewOrderClicked(TransportOrder order) {
            Intent intent = new Intent(OrderGroupActivity.this, TransportOrderActivity.class);
            intent.putExtra("transportOrder", order);
            intent.putParcelableArrayListExtra("orderPorts", getAllOrderPorts());
            startActivity(intent);
        }

        @Override
        public ArrayList<OrderPort> getAllOrderPorts() {
            ArrayList<OrderPort> orderPorts = new ArrayList<>();
            for (TransportOrder order : transportOrders) {
                for (OrderPort port2 : order.getPorts()) {
                    if (!orderPorts.contains(port2)) {
                        orderPorts.add(port2);
                    }
                }
            }
            return orderPorts;
        }

        @Override
        public void actionAddOrderToGroup(long transportOrderOid) {
        }

        @Override
        public void actionRemoveOrderFromGroup(long transportOrderOid) {
            // Deletes, in one transaction, every persisted group row for this OID before touching
            // the in-memory list, so a later reload no longer returns the order.
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            RealmResults<TransportOrderGroupPersistent> groupPersistentRealmResults = realm.where(TransportOrderGroupPersistent.class).equalTo("transportOrderOid", transportOrderOid).findAll();
            groupPersistentRealmResults.deleteAllFromRealm();
            realm.commitTransaction();
            realm.close();

            int position = -1;
            // Finds the order by OID; if it isn't in the current list, only the database rows are
            // removed and the view stays as it is.
            for (int i = 0; i < transportOrders.size(); i++) {
                if (transportOrders.get(i).getTransportOrderIdentifier().getTransportOrderOid() == transportOrderOid) {
                    position = i;
                    break;
                }
            }

            if (position != -1) {
                transportOrders.remove(position);
                if ("PAGER".equals(viewType)) {
                    transportOrderGroupPagerAdapter.notifyDataSetChanged();
                    // The page count changes after a removal, so the counter text is rebuilt from
                    // the current item and the new count.
                    orderGroup_tv_pagerCounter.setText((orderPager.getCurrentItem() + 1) + "/" + transportOrderGroupPagerAdapter.getCount());
                } else {
                    transportOrderGroupListAdapter.notifyDataSetChanged();
                }
                // Totals are recomputed from the shortened list.
                setupHeader();

                if (transportOrders.size() == 0) {
                    // Closing an emptied group sets no result, so the caller receives the default
                    // RESULT_CANCELED.
                    finish();
                }
            }
        }

        @Override
        public void openChargeDetails(TransportOrder order) {
            // Uses the application context rather than the activity; request code 2021 has no case
            // in onActivityResult.
            Intent intent = new Intent(getApplicationContext(), ChargeDetailsActivity.class);
            intent.putExtra("transportOrder", order);
            startActivityForResult(intent, 2021);
        }

        @Override
        public void editNote(TransportOrder order) {
            Intent intent = new Intent(OrderGroupActivity.this, TransportOrderNoteActivity.class);
            intent.putExtra("transportOrder", order);
            // Request codes 6005 here and 6006 below have no case in onActivityResult, so changes
            // show up through the reload in onResume.
            startActivityForResult(intent, 6005);
        }

        @Override
        public void addDocument(TransportOrder order) {
            Intent intent = new Intent(OrderGroupActivity.this, AddDocumentActivity.class);
            intent.putExtra("transportOrder", order);
            startActivityForResult(intent, 6006);
        }
    }

}
