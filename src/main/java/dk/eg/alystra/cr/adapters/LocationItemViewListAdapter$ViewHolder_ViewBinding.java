/*
 * Wires the view holder's twelve view fields to the views in a location card and later releases
 * them. The constructor looks up each field by id in the source view and casts it to the declared
 * type. unbind sets them all back to null and may run only once per binding.
 */
package dk.eg.alystra.cr.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class LocationItemViewListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it becomes null once the binding is released.
   */
  private LocationItemViewListAdapter.ViewHolder target;

  @UiThread
  public LocationItemViewListAdapter$ViewHolder_ViewBinding(LocationItemViewListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field if the id is absent from
    // the card or the view has another type, so the layout and the holder must stay in step.
    target.txtPartyName = Utils.findRequiredViewAsType(source, R.id.txtPartyName, "field 'txtPartyName'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", TextView.class);
    target.txtStopType = Utils.findRequiredViewAsType(source, R.id.txtStopType, "field 'txtStopType'", TextView.class);
    target.txtPlannedArrivalLabel = Utils.findRequiredViewAsType(source, R.id.txtPlannedArrivalLabel, "field 'txtPlannedArrivalLabel'", TextView.class);
    target.txtPlannedArrival = Utils.findRequiredViewAsType(source, R.id.txtPlannedArrival, "field 'txtPlannedArrival'", TextView.class);
    target.txtPlannedDepartureLabel = Utils.findRequiredViewAsType(source, R.id.txtPlannedDepartureLabel, "field 'txtPlannedDepartureLabel'", TextView.class);
    target.txtPlannedDeparture = Utils.findRequiredViewAsType(source, R.id.txtPlannedDeparture, "field 'txtPlannedDeparture'", TextView.class);
    target.txtAdditionInformation = Utils.findRequiredViewAsType(source, R.id.txtAdditionInformation, "field 'txtAdditionInformation'", TextView.class);
    target.txtGeocode = Utils.findRequiredViewAsType(source, R.id.txtGeocode, "field 'txtGeocode'", TextView.class);
    // The three buttons use ids whose names differ from the field names, so a rename on either
    // side must be matched here.
    target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.locationCard_b_change, "field 'btnUpdate'", Button.class);
    target.btnMap = Utils.findRequiredViewAsType(source, R.id.locationCard_b_map, "field 'btnMap'", Button.class);
    target.btnFavorites = Utils.findRequiredViewAsType(source, R.id.locationCard_b_favorites, "field 'btnFavorites'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationItemViewListAdapter.ViewHolder target = this.target;
    // A second unbind call throws instead of passing silently, because the first call cleared the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPartyName = null;
    target.txtAddress = null;
    target.txtStopType = null;
    target.txtPlannedArrivalLabel = null;
    target.txtPlannedArrival = null;
    target.txtPlannedDepartureLabel = null;
    target.txtPlannedDeparture = null;
    target.txtAdditionInformation = null;
    target.txtGeocode = null;
    target.btnUpdate = null;
    target.btnMap = null;
    target.btnFavorites = null;
  }
}
