/*
 * Shows past transport orders for the user's unit within a chosen date filter, and sends each list
 * action to the screen that handles it. A tap on a filter button sets selectedFilter.
 * proceedFiltering turns that filter into a dateFrom/dateTo pair in yyyyMMdd form.
 * downloadNewTransportOrders refreshes the app configuration when it is stale, and
 * loadOrderAfterExpirationChecked then fetches the history and refills the transportOrders list
 * that the adapter displays. After the note or document screens return, the affected order is
 * fetched again and swapped in place by its oid. The map fragment is created in onCreateView and
 * handed to the MapCapturer once it is ready.
 */
package dk.eg.alystra.cr.views.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.Variable;
import dk.eg.alystra.cr.adapters.TransportOrderHistoryListAdapter;
import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.controllers.OrderController;
import dk.eg.alystra.cr.models.Activity;
import dk.eg.alystra.cr.models.AlystraTransportOrderDeviation;
import dk.eg.alystra.cr.models.ErrorType;
import dk.eg.alystra.cr.models.OrderPort;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;
import dk.eg.alystra.cr.utils.CPreferenceManager;
import dk.eg.alystra.cr.utils.ExpirationChecker;
import dk.eg.alystra.cr.utils.ViewUtil;
import dk.eg.alystra.cr.viewControllers.TransportOrderBaseViewController;
import dk.eg.alystra.cr.views.activities.AddDocumentActivity;
import dk.eg.alystra.cr.views.activities.ChangeAddressActivity;
import dk.eg.alystra.cr.views.activities.ChargeDetailsActivity;
import dk.eg.alystra.cr.views.activities.EditActivityActivity;
import dk.eg.alystra.cr.views.activities.TransportOrderActivity;
import dk.eg.alystra.cr.views.activities.TransportOrderDeviationActivity;
import dk.eg.alystra.cr.views.activities.TransportOrderDeviationDetailsActivity;
import dk.eg.alystra.cr.views.activities.TransportOrderGoodItemsActivity;
import dk.eg.alystra.cr.views.activities.TransportOrderNoteActivity;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.base.VolleyErrorUtil;
import dk.eg.alystra.cr.volley.requests.GetMobileAppConfigurationRequest;
import dk.eg.alystra.cr.volley.requests.GetTransportOrderDeviationsRequest;
import dk.eg.alystra.cr.volley.requests.GetTransportOrderHistoryListRequest;
import dk.eg.alystra.cr.volley.requests.GetTransportOrderRequest;
import dk.eg.alystra.cr.models.MessageType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Serves as the click listener for the list's view controllers and as a swipe-to-refresh listener.
 * The filter state in selectedFilter, dateFrom, dateTo and selectedDay is shared by the filter
 * click listener, proceedFiltering and the download methods.
 */
