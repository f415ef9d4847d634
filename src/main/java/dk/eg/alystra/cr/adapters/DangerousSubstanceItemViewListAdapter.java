/*
 * Shows a list of dangerous substances as cards, one layout per row, and passes a tapped card's
 * substance to the click listener. The substance type code selects the type label and which detail
 * sections are visible: the goods section for "DGS", the waste section for "DW", and both sections
 * for "BOTH". Any missing value in the visible fields is shown as "-". That covers a null
 * reference, a null id, or a number equal to -1.
 */
package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.DangerousSubstance;

import java.util.List;

// CHECKSTYLE:OFF
public class DangerousSubstanceItemViewListAdapter extends RecyclerView.Adapter<DangerousSubstanceItemViewListAdapter.ViewHolder> {
    public static String TAG = "LocationItemViewListAdapter";
    /**
     * Type codes read from the substance. The switch and the section checks below both compare
     * against them.
     */
    private static final String DW="DW";
    private static final String DGS="DGS";
    private static final String BOTH="BOTH";
    Context context;
    List<DangerousSubstance> dangerousSubstances;
    DangerousSubstanceItemClickListener clickListener;

    public DangerousSubstanceItemViewListAdapter(Context context, List<DangerousSubstance> dangerousSubstances, DangerousSubstanceItemClickListener listener) {
        this.dangerousSubstances = dangerousSubstances;
        this.context = context;
        clickListener = listener;
    }

    @Override
    public DangerousSubstanceItemViewListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_transport_order_dangerous_substance_view_detail, parent, false);
        return new DangerousSubstanceItemViewListAdapter.ViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(final DangerousSubstanceItemViewListAdapter.ViewHolder holder, final int position) {
        final DangerousSubstance dangerousSubstance = dangerousSubstances.get(position);
        // A null entry leaves the row's views unchanged and sets no click listener.
        if(dangerousSubstance == null)
            return;
        // The listener captures this row's substance, and a null listener makes the tap do
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onDangerousSubstanceItemClicked(dangerousSubstance);
            }
        });
        //Set substance type
        switch (dangerousSubstance.getDangerousSubstanceType()) {
            case DGS:
                holder.txtSubstanceType.setText(R.string.dangerous_substance_hazardous_goods);
                break;
            case DW:
                holder.txtSubstanceType.setText(R.string.dangerous_substance_hazardous_waste);
                break;
            case BOTH:
                holder.txtSubstanceType.setText(R.string.dangerous_substance_hazardous_both);
                break;
            default:
                holder.txtSubstanceType.setText("-");
        }

        holder.txtSubstanceSpecification.setText(dangerousSubstance.getSubstanceSpecification() !=null ? dangerousSubstance.getSubstanceSpecification() : "-");

        //If substance type is Dangerous goods or both
        if(dangerousSubstance.getDangerousSubstanceType().equals(DGS) || dangerousSubstance.getDangerousSubstanceType().equals(BOTH)){
            holder.ll_substanceGoodsOrBoth.setVisibility(View.VISIBLE);

            // Shows "-" when the UN number reference or its id is null. The ADR class line works
            // the same way.
            holder.txtSubstanceUnNumber.setText((dangerousSubstance.getUnNumber() == null || dangerousSubstance.getUnNumber().getId() == null ? "-" : dangerousSubstance.getUnNumber().getId()));
            holder.txtSubstanceADRClass.setText((dangerousSubstance.getAdrClass() == null || dangerousSubstance.getAdrClass().getId() == null ? "-" : dangerousSubstance.getAdrClass().getId()));
        } else {
            holder.ll_substanceGoodsOrBoth.setVisibility(View.GONE);
        }

        //If substance type is Waste or both
        if(dangerousSubstance.getDangerousSubstanceType().equals(DW) || dangerousSubstance.getDangerousSubstanceType().equals(BOTH)) {
            holder.ll_substanceWasteOrBoth.setVisibility(View.VISIBLE);

            // The waste code is taken from the goods product's id.
            holder.txtSubstanceWasteCode.setText((dangerousSubstance.getGoodsProduct() == null || dangerousSubstance.getGoodsProduct().getId() == null ? "-" : dangerousSubstance.getGoodsProduct().getId()));
        } else {
            holder.ll_substanceWasteOrBoth.setVisibility(View.GONE);
        }

        String measure = "";
        // The quantity and its unit are joined with a space. For example, 12 and "kg" give "12
        // kg", while -1 and a null unit give "- -".
        measure = measure + (dangerousSubstance.getQuantityOfSubstance() == -1 ? "-" : dangerousSubstance.getQuantityOfSubstance());
        measure = measure + (dangerousSubstance.getQuantityOfSubstanceUnit() == null  ? " -" : " " + dangerousSubstance.getQuantityOfSubstanceUnit());
        holder.txtSubstanceQuantity.setText(measure);

        holder.txtSubstancePackageType.setText((dangerousSubstance.getPackagingType() == null || dangerousSubstance.getPackagingType().getId() == null ? "-" : dangerousSubstance.getPackagingType().getId()));

        // Appending "" keeps both branches a String, so the CharSequence overload of setText is
        // used rather than the one taking a string resource id.
        holder.txtSubstancePackageQuantity.setText(dangerousSubstance.getPackageQuantity() == -1 ? "-" : dangerousSubstance.getPackageQuantity()+"");
    }

    @Override
    public int getItemCount() {
        // One row per list entry, including null entries, which bind as unchanged rows.
        return dangerousSubstances.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtSubstanceType)
        TextView txtSubstanceType;
        @BindView(R.id.txtSubstanceSpecification)
        TextView txtSubstanceSpecification;

        @BindView(R.id.ll_substanceGoodsOrBoth)
        LinearLayout ll_substanceGoodsOrBoth;
        @BindView(R.id.txtSubstanceUnNumber)
        TextView txtSubstanceUnNumber;
        @BindView(R.id.txtSubstanceADRClass)
        TextView txtSubstanceADRClass;

        @BindView(R.id.ll_substanceWasteOrBoth)
        LinearLayout ll_substanceWasteOrBoth;
        @BindView(R.id.txtSubstanceWasteCode)
        TextView txtSubstanceWasteCode;

        @BindView(R.id.txtSubstanceQuantity)
        TextView txtSubstanceQuantity;

        @BindView(R.id.txtSubstancePackageType)
        TextView txtSubstancePackageType;

        @BindView(R.id.txtSubstancePackageQuantity)
        TextView txtSubstancePackageQuantity;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the substance bound to the tapped card.
     */
    public interface DangerousSubstanceItemClickListener {
        public void onDangerousSubstanceItemClicked(DangerousSubstance dangerousSubstance);
    }
}
