/*
 * Shows every stored customer-order template as a card in a RecyclerView and reports taps to a
 * ClickListener. Templates are read from the default Realm into detached copies when the adapter
 * is built, and loadTemplates can be called again to refresh them. Each card shows the template
 * name, customer, sub-customer, first and last stop text and carrier instruction, with "-" for a
 * missing value.
 */
package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.customerOrderTemplate.COTemplate;
import dk.eg.alystra.cr.models.customerOrderTemplate.Stop;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class COTemplateListAdapter  extends RecyclerView.Adapter<COTemplateListAdapter.ViewHolder>{
    public static String TAG = COTemplateListAdapter.class.getSimpleName();

    List<COTemplate> templates;

    Context context;
    ClickListener clickListener;

    public COTemplateListAdapter(Context context, ClickListener clickListener){
        this.clickListener = clickListener;
        this.context = context;
        loadTemplates();
    }

    /**
     * copyFromRealm detaches the results, so they stay usable after the Realm is closed in the
     * finally block. A null result is replaced by an empty list, so getItemCount always has a list
     * to measure.
     */
    public  void loadTemplates(){
        Realm realm = Realm.getDefaultInstance();
        try {
            templates = realm.copyFromRealm(realm.where(COTemplate.class).findAll());
        } finally {
            realm.close();
        }
        if(templates == null){
            templates = new ArrayList<>();
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        public View view;

        @BindView(R.id.templateItem_templateName)
        TextView templateName;
        @BindView(R.id.templateItem_customer)
        TextView customer;
        @BindView(R.id.templateItem_subCustomer)
        TextView subCustomer;
        @BindView(R.id.templateItem_firstStop)
        TextView firstStop;
        @BindView(R.id.templateItem_lastStop)
        TextView lastStop;
        @BindView(R.id.templateItem_instruction)
        TextView instruction;

        /**
         * bind fills the annotated TextViews. The root view is kept so the whole card can take the
         * click listener.
         */
        public ViewHolder(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public COTemplateListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_co_template_list_item, parent, false);
        return new COTemplateListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(COTemplateListAdapter.ViewHolder holder, int position) {
        final COTemplate template = templates.get(position);

        holder.templateName.setText(template.getTemplateName() != null ? template.getTemplateName() : "-");
        holder.customer.setText(template.getCustomer().getName() != null ? ""+template.getCustomer().getName() : "-");
        holder.subCustomer.setText(template.getCustomer().getSubCustomer() != null ? ""+template.getCustomer().getSubCustomer() : "-");

        // The first stop is index 0 and is written only when there is at least one stop. The last
        // stop needs at least two stops, so a single-stop template fills only firstStop. Example:
        // with 4 stops, index 0 and index 3 are shown.
        if(template.getStops() != null && template.getStops().size() > 0) {
            Stop firstStop = template.getStops().get(0);
            if (firstStop != null) {
                holder.firstStop.setText(firstStop.getTemplateString() != null ? firstStop.getTemplateString() : "-");
            }
        }

        if(template.getStops() != null && template.getStops().size() > 1) {
            Stop lastStop = template.getStops().get(template.getStops().size()-1);
            if (lastStop != null) {
                holder.lastStop.setText(lastStop.getTemplateString() != null ? lastStop.getTemplateString() : "-");
            }
        }

        holder.instruction.setText(template.getCarrierInstruction() != null ? template.getCarrierInstruction() : "-");

        // A new listener is set on every bind and replaces the previous one, so a tap passes the
        // template of the position that was bound last.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.itemClicked(template);
            }
        });
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    /**
     * Returning the position as the view type gives every row its own type, so holders are pooled
     * per position instead of being shared between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface ClickListener{
        void itemClicked(COTemplate template);
    }
}