public class OrderHistoryFragment extends Fragment implements TransportOrderBaseViewController.ClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "OrderListFragment";

    // Component declaration

    @BindView(R.id.orderHistory_tv_today)
    TextView tv_today;
    @BindView(R.id.orderHistory_tv_yesterday)
    TextView tv_yesterday;
    @BindView(R.id.orderHistory_tv_thisWeek)
    TextView tv_thisWeek;
    @BindView(R.id.orderHistory_tv_lastWeek)
    TextView tv_lastWeek;
    @BindView(R.id.orderHistory_tv_customDay)
    TextView tv_customDay;
    @BindView(R.id.orderHistory_tv_customDate)
    TextView tv_customDate;
    @BindView(R.id.orderHistory_tv_selectFilter)
    TextView tv_selectFilter;
    @BindView(R.id.orderlist_rv_orderList)
    RecyclerView orderList;
    @BindView(R.id.orderHistory_fl_map)
    FrameLayout orderHistory_fl_map;
    @BindView(R.id.orderHistory_fl_rootLayout)
    FrameLayout rootLayout;
    @BindView(R.id.orderHistory_ll_loading)
    LinearLayout ll_loading;


    // Other declaration
    ArrayList<TransportOrder> transportOrders;
    TransportOrderHistoryListAdapter transportOrderHistoryListAdapter;
    MobileAppConfiguration mobileAppConfiguration;
    private User user;
    private MapCapturer mapCapturer;
    /**
     * Holds one of the names in the trailing comment, and "NONE" means no date range is active.
     * The filter click listener compares it with the tapped button to decide between selecting
     * that filter and clearing it.
     */
    private String selectedFilter = "NONE"; // NONE,TODAY, YESTERDAY, THIS_WEEK, LAST_WEEK, CUSTOM_DAY, DATE_RANGE

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request date format.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Used only for the date range button's label. Its zone is set to UTC when a range is
     * confirmed, and that zone stays set for later labels.
     */
    private SimpleDateFormat dateRangeDisplayFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Both stay null until a filter computes them. They are sent unchanged with every history
     * request, so they keep the last computed range even after the filter is cleared.
     */
    private String dateFrom = null;
    private String dateTo = null;
    private String mParam1;
    private String mParam2;
    /**
     * Days back chosen in the custom day dialog, from 1 to the configured maximum.
     * proceedFiltering reads it for CUSTOM_DAY.
     */
    private int selectedDay = 0;
    /**
     * Stays null until the getMapAsync callback delivers the map.
     */
    private GoogleMap googleMap = null;

    public OrderHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters go into the argument bundle so they survive when the fragment is recreated.
     * onCreate reads them back.
     */
    public static OrderHistoryFragment newInstance(String param1, String param2) {
        OrderHistoryFragment fragment = new OrderHistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is created through the empty constructor instead
        // of newInstance, so the parameters stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_order_history, container, false);
        ButterKnife.bind(this, v);
        getActivity().setTitle(getResources().getString(R.string.order_history));
        // The capturer is built while the map field is still null. It receives the map later from
        // the getMapAsync callback.
        mapCapturer = new MapCapturer(googleMap, rootLayout);
        user = new User();
        user.loadUser(getContext());
        // Created once and passed to the adapter. Later code refreshes it in place with clear,
        // addAll and index replacement, then notifies the adapter.
        transportOrders = new ArrayList<>();
        JsonPersistentController jsonPersistentController = new JsonPersistentController();
        // The custom day picker and the date range picker both take the maximum search days from
        // this configuration, so it must be present before a filter is opened.
        mobileAppConfiguration = jsonPersistentController.getMobileAppConfiguration(getActivity());
        // The map fragment goes into this layout's map container through the activity's fragment
        // manager, and the map arrives asynchronously.
        SupportMapFragment smf = new SupportMapFragment(); //place map in container programmatically
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.orderHistory_fl_map, smf).commit();
        smf.getMapAsync(googleMap -> {
            this.googleMap = googleMap;
            mapCapturer.setGoogleMap(googleMap); //set the map to capture map snapshot
        });
        transportOrderHistoryListAdapter = new TransportOrderHistoryListAdapter(getActivity(), transportOrders, this, mapCapturer);
        orderList.setLayoutManager(new LinearLayoutManager(getContext()));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        orderList.setItemAnimator(itemAnimator);
        orderList.setAdapter(transportOrderHistoryListAdapter);
        // Listeners can be attached only after ButterKnife has bound the filter buttons.
        setupFilters();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // With no filter selected there is no date range to query, so a pull to refresh fetches
        // nothing.
        if (!selectedFilter.equals("NONE")) {
            // reload new history orders for selected filter and date range
            downloadNewTransportOrders();
        }
    }

    // Replace old transportOrder
    public void updateTransportOrder(TransportOrder order) {
        // Clears the loading flag on the fetched order before it replaces the list entry.
        order.setLoading(false);
        replaceUpdatedTransportOrder(order);
    }

    /*********************************************************
     * This method is responsible for updating an order copy
     ********************************************************/
    public void replaceUpdatedTransportOrder(TransportOrder value) {
        // The replacement comes from OrderController's lookup by oid, not from the value passed
        // in. If that lookup returns null, the list is left unchanged.
        OrderController orderController = new OrderController();
        TransportOrder order = orderController.getTransportOrderByOid(value.getTransportOrderIdentifier().getTransportOrderOid());
        if (order != null) {
            // Now finding the order in the orderList
            int fnIndex = -1;
            boolean found = false;
            // Linear search for the first entry with the same oid. An order that is not currently
            // shown is ignored.
            for (int i = 0; i < transportOrders.size(); i++) {
                if (transportOrders.get(i).getTransportOrderIdentifier().getTransportOrderOid() == value.getTransportOrderIdentifier().getTransportOrderOid()) {
                    found = true;
                    fnIndex = i;
                    break;
                }
            }

            if (found) {
                Log.d(TAG, "Updating order");
                // Removing and re-inserting at the same index keeps the row's position, and
                // notifyItemChanged redraws only that row.
                transportOrders.remove(fnIndex);
                transportOrders.add(fnIndex, order);
                transportOrderHistoryListAdapter.notifyItemChanged(fnIndex);
            }
        }
    }

    /*********************************************************
     * This method is responsible for downloading new
     * transport orders
     ********************************************************/
    public void downloadNewTransportOrders() {
        // The configuration is requested first when more time has passed since the stored
        // last-update value than the update period allows. For example, with a one-hour period and
        // a last update two hours ago, this branch is taken.
        if (System.currentTimeMillis() - new CPreferenceManager(getActivity()).getLongValue(Variable.GET_LAST_UPDATED_CONFIG_ATTRIBUTE) > Variable.MOBILE_APP_CONFIGURATION_UPDATE_PERIOD_MS) {
            RequestManager.Companion.getInstance().addToRequestQueue(new GetMobileAppConfigurationRequest(response -> {
                // On success the expiration check runs with loadOrderAfterExpirationChecked as its
                // callback. A failed configuration request still goes on to load the history.
                ExpirationChecker expirationChecker = new ExpirationChecker(getActivity(), this::loadOrderAfterExpirationChecked);
                expirationChecker.execute();
            }, error -> {
                loadOrderAfterExpirationChecked();
            }));
        } else {
            loadOrderAfterExpirationChecked();
        }
    }

    private void loadOrderAfterExpirationChecked() {
        ll_loading.setVisibility(View.VISIBLE);
        // Queries by the user's unit id and the current dateFrom and dateTo, which
        // proceedFiltering or the range picker must have set first.
        RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderHistoryListRequest(user.getUnitId(),
                dateFrom,
                dateTo,
                response -> {
                    // The response can arrive after the fragment is detached. getString and the
                    // bound views need an attached fragment, so the result is dropped in that
                    // case.
                    if (isAdded()) {
                        ll_loading.setVisibility(View.GONE);
                        // Refills the list the adapter was given instead of assigning a new list.
                        transportOrders.clear();
                        transportOrders.addAll(response.getTransportOrders());
                        notifyChanged();
                        ViewUtil.showSnackBar(getActivity(), orderList, getString(R.string.order_list_updated), MessageType.NOTE);
                    }
                }, error -> {
            if (!isAdded()) {
                return;
            }
            ll_loading.setVisibility(View.GONE);
            ErrorType errorType = VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.NONE);
            // Only these two error types show a message. Any other failure just hides the loading
            // view, and in every error case the list keeps its previous contents.
            switch (errorType) {
                case NO_ORDERS_FOUND:
                    ViewUtil.showSnackBar(getActivity(), orderList, getString(R.string.no_order_found_1072), MessageType.ERROR);
                    break;
                case NO_NETWORK:
                    ViewUtil.showSnackBar(getActivity(), orderList, getString(R.string.network_problem), MessageType.ERROR);
                    break;
            }
        }));
    }

    /**
     * Redraws every row, which is needed after the whole list content has been replaced.
     */
    public void notifyChanged() {
        transportOrderHistoryListAdapter.notifyDataSetChanged();
    }

    /**************************************************************
     * Fragment interaction
     **************************************************************/
    @Override
    public void orderAccepted(long transportOrderOid) {

    }

    /**************************************************************
     * ViewController interaction
     ***************************************************************/

    @Override
    public void viewOrderClicked(TransportOrder transportOrder) {
        // The ports of all loaded orders are passed along with the chosen order.
        Intent intent = new Intent(getActivity(), TransportOrderActivity.class);
        intent.putExtra("transportOrder", transportOrder);
        intent.putParcelableArrayListExtra("orderPorts", getAllOrderPorts());
        startActivity(intent);
    }

    @Override
    public ArrayList<OrderPort> getAllOrderPorts() {
        // Collects each distinct port across every loaded order, keeping the order in which ports
        // are first seen. contains relies on OrderPort equality, so two equal ports from different
        // orders appear once, and each check scans the list built so far.
        ArrayList<OrderPort> parcelablePortList = new ArrayList<>();
        for (TransportOrder transportOrder : transportOrders) {
            for (OrderPort orderPort : transportOrder.getPorts()) {
                if (!parcelablePortList.contains(orderPort)) {
                    parcelablePortList.add(orderPort);
                }
            }
        }
        return parcelablePortList;
    }

    @Override
    public void addActivity(TransportOrder transportOrder) {
        Intent intent = new Intent(getActivity(), EditActivityActivity.class);
        intent.putExtra("transportOrder", transportOrder);
        intent.putExtra("isNewActivityAdding", true);
        // Started through the host activity, so the result with request code 5001 goes to the
        // activity's onActivityResult, not to this fragment's.
        requireActivity().startActivityForResult(intent, 5001);
    }

    @Override
    public void addDeviation(TransportOrder transportOrder) {
        Intent intent = new Intent(getActivity(), TransportOrderDeviationActivity.class);
        intent.putExtra("transportOrder", transportOrder);
        // The value "TRANSPORT_ORDER" tells the deviation screen that the deviation belongs to the
        // whole transport order.
        intent.putExtra("deviationParent", "TRANSPORT_ORDER");
        startActivity(intent);
    }

    @Override
    public void viewDeviations(long transportOrderOid) {
        downloadDeviations(transportOrderOid);
    }

    @Override
    public void openGoodsList(TransportOrder transportOrder) {
        // Opens the goods screen only when the order has at least one goods row. Otherwise the tap
        // does nothing.
        if (transportOrder.getOrder().getGoodsRows().size() > 0) {
            Intent myIntent = new Intent(getContext(), TransportOrderGoodItemsActivity.class);
            myIntent.putExtra("transportOrder", transportOrder);
            startActivity(myIntent);
        }
    }

    @Override
    public void editActivity(TransportOrder transportOrder, Activity activity) {
        Intent intent = new Intent(getActivity(), EditActivityActivity.class);
        intent.putExtra("transportOrder", transportOrder);
        intent.putExtra("isNewActivityAdding", false);
        intent.putExtra("activity", activity);
        // Uses the same request code and routing as addActivity, but passes the existing activity
        // and sets isNewActivityAdding to false.
        requireActivity().startActivityForResult(intent, 5001);
    }

    @Override
    public void addLocation(TransportOrder transportOrder) {
        Intent intent = new Intent(getContext(), ChangeAddressActivity.class);
        intent.putExtra("transportOrder", transportOrder);
        // Setting changeLocationTypeAdd to true marks the address screen as adding a location
        // rather than changing one.
        intent.putExtra("changeLocationTypeAdd", true);
        startActivity(intent);
    }

    @Override
    public void openChargeDetails(TransportOrder transportOrder) {
        Intent myIntent = new Intent(getContext(), ChargeDetailsActivity.class);
        myIntent.putExtra("transportOrder", transportOrder);
        // Started from the fragment itself, so its result comes back to this fragment's
        // onActivityResult.
        startActivityForResult(myIntent, 2021);
    }

    @Override
    public void editNote(TransportOrder transportOrder) {
        Intent intent = new Intent(getActivity(), TransportOrderNoteActivity.class);
        intent.putExtra("transportOrder", transportOrder);
        // onActivityResult matches request code 6005 to reload this single order.
        startActivityForResult(intent, 6005);
    }

    @Override
    public void addDocument(TransportOrder transportOrder) {
        Intent intent = new Intent(getActivity(), AddDocumentActivity.class);
        intent.putExtra("transportOrder", transportOrder);
        // onActivityResult matches request code 6006 in the same branch as the note screen.
        startActivityForResult(intent, 6006);
    }

    /**
     * Reloads the single order by its oid whatever the value of forceFullReload.
     */
    public void getTransportOrderRequest(TransportOrder transportOrder, boolean forceFullReload) {
        getTransportOrderRequest(transportOrder.getTransportOrderIdentifier().getTransportOrderOid());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A 2013 result with RESULT_OK reloads the whole history using the current dateFrom and
        // dateTo.
        if (requestCode == 2013) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                downloadNewTransportOrders();
            }
        } else if (requestCode == 6005 || requestCode == 6006) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                // A reload happens only when an extra named transportOrderOid is present. The
                // default of -1 is treated as no order.
                if (data.getExtras().containsKey("transportOrderOid")) {
                    long transportOrderOid = data.getLongExtra("transportOrderOid", -1);
                    if (transportOrderOid != -1) {
                        getTransportOrderRequest(transportOrderOid);
                    }
                }
            }
        }
    }

    public void getTransportOrderRequest(long transportOrderOid) {
        // The fetched order replaces its entry through updateTransportOrder. A failure only hides
        // the loading view.
        ll_loading.setVisibility(View.VISIBLE);
        RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest(transportOrderOid, response -> {
            updateTransportOrder(response.getTransportOrder());
            ll_loading.setVisibility(View.GONE);
        }, error -> {
            ll_loading.setVisibility(View.GONE);
        }));
    }

    /*********************************************************
     * This method is responsible for downloading
     * the deviations of a transport order
     ********************************************************/
    public void downloadDeviations(long transportOrderOid) {
        RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderDeviationsRequest(transportOrderOid, response -> {
            // Opens the details screen only when the response holds at least one deviation. An
            // empty or null list opens nothing.
            if (response.getTransportOrderDeviations() != null && response.getTransportOrderDeviations().size() > 0) {
                openDeviationsActivity(response.getTransportOrderDeviations());
            }
        }, null));
    }

    // Open the deviation details
    public void openDeviationsActivity(ArrayList<AlystraTransportOrderDeviation> alystraTransportOrderDeviations) {
        if (alystraTransportOrderDeviations != null) {
            Intent intent = new Intent(getActivity(), TransportOrderDeviationDetailsActivity.class);
            intent.putParcelableArrayListExtra("transportOrderDeviations", alystraTransportOrderDeviations);
            startActivity(intent);
        }

    }

    /*********************************************************
     * This method is responsible for creating clicklisteners
     * for filters
     ********************************************************/
    private View.OnClickListener filterCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            orderList.getRecycledViewPool().clear(); //clear the pool since the content of the adapter is completely reloaded
            // The prompt to select a filter is hidden once any filter button is tapped.
            if (tv_selectFilter.getVisibility() == View.VISIBLE) {
                tv_selectFilter.setVisibility(View.GONE);
            }
            // Resets every button's look but leaves selectedFilter as it was, so the switch below
            // can still tell whether the tapped button was already selected.
            if (!selectedFilter.equals("NONE")) {
                // clear already selected filter
                deselectFilters();
            }
            switch (view.getId()) {

                case R.id.orderHistory_tv_today:
                    // Tapping the selected filter again clears it to NONE, while tapping another
                    // filter highlights it. For example, TODAY followed by TODAY ends with NONE,
                    // every button off and an empty list.
                    if (!selectedFilter.equals("TODAY")) {
                        tv_today.setBackgroundResource(R.drawable.history_filter_on);
                        selectedFilter = "TODAY";
                    } else {
                        selectedFilter = "NONE";
                    }
                    break;

                case R.id.orderHistory_tv_yesterday:
                    if (!selectedFilter.equals("YESTERDAY")) {
                        tv_yesterday.setBackgroundResource(R.drawable.history_filter_on);
                        selectedFilter = "YESTERDAY";
                    } else {
                        selectedFilter = "NONE";
                    }
                    break;

                case R.id.orderHistory_tv_thisWeek:
                    if (!selectedFilter.equals("THIS_WEEK")) {
                        tv_thisWeek.setBackgroundResource(R.drawable.history_filter_on);
                        selectedFilter = "THIS_WEEK";
                    } else {
                        selectedFilter = "NONE";
                    }
                    break;

                case R.id.orderHistory_tv_lastWeek:
                    if (!selectedFilter.equals("LAST_WEEK")) {
                        tv_lastWeek.setBackgroundResource(R.drawable.history_filter_on);
                        selectedFilter = "LAST_WEEK";
                    } else {
                        selectedFilter = "NONE";
                    }
                    break;

                case R.id.orderHistory_tv_customDay:
                    if (!selectedFilter.equals("CUSTOM_DAY")) {
                        // selectedFilter stays NONE while the dialog is open, so the code after
                        // the switch clears the list. Only the OK button sets CUSTOM_DAY and
                        // starts the download.
                        selectedFilter = "NONE";
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle(R.string.orderHistory_customDay);

                        View v = getActivity().getLayoutInflater().inflate(R.layout.order_history_day_picker, rootLayout, false);
                        builder.setView(v);
                        final NumberPicker np = v.findViewById(R.id.numberPicker);
                        // The picker allows 1 to the configured maximum without wrapping, for
                        // example 1 to 30 with a 30-day limit.
                        np.setMaxValue(mobileAppConfiguration.getGeneralProperties().getHistoryOrdersMaxSearchDays());
                        np.setMinValue(1);
                        np.setWrapSelectorWheel(false);
                        // Finds the picker's internal text field by its framework id name so that
                        // typed digits take effect at once.
                        EditText et = np.findViewById(Resources.getSystem().getIdentifier("numberpicker_input", "id", "android"));
                        et.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                try {
                                    // Each edit is parsed and applied to the picker. With wrapping
                                    // off, setValue clamps to the range, so typing 0 gives 1 and a
                                    // value above the maximum gives the maximum. Empty or
                                    // non-numeric text throws NumberFormatException, which is
                                    // caught and only logged.
                                    int numberInput = Integer.parseInt(charSequence.toString());
                                    np.setValue(numberInput);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        });
                        builder.setPositiveButton(R.string.ok, ((dialogInterface, i) -> {
                            selectedFilter = "CUSTOM_DAY";
                            // The picker value is read when OK is pressed, and the button then
                            // shows it followed by the localized days-ago text, for example 7 and
                            // that text.
                            selectedDay = np.getValue();
                            tv_customDay.setBackgroundResource(R.drawable.history_filter_on);
                            tv_customDay.setText(selectedDay + " " + getString(R.string.orderHistory_daysAgo));
                            proceedFiltering();
                        }));

                        // Cancel restores the button's look and label and leaves the list empty
                        // with no filter.
                        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            tv_customDay.setBackgroundResource(R.drawable.history_filter_off);
                            tv_customDay.setText(getString(R.string.orderHistory_customDay));
                            selectedFilter = "NONE";
                            transportOrders.clear();
                            transportOrderHistoryListAdapter.notifyDataSetChanged();
                        });

                        builder.show();
                    } else {
                        selectedFilter = "NONE";
                    }
                    break;

                case R.id.orderHistory_tv_customDate:
                    if (!selectedFilter.equals("DATE_RANGE")) {
                        // As in the custom day case, selectedFilter stays NONE until the picker
                        // confirms a range.
                        selectedFilter = "NONE";
                        MaterialDatePicker.Builder<Pair<Long, Long>> builder
                                = MaterialDatePicker.Builder.dateRangePicker();

                        Calendar calendar = Calendar.getInstance();

// Build constraints.
                        CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
                        // The long literal 24L keeps the multiplication in long. For example, 30
                        // days gives 2,592,000,000 ms, which is more than an int can hold
                        // (2,147,483,647).
                        long historyMaxSearchMs = mobileAppConfiguration.getGeneralProperties().getHistoryOrdersMaxSearchDays() * 24L * 60 * 60 * 1000;
                        // The selectable window runs from that many days before now up to now.
                        long startTimestamp = calendar.getTimeInMillis() - historyMaxSearchMs;
                        long endTimestamp = calendar.getTimeInMillis();

                        Log.v(TAG, getFormattedDate(startTimestamp) + " - " + getFormattedDate(endTimestamp));

                        // Start and end limit which months the calendar shows. The validators
                        // below limit which days can be picked.
                        constraintsBuilder.setStart(startTimestamp);
                        constraintsBuilder.setEnd(endTimestamp);

// Create date validators
                        CalendarConstraints.DateValidator dateValidatorMin = DateValidatorPointForward.from(startTimestamp);
                        CalendarConstraints.DateValidator dateValidatorMax = DateValidatorPointBackward.before(endTimestamp);
                        List<CalendarConstraints.DateValidator> listValidators =
                                new ArrayList<>();
                        listValidators.add(dateValidatorMax);
                        listValidators.add(dateValidatorMin);

                        // allOf accepts a day only when every validator in the list accepts it, so
                        // only days inside the window can be selected.
                        CalendarConstraints.DateValidator validators =
                                CompositeDateValidator.allOf(listValidators);

                        constraintsBuilder.setValidator(validators);

// Now build constraints!
                        builder.setCalendarConstraints(constraintsBuilder.build());

                        builder.setTitleText(R.string.orderHistory_customDate);

// Now use the builder to build the dialog
                        MaterialDatePicker<Pair<Long, Long>> picker = builder.build();
                        picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
                            @Override
                            public void onPositiveButtonClick(Pair<Long, Long> selection) {
                                // dateFrom and dateTo use the request format yyyyMMdd, while the
                                // button label uses yyyy-MM-dd. The selection is UTC midnight,
                                // so both are formatted in UTC.
                                SimpleDateFormat utcDateFormat = new SimpleDateFormat("yyyyMMdd");
                                utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                dateRangeDisplayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                dateFrom = getFormattedDate(selection.first, utcDateFormat);
                                dateTo = getFormattedDate(selection.second, utcDateFormat);
                                selectedFilter = "DATE_RANGE";
                                tv_customDate.setBackgroundResource(R.drawable.history_filter_on);
                                tv_customDate.setText(getFormattedDate(selection.first, dateRangeDisplayFormat) + " - " + getFormattedDate(selection.second, dateRangeDisplayFormat));

                                // proceedFiltering has no DATE_RANGE case, so the dates picked
                                // here are sent unchanged.
                                proceedFiltering();
                            }
                        });
                        // Cancelling the range picker clears the filter, the label and the list,
                        // the same as the custom day Cancel button.
                        picker.addOnNegativeButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tv_customDate.setBackgroundResource(R.drawable.history_filter_off);
                                tv_customDate.setText(getString(R.string.orderHistory_customDate));
                                selectedFilter = "NONE";
                                transportOrders.clear();
                                transportOrderHistoryListAdapter.notifyDataSetChanged();
                            }
                        });
