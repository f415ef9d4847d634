/*
 * Feeds a RecyclerView with one card per Equipment from a caller-supplied list. Each card shows
 * the name, the description, three external dimensions, the curb and total weights, and up to five
 * limiting values. onCreateViewHolder inflates the card layout, the ViewHolder constructor binds
 * its widgets through ButterKnife, and onBindViewHolder copies one Equipment's data into them. The
 * list is held by reference, so the item count and the bound data reflect whatever the list
 * contains when RecyclerView asks. getItemViewType returns the position, so every row has its own
 * view type, and this shapes how holders are recycled.
 */
package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.Equipment;
import dk.eg.alystra.cr.models.EquipmentLimitingValue;
import dk.eg.alystra.cr.models.TransportCharge;

import java.util.List;

public class EquipmentItemViewListAdapter extends RecyclerView.Adapter<EquipmentItemViewListAdapter.ViewHolder> {
    public static String TAG = "LocationItemViewListAdapter";

    /**
     * Backing list, which is not copied. getItemCount and onBindViewHolder read it directly, so it
     * must be non-null, and any change to it needs a notify call on the adapter before it shows on
     * screen.
     */
    List<Equipment> equipments;
    ChargeItemClickListener clickListener;
    Context context;


    public EquipmentItemViewListAdapter(Context mContext, List<Equipment> equipments, ChargeItemClickListener chargeItemClickListener) {
        this.equipments = equipments;
        this.context = mContext;
        this.clickListener = chargeItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.card_transport_order_equipment_view_detail, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // A null entry returns before touching the holder, leaving its views as they were inflated
        // or as they were last bound.
        Equipment equipment = equipments.get(position);
        if (equipment == null) {
            return;
        }

        // A missing name or description shows "-". The dimension and weight fields below are
        // turned into text by concatenating them with an empty string, so those calls need no null
        // check.
        holder.txtEquipmentName.setText(equipment.getName() != null ? equipment.getName() : "-");
        holder.txtEquipmentDescription.setText(equipment.getDescription() != null ? equipment.getDescription() : "-");
        holder.txtEquipmentLength.setText(""+equipment.getExternalDimensionLength());
        holder.txtEquipmentWidth.setText(""+equipment.getExternalDimensionWidth());
        holder.txtEquipmentHeight.setText(""+equipment.getExternalDimensionHeight());
        holder.txtEquipmentCurbWeight.setText(""+equipment.getCurbWeight());
        holder.txtEquipmentTotalWeight.setText(""+equipment.getTotalWeight());

        // The whole limiting-value section is shown only when the list exists, is non-empty and
        // has a non-null first entry. A list whose first entry is null hides the section even if
        // later entries are set.
        if(equipment.getLimitingValues()!= null && equipment.getLimitingValues().size()>0 && equipment.getLimitingValues().get(0)!=null ){
            holder.equipmentLimitingValues.setVisibility(View.VISIBLE);
            // Parallel arrays map slot indexes 0 to 4 onto the five bound row groups, so the loop
            // can reach a row's container and its four text views by the same index.
            LinearLayout[] setupUI = {holder.equipmentLimitingValue1,holder.equipmentLimitingValue2,holder.equipmentLimitingValue3,holder.equipmentLimitingValue4, holder.equipmentLimitingValue5};
            TextView[] txtEquipmentLimitingName = {holder.txtequipmentLimitingValue1Name,holder.txtequipmentLimitingValue2Name,holder.txtequipmentLimitingValue3Name,holder.txtequipmentLimitingValue4Name, holder.txtequipmentLimitingValue5Name};
            TextView[] txtEquipmentLimitingType = {holder.txtequipmentLimitingValue1Type,holder.txtequipmentLimitingValue2Type,holder.txtequipmentLimitingValue3Type,holder.txtequipmentLimitingValue4Type, holder.txtequipmentLimitingValue5Type};
            TextView[] txtEquipmentLimitingFrom = {holder.txtequipmentLimitingValue1From,holder.txtequipmentLimitingValue2From,holder.txtequipmentLimitingValue3From,holder.txtequipmentLimitingValue4From, holder.txtequipmentLimitingValue5From};
            TextView[] txtEquipmentLimitingTo = {holder.txtequipmentLimitingValue1To,holder.txtequipmentLimitingValue2To,holder.txtequipmentLimitingValue3To,holder.txtequipmentLimitingValue4To, holder.txtequipmentLimitingValue5To};

            int maxDisplayLimitingValues = 5;
            // minValue caps the rows to fill at the list size or five, whichever is less. For
            // seven values it is 5, and values six and seven are not shown. For two values it is
            // 2.
            int minValue = Math.min(equipment.getLimitingValues().size(), maxDisplayLimitingValues);

            // All five slots are visited on every bind, so slots left visible by an earlier bind
            // are hidden again. For example, three values with the second one null gives slots 0
            // and 2 shown, and slots 1, 3 and 4 gone.
            for(int index = 0; index< maxDisplayLimitingValues; ++index){
                if(index<minValue && equipment.getLimitingValues().get(index)!=null){
                    EquipmentLimitingValue limitingValue = equipment.getLimitingValues().get(index);
                    setupUI[index].setVisibility(View.VISIBLE);
                    txtEquipmentLimitingName[index].setText(limitingValue.getName());
                    txtEquipmentLimitingType[index].setText(limitingValue.getType());
                    txtEquipmentLimitingFrom[index].setText(""+limitingValue.getFrom());
                    txtEquipmentLimitingTo[index].setText(""+limitingValue.getTo());
                }else{
                    setupUI[index].setVisibility(View.GONE);
                }
            }
        }else{
            // Without a usable first value, the container hides all five rows at once, so their
            // stale contents never show.
            holder.equipmentLimitingValues.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return equipments.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the bound widgets of one equipment card. The fields have package visibility, so the
     * binding class in the same package can assign and clear them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;

        @BindView(R.id.ll_equipmentDetail_root)
        LinearLayout ll_equipmentDetail_root ;
        @BindView(R.id.txtEquipmentName)
        TextView txtEquipmentName ;
        @BindView(R.id.txtEquipmentDescription)
        TextView txtEquipmentDescription ;

        @BindView(R.id.txtEquipmentLength)
        TextView txtEquipmentLength ;
        @BindView(R.id.txtEquipmentWidth)
        TextView txtEquipmentWidth ;
        @BindView(R.id.txtEquipmentHeight)
        TextView txtEquipmentHeight ;

        @BindView(R.id.txtEquipmentCurbWeight)
        TextView txtEquipmentCurbWeight ;
        @BindView(R.id.txtEquipmentTotalWeight)
        TextView txtEquipmentTotalWeight ;

        @BindView(R.id.equipmentLimitingValues)
        LinearLayout equipmentLimitingValues;

        /**
         * Five fixed row slots follow, each a LinearLayout with name, type, from and to text
         * views. onBindViewHolder fills or hides them by index.
         */
        @BindView(R.id.equipmentLimitingValue1)
        LinearLayout equipmentLimitingValue1;
        @BindView(R.id.txtequipmentLimitingValue1Name)
        TextView txtequipmentLimitingValue1Name ;
        @BindView(R.id.txtequipmentLimitingValue1Type)
        TextView txtequipmentLimitingValue1Type ;
        @BindView(R.id.txtequipmentLimitingValue1From)
        TextView txtequipmentLimitingValue1From ;
        @BindView(R.id.txtequipmentLimitingValue1To)
        TextView txtequipmentLimitingValue1To ;

        @BindView(R.id.equipmentLimitingValue2)
        LinearLayout equipmentLimitingValue2;
        @BindView(R.id.txtequipmentLimitingValue2Name)
        TextView txtequipmentLimitingValue2Name ;
        @BindView(R.id.txtequipmentLimitingValue2Type)
        TextView txtequipmentLimitingValue2Type ;
        @BindView(R.id.txtequipmentLimitingValue2From)
        TextView txtequipmentLimitingValue2From ;
        @BindView(R.id.txtequipmentLimitingValue2To)
        TextView txtequipmentLimitingValue2To ;

        @BindView(R.id.equipmentLimitingValue3)
        LinearLayout equipmentLimitingValue3;
        @BindView(R.id.txtequipmentLimitingValue3Name)
        TextView txtequipmentLimitingValue3Name ;
        @BindView(R.id.txtequipmentLimitingValue3Type)
        TextView txtequipmentLimitingValue3Type ;
        @BindView(R.id.txtequipmentLimitingValue3From)
        TextView txtequipmentLimitingValue3From ;
        @BindView(R.id.txtequipmentLimitingValue3To)
        TextView txtequipmentLimitingValue3To ;

        @BindView(R.id.equipmentLimitingValue4)
        LinearLayout equipmentLimitingValue4;
        @BindView(R.id.txtequipmentLimitingValue4Name)
        TextView txtequipmentLimitingValue4Name ;
        @BindView(R.id.txtequipmentLimitingValue4Type)
        TextView txtequipmentLimitingValue4Type ;
        @BindView(R.id.txtequipmentLimitingValue4From)
        TextView txtequipmentLimitingValue4From ;
        @BindView(R.id.txtequipmentLimitingValue4To)
        TextView txtequipmentLimitingValue4To ;

        @BindView(R.id.equipmentLimitingValue5)
        LinearLayout equipmentLimitingValue5;
        @BindView(R.id.txtequipmentLimitingValue5Name)
        TextView txtequipmentLimitingValue5Name ;
        @BindView(R.id.txtequipmentLimitingValue5Type)
        TextView txtequipmentLimitingValue5Type ;
        @BindView(R.id.txtequipmentLimitingValue5From)
        TextView txtequipmentLimitingValue5From ;
        @BindView(R.id.txtequipmentLimitingValue5To)
        TextView txtequipmentLimitingValue5To ;

        public ViewHolder(View itemView) {
            super(itemView);
            // Runs the matching binding class's constructor, which fills each @BindView field from
            // itemView. A missing id therefore fails here, when the holder is created.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callback with a single method that receives a TransportCharge. An implementation is passed
     * to the adapter's constructor and kept in clickListener.
     */
    public interface ChargeItemClickListener {
        void onChargeItemClicked(TransportCharge charge);
    }
}
