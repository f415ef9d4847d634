/*
 * Binds the activity's recyclerView and txtEmptyState fields to the views with the matching ids.
 * The views are looked up in the window's decor view unless a source view is passed. unbind clears
 * both fields and drops the reference to the activity.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class TransportOrderGoodItemsActivity_ViewBinding implements Unbinder {
  private TransportOrderGoodItemsActivity target;

  public TransportOrderGoodItemsActivity_ViewBinding(
      TransportOrderGoodItemsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransportOrderGoodItemsActivity_ViewBinding(
      TransportOrderGoodItemsActivity target, View source) {
    // findRequiredViewAsType throws when a view with the id is missing or is not of the requested
    // class, so binding fails before the activity uses the fields.
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtEmptyState = Utils.findRequiredViewAsType(source, R.id.txtEmptyState, "field 'txtEmptyState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransportOrderGoodItemsActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.txtEmptyState = null;
  }
}
