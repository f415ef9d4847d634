/*
 * Binds the five view fields of a VasChargeListAdapter.ViewHolder to views looked up by id in a
 * row view, and later clears them again. The constructor fills the fields and unbind resets them
 * to null.
 */
package dk.eg.alystra.cr.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class VasChargeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VasChargeListAdapter.ViewHolder target;

  public VasChargeListAdapter$ViewHolder_ViewBinding(VasChargeListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the layout lacks one of these ids, the lookup fails instead of
    // leaving the field null, and the quoted field name identifies it in the error.
    target.txtVasId = Utils.findRequiredViewAsType(source, R.id.txtVasId, "field 'txtVasId'", TextView.class);
    target.txtQuantity = Utils.findRequiredViewAsType(source, R.id.txtQuantity, "field 'txtQuantity'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'txtDescription'", TextView.class);
    target.layoutButton = Utils.findRequiredView(source, R.id.layoutButton, "field 'layoutButton'");
    target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
  }

  @Override
  public void unbind() {
    VasChargeListAdapter.ViewHolder target = this.target;
    // Unbinding works only once, because the first call nulls the stored target and a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtVasId = null;
    target.txtQuantity = null;
    target.txtDescription = null;
    target.layoutButton = null;
    target.btnUpdate = null;
  }
}
