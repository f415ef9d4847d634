/*
 * Binds the recycler view and empty-state text of EquipmentDetailsActivity by id and clears both
 * fields on unbind(). ButterKnife.bind(this) in that activity finds this class by its name and
 * calls the two-argument constructor.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class EquipmentDetailsActivity_ViewBinding implements Unbinder {
  private EquipmentDetailsActivity target;

  public EquipmentDetailsActivity_ViewBinding(EquipmentDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EquipmentDetailsActivity_ViewBinding(EquipmentDetailsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.equipmentsRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.equipmentsEmptyState = Utils.findRequiredViewAsType(source, R.id.equipmentsEmptyState, "field 'equipmentsEmptyState'", TextView.class);
  }

  @Override
  public void unbind() {
    EquipmentDetailsActivity target = this.target;
    // A second unbind() throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.equipmentsEmptyState = null;
  }
}