// Show on screen
                        picker.show(getActivity().getSupportFragmentManager(), builder.toString());
                    } else {
                        selectedFilter = "NONE";
                    }
                    break;


            }

            // Download
            if (selectedFilter.equals("NONE") || selectedFilter.equals("CUSTOM_DAY") || selectedFilter.equals("DATE_RANGE")) { //CUSTOM_DAY and DATE_RANGE are filtered from their own dialogs
                // The list is cleared here when a filter has been deselected or while a custom
                // dialog is still open. The four fixed filters compute their dates and download
                // instead.
                transportOrders.clear();
                transportOrderHistoryListAdapter.notifyDataSetChanged();
            } else {
                proceedFiltering();
            }
        }
    };

    /**
     * One shared listener serves all six buttons and dispatches on the clicked view's id.
     */
    private void setupFilters() {
        tv_today.setOnClickListener(filterCLickListener);
        tv_yesterday.setOnClickListener(filterCLickListener);
        tv_thisWeek.setOnClickListener(filterCLickListener);
        tv_lastWeek.setOnClickListener(filterCLickListener);
        tv_customDay.setOnClickListener(filterCLickListener);
        tv_customDate.setOnClickListener(filterCLickListener);
    }

    /*********************************************************
     * This method is responsible for deselecting the filters
     ********************************************************/
    private void deselectFilters() {
        // Resets only the button backgrounds and the two custom labels. The caller keeps or
        // changes selectedFilter.
        tv_today.setBackgroundResource(R.drawable.history_filter_off);
        tv_yesterday.setBackgroundResource(R.drawable.history_filter_off);
        tv_thisWeek.setBackgroundResource(R.drawable.history_filter_off);
        tv_lastWeek.setBackgroundResource(R.drawable.history_filter_off);
        tv_customDay.setBackgroundResource(R.drawable.history_filter_off);
        tv_customDay.setText(getString(R.string.orderHistory_customDay));
        tv_customDate.setBackgroundResource(R.drawable.history_filter_off);
        tv_customDate.setText(getString(R.string.orderHistory_customDate));
    }

    /*********************************************************
     * This method is responsible for executing filters
     ********************************************************/
    private void proceedFiltering() {
        // Dates are computed from the current time in the device's zone and formatted with the
        // request format.
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);

        switch (selectedFilter) {
            case "TODAY":
                // Both ends get the same value, which gives a one-day range.
                dateFrom = getFormattedDate(currentTime);
                dateTo = dateFrom;
                break;

            case "YESTERDAY":
                // Subtracts exactly 24 hours from the current time.
                dateFrom = getFormattedDate(currentTime - (24L * 60 * 60 * 1000));
                dateTo = dateFrom;
                break;

            case "THIS_WEEK":
                int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
                // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (weekDay + 5) % 7 gives the
                // days since Monday. On a Wednesday (4) the range starts 2 days back, on Monday,
                // and ends today.
                dateFrom = getFormattedDate(currentTime - (((weekDay + 5) % 7) * 24L * 60 * 60 * 1000));
                dateTo = getFormattedDate(currentTime);
                break;

            case "LAST_WEEK":
                // This is the day index with Monday as 1 and Sunday as 7. On a Wednesday it is 3,
                // so the range runs from 9 days back (the previous Monday) to 3 days back (the
                // previous Sunday).
                weekDay = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
                dateFrom = getFormattedDate(currentTime - ((6 + weekDay) * 24L * 60 * 60 * 1000));
                dateTo = getFormattedDate(currentTime - ((weekDay) * 24L * 60 * 60 * 1000));
                break;

            case "CUSTOM_DAY":
                // The final range runs from selectedDay days ago through today. For example, a
                // value of 3 covers three days back to today, inclusive.
                dateFrom = getFormattedDate(currentTime - (selectedDay * 24L * 60 * 60 * 1000));
                dateTo = dateFrom;
                dateTo = getFormattedDate(currentTime);
                break;
        }

        // NONE and DATE_RANGE leave the dates as they are, and every filter ends in the same
        // download.
        downloadNewTransportOrders();

    }

    /*********************************************************
     * This method is responsible for formatting a timestamp
     * as a date string
     ********************************************************/
    private String getFormattedDate(long timestamp) {
        // Uses the yyyyMMdd request format field, which gives eight digits for year, month and day
        // in the device's default zone.
        return getFormattedDate(timestamp, dateFormat);
    }

    /**
     * The parameter shadows the dateFormat field, so the caller chooses the format. The range
     * picker passes formatters set to UTC.
     */
    private String getFormattedDate(long timestamp, DateFormat dateFormat) {
        // Formats in the formatter's time zone, the device's default unless set otherwise.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return dateFormat.format(calendar.getTime());
    }
}
