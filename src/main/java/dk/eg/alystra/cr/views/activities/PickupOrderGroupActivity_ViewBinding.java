/*
 * Binds the group pickup screen's location text view and progress bar into a
 * PickupOrderGroupActivity and clears both on unbind(). Each lookup throws if the view is missing
 * or has another type.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class PickupOrderGroupActivity_ViewBinding implements Unbinder {
  private PickupOrderGroupActivity target;

  public PickupOrderGroupActivity_ViewBinding(PickupOrderGroupActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PickupOrderGroupActivity_ViewBinding(PickupOrderGroupActivity target, View source) {
    this.target = target;

    target.pickupOrderGroup_tv_locationList = Utils.findRequiredViewAsType(source, R.id.pickupOrderGroup_tv_locationList, "field 'pickupOrderGroup_tv_locationList'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pickupOrderGroup_pb_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PickupOrderGroupActivity target = this.target;
    // Clearing the target first makes any second unbind() call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickupOrderGroup_tv_locationList = null;
    target.progressBar = null;
  }
}
