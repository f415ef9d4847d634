/*
 * Binds a finished order for the history list: it sets the status text and the completed header
 * style and hides every action button. Details load lazily. The first tap on show-details requests
 * the full order, copies its order data into the model, builds the blocks and expands them; later
 * taps only expand. orderLoaded and expanded are fields of the controller, so a rebind reuses the
 * loaded blocks and the last expansion state.
 */
package dk.eg.alystra.cr.viewControllers;

import android.content.Context;
import android.view.View;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.views.fragments.MapCapturer;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.GetTransportOrderRequest;

public class TransportOrderHistoryViewController extends TransportOrderBaseViewController {

    /**
     * Set once the full order has arrived and never cleared, so later binds rebuild the blocks
     * without a new request.
     */
    private boolean orderLoaded = false;
    /**
     * Last expand or collapse choice, reapplied on every bind.
     */
    private boolean expanded = false;

    public TransportOrderHistoryViewController(final ClickListener clickListener, final Context context, final User user, final MapCapturer mapCapturer) {
        super(clickListener, context, user, mapCapturer, null);
    }

    @Override
    public void bindViewHolder(TransportOrder order) {
        super.bindViewHolder(order);

        holder.valStatus.setText(order.getState());

        holder.headerColorLayout.setBackgroundResource(R.drawable.order_header_completed);
        holder.progressBar.setVisibility(View.GONE);

        holder.orderCard_ll_newActionLayout.setVisibility(View.GONE);
        holder.orderCard_ll_acceptedActionLayout.setVisibility(View.GONE);
        holder.orderCard_tv_start.setVisibility(View.GONE);
        holder.orderCard_tv_finish.setVisibility(View.GONE);
        holder.orderCard_iv_more.setVisibility(View.GONE);
        holder.orderCard_tv_grouped.setVisibility(View.GONE);

        // Restores the expansion state that the last toggle left.
        setDetailsVisibility(order.getTransportOrderIdentifier().getTransportOrderOid(), expanded ? View.VISIBLE : View.GONE);

        holder.showDetails_layout.setOnClickListener(view -> {
            // On the first expansion the order is fetched by its identifier oid, and the blocks
            // are built and shown only in the success callback.
            if (!orderLoaded) {
                // The error listener is null, so a failed request leaves the details collapsed and
                // orderLoaded false; the next tap tries again.
                RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest(order.getTransportOrderIdentifier().getOid(),
                        response -> {
                            orderLoaded = true;
                            order.setOrder(response.getTransportOrder().getOrder());

                            setupBlocks();
                            setupBlockOrder();

                            setDetailsVisibility(order.getTransportOrderIdentifier().getTransportOrderOid(), View.VISIBLE);
                            expanded = true;
                        }, null));
            } else {
                setDetailsVisibility(order.getTransportOrderIdentifier().getTransportOrderOid(), View.VISIBLE);
                expanded = true;
            }
        });
        holder.hideDetails_layout.setOnClickListener(view -> {
            setDetailsVisibility(order.getTransportOrderIdentifier().getTransportOrderOid(), View.GONE);
            expanded = false;
        });

        // On rebinds after a load, the blocks are rebuilt from the order data that was already
        // merged into the model.
        if (orderLoaded) {
            setupBlocks();
            setupBlockOrder();
        }

        // History cards never offer the add-location control.
        holder.locationsAdd.setVisibility(View.GONE);
    }
}
