/*
 * Puts the six views of the add-sub-customer layout into AddSubCustomerActivity's fields and nulls
 * them again on unbind. No listeners are attached here, because the activity sets up its own text
 * watcher and menu handling.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class AddSubCustomerActivity_ViewBinding implements Unbinder {
  private AddSubCustomerActivity target;

  public AddSubCustomerActivity_ViewBinding(AddSubCustomerActivity target) {
    // Searches the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddSubCustomerActivity_ViewBinding(AddSubCustomerActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // is not the expected TextView or EditText.
    target.labelCustomer = Utils.findRequiredViewAsType(source, R.id.addSubCustomer_customer, "field 'labelCustomer'", TextView.class);
    target.labelSubCustomer = Utils.findRequiredViewAsType(source, R.id.addSubCustomer_subCustomer, "field 'labelSubCustomer'", TextView.class);
    target.subCustomerName = Utils.findRequiredViewAsType(source, R.id.addSubCustomer_et_subCustomerName, "field 'subCustomerName'", EditText.class);
    target.incorrect = Utils.findRequiredViewAsType(source, R.id.addSubCustomer_tv_incorrect, "field 'incorrect'", TextView.class);
    target.format = Utils.findRequiredViewAsType(source, R.id.addSubCustomer_tv_format, "field 'format'", TextView.class);
    target.length = Utils.findRequiredViewAsType(source, R.id.addSubCustomer_tv_length, "field 'length'", TextView.class);
  }

  @Override
  public void unbind() {
    AddSubCustomerActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelCustomer = null;
    target.labelSubCustomer = null;
    target.subCustomerName = null;
    target.incorrect = null;
    target.format = null;
    target.length = null;
  }
}
