/*
 * Connects a COTemplateListAdapter.ViewHolder to its item layout through ButterKnife. The
 * constructor finds each required TextView by id and stores it in the matching holder field,
 * failing with a message that names the field if one is missing. unbind later nulls those fields
 * and drops the holder.
 */
package dk.eg.alystra.cr.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class COTemplateListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private COTemplateListAdapter.ViewHolder target;

  public COTemplateListAdapter$ViewHolder_ViewBinding(COTemplateListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.templateName = Utils.findRequiredViewAsType(source, R.id.templateItem_templateName, "field 'templateName'", TextView.class);
    target.customer = Utils.findRequiredViewAsType(source, R.id.templateItem_customer, "field 'customer'", TextView.class);
    target.subCustomer = Utils.findRequiredViewAsType(source, R.id.templateItem_subCustomer, "field 'subCustomer'", TextView.class);
    target.firstStop = Utils.findRequiredViewAsType(source, R.id.templateItem_firstStop, "field 'firstStop'", TextView.class);
    target.lastStop = Utils.findRequiredViewAsType(source, R.id.templateItem_lastStop, "field 'lastStop'", TextView.class);
    target.instruction = Utils.findRequiredViewAsType(source, R.id.templateItem_instruction, "field 'instruction'", TextView.class);
  }

  @Override
  public void unbind() {
    COTemplateListAdapter.ViewHolder target = this.target;
    // unbind may run only once per binding; a second call throws because target is already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the holder reachable for the clearing steps below.
    this.target = null;

    target.templateName = null;
    target.customer = null;
    target.subCustomer = null;
    target.firstStop = null;
    target.lastStop = null;
    target.instruction = null;
  }
}
