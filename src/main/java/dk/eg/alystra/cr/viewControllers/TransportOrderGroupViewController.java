/*
 * Shows a transport order inside a group by reusing the operative card binding and then adjusting
 * it for the group view. After the parent binds, it shows a remove-from-group button that reports
 * the order's transport order oid to the click listener. It then collapses every detail block so
 * that only the show-details toggle is left on the card.
 */
package dk.eg.alystra.cr.viewControllers;

import android.content.Context;
import android.view.View;

import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.views.fragments.MapCapturer;

public class TransportOrderGroupViewController extends TransportOrderOperativeViewController {

    /**
     * Typed as the operative listener so that the delete-from-group button can call
     * actionRemoveOrderFromGroup.
     */
    private final ClickListener clickListener;

    public TransportOrderGroupViewController(final ClickListener clickListener, final Context context, final User user, final MapCapturer mapCapturer) {
        super(clickListener, context, user, mapCapturer, null);
        this.clickListener = clickListener;
    }

    /**
     * Applies one visibility value to every detail block and to the view-order button; the order
     * oid parameter is not read here.
     */
    protected void setDetailsVisibility(long transportOrderOid, int visibility) {
        holder.hideDetails_layout.setVisibility(visibility);
        holder.activitiesBLock.setVisibility(visibility);
        holder.subcustomerBlock.setVisibility(visibility);
        holder.quantitiesBlock.setVisibility(visibility);
        holder.notesBlock.setVisibility(visibility);
        holder.instructionsBlock.setVisibility(visibility);
        holder.deviationsBLock.setVisibility(visibility);
        holder.documentsBlock.setVisibility(visibility);
        holder.locationsBlock.setVisibility(visibility);
        holder.goodsBlock.setVisibility(visibility);
        holder.loadMaterialsBlock.setVisibility(visibility);
        holder.btnViewOrderLayout.setVisibility(visibility);

        // The show-details toggle always gets the opposite state from the blocks, so the show and
        // hide toggles never appear together.
        if (visibility == View.VISIBLE) {
            holder.showDetails_layout.setVisibility(View.GONE);
        } else {
            holder.showDetails_layout.setVisibility(View.VISIBLE);
        }
    }

    public void bindViewHolder(final TransportOrder order) {
        // The parent binding runs first and sets up status actions, blocks, detail state and the
        // grouped badge; the lines below override parts of that result for the group card.
        super.bindViewHolder(order);

        holder.orderCard_iv_deleteFromGroup.setVisibility(View.VISIBLE);
        holder.orderCard_iv_deleteFromGroup.setOnClickListener(view -> {
            clickListener.actionRemoveOrderFromGroup(order.getTransportOrderIdentifier().getTransportOrderOid());
        });
        // Collapsing after the parent's own detail setup makes a grouped card start folded; 0 is
        // passed because this class ignores the oid.
        setDetailsVisibility(0, View.GONE);
    }

    private void updatedGrouped(long transportOrderOid) {
        holder.orderCard_tv_grouped.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the new-order and accepted-order action rows, the more menu and the progress bar.
     */
    protected void setupStatusActions(TransportOrder order) {
        holder.orderCard_ll_newActionLayout.setVisibility(View.GONE);
        holder.orderCard_ll_acceptedActionLayout.setVisibility(View.GONE);
        holder.orderCard_iv_more.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
    }
}
