/*
 * Shows each order port as a location card in a RecyclerView, filling party, address, stop type,
 * contact info, planned times and coordinates from the port. Two flags fixed at construction
 * change the layout: template stops hide the planned times and the change and favourites buttons,
 * and multileg hides only the change button. Button presses are not handled here; they are
 * forwarded, with the card's port, to the ClickListener supplied by the caller. The map button
 * appears only for ports whose coordinate system is LAT_LONG.
 */
package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.OrderPort;
import dk.eg.alystra.cr.utils.Utils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Recyclerview adapter for showing a list of Orderports
 *
 */
public class LocationItemViewListAdapter extends RecyclerView.Adapter<LocationItemViewListAdapter.ViewHolder> {

    public static String TAG = "LocationItemViewListAdapter";
    private List<OrderPort> orderPorts;
    private Context context;
    private LocationItemViewListAdapter.ClickListener clickListener;
    /**
     * When true, cards hide the planned times and the change and favourites buttons, and no
     * listener is attached to those two buttons.
     */
    private boolean isTemplateStops;
    /**
     * Only read for non-template stops, where it hides the change-address button.
     */
    private boolean multileg;


    public LocationItemViewListAdapter(Context context, List<OrderPort> orderPorts, LocationItemViewListAdapter.ClickListener c, boolean isTemplateStops, boolean multileg) {
        this.orderPorts = orderPorts;
        this.context = context;
        this.clickListener = c;
        this.isTemplateStops = isTemplateStops;
        this.multileg = multileg;
    }

    @NonNull
    @Override
    public LocationItemViewListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View transportOrderPropertyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_transport_order_location_view_detail, parent, false);
        return new LocationItemViewListAdapter.ViewHolder(transportOrderPropertyView);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationItemViewListAdapter.ViewHolder viewHolder, final int i) {
        // The port is final so the click listeners below capture the port belonging to this
        // position.
        final OrderPort p = orderPorts.get(i);

        if (p.getPartyName() != null)
            viewHolder.txtPartyName.setText(p.getPartyName());

        // Builds three lines joined by spaces and newlines: street and number, then city and
        // postcode, then country. For example, "Street", 4, "Town", 1234, "XX" gives "Street 4",
        // "Town 1234" and "XX".
        String address = p.getStreetName() + " " + p.getStreetNumber();
        address = address + "\n" + p.getCityName() + " " + p.getPostCode();
        address = address + "\n" + p.getCountry();

        if(address.length()>0)
            viewHolder.txtAddress.setText(address);

        if (p.getWorkType() != null) {
            viewHolder.txtStopType.setText(Utils.getStopTypeTranslation(context, p.getWorkType()));
        }
        if (p.getAdditionalAddressInfo() != null) {
            viewHolder.txtAdditionInformation.setText(p.getAdditionalAddressInfo());
            // Email addresses and phone numbers in the extra info become tappable. Phone numbers
            // are matched with the regex from string resources and open as tel: links.
            Linkify.addLinks(viewHolder.txtAdditionInformation,Linkify.EMAIL_ADDRESSES);
            Linkify.addLinks(viewHolder.txtAdditionInformation, Pattern.compile(context.getString(R.string.phone_number_regex)),"tel:");
        }

        // Both branches set the visibility of every affected view, so a card always reflects the
        // current flags.
        if (isTemplateStops) {
            viewHolder.txtPlannedArrivalLabel.setVisibility(View.GONE);
            viewHolder.txtPlannedDepartureLabel.setVisibility(View.GONE);
            viewHolder.txtPlannedArrival.setVisibility(View.GONE);
            viewHolder.txtPlannedDeparture.setVisibility(View.GONE);
            viewHolder.btnUpdate.setVisibility(View.GONE);
            viewHolder.btnFavorites.setVisibility(View.GONE);
        } else {
            viewHolder.txtPlannedArrivalLabel.setVisibility(View.VISIBLE);
            viewHolder.txtPlannedDepartureLabel.setVisibility(View.VISIBLE);
            viewHolder.txtPlannedArrival.setVisibility(View.VISIBLE);
            viewHolder.txtPlannedDeparture.setVisibility(View.VISIBLE);
            // Visible only for single-leg orders; multileg true hides it while favourites stays
            // visible.
            viewHolder.btnUpdate.setVisibility(multileg ? View.GONE : View.VISIBLE);
            viewHolder.btnFavorites.setVisibility(View.VISIBLE);

            if (p.getPlannedArrival() != null) {
                // The planned times are long timestamps formatted into time text. A null value
                // leaves the field as it is.
                viewHolder.txtPlannedArrival.setText(Utils.getTimeAndStringFromLongTimestamp(p.getPlannedArrival()));
            }

            if (p.getPlannedDeparture() != null) {
                viewHolder.txtPlannedDeparture.setText(Utils.getTimeAndStringFromLongTimestamp(p.getPlannedDeparture()));
            }

            // Each bind attaches a new listener that captures this position's port.
            viewHolder.btnUpdate.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     clickListener.changeAddress(p);
                 }
            });

            viewHolder.btnFavorites.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickListener.favorites(p);
                }
            });
        }

        // Any coordinate system other than NONE, in any letter case, is shown as the system name
        // followed by X and Y, e.g. "UTM: 500, 600".
        if (!p.getCoordinateSystem().equalsIgnoreCase("NONE")) {
            String geocode = p.getCoordinateSystem() + ": " + p.getX() + ", " + p.getY();
            viewHolder.txtGeocode.setText(geocode);
        }

        // Unlike the check above, this match is case-sensitive: only the exact value LAT_LONG gets
        // a visible map button with a listener.
        if( "LAT_LONG".equals(p.getCoordinateSystem())) {
            viewHolder.btnMap.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickListener.showMap(p);
                }
            });
            viewHolder.btnMap.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btnMap.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        return orderPorts.size();
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Holds the card's views; its constructor binds the annotated fields by view id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;

        @BindView(R.id.txtPartyName)
        TextView txtPartyName;

        @BindView(R.id.txtAddress)
        TextView txtAddress;

        @BindView(R.id.txtStopType)
        TextView txtStopType;

        @BindView(R.id.txtPlannedArrivalLabel)
        TextView txtPlannedArrivalLabel;

        @BindView(R.id.txtPlannedArrival)
        TextView txtPlannedArrival;

        @BindView(R.id.txtPlannedDepartureLabel)
        TextView txtPlannedDepartureLabel;

        @BindView(R.id.txtPlannedDeparture)
        TextView txtPlannedDeparture;

        @BindView(R.id.txtAdditionInformation)
        TextView txtAdditionInformation;

        @BindView(R.id.txtGeocode)
        TextView txtGeocode;

        @BindView(R.id.locationCard_b_change)
        Button btnUpdate;

        @BindView(R.id.locationCard_b_map)
        Button btnMap;

        @BindView(R.id.locationCard_b_favorites)
        Button btnFavorites;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for the card's buttons, each given the port of the pressed card.
     */
    public interface ClickListener {
        void changeAddress(OrderPort orderPort);
        void favorites(OrderPort orderPort);
        void showMap(OrderPort orderPort);
    }

}
