/*
 * Lists the properties of a customer order as cards, each showing the description, the resource
 * type and the value. The value goes into one of three text views chosen by its runtime type
 * (Boolean, Double or String), and the other two are emptied.
 */
package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.Property;
import dk.eg.alystra.cr.models.TransportCharge;

import java.util.List;

/**
 * Recyclerview Adapter for viewing a list of properties assigned to a customerorder
 *
 */
public class PropertyItemViewListAdapter extends RecyclerView.Adapter<PropertyItemViewListAdapter.ViewHolder> {

    public static String TAG = "LocationItemViewListAdapter";
    /**
     * Held as passed; a null entry is allowed and renders nothing.
     */
    List<Property> properties;
    Context context;
    ChargeItemClickListener clickListener;

    public PropertyItemViewListAdapter(Context context, List<Property> properties, ChargeItemClickListener clickListener) {
        this.properties = properties;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View transportOrderPropertyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_transport_order_property_view_detail, parent, false);
        return new ViewHolder(transportOrderPropertyView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        Property p = properties.get(i);
        // A null property returns before any view is set, so the card keeps whatever the layout or
        // a previous bind left there.
        if (p == null) {
            return;
        }

        viewHolder.txtPropertyName.setText(p.getDescription());
        // Each of these lines clears its view unless the value has the matching type. For example,
        // a Double 2.5 fills the numeric view with "2.5" and blanks the boolean and text views. A
        // value of any other type leaves all three blank.
        viewHolder.txtPropertyValueMultipleChoice.setText(p.getValue() != null && p.getValue() instanceof Boolean ? p.getValue()+"" : "");
        viewHolder.txtPropertyValueNumericType.setText(p.getValue() != null && p.getValue() instanceof Double ? p.getValue()+"" : "");
        viewHolder.txtPropertyValueTextType.setText(p.getValue() != null && p.getValue() instanceof String ? p.getValue()+"" : "");
        // A null resource type shows as empty text rather than keeping an earlier role.
        viewHolder.txtPropertyRole.setText(p.getPropertyResourceType()!=null ? p.getPropertyResourceType() :"");
    }


    @Override
    public int getItemCount() {
        return properties.size();
    }

    /**
     * Returning the position gives each row its own view type, which limits holder reuse to the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;

        @BindView(R.id.ll_propertyDetail_root)
        LinearLayout ll_propertyDetail_root;

        @BindView(R.id.txtPropertyName)
        TextView txtPropertyName;

        @BindView(R.id.txtPropertyRole)
        TextView txtPropertyRole;

        @BindView(R.id.txtPropertyValueTextType)
        TextView txtPropertyValueTextType;

        @BindView(R.id.txtPropertyValueNumericType)
        TextView txtPropertyValueNumericType;

        @BindView(R.id.txtPropertyValueMultipleChoice)
        TextView txtPropertyValueMultipleChoice;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ChargeItemClickListener {
        void onChargeItemClicked(TransportCharge charge);
    }
}
