/*
 * Binds the OrderHistoryFragment's view fields to the views in its layout and clears them again.
 * The constructor looks up each ID in source with ButterKnife's Utils.findRequiredViewAsType,
 * which throws an exception naming the field if a view is missing or of another type, so the
 * layout must contain all eleven IDs. unbind sets every bound field back to null and drops the
 * target reference; calling it a second time throws.
 */
package dk.eg.alystra.cr.views.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class OrderHistoryFragment_ViewBinding implements Unbinder {
  private OrderHistoryFragment target;

  public OrderHistoryFragment_ViewBinding(OrderHistoryFragment target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.orderHistory_fl_rootLayout, "field 'rootLayout'", FrameLayout.class);
    target.tv_selectFilter = Utils.findRequiredViewAsType(source, R.id.orderHistory_tv_selectFilter, "field 'tv_selectFilter'", TextView.class);
    target.tv_today = Utils.findRequiredViewAsType(source, R.id.orderHistory_tv_today, "field 'tv_today'", TextView.class);
    target.tv_yesterday = Utils.findRequiredViewAsType(source, R.id.orderHistory_tv_yesterday, "field 'tv_yesterday'", TextView.class);
    target.tv_thisWeek = Utils.findRequiredViewAsType(source, R.id.orderHistory_tv_thisWeek, "field 'tv_thisWeek'", TextView.class);
    target.tv_lastWeek = Utils.findRequiredViewAsType(source, R.id.orderHistory_tv_lastWeek, "field 'tv_lastWeek'", TextView.class);
    target.tv_customDay = Utils.findRequiredViewAsType(source, R.id.orderHistory_tv_customDay, "field 'tv_customDay'", TextView.class);
    target.tv_customDate = Utils.findRequiredViewAsType(source, R.id.orderHistory_tv_customDate, "field 'tv_customDate'", TextView.class);
    target.ll_loading = Utils.findRequiredViewAsType(source, R.id.orderHistory_ll_loading, "field 'll_loading'", LinearLayout.class);
    // orderList is bound from an ID with the orderlist prefix rather than orderHistory, so that
    // view must exist in this layout under that ID.
    target.orderList = Utils.findRequiredViewAsType(source, R.id.orderlist_rv_orderList, "field 'orderList'", RecyclerView.class);
    target.orderHistory_fl_map = Utils.findRequiredViewAsType(source, R.id.orderHistory_fl_map, "field 'orderHistory_fl_map'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    OrderHistoryFragment target = this.target;
    // The target reference doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.tv_selectFilter = null;
    target.tv_today = null;
    target.tv_yesterday = null;
    target.tv_thisWeek = null;
    target.tv_lastWeek = null;
    target.tv_customDay = null;
    target.tv_customDate = null;
    target.ll_loading = null;
    target.orderList = null;
    target.orderHistory_fl_map = null;
  }
}
