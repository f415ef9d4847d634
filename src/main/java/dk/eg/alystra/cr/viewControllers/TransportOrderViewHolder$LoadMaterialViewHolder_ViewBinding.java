/*
 * Fills the nine view fields of a TransportOrderViewHolder.LoadMaterialViewHolder from its row
 * layout and empties them again in unbind. The constructor is reached through ButterKnife.bind in
 * the holder's constructor and assigns each field with a checked lookup. unbind is the matching
 * teardown and may run only once.
 */
package dk.eg.alystra.cr.viewControllers;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class TransportOrderViewHolder$LoadMaterialViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks this binding as spent.
   */
  private TransportOrderViewHolder.LoadMaterialViewHolder target;

  public TransportOrderViewHolder$LoadMaterialViewHolder_ViewBinding(
      TransportOrderViewHolder.LoadMaterialViewHolder target, View source) {
    this.target = target;

    // Each lookup checks both presence and class, so if the layout puts another widget where the
    // Spinner or an EditText is expected, binding fails here instead of at first use.
    target.loadMaterialItem_ll_root = Utils.findRequiredViewAsType(source, R.id.loadMaterialItem_ll_root, "field 'loadMaterialItem_ll_root'", LinearLayout.class);
    target.loadMaterialItem_et_shipperNumber = Utils.findRequiredViewAsType(source, R.id.loadMaterialItem_et_shipperNumber, "field 'loadMaterialItem_et_shipperNumber'", EditText.class);
    target.loadMaterialItem_et_consigneeNumber = Utils.findRequiredViewAsType(source, R.id.loadMaterialItem_et_consigneeNumber, "field 'loadMaterialItem_et_consigneeNumber'", EditText.class);
    target.loadMaterialItem_et_quantity = Utils.findRequiredViewAsType(source, R.id.loadMaterialItem_et_quantity, "field 'loadMaterialItem_et_quantity'", EditText.class);
    target.loadMaterialItem_s_type = Utils.findRequiredViewAsType(source, R.id.loadMaterialItem_s_type, "field 'loadMaterialItem_s_type'", Spinner.class);
    target.loadMaterialItem_ll_buttons = Utils.findRequiredViewAsType(source, R.id.loadMaterialItem_ll_buttons, "field 'loadMaterialItem_ll_buttons'", LinearLayout.class);
    target.loadMaterialItem_iv_delete = Utils.findRequiredViewAsType(source, R.id.loadMaterialItem_iv_delete, "field 'loadMaterialItem_iv_delete'", ImageView.class);
    target.loadMaterialItem_tv_dismiss = Utils.findRequiredViewAsType(source, R.id.loadMaterialItem_tv_dismiss, "field 'loadMaterialItem_tv_dismiss'", TextView.class);
    target.loadMaterialItem_tv_save = Utils.findRequiredViewAsType(source, R.id.loadMaterialItem_tv_save, "field 'loadMaterialItem_tv_save'", TextView.class);
  }

  @Override
  public void unbind() {
    TransportOrderViewHolder.LoadMaterialViewHolder target = this.target;
    // target is copied to a local and the field is cleared before any view is nulled, so a second
    // unbind reaches the null check and throws instead of running against an already-cleared
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the views drops the holder's references into the row layout, so the holder no longer
    // keeps those views reachable.
    target.loadMaterialItem_ll_root = null;
    target.loadMaterialItem_et_shipperNumber = null;
    target.loadMaterialItem_et_consigneeNumber = null;
    target.loadMaterialItem_et_quantity = null;
    target.loadMaterialItem_s_type = null;
    target.loadMaterialItem_ll_buttons = null;
    target.loadMaterialItem_iv_delete = null;
    target.loadMaterialItem_tv_dismiss = null;
    target.loadMaterialItem_tv_save = null;
  }
}
