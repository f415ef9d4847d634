/*
 * Binds the order list fragment's view fields to views found under a given root view, and later
 * clears them. The constructor looks up each view by its id, casts it to the field's type and
 * stores it directly on the target fragment. unbind must then be called once when the views go
 * away. After that call the fragment no longer holds any of these views and the binding no longer
 * holds the fragment.
 */
package dk.eg.alystra.cr.views.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import dk.eg.alystra.cr.R;

public class OrderListFragment_ViewBinding implements Unbinder {
  private OrderListFragment target;

  /**
   * Each lookup throws, naming the field, if the id is absent from source or the view has another
   * type. The layout must therefore contain all ten ids with matching view classes.
   */
  public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.orderlist_ll_root, "field 'root'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.orderList_tl_tabs, "field 'tabLayout'", TabLayout.class);
    target.pagerCounter = Utils.findRequiredViewAsType(source, R.id.orderlist_tv_pagerCounter, "field 'pagerCounter'", TextView.class);
    target.overviewSortingLabel = Utils.findRequiredViewAsType(source, R.id.orderList_tv_overviewSortingLabel, "field 'overviewSortingLabel'", TextView.class);
    target.ordersPager = Utils.findRequiredViewAsType(source, R.id.orderlist_vp_orderPager, "field 'ordersPager'", ViewPager.class);
    target.orderList = Utils.findRequiredViewAsType(source, R.id.orderlist_rv_orderList, "field 'orderList'", RecyclerView.class);
    target.orderOverviewList = Utils.findRequiredViewAsType(source, R.id.orderlist_rv_orderOverviewList, "field 'orderOverviewList'", RecyclerView.class);
    target.orderList_fl_map = Utils.findRequiredViewAsType(source, R.id.orderList_fl_map, "field 'orderList_fl_map'", FrameLayout.class);
    target.orderList_ll_groupSizeLayout = Utils.findRequiredViewAsType(source, R.id.orderList_ll_groupSizeLayout, "field 'orderList_ll_groupSizeLayout'", LinearLayout.class);
    target.orderList_tv_groupSize = Utils.findRequiredViewAsType(source, R.id.orderList_tv_groupSize, "field 'orderList_tv_groupSize'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderListFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields means the binding stops keeping the
    // fragment reachable even if a later step fails.
    this.target = null;

    target.root = null;
    target.tabLayout = null;
    target.pagerCounter = null;
    target.overviewSortingLabel = null;
    target.ordersPager = null;
    target.orderList = null;
    target.orderOverviewList = null;
    target.orderList_fl_map = null;
    target.orderList_ll_groupSizeLayout = null;
    target.orderList_tv_groupSize = null;
  }
}
