/*
 * Connects a COTemplateVASChargeItemViewListAdapter.ViewHolder to its layout through ButterKnife.
 * The constructor finds the id, external id, volume label and quantity TextViews by id, failing
 * with a message that names the field if one is missing. unbind nulls those fields again.
 */
package dk.eg.alystra.cr.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class COTemplateVASChargeItemViewListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private COTemplateVASChargeItemViewListAdapter.ViewHolder target;

  public COTemplateVASChargeItemViewListAdapter$ViewHolder_ViewBinding(
      COTemplateVASChargeItemViewListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.id = Utils.findRequiredViewAsType(source, R.id.coTemplateVas_tv_id, "field 'id'", TextView.class);
    target.externalId = Utils.findRequiredViewAsType(source, R.id.coTemplateVas_tv_externalId, "field 'externalId'", TextView.class);
    target.volumeLabel = Utils.findRequiredViewAsType(source, R.id.coTemplateVas_tv_volumeLabel, "field 'volumeLabel'", TextView.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.coTemplateVas_tv_quantity, "field 'quantity'", TextView.class);
  }

  @Override
  public void unbind() {
    COTemplateVASChargeItemViewListAdapter.ViewHolder target = this.target;
    // Only one unbind is allowed per binding; a second call throws because target is already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id = null;
    target.externalId = null;
    target.volumeLabel = null;
    target.quantity = null;
  }
}
