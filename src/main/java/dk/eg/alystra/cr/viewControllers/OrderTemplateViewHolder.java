/*
 * Holds the views of one order-template card, bound by ButterKnife from the inflated layout,
 * together with the controller that fills them. OrderTemplateViewController reads and wires these
 * package-visible fields, and OrderTemplateViewHolder_ViewBinding assigns them by view id.
 */
package dk.eg.alystra.cr.viewControllers;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.volley.responses.SearchCustomersResponse;

import java.util.List;

public class OrderTemplateViewHolder extends RecyclerView.ViewHolder {
    private OrderTemplateViewController viewController;

    /**
     * Root of the card; the controller returns it as the card's view.
     */
    @BindView(R.id.template_pager_item)
    ScrollView root;

    @BindView(R.id.templateItem_templateName)
    TextView templateName;

    /**
     * Editable customer search field; its text changes start customer lookups.
     */
    @BindView(R.id.templateItem_customer)
    EditText customer;

    @BindView(R.id.templateItem_editCustomer)
    ImageView editCustomer;

    @BindView(R.id.templateItem_rv_customerLookup)
    RecyclerView rv_customerLookup;

    @BindView(R.id.templateItem_subCustomer)
    EditText subCustomer;

    @BindView(R.id.templateItem_editSubCustomer)
    ImageView editSubCustomer;

    @BindView(R.id.templateItem_deleteSubCustomer)
    ImageView deleteSubCustomer;

    @BindView(R.id.templateItem_rv_subCustomerLookup)
    RecyclerView rv_subCustomerLookup;

    @BindView(R.id.templateItem_firstStop)
    TextView firstStop;

    @BindView(R.id.templateItem_lastStop)
    TextView lastStop;


    @BindView(R.id.templateItem_transportMeansType)
    TextView transportMeansType;

    @BindView(R.id.templateItem_service)
    TextView service;

    @BindView(R.id.templateItem_instruction)
    TextView instruction;

    @BindView(R.id.templateItem_today)
    TextView today;

    @BindView(R.id.templateItem_nextWorkDay)
    TextView nextWorkDay;

    @BindView(R.id.templateItem_pickDate)
    ImageView pickDate;

    @BindView(R.id.templateItem_date)
    TextView date;

    /**
     * Target-state choice; the controller sets its option order and maps positions to states.
     */
    @BindView(R.id.templateItem_sendTo)
    Spinner sendTo;

    @BindView(R.id.templateItem_createOrder)
    TextView createOrder;

    List<SearchCustomersResponse.Customer> filteredCustomers;

    public OrderTemplateViewHolder(View itemView, OrderTemplateViewController viewController) {
        super(itemView);

        // Binding must finish before the controller uses any view field, or those fields are still
        // null.
        ButterKnife.bind(this, itemView);
        this.viewController = viewController;
    }

    public OrderTemplateViewController getViewController() {
        return viewController;
    }
}
