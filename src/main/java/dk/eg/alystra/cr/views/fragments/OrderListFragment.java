/*
 * Shows transport orders in two tabs: tab 0 holds an operative view, either a pager or a vertical
 * list chosen by a stored preference, and tab 1 holds an overview list that can be reordered by
 * dragging. Both lists are rebuilt from the orders held by OrderController, filtered by their own
 * FilterStatus and then sorted. Network requests sent through RequestManager are followed by a
 * rebuild from that store. Card actions come back through the ClickListener methods, which either
 * send accept, reject or start requests or open activities; an OK result from several of those
 * activities starts a fresh download. A static instance, set in onResume and cleared in onPause
 * and onDetach, lets handleOrderNotification rebuild the lists only while the fragment is resumed.
 */
package dk.eg.alystra.cr.views.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.tabs.TabLayout;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.Variable;
import dk.eg.alystra.cr.adapters.TransportOrderListAdapter;
import dk.eg.alystra.cr.adapters.TransportOrderOverviewAdapter;
import dk.eg.alystra.cr.adapters.TransportOrderPagerAdapter;
import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.controllers.OrderController;
import dk.eg.alystra.cr.controllers.overviewDragNDrop.SimpleItemTouchHelperCallback;
import dk.eg.alystra.cr.models.Activity;
import dk.eg.alystra.cr.models.AlystraTransportOrderDeviation;
import dk.eg.alystra.cr.models.ErrorType;
import dk.eg.alystra.cr.models.FilterStatus;
import dk.eg.alystra.cr.models.OrderPort;
import dk.eg.alystra.cr.models.SortType;
import dk.eg.alystra.cr.models.TransportCharge;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.TransportOrderExpanse;
import dk.eg.alystra.cr.models.TransportOrderGroupPersistent;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;
import dk.eg.alystra.cr.utils.CPreferenceManager;
import dk.eg.alystra.cr.utils.ExpirationChecker;
import dk.eg.alystra.cr.utils.TransportOrderSorting;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.utils.ViewUtil;
import dk.eg.alystra.cr.viewControllers.TransportOrderOperativeViewController;
import dk.eg.alystra.cr.viewControllers.TransportOrderOverviewViewController;
import dk.eg.alystra.cr.views.activities.AddDocumentActivity;
import dk.eg.alystra.cr.views.activities.ChangeAddressActivity;
import dk.eg.alystra.cr.views.activities.ChargeDetailsActivity;
import dk.eg.alystra.cr.views.activities.EditActivityActivity;
import dk.eg.alystra.cr.views.activities.FinishOrderActivity;
import dk.eg.alystra.cr.views.activities.OrderGroupActivity;
import dk.eg.alystra.cr.views.activities.PickupOrderActivity;
import dk.eg.alystra.cr.views.activities.TransportOrderActivity;
import dk.eg.alystra.cr.views.activities.TransportOrderDeviationActivity;
import dk.eg.alystra.cr.views.activities.TransportOrderDeviationDetailsActivity;
import dk.eg.alystra.cr.views.activities.TransportOrderGoodItemsActivity;
import dk.eg.alystra.cr.views.activities.TransportOrderNoteActivity;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.base.VolleyErrorUtil;
import dk.eg.alystra.cr.volley.requests.DeleteCustomerOrderRequest;
import dk.eg.alystra.cr.volley.requests.GetMobileAppConfigurationRequest;
import dk.eg.alystra.cr.volley.requests.GetTransportOrderDeviationsRequest;
import dk.eg.alystra.cr.volley.requests.GetTransportOrderListRequest;
import dk.eg.alystra.cr.volley.requests.GetTransportOrderRequest;
import dk.eg.alystra.cr.volley.requests.PutAcceptTransportOrderRequest;
import dk.eg.alystra.cr.volley.requests.PutRejectTransportOrderRequest;
import dk.eg.alystra.cr.volley.requests.PutStartTransportOrderRequest;
import dk.eg.alystra.cr.models.MessageType;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives operative card actions from the pager or list adapter through
 * TransportOrderOperativeViewController.ClickListener, and swipe-to-refresh callbacks through
 * onRefresh, which starts a download.
 */
public class OrderListFragment extends Fragment implements TransportOrderOperativeViewController.ClickListener, SwipeRefreshLayout.OnRefreshListener {

   /**
    * Bundle keys written by newInstance and read back in onCreate into mParam1 and mParam2.
    */
   private static final String ARG_PARAM1 = "param1";
   private static final String ARG_PARAM2 = "param2";
   public static final String TAG = "OrderListFragment";
   /**
    * When isSearchList is true and searchQuery is non-empty, fixTransportOrderList drops the
    * status filter and keeps only orders whose consignment id equals searchQuery exactly, and only
    * when searchScanOrder is also true. searchQuery must be non-null whenever isSearchList is
    * true, because its length() is called.
    */
   boolean isSearchList;
   String searchQuery;
   boolean searchScanOrder;
   OrderController orderController;
   /**
    * Filter and sort state for the overview, tab 1, selected whenever a method receives listType
    * 1.
    */
   FilterStatus filterStatusOverview;
   /**
    * Filter and sort state for the operative view, tab 0, selected whenever a method receives
    * listType 0. Both states are loaded in onCreateView and saved from the filter dialog.
    */
   FilterStatus filterStatusOrderlist;
   MobileAppConfiguration mobileAppConfiguration;
   @BindView(R.id.orderlist_rv_orderList)
   RecyclerView orderList;
   @BindView(R.id.orderList_fl_map)
   FrameLayout orderList_fl_map;
   @BindView(R.id.orderlist_rv_orderOverviewList)
   RecyclerView orderOverviewList;
   @BindView(R.id.orderlist_tv_pagerCounter)
   TextView pagerCounter;
   @BindView(R.id.orderList_tv_overviewSortingLabel)
   TextView overviewSortingLabel;
   @BindView(R.id.orderlist_vp_orderPager)
   ViewPager ordersPager;
   @BindView(R.id.orderList_tl_tabs)
   TabLayout tabLayout;
   @BindView(R.id.orderList_ll_groupSizeLayout)
   LinearLayout orderList_ll_groupSizeLayout;
   @BindView(R.id.orderList_tv_groupSize)
   TextView orderList_tv_groupSize;

   TransportOrderListAdapter transportOrderListAdapter;

   TransportOrderPagerAdapter transportOrderPagerAdapter;

   TransportOrderOverviewAdapter transportOrderOverviewAdapter;

   /**
    * -1 means no order is to be selected. Any other value makes onCreateView start a download, and
    * after each successful download in pager mode the pager moves to the order whose getOid()
    * equals this value.
    */
   private int orderOidToSelect = -1;

