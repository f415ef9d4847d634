/*
 * Binds an active transport order card. It fills the configured main-block fields, builds the
 * detail blocks, decides whether the details start expanded, and shows a grouped badge based on
 * the local Realm group table. The status actions are accept, reject, start or pickup, finish or
 * delivery, and a more menu. They are wired to the ClickListener, and their visibility comes from
 * the order's state, transport workflow and leg scheme. Group membership is read again from Realm
 * each time it is needed, and updatedGrouped re-reads it after an add or remove. The click
 * handlers read the holder and the transportOrder field that the parent binding sets, so they act
 * on whichever order is bound when they fire.
 */
package dk.eg.alystra.cr.viewControllers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.util.Linkify;
import android.view.View;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.Variable;
import dk.eg.alystra.cr.controllers.OrderController;
import dk.eg.alystra.cr.models.OrderPort;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.TransportOrderGroupPersistent;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.models.configuration.OrderLayout;
import dk.eg.alystra.cr.models.configuration.OrderMainBlockLayout;
import dk.eg.alystra.cr.utils.CPreferenceManager;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.views.fragments.MapCapturer;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TransportOrderOperativeViewController extends TransportOrderBaseViewController {

    /**
     * Callbacks that the card raises for user actions; the group add and remove callbacks pass
     * only the transport order oid, and all the others pass the whole order.
     */
    public interface ClickListener extends TransportOrderBaseViewController.ClickListener {
        void actionStartOrder(TransportOrder transportOrder);

        void actionPickupOrder(TransportOrder transportOrder);

        void actionFinishOrder(TransportOrder transportOrder);

        void actionAcceptOrder(TransportOrder transportOrder);

        void actionRejectOrder(TransportOrder transportOrder);

        void actionReturnOrder(TransportOrder transportOrder);

        void actionDeleteOrder(TransportOrder transportOrder);

        void actionAddOrderToGroup(long transportOrderOid);

        void actionRemoveOrderFromGroup(long transportOrderOid);
    }

    private final ClickListener clickListener;

    /**
     * True when the saved list view type is PAGER. It is read once in the constructor and only
     * decides how the details start out.
     */
    private boolean isPager = false;

    public TransportOrderOperativeViewController(final ClickListener clickListener, final Context context,
                                                 final User user, final MapCapturer mapCapturer,
                                                 final QuantityEditListener quantityEditListener) {
        super(clickListener, context, user, mapCapturer, quantityEditListener);

        this.clickListener = clickListener;

        CPreferenceManager preferenceManager = new CPreferenceManager(context);
        // The constant comes first in equals, so a null preference value gives false instead of
        // throwing.
        isPager = "PAGER".equals(preferenceManager.getStringValue(Variable.ORDER_LIST_VIEW_TYPE_ATTRIBUTE));
    }

    public void bindViewHolder(final TransportOrder order) {
        super.bindViewHolder(order);

        // Must run before updatedGrouped, which checks the start and finish button visibility and
        // labels that this call sets.
        setupStatusActions();

        for (OrderMainBlockLayout orderMainBlockLayout : orderMainBlockLayouts) {
            // Layout entries that lack a title view or a value view are skipped.
            if (orderMainBlockLayout != null && orderMainBlockLayout.getTitle() != null && orderMainBlockLayout.getValue() != null) {
                // A non-empty alternative label replaces the field title that the order supplies.
                orderMainBlockLayout.getTitle()
                        .setText(orderMainBlockLayout.getAltLabel() != null && orderMainBlockLayout.getAltLabel().length() > 0 ?
                                orderMainBlockLayout.getAltLabel()
                                : order.getFieldTitle(context, orderMainBlockLayout.getAttribute()));

                orderMainBlockLayout.getValue().setText(order.getFieldValue(context, orderMainBlockLayout.getAttribute()));
                // Instruction and additional-address fields turn text that matches the
                // phone_number_regex resource into tel: links.
                if ("TO-carrierInstruction".equalsIgnoreCase(orderMainBlockLayout.getAttribute())
                        || "TO-FirstPortAdditionalAddressInfo".equalsIgnoreCase(orderMainBlockLayout.getAttribute())
                        || "TO-LastPortAdditionalAddressInfo".equalsIgnoreCase(orderMainBlockLayout.getAttribute()))
                    Linkify.addLinks(orderMainBlockLayout.getValue(), Pattern.compile(context.getString(R.string.phone_number_regex)), "tel:");
                else if(("TO-firstPort-party".equalsIgnoreCase(orderMainBlockLayout.getAttribute()) ||
                        "TO-lastPort-party".equalsIgnoreCase(orderMainBlockLayout.getAttribute()) || "TO-firstPort-party-Wrapped".equalsIgnoreCase(orderMainBlockLayout.getAttribute()) ||
                        "TO-lastPort-party-Wrapped".equalsIgnoreCase(orderMainBlockLayout.getAttribute())) && !isValueEmpty(orderMainBlockLayout.getValue().getText().toString())) {

                    // First-port attributes use the first port and the other party attributes use
                    // the last port; this needs at least one port, because the guard above only
                    // checks that the text is non-empty.
                    OrderPort orderPort = !("TO-firstPort-party".equalsIgnoreCase(orderMainBlockLayout.getAttribute()) ||
                            "TO-firstPort-party-Wrapped".equalsIgnoreCase(orderMainBlockLayout.getAttribute())) ?
                            order.getPorts().get(order.getPorts().size()-1) : order.getPorts().get(0);

                    orderMainBlockLayout.getValue().setOnClickListener(view -> {
                        String navigationAddress;
                        // A geocoded port navigates by coordinates, for example x 12.5 and y 55.6
                        // give daddr=12.5,55.6; any other port uses the party text from the order
                        // as the destination.
                        if ("GEOCODED".equalsIgnoreCase(orderPort.getTypeOfGeoCoding())) {
                            navigationAddress = orderPort.getX() + "," + orderPort.getY();
                        } else {
                            navigationAddress = ("TO-firstPort-party".equalsIgnoreCase(orderMainBlockLayout.getAttribute()) ||
                                    "TO-firstPort-party-Wrapped".equalsIgnoreCase(orderMainBlockLayout.getAttribute())) ?
                                    order.getTOFirstPortParty() : order.getTOLastPortParty();
                        }

                        // An ACTION_VIEW intent for a maps directions URL, with the chosen address
                        // as the destination.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?daddr=" + navigationAddress));
                        context.startActivity(intent);
                    });

                    // Shows the party text as a link, in blue with an underline, to signal that it
                    // can be tapped.
                    if(!isValueEmpty(orderMainBlockLayout.getValue().getText().toString())){
                        orderMainBlockLayout.getValue().setTextColor(Color.BLUE);
                        orderMainBlockLayout.getValue().setPaintFlags(orderMainBlockLayout.getValue().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    }
                }
            }
        }

        setupBlocks();
        setupBlockOrder();

        OrderLayout orderLayout = mobileAppConfiguration.getOrderLayout(order.getOrder().getTransportWorkflow());
        boolean expandedInPagerView = orderLayout != null && orderLayout.getBlocksExpandedForPagerView();
        // Pager view follows the workflow layout's pager setting and is false when no layout
        // exists; list view expands on phones and collapses on tablets.
        boolean showDetails = isPager ? expandedInPagerView : !context.getResources().getBoolean(R.bool.isTablet);

        showOrHideDetails(order.getTransportOrderIdentifier().getTransportOrderOid(), showDetails);

        // Runs last because it can disable the pickup and delivery buttons that setupStatusActions
        // made visible.
        updatedGrouped();
    }

    /**
     * Refreshes the grouped badge, the pickup and delivery buttons and the add-location control
     * from the group rows stored in Realm.
     */
    private void updatedGrouped() {
        Realm realm = Realm.getDefaultInstance();
        long transportOrderOid = transportOrder.getTransportOrderIdentifier().getTransportOrderOid();
        // The order counts as grouped only when exactly one group row matches its oid; zero rows
        // or several rows both give false.
        boolean grouped = realm.where(TransportOrderGroupPersistent.class).equalTo("transportOrderOid", transportOrderOid).count() == 1;
        realm.close();

        holder.orderCard_tv_grouped.setVisibility(grouped ? View.VISIBLE : View.GONE);

        // Only the Pickup label of the distribution workflow is disabled while grouped; a Start
        // label stays enabled. The text check depends on setupStatusActions having set the label
        // first.
        if (holder.orderCard_tv_start.getVisibility() == View.VISIBLE &&
                context.getResources().getString(R.string.order_pickup).equals(holder.orderCard_tv_start.getText().toString())) {
            holder.orderCard_tv_start.setBackgroundResource(grouped ? R.drawable.order_action_button_bg_disabled : R.drawable.order_action_button_bg_green);
            holder.orderCard_tv_start.setEnabled(!grouped);
        }

        // In the same way, only the Delivery label is greyed out and disabled while grouped; a
        // Finish label is left alone.
        if (holder.orderCard_tv_finish.getVisibility() == View.VISIBLE &&
                context.getResources().getString(R.string.order_delivery).equals(holder.orderCard_tv_finish.getText().toString())) {
            holder.orderCard_tv_finish.setBackgroundResource(grouped ? R.drawable.order_action_button_bg_disabled : R.drawable.order_action_button_bg_black);
            holder.orderCard_tv_finish.setEnabled(!grouped);
        }

        // Locations can be added only to ungrouped orders whose leg scheme is not SEQUENCE; a null
        // scheme counts as not SEQUENCE.
        holder.locationsAdd.setVisibility(grouped || "SEQUENCE".equalsIgnoreCase(transportOrder.getOrder().getTransportLegScheme()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Wires every action button and sets its visibility from the current transportOrder. The
     * listeners read the field when clicked, not when wired.
     */
    protected void setupStatusActions() {
        holder.orderCard_tv_accept.setOnClickListener(view -> {
            // Accept, reject and start show the progress bar before calling out, and finish does
            // not.
            holder.progressBar.setVisibility(View.VISIBLE);
            clickListener.actionAcceptOrder(transportOrder);
        });

        holder.orderCard_tv_reject.setOnClickListener(view -> {
            holder.progressBar.setVisibility(View.VISIBLE);
            clickListener.actionRejectOrder(transportOrder);
        });

        holder.orderCard_tv_start.setOnClickListener(view -> {
            holder.progressBar.setVisibility(View.VISIBLE);
            // Distribution orders are picked up instead of started.
            if ("DISTRIBUTION".equals(transportOrder.getOrder().getTransportWorkflow()))
                clickListener.actionPickupOrder(transportOrder);
            else
                clickListener.actionStartOrder(transportOrder);
        });

        holder.orderCard_tv_finish.setOnClickListener(view -> {
            clickListener.actionFinishOrder(transportOrder);
        });

        holder.orderCard_iv_more.setOnClickListener(view -> {
            // The labels are loaded on each click and later compared by equality to map the tapped
            // row back to its action.
            final CharSequence addToGroup = context.getResources().getText(R.string.add_order_to_group);
            final CharSequence removeFromGroup = context.getResources().getText(R.string.remove_order_from_group);
            final CharSequence returnOrder = context.getResources().getText(R.string.return_order);
            final CharSequence deleteOrder = context.getResources().getText(R.string.delete_order);

            Realm realm = Realm.getDefaultInstance();
            long transportOrderOid = transportOrder.getTransportOrderIdentifier().getTransportOrderOid();
            boolean grouped = realm
                    .where(TransportOrderGroupPersistent.class)
                    .equalTo("transportOrderOid", transportOrderOid).count() == 1;
            realm.close();

            final List<CharSequence> moreItems = new ArrayList<>();
            // A grouped order can only be removed. An ungrouped order can be added only in the
            // distribution workflow once it is started or agreed.
            if (grouped) {
                moreItems.add(removeFromGroup);
            } else {
                if ("DISTRIBUTION".equals(transportOrder.getOrder().getTransportWorkflow()) &&
                        (transportOrder.isStarted() || transportOrder.isAgreed()))
                    moreItems.add(addToGroup);
            }
            // Multistop orders can be returned. They can be deleted only when registeredBy equals
            // "WEB-" plus the user name, ignoring case, so user driver1 matches WEB-DRIVER1. This
            // call needs a non-null leg scheme.
            if(transportOrder.getOrder().getTransportLegScheme().equalsIgnoreCase("MULTISTOP")) {
                moreItems.add(returnOrder);
                if(("WEB-" + user.getUserName()).equalsIgnoreCase(transportOrder.getOrder().getRegisteredBy()))
                    moreItems.add(deleteOrder);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setItems(moreItems.toArray(new CharSequence[0]), (dialog, item) -> {
                // Dispatches on the tapped label rather than its index, because which items the
                // list holds varies.
                if (moreItems.get(item).equals(addToGroup)) {
                    addOrderToGroup();
                } else if (moreItems.get(item).equals(removeFromGroup)) {
                    clickListener.actionRemoveOrderFromGroup(transportOrder.getTransportOrderIdentifier().getTransportOrderOid());
                    // Re-reads Realm so that the badge and buttons show the group state the
                    // listener leaves behind.
                    updatedGrouped();
                } else if (moreItems.get(item).equals(returnOrder)) {
                    clickListener.actionReturnOrder(transportOrder);
                } else if (moreItems.get(item).equals(deleteOrder)) {
                    clickListener.actionDeleteOrder(transportOrder);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        });

        // The spinner shows only for a new order that is also loading.
        holder.progressBar.setVisibility(transportOrder.isNew() && transportOrder.isLoading() ? View.VISIBLE : View.GONE);

        // New orders show the accept and reject row, and orders that are neither new nor finished
        // show the accepted-action row.
        holder.orderCard_ll_newActionLayout.setVisibility(transportOrder.isNew() ? View.VISIBLE : View.GONE);
        holder.orderCard_ll_acceptedActionLayout.setVisibility(!transportOrder.isNew() && !transportOrder.isFinished() ? View.VISIBLE : View.GONE);

        // Start or Pickup shows for agreed orders and for started distribution orders.
        holder.orderCard_tv_start.setVisibility(
                transportOrder.isAgreed() ||
                        (transportOrder.isStarted() && "DISTRIBUTION".equals(transportOrder.getOrder().getTransportWorkflow())) ? View.VISIBLE : View.GONE);
        holder.orderCard_tv_start.setText(context.getResources().getString("DISTRIBUTION".equals(transportOrder.getOrder().getTransportWorkflow()) ? R.string.order_pickup : R.string.order_start));

        // Finish or Delivery shows for agreed orders, and for started orders in the assignment,
        // not-defined, distribution or asset-rental workflows.
        holder.orderCard_tv_finish.setVisibility(
                (("ASSIGNMENT".equals(transportOrder.getOrder().getTransportWorkflow()) ||
                                "NOT_DEFINED".equals(transportOrder.getOrder().getTransportWorkflow()) ||
                                "DISTRIBUTION".equals(transportOrder.getOrder().getTransportWorkflow()) ||
                                "ASSETRENTAL".equals(transportOrder.getOrder().getTransportWorkflow())) &&
                        transportOrder.isStarted()) ||
                        transportOrder.isAgreed() ? View.VISIBLE : View.GONE);
        holder.orderCard_tv_finish.setText(context.getResources().getString("DISTRIBUTION".equals(transportOrder.getOrder().getTransportWorkflow()) ? R.string.order_delivery : R.string.order_finish));

        // The menu is hidden for finished orders; for orders neither agreed nor started in the
        // assignment, not-defined or distribution workflows; for a leg scheme other than MULTISTOP
        // unless the order is a SEQUENCE distribution order; and when the user may not change
        // orders.
        holder.orderCard_iv_more.setVisibility(
                transportOrder.isFinished() || ((
                        "ASSIGNMENT".equals(transportOrder.getOrder().getTransportWorkflow()) ||
                                "NOT_DEFINED".equals(transportOrder.getOrder().getTransportWorkflow()) ||
                                "DISTRIBUTION".equals(transportOrder.getOrder().getTransportWorkflow())) &&
                        !transportOrder.isAgreed() && !transportOrder.isStarted()) ||
                        (!"MULTISTOP".equalsIgnoreCase(transportOrder.getOrder().getTransportLegScheme()) && (!"SEQUENCE".equalsIgnoreCase(transportOrder.getOrder().getTransportLegScheme())
                                || !"DISTRIBUTION".equalsIgnoreCase(transportOrder.getOrder().getTransportWorkflow())))
                        || !user.getAllowedOrderChange() ? View.GONE : View.VISIBLE);
    }

    /**
     * Checks whether the order may join the group, warns or blocks as needed, then reports the add
     * through actionAddOrderToGroup and refreshes the card.
     */
    private void addOrderToGroup() {
        // Check if multi pick or multi delivery
        int pickups = 0, deliveries = 0;
        // Counts ports by work type, and ports of any other type count toward neither total.
        for (OrderPort p : transportOrder.getPorts()) {
            if ("PICKUP_WORK_TYPE".equals(p.getWorkType())) pickups++;
            else if ("DELIVER_WORK_TYPE".equals(p.getWorkType())) deliveries++;
        }
        boolean multiPick = pickups > 1;
        boolean multiDelivery = deliveries > 1;

        boolean warningOrderDate = false;
        boolean warningCustomer = false;

        // If not multi pick or delivery then check customer and order date
        if (multiPick || multiDelivery) {
            // On this path the flags have no effect, because the final branch shows only the
            // not-allowed dialog.
            warningOrderDate = true;
            warningCustomer = true;
        } else {
            OrderController orderController = new OrderController();
            ArrayList<TransportOrder> groupedTransportOrders = orderController.getGroupedTransportOrders();

            // With an existing group, each warning starts true and is cleared if any grouped order
            // shares the start date or the customer oid. For example, grouped orders dated on days
            // A and B against this order on day B clear the date warning. An empty group raises no
            // warning.
            if (groupedTransportOrders.size() > 0) {
                warningOrderDate = true;
                warningCustomer = true;

                for (TransportOrder tOrder : groupedTransportOrders) {
                    if (tOrder == null) continue;

                    // Dates are compared as the strings that Utils formats from the planned start
                    // timestamps, ignoring case.
                    String groupedOrderStartDate = Utils.getDateStringFromLongTimestamp(tOrder.getPlannedStartTime());
                    String orderStartDate = Utils.getDateStringFromLongTimestamp(transportOrder.getPlannedStartTime());
                    if (groupedOrderStartDate.equalsIgnoreCase(orderStartDate)) warningOrderDate = false;

                    if (tOrder.getOrder().getCustomerId().getOid() == transportOrder.getOrder().getCustomerId().getOid())
                        warningCustomer = false;
                }
            }
        }

        // Orders with more than one pickup or more than one delivery get an OK-only dialog and are
        // never added.
        if (multiPick || multiDelivery) {
            StringBuilder warnings = new StringBuilder();
            if (multiPick) warnings.append(context.getResources().getString(R.string.groupWarningMultiPickup));
            if (multiDelivery) {
                if (multiPick) warnings.append("\n\n");
                warnings.append(context.getResources().getString(R.string.groupWarningMultiDelivery));
            }

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setTitle(R.string.groupWarningNotAllowed);
            builder.setMessage(warnings.toString());
            builder.setNeutralButton(context.getResources().getString(R.string.ok),
                    (dialog, id) -> dialog.dismiss());

            builder.create().show();
        } else if (warningOrderDate || warningCustomer) {
            StringBuilder warnings = new StringBuilder();
            if (warningOrderDate)
                warnings.append(context.getResources().getString(R.string.groupWarningStartDate));

            // The confirmation question is appended only with the customer warning, but the Yes
            // and No buttons appear for either warning.
            if (warningCustomer) {
                if (warningOrderDate) warnings.append("\n\n");
                warnings.append(context.getResources().getString(R.string.groupWarningCustomer));
                warnings.append("\n\n");
                warnings.append(context.getResources().getString(R.string.groupWarningQuestion));
            }

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setTitle(R.string.groupWarningHeader);
            builder.setMessage(warnings.toString());
            // Yes adds the order and refreshes the card, while No only closes the dialog.
            builder.setPositiveButton(context.getResources().getString(R.string.yes), (dialog, id) -> {
                dialog.dismiss();
                clickListener.actionAddOrderToGroup(transportOrder.getTransportOrderIdentifier().getTransportOrderOid());
                updatedGrouped();
            });
            builder.setNegativeButton(context.getResources().getString(R.string.no), (dialog, id) -> dialog.dismiss());

            builder.create().show();
        } else {
            // With no warnings, the order is added at once without a dialog.
            clickListener.actionAddOrderToGroup(transportOrder.getTransportOrderIdentifier().getTransportOrderOid());
            updatedGrouped();
        }
    }
}
