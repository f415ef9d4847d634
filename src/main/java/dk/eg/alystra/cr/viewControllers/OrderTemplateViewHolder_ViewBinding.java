/*
 * Assigns every view field of an OrderTemplateViewHolder by looking up each id in the card's
 * layout, and clears the fields again on unbind. Utils.findRequiredViewAsType throws when a view
 * is missing or has the wrong type, and names the quoted field in its message. The layout must
 * therefore contain all twenty ids with matching view types. Only view fields are touched, so the
 * holder's controller and customer list stay as they are.
 */
package dk.eg.alystra.cr.viewControllers;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class OrderTemplateViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; set to null by unbind, which marks the bindings as cleared.
   */
  private OrderTemplateViewHolder target;

  public OrderTemplateViewHolder_ViewBinding(OrderTemplateViewHolder target, View source) {
    this.target = target;

    // The card root must be a ScrollView; every other id likewise must have the type the holder
    // declares, e.g. EditText for customer and subCustomer.
    target.root = Utils.findRequiredViewAsType(source, R.id.template_pager_item, "field 'root'", ScrollView.class);
    target.templateName = Utils.findRequiredViewAsType(source, R.id.templateItem_templateName, "field 'templateName'", TextView.class);
    target.customer = Utils.findRequiredViewAsType(source, R.id.templateItem_customer, "field 'customer'", EditText.class);
    target.editCustomer = Utils.findRequiredViewAsType(source, R.id.templateItem_editCustomer, "field 'editCustomer'", ImageView.class);
    target.rv_customerLookup = Utils.findRequiredViewAsType(source, R.id.templateItem_rv_customerLookup, "field 'rv_customerLookup'", RecyclerView.class);
    target.subCustomer = Utils.findRequiredViewAsType(source, R.id.templateItem_subCustomer, "field 'subCustomer'", EditText.class);
    target.editSubCustomer = Utils.findRequiredViewAsType(source, R.id.templateItem_editSubCustomer, "field 'editSubCustomer'", ImageView.class);
    target.deleteSubCustomer = Utils.findRequiredViewAsType(source, R.id.templateItem_deleteSubCustomer, "field 'deleteSubCustomer'", ImageView.class);
    target.rv_subCustomerLookup = Utils.findRequiredViewAsType(source, R.id.templateItem_rv_subCustomerLookup, "field 'rv_subCustomerLookup'", RecyclerView.class);
    target.firstStop = Utils.findRequiredViewAsType(source, R.id.templateItem_firstStop, "field 'firstStop'", TextView.class);
    target.lastStop = Utils.findRequiredViewAsType(source, R.id.templateItem_lastStop, "field 'lastStop'", TextView.class);
    target.transportMeansType = Utils.findRequiredViewAsType(source, R.id.templateItem_transportMeansType, "field 'transportMeansType'", TextView.class);
    target.service = Utils.findRequiredViewAsType(source, R.id.templateItem_service, "field 'service'", TextView.class);
    target.instruction = Utils.findRequiredViewAsType(source, R.id.templateItem_instruction, "field 'instruction'", TextView.class);
    target.today = Utils.findRequiredViewAsType(source, R.id.templateItem_today, "field 'today'", TextView.class);
    target.nextWorkDay = Utils.findRequiredViewAsType(source, R.id.templateItem_nextWorkDay, "field 'nextWorkDay'", TextView.class);
    target.pickDate = Utils.findRequiredViewAsType(source, R.id.templateItem_pickDate, "field 'pickDate'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.templateItem_date, "field 'date'", TextView.class);
    target.sendTo = Utils.findRequiredViewAsType(source, R.id.templateItem_sendTo, "field 'sendTo'", Spinner.class);
    target.createOrder = Utils.findRequiredViewAsType(source, R.id.templateItem_createOrder, "field 'createOrder'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderTemplateViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.templateName = null;
    target.customer = null;
    target.editCustomer = null;
    target.rv_customerLookup = null;
    target.subCustomer = null;
    target.editSubCustomer = null;
    target.deleteSubCustomer = null;
    target.rv_subCustomerLookup = null;
    target.firstStop = null;
    target.lastStop = null;
    target.transportMeansType = null;
    target.service = null;
    target.instruction = null;
    target.today = null;
    target.nextWorkDay = null;
    target.pickDate = null;
    target.date = null;
    target.sendTo = null;
    target.createOrder = null;
  }
}
