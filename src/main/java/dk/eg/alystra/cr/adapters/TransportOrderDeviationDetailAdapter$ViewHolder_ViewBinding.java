/*
 * Wires the TextViews of a deviation detail ViewHolder to their views inside an item layout and
 * later detaches them. The constructor fills every field of the target by id from the source view,
 * and unbind clears them again. unbind may be called only once per binding, because the target
 * reference is dropped on the first call.
 */
package dk.eg.alystra.cr.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class TransportOrderDeviationDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private TransportOrderDeviationDetailAdapter.ViewHolder target;

  @UiThread
  public TransportOrderDeviationDetailAdapter$ViewHolder_ViewBinding(
      TransportOrderDeviationDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent from the layout or
    // its view is not a TextView. A layout missing any of these eleven ids therefore cannot be
    // bound.
    target.txtDeviationType = Utils.findRequiredViewAsType(source, R.id.txtDeviationType, "field 'txtDeviationType'", TextView.class);
    target.txtDeviationCause = Utils.findRequiredViewAsType(source, R.id.txtDeviationCause, "field 'txtDeviationCause'", TextView.class);
    target.txtDeviationMeasure = Utils.findRequiredViewAsType(source, R.id.txtDeviationMeasure, "field 'txtDeviationMeasure'", TextView.class);
    target.txtDateAndTime = Utils.findRequiredViewAsType(source, R.id.txtDateAndTime, "field 'txtDateAndTime'", TextView.class);
    target.deviationDesciption = Utils.findRequiredViewAsType(source, R.id.deviationDesciption, "field 'deviationDesciption'", TextView.class);
    target.txtTransportOrderNumber = Utils.findRequiredViewAsType(source, R.id.txtTransportOrderNumber, "field 'txtTransportOrderNumber'", TextView.class);
    target.txtStopPlaceName = Utils.findRequiredViewAsType(source, R.id.txtStopPlaceName, "field 'txtStopPlaceName'", TextView.class);
    target.txtUnitId = Utils.findRequiredViewAsType(source, R.id.txtUnitId, "field 'txtUnitId'", TextView.class);
    target.txtVehicleId = Utils.findRequiredViewAsType(source, R.id.txtVehicleId, "field 'txtVehicleId'", TextView.class);
    target.txtStakeholderName = Utils.findRequiredViewAsType(source, R.id.txtStakeholderName, "field 'txtStakeholderName'", TextView.class);
    target.txtStakeholderOrganization = Utils.findRequiredViewAsType(source, R.id.txtStakeholderOrganization, "field 'txtStakeholderOrganization'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local and nulling the field first makes a second unbind throw rather than run
    // again.
    TransportOrderDeviationDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder drop its references to the views.
    target.txtDeviationType = null;
    target.txtDeviationCause = null;
    target.txtDeviationMeasure = null;
    target.txtDateAndTime = null;
    target.deviationDesciption = null;
    target.txtTransportOrderNumber = null;
    target.txtStopPlaceName = null;
    target.txtUnitId = null;
    target.txtVehicleId = null;
    target.txtStakeholderName = null;
    target.txtStakeholderOrganization = null;
  }
}
