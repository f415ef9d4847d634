/*
 * Copies the activity's three annotated view fields out of a root view and nulls them again in
 * unbind. ButterKnife.bind(this) in VasChargesActivity creates one of these.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class VasChargesActivity_ViewBinding implements Unbinder {
  private VasChargesActivity target;

  public VasChargesActivity_ViewBinding(VasChargesActivity target) {
    // Uses the window's decor view as root, so the content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public VasChargesActivity_ViewBinding(VasChargesActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtEmptyState = Utils.findRequiredViewAsType(source, R.id.txtEmptyState, "field 'txtEmptyState'", TextView.class);
  }

  @Override
  public void unbind() {
    VasChargesActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.recyclerView = null;
    target.txtEmptyState = null;
  }
}
