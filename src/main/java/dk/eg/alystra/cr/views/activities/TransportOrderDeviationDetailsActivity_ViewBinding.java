/*
 * Binds the list view and the empty-state view of TransportOrderDeviationDetailsActivity from its
 * layout, and clears them again on unbind, following the same ButterKnife pattern as the other
 * view bindings.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class TransportOrderDeviationDetailsActivity_ViewBinding implements Unbinder {
  private TransportOrderDeviationDetailsActivity target;

  public TransportOrderDeviationDetailsActivity_ViewBinding(
      TransportOrderDeviationDetailsActivity target) {
    // Uses the window's decor view, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TransportOrderDeviationDetailsActivity_ViewBinding(
      TransportOrderDeviationDetailsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtEmptyState = Utils.findRequiredViewAsType(source, R.id.txtEmptyState, "field 'txtEmptyState'", TextView.class);
  }

  @Override
  public void unbind() {
    TransportOrderDeviationDetailsActivity target = this.target;
    // Throws on a second unbind, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.txtEmptyState = null;
  }
}