   /**
    * Static hook for incoming order notifications. It rebuilds both lists from the local store
    * without a network call, and does nothing unless instance is set, which holds only between
    * onResume and onPause or onDetach.
    */
   public static void handleOrderNotification() {
      if (instance != null) {
         instance.fixTransportOrderList();
      }
   }


   /**
    * Backing lists for the operative adapter (tab 0) and the overview adapter (tab 1). The same
    * list objects are passed to the adapters at setup, and the code below changes them only in
    * place through clear, add and remove.
    */
   ArrayList<TransportOrder> transportOrders_list;
   ArrayList<TransportOrder> transportOrders_overview;

   /**
    * "PAGER" selects the ViewPager; any other stored value selects the RecyclerView list.
    * notifyChanged and the tab listener branch on this field.
    */
   private String viewType = "PAGER";

   private String mParam1;
   private String mParam2;


   /**
    * Deviations per transport order oid. The map is created on the first successful deviation
    * download, and each later download for the same oid overwrites its entry.
    */
   private Map<Long, ArrayList<AlystraTransportOrderDeviation>> transportOrderDeviations;

   JsonPersistentController jsonPersistentController;

   /**
    * Set at the end of onResume and cleared in onPause and onDetach, so handleOrderNotification
    * never reaches a paused fragment.
    */
   private static OrderListFragment instance;

   /**
    * Kept from onCreateOptionsMenu so that onOptionsItemSelected can swap the visibility of the
    * expand-all and collapse-all items.
    */
   private Menu menu;

   @BindView(R.id.orderlist_ll_root)
   LinearLayout root;

   /**
    * Stays null until getMapAsync delivers the map. MapCapturer is built with this null value and
    * is handed the real map later through setGoogleMap.
    */
   private GoogleMap googleMap = null;

   private MapCapturer mapCapturer;

   public OrderListFragment() {
      // Required empty public constructor
   }

   /**
    * Use this factory method to create a new instance of
    * this fragment using the provided parameters.
    *
    * @param param1 Parameter 1.
    * @param param2 Parameter 2.
    * @return A new instance of fragment OrderListFragment.
    */
   public static OrderListFragment newInstance(String param1, String param2) {
      OrderListFragment fragment = new OrderListFragment();
      Bundle args = new Bundle();
      args.putString(ARG_PARAM1, param1);
      args.putString(ARG_PARAM2, param2);
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (getArguments() != null) {
         mParam1 = getArguments().getString(ARG_PARAM1);
         mParam2 = getArguments().getString(ARG_PARAM2);
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
      // Inflate the layout for this fragment
      View view = inflater.inflate(R.layout.fragment_orderlist, container, false);

      ButterKnife.bind(this, view);
      getActivity().setTitle(getResources().getString(R.string.orderlist));

      // MapCapturer has to exist before setupPager or setupList, because both adapters receive it
      // in their constructors.
      mapCapturer = new MapCapturer(googleMap, root);
      orderController = new OrderController();

      // The lists must exist before the adapters are built, because the adapters are constructed
      // with these exact objects.
      transportOrders_list = new ArrayList<>();
      transportOrders_overview = new ArrayList<>();

      // Each filter starts from its factory defaults and is then overwritten by whatever the
      // activity has stored.
      filterStatusOrderlist = FilterStatus.Companion.createForOrderList();
      filterStatusOrderlist.load(getActivity());
      filterStatusOverview = FilterStatus.Companion.createForOverview();
      filterStatusOverview.load(getActivity());

      jsonPersistentController = new JsonPersistentController();
      mobileAppConfiguration = jsonPersistentController.getMobileAppConfiguration(getActivity());

      // A stored view type replaces the "PAGER" default; without one the pager is used.
      String viewTypePreference = new CPreferenceManager(getContext()).getStringValue(Variable.ORDER_LIST_VIEW_TYPE_ATTRIBUTE);
      if (viewTypePreference != null) {
         viewType = viewTypePreference;
      }

      // Only the adapter for the chosen view type is created, so the other adapter field stays
      // null until onResume switches views. notifyChanged therefore has to keep using viewType to
      // pick the adapter.
      if ("PAGER".equals(viewType)) {
         setupPager();
      } else {
         setupList();
      }

      setupOverviewList();

      // Tab 0 shows either the pager with its counter or the list, depending on viewType. Tab 1
      // hides both and shows the overview with its sorting label.
      tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
         @Override
         public void onTabSelected(TabLayout.Tab tab) {
            switch (tab.getPosition()) {
               case 0:
                  orderOverviewList.setVisibility(View.GONE);
                  if ("PAGER".equals(viewType)) {
                     ordersPager.setVisibility(View.VISIBLE);
                     pagerCounter.setVisibility(View.VISIBLE);
                  } else {
                     orderList.setVisibility(View.VISIBLE);
                  }
                  overviewSortingLabel.setVisibility(View.GONE);
                  // With rank sort, list 0 is read again from the store and sorted again each time
                  // tab 0 is selected.
                  if (SortType.RANK_SORT == filterStatusOrderlist.getOrderSortType()) {
                     fixTransportOrderList(0);
                  }
                  break;
               case 1:
                  ordersPager.setVisibility(View.GONE);
                  orderList.setVisibility(View.GONE);
                  orderOverviewList.setVisibility(View.VISIBLE);
                  pagerCounter.setVisibility(View.GONE);
                  overviewSortingLabel.setVisibility(View.VISIBLE);
                  break;
            }
         }

         @Override
         public void onTabUnselected(TabLayout.Tab tab) {

         }

         @Override
         public void onTabReselected(TabLayout.Tab tab) {

         }
      });
      // The sort type is used directly as an index into the sort_list string array, so every
      // stored sort type needs a matching array entry, or the lookup throws.
      overviewSortingLabel.setText(getResources().getStringArray(R.array.sort_list)[filterStatusOverview.getOrderSortType()]);
      // First fill of both lists. It has to run after the adapters exist, because it ends in
      // notifyChanged.
      fixTransportOrderList();


      setHasOptionsMenu(true);

      //open order with selected oid
      if (orderOidToSelect != -1) {
         // post defers the download until the view is attached, so the pager-selection step that
         // follows the download runs against a laid-out pager.
         view.post(this::downloadNewTransportOrders);
      }

