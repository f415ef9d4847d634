/*
 * Connects each view field of a quantity-card holder to the view with the matching id inside a
 * given root view, and clears those fields again on unbind. The constructor fills every field, and
 * unbind may run only once per binding: it nulls the stored target, so a second call throws.
 */
package dk.eg.alystra.cr.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class QuantitiesPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder's fields; a null value marks the binding as already
   * cleared.
   */
  private QuantitiesPagerAdapter.ViewHolder target;

  /**
   * Every lookup below fails with an exception if the id is absent from the source view or the
   * view has another type; the quoted text names the field in that error.
   */
  public QuantitiesPagerAdapter$ViewHolder_ViewBinding(QuantitiesPagerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.quantityItem_ll_root = Utils.findRequiredViewAsType(source, R.id.quantityItem_ll_root, "field 'quantityItem_ll_root'", LinearLayout.class);
    target.quantityItem_ll_editable = Utils.findRequiredViewAsType(source, R.id.quantityItem_ll_editable, "field 'quantityItem_ll_editable'", LinearLayout.class);
    target.quantityItem_ll_uneditable = Utils.findRequiredViewAsType(source, R.id.quantityItem_ll_uneditable, "field 'quantityItem_ll_uneditable'", LinearLayout.class);
    target.quantityItem_tv_articleGroup = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_articleGroup, "field 'quantityItem_tv_articleGroup'", TextView.class);
    target.quantityItem_tv_article = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_article, "field 'quantityItem_tv_article'", TextView.class);
    target.quantityItem_tv_quantityUneditable = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_quantityUneditable, "field 'quantityItem_tv_quantityUneditable'", TextView.class);
    target.quantityItem_tv_unitUneditable = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_unitUneditable, "field 'quantityItem_tv_unitUneditable'", TextView.class);
    target.quantityItem_tv_quantityEditable = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_quantityEditable, "field 'quantityItem_tv_quantityEditable'", TextView.class);
    target.quantityItem_tv_unitEditable = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_unitEditable, "field 'quantityItem_tv_unitEditable'", TextView.class);
    target.quantityItem_ll_buttons = Utils.findRequiredViewAsType(source, R.id.quantityItem_ll_buttons, "field 'quantityItem_ll_buttons'", LinearLayout.class);
    target.quantityItem_tv_dismiss = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_dismiss, "field 'quantityItem_tv_dismiss'", TextView.class);
    target.quantityItem_tv_save = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_save, "field 'quantityItem_tv_save'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled before clearing, so any later unbind
    // call finds null and throws instead of clearing twice.
    QuantitiesPagerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view reference means the holder no longer keeps the card's views reachable
    // after unbinding.
    target.quantityItem_ll_root = null;
    target.quantityItem_ll_editable = null;
    target.quantityItem_ll_uneditable = null;
    target.quantityItem_tv_articleGroup = null;
    target.quantityItem_tv_article = null;
    target.quantityItem_tv_quantityUneditable = null;
    target.quantityItem_tv_unitUneditable = null;
    target.quantityItem_tv_quantityEditable = null;
    target.quantityItem_tv_unitEditable = null;
    target.quantityItem_ll_buttons = null;
    target.quantityItem_tv_dismiss = null;
    target.quantityItem_tv_save = null;
  }
}
