/*
 * Binds each view of ChangeSubCustomerActivity to its field by resource id. It also wires the
 * list, new-sub-customer and update buttons to getList, newSubCustomer and updateSubCustomer. Each
 * lookup is a required one, so a layout lacking any of these ids fails at bind time instead of
 * leaving a null field. unbind reverses all of it, and it can run only once per binding.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

import fr.ganfra.materialspinner.MaterialSpinner;

public class ChangeSubCustomerActivity_ViewBinding implements Unbinder {
  private ChangeSubCustomerActivity target;

  /**
   * The three clicked buttons are kept so unbind can detach their listeners.
   */
  private View view2131296467;

  private View view2131296468;

  private View view2131296469;

  public ChangeSubCustomerActivity_ViewBinding(ChangeSubCustomerActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeSubCustomerActivity_ViewBinding(final ChangeSubCustomerActivity target, View source) {
    this.target = target;

    View view;
    target.labelCustomer = Utils.findRequiredViewAsType(source, R.id.changeSubCustomer_customer, "field 'labelCustomer'", TextView.class);
    target.labelSubCustomer = Utils.findRequiredViewAsType(source, R.id.changeSubCustomer_subCustomer, "field 'labelSubCustomer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.changeSubCustomer_b_getSubCustomerList, "field 'getSubCustomerList' and method 'getList'");
    target.getSubCustomerList = Utils.castView(view, R.id.changeSubCustomer_b_getSubCustomerList, "field 'getSubCustomerList'", Button.class);
    view2131296467 = view;
    // DebouncingOnClickListener passes on only one click among rapid repeats, which guards against
    // firing duplicate requests from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getList();
      }
    });
    target.selectSubCustomer = Utils.findRequiredViewAsType(source, R.id.changeSubCustomer_s_selectSubCustomer, "field 'selectSubCustomer'", MaterialSpinner.class);
    view = Utils.findRequiredView(source, R.id.changeSubCustomer_b_newSubCustomer, "field 'newSubCustomer' and method 'newSubCustomer'");
    target.newSubCustomer = Utils.castView(view, R.id.changeSubCustomer_b_newSubCustomer, "field 'newSubCustomer'", Button.class);
    view2131296468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newSubCustomer();
      }
    });
    target.contactNameLabel = Utils.findRequiredViewAsType(source, R.id.changeSubCustomer_tv_contactNameLabel, "field 'contactNameLabel'", TextView.class);
    target.contactName = Utils.findRequiredViewAsType(source, R.id.changeSubCustomer_et_contactName, "field 'contactName'", EditText.class);
    target.contactPhone = Utils.findRequiredViewAsType(source, R.id.changeSubCustomer_et_contactPhone, "field 'contactPhone'", EditText.class);
    target.contactEmail = Utils.findRequiredViewAsType(source, R.id.changeSubCustomer_et_contactEmail, "field 'contactEmail'", EditText.class);
    target.customerReferenceLabel = Utils.findRequiredViewAsType(source, R.id.changeSubCustomer_tv_customerReferenceLabel, "field 'customerReferenceLabel'", TextView.class);
    target.customerReference = Utils.findRequiredViewAsType(source, R.id.changeSubCustomer_et_customerReference, "field 'customerReference'", EditText.class);
    view = Utils.findRequiredView(source, R.id.changeSubCustomer_b_update, "field 'update' and method 'updateSubCustomer'");
    target.update = Utils.castView(view, R.id.changeSubCustomer_b_update, "field 'update'", Button.class);
    view2131296469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateSubCustomer();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeSubCustomerActivity target = this.target;
    // A second unbind fails here because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelCustomer = null;
    target.labelSubCustomer = null;
    target.getSubCustomerList = null;
    target.selectSubCustomer = null;
    target.newSubCustomer = null;
    target.contactNameLabel = null;
    target.contactName = null;
    target.contactPhone = null;
    target.contactEmail = null;
    target.customerReferenceLabel = null;
    target.customerReference = null;
    target.update = null;

    // Removing the listeners drops the views' references to these anonymous listeners, which hold
    // the activity through the final target parameter.
    view2131296467.setOnClickListener(null);
    view2131296467 = null;
    view2131296468.setOnClickListener(null);
    view2131296468 = null;
    view2131296469.setOnClickListener(null);
    view2131296469 = null;
  }
}
