/*
 * Binds the order-group screen's widgets into the fields of an OrderGroupActivity and clears them
 * again. The constructors look up each view by id in the given root, by default the window's decor
 * view, and store it in the activity. unbind() resets those fields to null, and it may run only
 * once per binding.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

/**
 * Holds the bound activity until unbind() runs; a null target means the bindings were already
 * cleared.
 */
public class OrderGroupActivity_ViewBinding implements Unbinder {
  private OrderGroupActivity target;

  public OrderGroupActivity_ViewBinding(OrderGroupActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public OrderGroupActivity_ViewBinding(OrderGroupActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has the wrong type, so
    // every field set here is required by the layout.
    target.root = Utils.findRequiredViewAsType(source, R.id.orderGroup_ll_root, "field 'root'", LinearLayout.class);
    target.orderGroup_fl_map = Utils.findRequiredViewAsType(source, R.id.orderGroup_fl_map, "field 'orderGroup_fl_map'", FrameLayout.class);
    target.orderGroup_tv_totalsLabels = Utils.findRequiredViewAsType(source, R.id.orderGroup_tv_totalsLabels, "field 'orderGroup_tv_totalsLabels'", TextView.class);
    target.orderGroup_tv_totalsValues = Utils.findRequiredViewAsType(source, R.id.orderGroup_tv_totalsValues, "field 'orderGroup_tv_totalsValues'", TextView.class);
    target.orderGroup_tv_palletLabels = Utils.findRequiredViewAsType(source, R.id.orderGroup_tv_palletLabels, "field 'orderGroup_tv_palletLabels'", TextView.class);
    target.orderGroup_tv_palletValues = Utils.findRequiredViewAsType(source, R.id.orderGroup_tv_palletValues, "field 'orderGroup_tv_palletValues'", TextView.class);
    target.orderPager = Utils.findRequiredViewAsType(source, R.id.orderGroup_vp_orderPager, "field 'orderPager'", ViewPager.class);
    target.orderList = Utils.findRequiredViewAsType(source, R.id.orderGroup_rv_orderList, "field 'orderList'", RecyclerView.class);
    target.orderGroup_tv_pagerCounter = Utils.findRequiredViewAsType(source, R.id.orderGroup_tv_pagerCounter, "field 'orderGroup_tv_pagerCounter'", TextView.class);
    target.orderGroup_tv_pickup = Utils.findRequiredViewAsType(source, R.id.orderGroup_tv_pickup, "field 'orderGroup_tv_pickup'", TextView.class);
    target.orderGroup_tv_delivery = Utils.findRequiredViewAsType(source, R.id.orderGroup_tv_delivery, "field 'orderGroup_tv_delivery'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderGroupActivity target = this.target;
    // Clearing this.target before the fields makes a second unbind() call fail here instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.orderGroup_fl_map = null;
    target.orderGroup_tv_totalsLabels = null;
    target.orderGroup_tv_totalsValues = null;
    target.orderGroup_tv_palletLabels = null;
    target.orderGroup_tv_palletValues = null;
    target.orderPager = null;
    target.orderList = null;
    target.orderGroup_tv_pagerCounter = null;
    target.orderGroup_tv_pickup = null;
    target.orderGroup_tv_delivery = null;
  }
}
