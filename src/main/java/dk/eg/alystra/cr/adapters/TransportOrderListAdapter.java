package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.viewControllers.TransportOrderBaseViewController;
import dk.eg.alystra.cr.viewControllers.TransportOrderOperativeViewController;
import dk.eg.alystra.cr.viewControllers.TransportOrderViewHolder;
import dk.eg.alystra.cr.views.fragments.MapCapturer;

import java.util.ArrayList;

/**
 * TransportOrderListAdapter serves as the controller for a RecyclerView of transport orders
 */
public class TransportOrderListAdapter extends RecyclerView.Adapter<TransportOrderViewHolder> {

    /**
     * The adapter keeps this list as given and reads it live. Changes made elsewhere show only
     * after a notify call.
     */
    private ArrayList<TransportOrder> transportOrders;
    private TransportOrderOperativeViewController.ClickListener clickListener;
    private User user;
    private MapCapturer mapCapturer;
    private RecyclerView recycler = null;
    private TransportOrderBaseViewController.QuantityEditListener quantityEditListener = holder -> {
        if(null != recycler){
            // Waits 1000 ms, then moves the list up by 250 px. Does nothing if the adapter was
            // never attached to a RecyclerView.
            recycler.postDelayed(() -> recycler.smoothScrollBy(0, 250), 1000);
        }
    };

    /**
     * Public constructor
     *
     * @param transportOrders the TransportOrders to adapt
     * @param clickListener   the listener on the list
     */
    public TransportOrderListAdapter(Context context, ArrayList<TransportOrder> transportOrders,
                                     TransportOrderOperativeViewController.ClickListener clickListener,
                                     MapCapturer mapCapturer) {
        this.transportOrders = transportOrders;
        this.clickListener = clickListener;
        this.mapCapturer = mapCapturer;
        // The user is loaded once per adapter and shared by every row's view controller.
        user = new User();
        user.loadUser(context);
    }

    /**
     * The recyclerView this adapter is attached to: We capture it for later use when
     * scrolling after a quantity edit
     *
     * @param recyclerView the recyclerView the adapter is attached to
     */
    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        recycler = recyclerView;
    }

    /**
     * Create the view holder used in the view for each TransportOrder
     */
    @Override
    public TransportOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets its own view controller. No controller state is shared between rows.
        return new TransportOrderOperativeViewController(clickListener, parent.getContext(), user, mapCapturer, quantityEditListener)
                .createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(TransportOrderViewHolder holder, int position) {
        holder.getViewController().bindViewHolder(transportOrders.get(position));
    }

    @Override
    public int getItemCount() {
        return transportOrders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is never reused for a different
        // position. Each row keeps the controller it was created with.
        return position;
    }
}
