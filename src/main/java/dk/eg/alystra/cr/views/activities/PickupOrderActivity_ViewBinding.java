/*
 * Binds the pickup screen's location spinner into a PickupOrderActivity and clears it on unbind().
 * The lookup throws if the layout lacks the id or holds a view of another type.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

import fr.ganfra.materialspinner.MaterialSpinner;

public class PickupOrderActivity_ViewBinding implements Unbinder {
  private PickupOrderActivity target;

  public PickupOrderActivity_ViewBinding(PickupOrderActivity target) {
    // Searches the window's decor view, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  public PickupOrderActivity_ViewBinding(PickupOrderActivity target, View source) {
    this.target = target;

    target.locationSpinner = Utils.findRequiredViewAsType(source, R.id.pickupOrder_locationSpinner, "field 'locationSpinner'", MaterialSpinner.class);
  }

  @Override
  public void unbind() {
    PickupOrderActivity target = this.target;
    // Nulling this.target first makes a second unbind() call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationSpinner = null;
  }
}
