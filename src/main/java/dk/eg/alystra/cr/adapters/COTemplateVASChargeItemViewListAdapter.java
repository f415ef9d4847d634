/*
 * Lists a template's VAS charges in a RecyclerView, one card per charge, showing the identifier's
 * id and external id, the volume label and the quantity, with "-" for missing text. The list
 * passed to the constructor is stored as given, so changes made to it later show up after the
 * adapter is refreshed.
 */
package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.customerOrderTemplate.VasCharge;

import java.util.List;

public class COTemplateVASChargeItemViewListAdapter extends RecyclerView.Adapter<COTemplateVASChargeItemViewListAdapter.ViewHolder>{
    public static String TAG = COTemplateVASChargeItemViewListAdapter.class.getSimpleName();

    List<VasCharge> vasCharges;
    Context context;

    public COTemplateVASChargeItemViewListAdapter(Context context, List<VasCharge> vasCharges){
        this.vasCharges = vasCharges;
        this.context = context;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.coTemplateVas_tv_id)
        TextView id;
        @BindView(R.id.coTemplateVas_tv_externalId)
        TextView externalId;
        @BindView(R.id.coTemplateVas_tv_volumeLabel)
        TextView volumeLabel;
        @BindView(R.id.coTemplateVas_tv_quantity)
        TextView quantity;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public COTemplateVASChargeItemViewListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_co_template_vas_charge_view_detail, parent, false);
        return new COTemplateVASChargeItemViewListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(COTemplateVASChargeItemViewListAdapter.ViewHolder holder, int position) {
        // A null entry returns before any text is set, leaving that card's views as the layout
        // provides them.
        final VasCharge charge = vasCharges.get(position);
        if(charge == null){
            return;
        }

        // Each id field checks both the identifier object and its value, and shows "-" if either
        // is missing.
        holder.id.setText(charge.getIdentifier() != null && charge.getIdentifier().getId() != null ? charge.getIdentifier().getId() : "-");
        holder.externalId.setText(charge.getIdentifier() != null && charge.getIdentifier().getExternalId() != null ? charge.getIdentifier().getExternalId() : "-");
        holder.volumeLabel.setText(charge.getVolumeLabel() != null ? charge.getVolumeLabel() : "-");
        // Concatenating with an empty string turns the quantity into text, so setText shows the
        // number itself.
        holder.quantity.setText(""+charge.getQuantity());

    }

    @Override
    public int getItemCount() {
        return vasCharges.size();
    }

    /**
     * Using the position as the view type gives each row its own type, so holders are pooled per
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
