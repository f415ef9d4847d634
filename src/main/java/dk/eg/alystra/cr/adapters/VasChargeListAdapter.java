/*
 * Shows value-added service charges as cards. Each card shows the charge id, an optional volume
 * label and the quantity. The update button row appears only when the matching service, found by
 * oid in the separate service list, allows quantity changes. Tapping the button passes the charge
 * to the ClickListener. Both lists are kept as given, and rows are read from them on every bind.
 */
package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.ValueAddedService;
import dk.eg.alystra.cr.models.VasCharge;

import java.util.List;

public class VasChargeListAdapter extends RecyclerView.Adapter<VasChargeListAdapter.ViewHolder>{

    public static String TAG = "VasChargeListAdapter";
    Context context;

    public interface ClickListener {
        void updateVas(VasCharge vasCharge);
    }

    ClickListener clickListener;
    List<VasCharge> vasCharges;
    List<ValueAddedService> valueAddedServices;
    public VasChargeListAdapter(Context ct,List<VasCharge> items,List<ValueAddedService> vasServices,ClickListener clickListener)
    {
        this.vasCharges = items;
        this.context= ct;
        this.valueAddedServices = vasServices;
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.card_customer_vas_detail, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final VasCharge vasCharge = vasCharges.get(position);
        // Concatenating with an empty string turns the quantity into text before it is displayed.
        holder.txtQuantity.setText(vasCharge.getQuantity() + "");
        // For example, an id of 7 with volume label "PAL" shows "7 PAL", and with no label it
        // shows just "7".
        if (vasCharge.getVolumeLabel() != null) {
            holder.txtVasId.setText(vasCharge.getIdentifier().getId() + " " + vasCharge.getVolumeLabel());

        }else{
            holder.txtVasId.setText(vasCharge.getIdentifier().getId() + "");
        }

        // GONE removes the button row from the layout entirely, so cards without editing take no
        // space for it.
        if (isAllowEdit(vasCharge)) {
            holder.layoutButton.setVisibility(View.VISIBLE);
        }else{
            holder.layoutButton.setVisibility(View.GONE);
        }

        // The listener is set again on every bind, so a reused holder reports the charge it
        // currently displays.
        holder.btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.updateVas(vasCharge);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.vasCharges.size();
    }

    /**
     * Scans the services in order and returns the allowQuantityChange flag of the first one whose
     * oid equals the charge's oid. If no service matches, including when the list is empty, the
     * charge is treated as not editable.
     */
    public boolean isAllowEdit(VasCharge vasCharge) {
        for(int n=0;n<valueAddedServices.size();++n) {
            if (valueAddedServices.get(n).getOid() == vasCharge.getIdentifier().getOid()) {
                return  valueAddedServices.get(n).isAllowQuantityChange();

            }
        }
        return false;
    }


    /**
     * Using the position as the view type gives each row its own type, so a holder is only reused
     * for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    // Provide a reference to the views for each data item
    public static class ViewHolder extends RecyclerView.ViewHolder  {

        @BindView(R.id.txtVasId)
        TextView txtVasId;

        @BindView(R.id.txtQuantity)
        TextView txtQuantity;

        @BindView(R.id.txtDescription)
        TextView txtDescription;

        @BindView(R.id.layoutButton)
        View layoutButton;

        @BindView(R.id.btnUpdate)
        Button btnUpdate;

        CardView cardView;

        public ViewHolder(View v) {
            super(v);
            // Fills the annotated fields through the generated view binding class.
            ButterKnife.bind(this,v);

        }

    }

}
