/*
 * Wires the eighteen view fields of TransportOrderViewHolder.QuantityViewHolder to a quantity row
 * and clears them in unbind. The row layout must contain two LinearLayouts with ids naming
 * editable and uneditable panels, a picker layout with two NumberPickers, and a button strip, and
 * all of them are bound at once. The constructor runs when the holder calls ButterKnife.bind, and
 * unbind is allowed only once after that.
 */
package dk.eg.alystra.cr.viewControllers;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class TransportOrderViewHolder$QuantityViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value is what lets unbind detect a second
   * call.
   */
  private TransportOrderViewHolder.QuantityViewHolder target;

  public TransportOrderViewHolder$QuantityViewHolder_ViewBinding(TransportOrderViewHolder.QuantityViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required. A row layout without, for example, quantityItem_ll_quantityPicker
    // makes the whole holder fail to bind, not just that one field.
    target.quantityItem_ll_root = Utils.findRequiredViewAsType(source, R.id.quantityItem_ll_root, "field 'quantityItem_ll_root'", LinearLayout.class);
    target.quantityItem_ll_editable = Utils.findRequiredViewAsType(source, R.id.quantityItem_ll_editable, "field 'quantityItem_ll_editable'", LinearLayout.class);
    target.quantityItem_ll_uneditable = Utils.findRequiredViewAsType(source, R.id.quantityItem_ll_uneditable, "field 'quantityItem_ll_uneditable'", LinearLayout.class);
    target.quantityItem_tv_articleGroup = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_articleGroup, "field 'quantityItem_tv_articleGroup'", TextView.class);
    target.quantityItem_tv_article = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_article, "field 'quantityItem_tv_article'", TextView.class);
    target.quantityItem_tv_articleDescription = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_articleDescription, "field 'quantityItem_tv_articleDescription'", TextView.class);
    target.quantityItem_tv_quantityUneditable = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_quantityUneditable, "field 'quantityItem_tv_quantityUneditable'", TextView.class);
    target.quantityItem_tv_unitUneditable = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_unitUneditable, "field 'quantityItem_tv_unitUneditable'", TextView.class);
    // Two quantity views are bound: a TextView at this id and an EditText at the next one. Each id
    // is checked against its own class, so swapping their widget types in the layout throws at
    // bind time.
    target.quantityItem_tv_quantityEditable = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_quantityEditable, "field 'quantityItem_tv_quantityEditable'", TextView.class);
    target.quantityItem_et_quantity = Utils.findRequiredViewAsType(source, R.id.quantityItem_et_quantity, "field 'quantityItem_et_quantity'", EditText.class);
    target.quantityItem_ll_quantityPicker = Utils.findRequiredViewAsType(source, R.id.quantityItem_ll_quantityPicker, "field 'quantityItem_ll_quantityPicker'", LinearLayout.class);
    // The type check is a cast, so a subclass of NumberPicker in the layout also passes, while any
    // other widget at these ids fails.
    target.quantityItem_np_quantityIntegers = Utils.findRequiredViewAsType(source, R.id.quantityItem_np_quantityIntegers, "field 'quantityItem_np_quantityIntegers'", NumberPicker.class);
    target.quantityItem_np_quantityHundreds = Utils.findRequiredViewAsType(source, R.id.quantityItem_np_quantityHundreds, "field 'quantityItem_np_quantityHundreds'", NumberPicker.class);
    target.quantityItem_tv_unitEditable = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_unitEditable, "field 'quantityItem_tv_unitEditable'", TextView.class);
    target.quantityItem_ll_buttons = Utils.findRequiredViewAsType(source, R.id.quantityItem_ll_buttons, "field 'quantityItem_ll_buttons'", LinearLayout.class);
    target.quantityItem_iv_clear = Utils.findRequiredViewAsType(source, R.id.quantityItem_iv_clear, "field 'quantityItem_iv_clear'", ImageView.class);
    target.quantityItem_tv_dismiss = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_dismiss, "field 'quantityItem_tv_dismiss'", TextView.class);
    target.quantityItem_tv_save = Utils.findRequiredViewAsType(source, R.id.quantityItem_tv_save, "field 'quantityItem_tv_save'", TextView.class);
  }

  @Override
  public void unbind() {
    TransportOrderViewHolder.QuantityViewHolder target = this.target;
    // A second unbind finds target already null and throws, so the fields below are cleared
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eighteen fields set in the constructor are cleared here. A field bound there but left
    // out of this list would keep its view after unbind.
    target.quantityItem_ll_root = null;
    target.quantityItem_ll_editable = null;
    target.quantityItem_ll_uneditable = null;
    target.quantityItem_tv_articleGroup = null;
    target.quantityItem_tv_article = null;
    target.quantityItem_tv_articleDescription = null;
    target.quantityItem_tv_quantityUneditable = null;
    target.quantityItem_tv_unitUneditable = null;
    target.quantityItem_tv_quantityEditable = null;
    target.quantityItem_et_quantity = null;
    target.quantityItem_ll_quantityPicker = null;
    target.quantityItem_np_quantityIntegers = null;
    target.quantityItem_np_quantityHundreds = null;
    target.quantityItem_tv_unitEditable = null;
    target.quantityItem_ll_buttons = null;
    target.quantityItem_iv_clear = null;
    target.quantityItem_tv_dismiss = null;
    target.quantityItem_tv_save = null;
  }
}