      // A new map fragment replaces whatever sits in orderList_fl_map. It goes through the
      // activity's fragment manager, not a child fragment manager, on every onCreateView.
      SupportMapFragment mapFragment = new SupportMapFragment();
      getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.orderList_fl_map, mapFragment).commit();
      mapFragment.getMapAsync(googleMap -> {
         OrderListFragment.this.googleMap = googleMap;
         mapCapturer.setGoogleMap(googleMap);
      });

      // Reads the group size from the local database and shows or hides the group bar.
      updateGroupCounter();

      orderList_tv_groupSize.setOnClickListener(v -> {
         Intent intent = new Intent(getActivity(), OrderGroupActivity.class);
         // Request code 6004 is in onActivityResult's list, so an OK result from the group screen
         // triggers a download.
         startActivityForResult(intent, 6004);
      });

      return view;
   }

   /**
    * Writes one TransportOrderExpanse per order in list 0, keyed by getOid(), all in a single
    * transaction. Orders that appear only in the overview list are left untouched. notifyChanged
    * afterwards lets the adapters redraw with the new state.
    */
   private void expandOrCollapseAll(boolean expand) {
      // The transaction is committed and the Realm instance is closed before the adapters are
      // notified.
      Realm realm = Realm.getDefaultInstance();
      realm.beginTransaction();
      for (TransportOrder t : transportOrders_list) {
         realm.insertOrUpdate(new TransportOrderExpanse(t.getTransportOrderIdentifier().getOid(), expand));
      }
      realm.commitTransaction();
      realm.close();

      notifyChanged();
   }

   private void setupPager() {
      ordersPager.setVisibility(View.VISIBLE);
      orderList.setVisibility(View.GONE);

      transportOrderPagerAdapter = new TransportOrderPagerAdapter(getContext(), transportOrders_list, this, mapCapturer);

      // A negative page margin makes neighbouring pages overlap by 70 pixels, so the edges of the
      // next and previous cards show beside the current one.
      ordersPager.setPageMargin(-70);
      ordersPager.setHorizontalFadingEdgeEnabled(true);
      ordersPager.setFadingEdgeLength(50);
      ordersPager.setAdapter(transportOrderPagerAdapter);
      ordersPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         @Override
         public void onPageScrolled(int i, float v, int i1) {
            //dismiss keyboard on page scroll
            ordersPager.clearFocus();
            // Runs on every scroll callback, so the soft keyboard is hidden as soon as the user
            // starts swiping between cards.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(ordersPager.getWindowToken(), 0);

         }

         @Override
         public void onPageSelected(int position) {

            // The counter is 1-based. For example, the third of five pages shows "3/5".
            pagerCounter.setText((ordersPager.getCurrentItem() + 1) + "/" + transportOrderPagerAdapter.getCount());
         }

         @Override
         public void onPageScrollStateChanged(int state) {

         }
      });

      pagerCounter.setVisibility(View.VISIBLE);
   }

   private void setupList() {
      ordersPager.setVisibility(View.GONE);
      orderList.setVisibility(View.VISIBLE);


      // The list is given getActivity() as context, while the pager is given getContext().
      transportOrderListAdapter = new TransportOrderListAdapter(getActivity(), transportOrders_list, this, mapCapturer);
      orderList.setLayoutManager(new LinearLayoutManager(getContext()));
      orderList.setItemAnimator(new DefaultItemAnimator());
      orderList.setAdapter(transportOrderListAdapter);

      pagerCounter.setVisibility(View.GONE);

   }

   /**
    * Builds the overview adapter with its own click listener, the overview filter and the sorting
    * label, then attaches drag handling to it.
    */
   private void setupOverviewList() {
      transportOrderOverviewAdapter = new TransportOrderOverviewAdapter(getActivity(), transportOrders_overview, new TransportOrderOverviewViewController.ClickListener() {
         @Override
         public void viewOrderClicked(TransportOrder order) {
            // Selecting tab 0 fires onTabSelected, which restores the operative view; the overview
            // is also hidden here directly.
            tabLayout.selectTab(tabLayout.getTabAt(0));

            orderOverviewList.setVisibility(View.GONE);

            // Indices are looked up by transport order oid in the order list, not the overview.
            // Both checks run, so an order that is both the previous and the current click sets
            // both indices.
            long clickedIndex = -1;
            long previousClickedIndex = -1;
            for (int i = 0; i < transportOrders_list.size(); i++) {
               TransportOrder transportOrder = transportOrders_list.get(i);

               if (TransportOrderOverviewViewController.previousClickedOrderOid == transportOrder.getTransportOrderIdentifier().getTransportOrderOid()) {
                  previousClickedIndex = i;
               }
               if (TransportOrderOverviewViewController.clickedOrderOid == transportOrder.getTransportOrderIdentifier().getTransportOrderOid()) {
                  clickedIndex = i;
               }
            }


            if ("PAGER".equals(viewType)) {
               ordersPager.setVisibility(View.VISIBLE);
               // The pager adapter is refreshed as a whole, whereas the list below refreshes only
               // the two affected rows. Either way the redraw shows the change in the highlighted
               // order.
               if (previousClickedIndex != -1 || clickedIndex != -1) {
                  transportOrderPagerAdapter.notifyDataSetChanged();
               }
               if (clickedIndex != -1) {
                  ordersPager.setCurrentItem((int) clickedIndex);
               }
            } else {
               orderList.setVisibility(View.VISIBLE);
               if (previousClickedIndex != -1) {
                  transportOrderListAdapter.notifyItemChanged((int) previousClickedIndex);
               }
               if (clickedIndex != -1) {
                  transportOrderListAdapter.notifyItemChanged((int) clickedIndex);
               }
               // Scrolling happens only when the clicked order is present in list 0. An order
               // filtered out of tab 0 leaves the scroll position unchanged.
               if (clickedIndex != -1) {
                  orderList.scrollToPosition((int) clickedIndex);
               }
            }
         }

         @Override
         public void orderAccepted(long transportOrderOid) {
            // An acceptance from the overview swaps the stored copy of the order into both lists
            // at its current position.
            replaceUpdatedTransportOrder(transportOrderOid);
         }
      }, filterStatusOverview, overviewSortingLabel);
      // The overview has its own vertical layout manager and animator, independent of the
      // operative list.
      orderOverviewList.setLayoutManager(new LinearLayoutManager(getContext()));
      orderOverviewList.setItemAnimator(new DefaultItemAnimator());
      orderOverviewList.setAdapter(transportOrderOverviewAdapter);

      // drag n drop
      ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(transportOrderOverviewAdapter);
      // The touch helper is attached only to the overview list, so drag and drop is available on
      // tab 1 only.
      ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
      touchHelper.attachToRecyclerView(orderOverviewList);
   }

   @Override
   public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
      inflater.inflate(R.menu.menu_orderlist, menu);
      this.menu = menu;
   }

   @Override
   public void onPrepareOptionsMenu(@NonNull Menu menu) {
      // mutate() gives this icon its own drawable state, so tinting it white does not change other
      // users of the same drawable resource. The same step is repeated for each menu icon below.
      Drawable refreshDrawable = menu.findItem(R.id.action_refresh).getIcon();
      if (refreshDrawable != null) {
         refreshDrawable.mutate();
         refreshDrawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
      }

      Drawable filterDrawable = menu.findItem(R.id.action_filter).getIcon();
      if (filterDrawable != null) {
         filterDrawable.mutate();
         filterDrawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
      }

      Drawable collapseAllDrawable = menu.findItem(R.id.action_collapse_all).getIcon();
      if (collapseAllDrawable != null) {
         collapseAllDrawable.mutate();
         collapseAllDrawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
      }

      Drawable expandAllDrawable = menu.findItem(R.id.action_expand_all).getIcon();
      if (expandAllDrawable != null) {
         expandAllDrawable.mutate();
         expandAllDrawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
      }

      // Expand-all is shown exactly when collapse-all is hidden, so only one of the pair is
      // visible at a time.
      menu.findItem(R.id.action_expand_all).setVisible(!menu.findItem(R.id.action_collapse_all).isVisible());
   }

   @Override
   public boolean onOptionsItemSelected(@NonNull MenuItem item) {
      if (item.getItemId() == R.id.action_filter) {
         // Tab 0 edits the operative filter; any other tab edits the overview filter.
         showFilterPopup(tabLayout.getSelectedTabPosition() == 0 ? 0 : 1);
      } else if (item.getItemId() == R.id.action_refresh) {
         downloadNewTransportOrders();
      } else if (item.getItemId() == R.id.action_collapse_all) {
         menu.findItem(R.id.action_expand_all).setVisible(true);
         menu.findItem(R.id.action_collapse_all).setVisible(false);
         expandOrCollapseAll(false);
      } else if (item.getItemId() == R.id.action_expand_all) {
         menu.findItem(R.id.action_expand_all).setVisible(false);
         menu.findItem(R.id.action_collapse_all).setVisible(true);
         expandOrCollapseAll(true);
      }
      // The super result is returned for every item, including the ones handled above.
      return super.onOptionsItemSelected(item);
   }

   /**
    * Shows popup for setting status filters
    */
   public void showFilterPopup(final int listType) {
      final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_order_filter, null);

      final CheckBox newOrder = (CheckBox) dialogView.findViewById(R.id.checkboxNew);
      final CheckBox agreedOrder = (CheckBox) dialogView.findViewById(R.id.checkboxAgreed);
      final CheckBox ongoingOrder = (CheckBox) dialogView.findViewById(R.id.checkboxOngoing);
      final CheckBox finishedOrder = (CheckBox) dialogView.findViewById(R.id.checkboxFinished);
      final Spinner spinnerSort = (Spinner) dialogView.findViewById(R.id.spinnerSort);

      String[] sortOptions = getResources().getStringArray(R.array.sort_list);
      ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, sortOptions);
      spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spinnerSort.setAdapter(spinnerArrayAdapter);

      // The dialog edits the chosen FilterStatus object itself, so the OK handler changes the
      // state that fixTransportOrderList reads for that list.
      FilterStatus filterStatus = (listType == 0 ? filterStatusOrderlist : filterStatusOverview);
      // Sort types above 6 are shown as the first spinner entry. If the user presses OK, that
      // position is saved, so an out-of-range sort type becomes 0.
      if (filterStatus.getOrderSortType() > 6) {
         spinnerSort.setSelection(0);
      } else {
         spinnerSort.setSelection(filterStatus.getOrderSortType());
      }
      if (filterStatus.isNewOrder()) {
         newOrder.setChecked(true);
      }

      if (filterStatus.isAgreedOrder()) {
         agreedOrder.setChecked(true);
      }

      if (filterStatus.isOngoingOrder()) {
         ongoingOrder.setChecked(true);
      }

      if (filterStatus.isFinishedOrder()) {
         finishedOrder.setChecked(true);
      }

      builder.setView(dialogView);
      builder.setTitle(listType == 0 ? R.string.order : R.string.overview);

      // OK copies the four checkboxes and the spinner position into the filter, persists it, and
      // rebuilds only the list it belongs to. Cancel changes nothing.
      builder.setPositiveButton("Ok", (dialog, whichButton) -> {
         filterStatus.setNewOrder(newOrder.isChecked());
         filterStatus.setAgreedOrder(agreedOrder.isChecked());
         filterStatus.setOngoingOrder(ongoingOrder.isChecked());
         filterStatus.setFinishedOrder(finishedOrder.isChecked());
         filterStatus.setOrderSortType(spinnerSort.getSelectedItemPosition());

         filterStatus.save(getActivity());

         // the sorting label belongs to the overview list
         if (listType != 0) {
            overviewSortingLabel.setText(getResources().getStringArray(R.array.sort_list)[spinnerSort.getSelectedItemPosition()]);
         }

         // Runs after save, so the rebuild uses the newly chosen statuses and sort order.
         fixTransportOrderList(listType);
      });
      builder.setNegativeButton(getResources().getString(R.string.cancel), null);
      builder.show();
   }

   @Override
   public void onResume() {
      super.onResume();

      // Another screen may have changed the view-type preference while this fragment was paused.
      // When it has, the matching view and adapter are built again here.
      String viewTypePreference = new CPreferenceManager(getContext()).getStringValue(Variable.ORDER_LIST_VIEW_TYPE_ATTRIBUTE);
      if (viewTypePreference != null && !viewTypePreference.equals(viewType)) {
         viewType = viewTypePreference;

         if ("PAGER".equals(viewType)) {
            setupPager();
         } else {
            setupList();
         }
      }

      // Rebuilds both lists from the store, downloads if the last refresh is older than the
      // allowed gap, and refreshes the group counter.
      fixTransportOrderList();
      checkForUpdatedOrders();
      updateGroupCounter();

      // Set last, so notifications reach the fragment only once it is fully resumed.
      instance = this;
   }

   @Override
   public void onPause() {
      super.onPause();
      instance = null;
   }

   @Override
   public void onDetach() {
      super.onDetach();
      instance = null;
   }

   /**
    * Rebuilds one list from OrderController's orders. If the store returns null, the list keeps
    * its old contents and is only redrawn. In the status branch, an order matching several checked
    * statuses is added once, tested in the order ongoing, finished, new, agreed; an order matching
    * none of the checked statuses is left out. Sorting and redrawing happen only while the
    * fragment is added.
    */
   public void fixTransportOrderList(int listType) {
      List<TransportOrder> listOrders = (listType == 0 ? transportOrders_list : transportOrders_overview);
      FilterStatus filterStatus = (listType == 0 ? filterStatusOrderlist : filterStatusOverview);

      ArrayList<TransportOrder> persistentTransportOrders = orderController.getTransportOrders();
      if (persistentTransportOrders != null) {
         listOrders.clear();
         for (int j = 0; j < persistentTransportOrders.size(); j++) {
            // In search mode nothing is added unless searchScanOrder is set, so a search without
            // scan mode leaves the list empty.
            if (isSearchList && searchQuery.length() > 0) {
               if (searchScanOrder) {
                  if (persistentTransportOrders.get(j).getOrder().getConsignmentId() != null &&
                     persistentTransportOrders.get(j).getOrder().getConsignmentId().length() > 0) {
                     if (persistentTransportOrders.get(j).getOrder().getConsignmentId().equals(searchQuery)) {
                        listOrders.add(persistentTransportOrders.get(j));
                     }
                  }
               }
            } else {
               //StatusFilter
               if (isExist(listOrders, persistentTransportOrders.get(j))) {
                  continue;
               }

               if (filterStatus.isOngoingOrder() && persistentTransportOrders.get(j).isOngoing()) {
                  listOrders.add(persistentTransportOrders.get(j));
               } else if (filterStatus.isFinishedOrder() && persistentTransportOrders.get(j).isFinished()) {
                  listOrders.add(persistentTransportOrders.get(j));
               } else if (filterStatus.isNewOrder() && persistentTransportOrders.get(j).isNew()) {
                  listOrders.add(persistentTransportOrders.get(j));
               } else if (filterStatus.isAgreedOrder() && persistentTransportOrders.get(j).isAgreed()) {
                  listOrders.add(persistentTransportOrders.get(j));
               }

            }
         }
         // Sorting comes after filtering, so each list is ordered by its own filter's sort type.
         if (isAdded()) {
            sortOrders(listType);
         }
      }
      if (isAdded()) {
         notifyChanged();
      }
   }

   /**
    * Linear scan comparing transport order oids; it stops at the first match.
    */
   public boolean isExist(List<TransportOrder> listOrders, TransportOrder transportOrder) {
      boolean isExist = false;
      for (int i = 0; i < listOrders.size(); i++) {
         if (listOrders.get(i).getTransportOrderIdentifier().getTransportOrderOid() == transportOrder.getTransportOrderIdentifier().getTransportOrderOid()) {
            isExist = true;
            break;
         }
      }
      return isExist;
   }

   /**
    * Public entry point that rebuilds and redraws both lists from the store.
    */
   public void reloadTransportOrders() {
      fixTransportOrderList();
   }

   /**
    * Rebuilds list 0 and then list 1. Each call ends in its own notifyChanged while the fragment
    * is added.
    */
   private void fixTransportOrderList() {
      fixTransportOrderList(0);
      fixTransportOrderList(1);
   }

   @Override
   public void onRefresh() {
      downloadNewTransportOrders();
   }

   /**
    * Clears the loading flag on the instance the card was showing, then puts the store's copy into
    * the lists.
    */
   public void updateTransportOrder(TransportOrder changedTransportOrder) {
      changedTransportOrder.setLoading(false);
      replaceUpdatedTransportOrder(changedTransportOrder.getTransportOrderIdentifier().getTransportOrderOid());
   }

   /**
    * A separate OrderController fetches the current copy by transport order oid. If the store has
    * none, both lists stay as they are.
    */
   public void replaceUpdatedTransportOrder(long transportOrderOid) {

      OrderController orderController = new OrderController();
      TransportOrder changedTransportOrder = orderController.getTransportOrderByOid(transportOrderOid);
      if (changedTransportOrder != null) {
         replaceUpdatedTransportOrder(transportOrders_list, transportOrderOid, changedTransportOrder);
         replaceUpdatedTransportOrder(transportOrders_overview, transportOrderOid, changedTransportOrder);
      }
   }

   /**
    * Replaces the first match at the same index, so the card keeps its position; the list is not
    * sorted again. notifyChanged runs only when a match was found, so one call to the public
    * method can redraw up to twice.
    */
   private void replaceUpdatedTransportOrder(List<TransportOrder> listOrders, long transportOrderOid, TransportOrder changedTransportOrder) {
      int matchIndex = -1;
      for (int i = 0; i < listOrders.size(); i++) {
         if (listOrders.get(i).getTransportOrderIdentifier().getTransportOrderOid() == transportOrderOid) {
            matchIndex = i;
            break;
         }
      }
      if (matchIndex != -1) {
         listOrders.remove(matchIndex);
         listOrders.add(matchIndex, changedTransportOrder);

         notifyChanged();
      }
   }

   /**
    * Uses the "lastUpdate" time stored by downloadNewTransportOrders. For example, with lastUpdate
    * at 1,000,000 ms and now at 1,400,000 ms, diff is 400,000, and a download starts only if that
    * exceeds LAST_UPDATED_ORDERS_DIFFERENCE.
    */
   public void checkForUpdatedOrders() {
      if (getActivity() != null) {
         long lastTimeOrdersUpdated = new CPreferenceManager(getActivity()).getLongValue("lastUpdate");
         long currentTime = System.currentTimeMillis();
         long diff = currentTime - lastTimeOrdersUpdated;
         Log.e(TAG, " Difference: " + diff);
         if (diff > Variable.LAST_UPDATED_ORDERS_DIFFERENCE) {
            downloadNewTransportOrders();
         }
      }
   }

   /**
    * Clears MapCapturer's queue before a new download. The timestamp is stored before any request
    * is sent, so a failed download still counts as a refresh for checkForUpdatedOrders.
    */
   public void downloadNewTransportOrders() {
      mapCapturer.clearQueue();
      //On refresh action store the current time
      new CPreferenceManager(getActivity()).setLongValue("lastUpdate", System.currentTimeMillis());

      //app configuration is refreshed once its update period has passed
      long timeToUpdateAppConfig = new CPreferenceManager(getActivity()).getLongValue(Variable.GET_LAST_UPDATED_CONFIG_ATTRIBUTE);
      long currentTime = System.currentTimeMillis();
      // The app configuration is requested only once MOBILE_APP_CONFIGURATION_UPDATE_PERIOD_MS has
      // passed since the stored configuration time; otherwise the order list is requested at once.
      if ((currentTime - timeToUpdateAppConfig) > Variable.MOBILE_APP_CONFIGURATION_UPDATE_PERIOD_MS) {
         // On a configuration response, ExpirationChecker runs and is handed
         // loadOrderAfterExpirationChecked as its callback. On a configuration error the order
         // list is requested directly, so a configuration failure does not block the order
         // download.
         RequestManager.Companion.getInstance().addToRequestQueue(new GetMobileAppConfigurationRequest(response -> {
            ExpirationChecker listOrderExpirationChecker = new ExpirationChecker(getActivity(), this::loadOrderAfterExpirationChecked);
            listOrderExpirationChecker.execute();
         }, (VolleyError error) -> loadOrderAfterExpirationChecked()));
      } else {
         loadOrderAfterExpirationChecked();
      }
   }

   /**
    * Requests the order list. The response object is not read here; on success both lists are
    * rebuilt from OrderController's store. Nothing is drawn if the fragment is no longer added.
    */
   private void loadOrderAfterExpirationChecked() {
      RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderListRequest(response -> {
         if (isAdded()) {
            reloadTransportOrders();
            notifyChanged();

            // Posting waits until the pager has taken in the new pages. orderOidToSelect is kept,
            // so each later successful download in pager mode moves to that order again.
            if ("PAGER".equals(viewType) && orderOidToSelect != -1) {
               ordersPager.post(() -> {
                  for (int i = 0; i < transportOrders_list.size(); i++) {
                     if (orderOidToSelect == transportOrders_list.get(i).getTransportOrderIdentifier().getOid()) {
                        ordersPager.setCurrentItem(i);
                        break;
                     }
                  }
               });
            }

            ViewUtil.showSnackBar(getActivity(), getView(), getString(R.string.order_list_updated), MessageType.NOTE);
         }
      }, error -> {
         if (isAdded()) {
            // Only NO_ORDERS_FOUND and NO_NETWORK show a message; other error types end silently.
            ErrorType errorType = VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.NONE);

            switch (errorType) {
               case NO_ORDERS_FOUND:
                  ViewUtil.showSnackBar(getActivity(), getView(), getString(R.string.no_order_found_1072), MessageType.ERROR);
                  break;
               case NO_NETWORK:
                  ViewUtil.showSnackBar(getActivity(), getView(), getString(R.string.network_problem), MessageType.ERROR);
            }
         }
      }));
   }

   /**
    * Requires the adapter that matches viewType to exist, and always touches the overview adapter.
    * The counter update is posted so that getCount and getCurrentItem reflect the refreshed pager.
    */
   public void notifyChanged() {
      if ("PAGER".equals(viewType)) {
         transportOrderPagerAdapter.notifyDataSetChanged();
         ordersPager.post(() -> pagerCounter.setText((ordersPager.getCurrentItem() + 1) + "/" + transportOrderPagerAdapter.getCount()));
      } else {
         transportOrderListAdapter.notifyDataSetChanged();
      }

      transportOrderOverviewAdapter.notifyDataSetChanged();
   }

   /**
    * Sorts the chosen list in place through TransportOrderSorting. Any sort type not listed here,
    * including TIME or an out-of-range value, falls back to time order.
    */
   public void sortOrders(int listType) {
      ArrayList<TransportOrder> listOrders = (listType == 0 ? transportOrders_list : transportOrders_overview);
      FilterStatus filterStatus = (listType == 0 ? filterStatusOrderlist : filterStatusOverview);

      TransportOrderSorting sorter = new TransportOrderSorting();
      switch (filterStatus.getOrderSortType()) {
         case SortType.STATE_SORT:
            sorter.sortOrdersByEvents(listOrders);
            break;
         case SortType.TRANSPORT_ORDER_NUMBER_SORT:
            sorter.sortByTransportOrderNumber(listOrders);
            break;
         case SortType.FIRST_LOCATION_SORT:
            sorter.sortByFirstLocation(listOrders);
            break;
         case SortType.LAST_LOCATION_SORT:
            sorter.sortByLastLocation(listOrders);
            break;
         case SortType.RANK_SORT:
            sorter.sortByRank(listOrders);
            break;
         case SortType.ROUTE_ID_AND_SEQUENCE_SORT:
            sorter.sortByRouteIdAndSequence(listOrders);
            break;
         default:
            sorter.sortOrdersByTime(listOrders);
            break;
      }
   }

   @Override
   public void viewOrderClicked(TransportOrder transportOrder) {
      Intent intent = new Intent(getActivity(), TransportOrderActivity.class);
      intent.putExtra("transportOrder", transportOrder);

      intent.putParcelableArrayListExtra("orderPorts", getAllOrderPorts());
      startActivity(intent);
   }

   @Override
   public ArrayList<OrderPort> getAllOrderPorts() {
      ArrayList<OrderPort> resultPorts = new ArrayList<>();
      for (TransportOrder transportOrder : transportOrders_list) {
         for (OrderPort port : transportOrder.getPorts()) {
            if (!resultPorts.contains(port)) {
               resultPorts.add(port);
            }
         }
      }
      return resultPorts;
   }

   /**
    * Removes only the first order with this transport order oid; if none matches, nothing happens.
    */
   private void removeOrderFromList(List<TransportOrder> listOrders, long transportOrderOid) {
      int matchIndex = -1;
      for (int i = 0; i < listOrders.size(); i++) {
         if (listOrders.get(i).getTransportOrderIdentifier().getTransportOrderOid() == transportOrderOid) {
            matchIndex = i;
            break;
         }
      }
      if (matchIndex != -1) {
         listOrders.remove(matchIndex);
      }
   }

   @Override
   public void actionAcceptOrder(TransportOrder transportOrder) {
      RequestManager.Companion.getInstance().addToRequestQueue(new PutAcceptTransportOrderRequest(transportOrder.getTransportOrderIdentifier().getTransportOrderOid(), response -> {
         getTransportOrderRequest(transportOrder, true);
      }, error -> {
         ErrorType errorType = VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.NONE);
         if (errorType == ErrorType.NO_NETWORK) {
            if (isAdded()) ViewUtil.showSnackBar(getActivity(), ordersPager, getString(R.string.network_problem), MessageType.ERROR);
            transportOrder.setLoading(false);
            notifyChanged();
         } else {
            getTransportOrderRequest(transportOrder, true);
         }
      }));
   }

   @Override
   public void actionRejectOrder(TransportOrder transportOrder) {
      RequestManager.Companion.getInstance().addToRequestQueue(new PutRejectTransportOrderRequest(transportOrder.getTransportOrderIdentifier().getTransportOrderOid(), response -> {
         // A successful reject removes the order from both lists locally, without reading the
         // store again.
         removeOrderFromList(transportOrders_list, transportOrder.getTransportOrderIdentifier().getTransportOrderOid());
         removeOrderFromList(transportOrders_overview, transportOrder.getTransportOrderIdentifier().getTransportOrderOid());
         notifyChanged();
      }, error -> {
         ErrorType errorType = VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.NONE);

         if (errorType == ErrorType.NO_NETWORK) {
            if (isAdded()) ViewUtil.showSnackBar(getActivity(), ordersPager, getString(R.string.network_problem), MessageType.ERROR);
            transportOrder.setLoading(false);
            notifyChanged();
         } else {
            // Errors other than NO_NETWORK fetch the order again, so the card shows whatever state
            // the server keeps.
            getTransportOrderRequest(transportOrder, false);
         }
      }));

   }

   @Override
   public void actionStartOrder(TransportOrder transportOrder) {
      // A successful start shows a toast while added, then fetches the updated order.
      RequestManager.Companion.getInstance().addToRequestQueue(new PutStartTransportOrderRequest(transportOrder.getTransportOrderIdentifier().getTransportOrderOid(), response -> {
         if (isAdded()) Toast.makeText(getActivity(), getString(R.string.order_started_succ), Toast.LENGTH_SHORT).show();
         getTransportOrderRequest(transportOrder, false);
      }, error -> {
         ErrorType errorType = VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.NONE);
         if (errorType == ErrorType.NO_NETWORK) {
            if (isAdded()) ViewUtil.showSnackBar(getActivity(), ordersPager, getString(R.string.network_problem), MessageType.ERROR);
            transportOrder.setLoading(false);
            notifyChanged();
         } else if (VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.NONE) == ErrorType.ORDER_WRONG_STATE) {
            if (isAdded()) Toast.makeText(getActivity(), getString(R.string.order_wrong_state), Toast.LENGTH_SHORT).show();
         } else {
            getTransportOrderRequest(transportOrder, false);
         }
      }));
   }

   @Override
   public void actionFinishOrder(final TransportOrder transportOrder) {
      User user = new User();
      user.loadUser(getContext());

      if (!"ASSETRENTAL".equalsIgnoreCase(transportOrder.getOrder().getTransportWorkflow()) &&
         "PUT_OUT".equalsIgnoreCase(transportOrder.getOrder().getWasteContainerOrderType())) {
         for (TransportCharge transportCharge : transportOrder.getOrder().getTransportCharges()) {
            if (transportCharge.getEditable() && transportCharge.getQuantity() == 0) {
               Utils.unHappyVibrate(getContext());
               androidx.appcompat.app.AlertDialog.Builder builder2 = new androidx.appcompat.app.AlertDialog.Builder(getContext());
               builder2.setTitle(getResources().getString(R.string.finish_order_not_all_charges_have_quantity_title));
               builder2.setMessage(R.string.finish_order_not_all_charges_have_quantity);
               builder2.setPositiveButton(getString(R.string.finish_order_not_all_charges_have_quantity_skip), new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                     openFinishOrderScreen(transportOrder);
                  }
               });
               builder2.setNegativeButton(getString(R.string.finish_order_not_all_charges_have_quantity_edit), new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                     dialog.dismiss();
                  }
               });
               builder2.show();
               return;
            }
         }
      }
      openFinishOrderScreen(transportOrder);
   }

   @Override
   public void actionDeleteOrder(final TransportOrder transportOrder) {
      Utils.unHappyVibrate(getContext());

      androidx.appcompat.app.AlertDialog.Builder builder2 = new androidx.appcompat.app.AlertDialog.Builder(getContext());
      builder2.setMessage(R.string.order_deletion_dialog_message);
      builder2.setPositiveButton(R.string.order_deletion_dialog_yes, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            deleteOrder(transportOrder);
         }
      });
      builder2.setNegativeButton(R.string.order_deletion_dialog_no, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
         }
      });
      builder2.show();
   }

   @Override
   public void actionReturnOrder(TransportOrder transportOrder) {
      Intent intent = new Intent(getActivity(), TransportOrderDeviationActivity.class);
      intent.putExtra("transportOrder", transportOrder);
      intent.putExtra("deviationParent", "TRANSPORT_ORDER");
      intent.putExtra("deviationCaseReturnTo", true);
      // Request code 2023 is in onActivityResult's list, so an OK result starts a download.
      startActivityForResult(intent, 2023);
   }

   @Override
   public void actionPickupOrder(final TransportOrder transportOrder) {
      Intent intent = new Intent(getActivity(), PickupOrderActivity.class);
      intent.putExtra("transportOrder", transportOrder);
      // Shares request code 2013 with the finish screen; an OK result from either starts a
      // download.
      startActivityForResult(intent, 2013);
   }

   @Override
   public void actionAddOrderToGroup(long transportOrderOid) {
      Realm realm = Realm.getDefaultInstance();
      realm.beginTransaction();
      realm.insertOrUpdate(new TransportOrderGroupPersistent(transportOrderOid));
      realm.commitTransaction();
      realm.close();
      updateGroupCounter();
   }

   @Override
   public void actionRemoveOrderFromGroup(long transportOrderOid) {
      Realm realm = Realm.getDefaultInstance();
      realm.beginTransaction();
      // Deletes every group entry with this oid, so duplicate entries go as well.
      realm.where(TransportOrderGroupPersistent.class).equalTo("transportOrderOid", Long.valueOf(transportOrderOid)).findAll().deleteAllFromRealm();
      realm.commitTransaction();
      realm.close();
      updateGroupCounter();
   }

   /**
    * Counts group entries inside a transaction. A count above zero shows the bar with the
    * groupSize format string; zero hides it.
    */
   private void updateGroupCounter() {
      Realm realm = Realm.getDefaultInstance();
      realm.beginTransaction();
      long groupElements = realm.where(TransportOrderGroupPersistent.class).count();
      realm.commitTransaction();
      realm.close();

      if (groupElements > 0) {
         orderList_ll_groupSizeLayout.setVisibility(View.VISIBLE);
         orderList_tv_groupSize.setText(String.format(getResources().getString(R.string.groupSize), groupElements));
      } else {
         orderList_ll_groupSizeLayout.setVisibility(View.GONE);
      }
   }

   /**
    * Deletes by the customer order oid, not the transport order oid. Success reloads everything
    * from the server. Failure shows a toast and logs what the VolleyError holds, including the
    * response body for HTTP 400.
    */
   private void deleteOrder(TransportOrder transportOrder) {
      DeleteCustomerOrderRequest deleteCustomerOrderRequest = new DeleteCustomerOrderRequest(transportOrder.getOrder().getOrderIdentifier().getOrderOid(), response -> {
         if (isAdded()) Toast.makeText(getContext(), R.string.order_deletion_success, Toast.LENGTH_SHORT).show();
         downloadNewTransportOrders();
      }, error -> {
         if (isAdded()) Toast.makeText(getContext(), R.string.order_deletion_fail, Toast.LENGTH_SHORT).show();
         if (error != null) {
            error.printStackTrace();
            if (error.getLocalizedMessage() != null) {
               Log.v("DeleteCORequest", error.getLocalizedMessage());
            }
            if (error.getMessage() != null) {
               Log.v("DeleteCORequest", error.getMessage());
            }
            if (error.networkResponse != null && error.networkResponse.data != null) {
               if (error.networkResponse.statusCode == 400) {
                  // Decodes the body with the platform default charset.
                  String body = new String(error.networkResponse.data);
                  Log.e("DeleteCORequest", "Error Response: " + body);
               }
            }
         }
      });

      RequestManager.Companion.getInstance().addToRequestQueue(deleteCustomerOrderRequest);
   }

   /**
    * Request code 2013 is in onActivityResult's list, so finishing the order with an OK result
    * starts a download.
    */
   private void openFinishOrderScreen(TransportOrder transportOrder) {
      Intent intent = new Intent(getActivity(), FinishOrderActivity.class);
      intent.putExtra("transportOrder", transportOrder);
      startActivityForResult(intent, 2013);
   }

   @Override
   public void addActivity(TransportOrder transportOrder) {
      Intent intent = new Intent(getActivity(), EditActivityActivity.class);
      intent.putExtra("transportOrder", transportOrder);
      intent.putExtra("isNewActivityAdding", true);
      // Started from the host activity, so the 5001 result goes to the activity's
      // onActivityResult, not to this fragment's.
      requireActivity().startActivityForResult(intent, 5001);
   }

   @Override
   public void addDeviation(TransportOrder transportOrder) {
      Intent intent = new Intent(getActivity(), TransportOrderDeviationActivity.class);
      intent.putExtra("transportOrder", transportOrder);
      intent.putExtra("deviationParent", "TRANSPORT_ORDER");
      startActivity(intent);
   }

   @Override
   public void viewDeviations(long transportOrderOid) {
      // Fetches the deviations and opens the details screen only if at least one deviation comes
      // back.
      downloadDeviations(transportOrderOid);
   }

   @Override
   public void openGoodsList(TransportOrder transportOrder) {
      Intent intent = new Intent(getContext(), TransportOrderGoodItemsActivity.class);
      intent.putExtra("transportOrder", transportOrder);
      // mobileAppConfiguration is read only in onCreateView, so a configuration downloaded later
      // is not seen here until the view is created again.
      intent.putExtra("isUpdateGoods", mobileAppConfiguration.getGeneralProperties().getUpdateGoods());
      startActivity(intent);
   }

   @Override
   public void editActivity(TransportOrder transportOrder, Activity activity) {
      Intent intent = new Intent(getActivity(), EditActivityActivity.class);
      intent.putExtra("transportOrder", transportOrder);
      intent.putExtra("isNewActivityAdding", false);
      intent.putExtra("activity", activity);
      // Same path as addActivity: the 5001 result is delivered to the host activity.
      requireActivity().startActivityForResult(intent, 5001);
   }

   @Override
   public void addLocation(TransportOrder transportOrder) {
      Intent intent = new Intent(getContext(), ChangeAddressActivity.class);
      intent.putExtra("transportOrder", transportOrder);
      intent.putExtra("changeLocationTypeAdd", true);
      intent.putParcelableArrayListExtra("orderPorts", getAllOrderPorts());
      // An OK result for 6002 starts a download. The screen also receives every distinct port in
      // list 0.
      startActivityForResult(intent, 6002);
   }

   @Override
   public void openChargeDetails(TransportOrder transportOrder) {
      Intent intent = new Intent(getContext(), ChargeDetailsActivity.class);
      intent.putExtra("transportOrder", transportOrder);
      // An OK result for 2021 starts a download.
      startActivityForResult(intent, 2021);
   }

   @Override
   public void editNote(TransportOrder transportOrder) {
      Intent intent = new Intent(getActivity(), TransportOrderNoteActivity.class);
      intent.putExtra("transportOrder", transportOrder);
      // 6005 is not in onActivityResult's list, so returning from the note screen does not trigger
      // a download.
      startActivityForResult(intent, 6005);
   }

   @Override
   public void addDocument(TransportOrder transportOrder) {
      Intent intent = new Intent(getActivity(), AddDocumentActivity.class);
      intent.putExtra("transportOrder", transportOrder);
      // An OK result for 6006 starts a download.
      startActivityForResult(intent, 6006);
   }

   /**
    * Fetches by getOid() and, on success, replaces the shown copy through updateTransportOrder.
    * On error the loading flag is cleared and the lists are redrawn.
    */
   public void getTransportOrderRequest(final TransportOrder changedTransportOrder, boolean isUpdateOperative) {

      // The response object is not read; updateTransportOrder takes the replacement from
      // OrderController's store.
      RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest(changedTransportOrder.getTransportOrderIdentifier().getOid(), response -> {
         updateTransportOrder(changedTransportOrder);
      }, error -> {
         changedTransportOrder.setLoading(false);
         if (isAdded()) notifyChanged();
      }));
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Only OK results for these codes start a download. Any other request code, or a cancelled
      // result, is ignored.
      if (requestCode == 2013 || requestCode == 2015 || requestCode == 2021 || requestCode == 2023 || requestCode == 6002 || requestCode == 6004 || requestCode == 6006) {
         if (resultCode == android.app.Activity.RESULT_OK) {
            downloadNewTransportOrders();
         }
      }
   }

   /**
    * Must be called before onCreateView for the initial download to be started there; the value is
    * also used after every later download. The int is compared with getOid() values.
    */
   public void selectOrderByOid(int orderOidToSelect) {
      this.orderOidToSelect = orderOidToSelect;
   }

   public void downloadDeviations(long transportOrderOid) {
      // No error listener is passed, so a failed deviation request changes nothing and shows
      // nothing.
      GetTransportOrderDeviationsRequest getTransportOrderDeviationsRequest = new GetTransportOrderDeviationsRequest(transportOrderOid, response -> {
         if (transportOrderDeviations == null) {
            transportOrderDeviations = new HashMap<>();
         }

         transportOrderDeviations.put(transportOrderOid, response.getTransportOrderDeviations());

         // An empty or null deviation list opens nothing, so the user gets no screen when an order
         // has no deviations.
         if (transportOrderDeviations.get(transportOrderOid) != null && transportOrderDeviations.get(transportOrderOid).size() > 0) {
            openDeviationsActivity(transportOrderDeviations.get(transportOrderOid));
         }
      }, null);

      RequestManager.Companion.getInstance().addToRequestQueue(getTransportOrderDeviationsRequest);
   }

   public void openDeviationsActivity(ArrayList<AlystraTransportOrderDeviation> transportOrderDeviations) {
      // Guards against a null list; the details activity receives the list as a parcelable extra.
      if (transportOrderDeviations != null) {
         Intent intent1 = new Intent(getActivity(), TransportOrderDeviationDetailsActivity.class);
         intent1.putParcelableArrayListExtra("transportOrderDeviations", transportOrderDeviations);
         startActivity(intent1);
      }
   }

   @Override
   public void orderAccepted(long transportOrderOid) {
   }
}
