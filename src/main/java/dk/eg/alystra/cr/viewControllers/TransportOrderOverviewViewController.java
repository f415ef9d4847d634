/*
 * Builds and fills one transport order card in an overview list. createViewHolder inflates the
 * card and pairs it with a view holder. bindViewHolder then loads the mobile app configuration,
 * copies the overview block layouts for the order's workflow and places each block in a flexbox as
 * a title and value pair. Binding runs in two passes: the first inflates and places the item views
 * and stores their text views on the copied layouts, and the second fills in titles and values.
 * The static clicked-order ids are shared by every controller, so a click on one card decides
 * which card gets the bold background on the next bind.
 */
package dk.eg.alystra.cr.viewControllers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.Variable;
import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;
import dk.eg.alystra.cr.models.configuration.OrderLayout;
import dk.eg.alystra.cr.models.configuration.OrderMainBlockLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Base class for TransportOrderOverview ui elements controller
 */
public class TransportOrderOverviewViewController {
    protected TransportOrderOverviewViewHolder holder;
    protected Context context;
    protected TransportOrder transportOrder;

    /**
     * Oid of the last clicked card, starting at -1 before any click; bindViewHolder compares it
     * with each order to pick the bold or normal card background.
     */
    public static long clickedOrderOid = -1;
    public static long previousClickedOrderOid = -1;

    protected MobileAppConfiguration mobileAppConfiguration;
    /**
     * Rebuilt on every bind with the OrderMainBlockLayout copy constructor, so setTitle and
     * setValue act on these new objects and not on the configuration's own list items.
     */
    public ArrayList<OrderMainBlockLayout> orderMainBlockLayouts;

    private ClickListener clickListener;

    public TransportOrderOverviewViewController(ClickListener clickListener, Context context) {
        this.clickListener = clickListener;
        this.context = context;
    }

    /**
     * Inflates without attaching to parent, as a RecyclerView attaches item views itself, and
     * keeps the new holder as this controller's current holder.
     */
    public TransportOrderOverviewViewHolder createViewHolder(ViewGroup parent){
        View itemView = LayoutInflater.from(context).inflate(R.layout.card_transport_order_overview, parent, false);

        holder = new TransportOrderOverviewViewHolder(itemView, this);
        return holder;
    }

    public View getRootView() {
        return holder.root;
    }

    /**
     * Needs mobileAppConfiguration and transportOrder to be set, which bindViewHolder does first;
     * a workflow with no configured layout yields an empty list, so no blocks are drawn.
     */
    public List<OrderMainBlockLayout> getOrderListLayoutList(){
        OrderLayout orderLayout = mobileAppConfiguration.getOrderLayout(transportOrder.getOrder().getTransportWorkflow());
        return orderLayout != null ? orderLayout.getOverviewOrderMainBlockLayouts() : new ArrayList<>();
    }

    /**
     * Reuses the holder made by createViewHolder, so createViewHolder must have run first.
     */
    public void bindViewHolder(TransportOrder transportOrder) {
        bindViewHolder(transportOrder, holder);
    }

    public void bindViewHolder(TransportOrder transportOrder, TransportOrderOverviewViewHolder holder) {
        this.transportOrder = transportOrder;
        this.holder = holder;
        // Read again on every bind; if it is null the block list stays empty, and only the header,
        // rank and click handling are set up.
        mobileAppConfiguration = new JsonPersistentController().getMobileAppConfiguration(context);

        holder.cardBackground.setBackgroundResource(clickedOrderOid == transportOrder.getTransportOrderIdentifier().getTransportOrderOid()
                ? R.drawable.order_page_bold : R.drawable.order_page_overview);

        // create deep copies for current transportOrder processing
        orderMainBlockLayouts = new ArrayList<>();
        if(mobileAppConfiguration != null) {
            for (OrderMainBlockLayout item : getOrderListLayoutList()) {
                orderMainBlockLayouts.add(new OrderMainBlockLayout(item));
            }
        }

        // A recycled card may still hold the scroll offset from the order it showed before.
        holder.root.scrollTo(0, 0);

        //remove all flexbox items
        holder.flexBoxRoot.removeAllViews();

        // Last block actually placed; blocks skipped as empty never become it, so a RIGHT block is
        // judged against the nearest drawn block before it.
        OrderMainBlockLayout lastMainBlockLayout = null;
        //Main layout to flexbox
        for (int i = 0; i < orderMainBlockLayouts.size(); i++) {
            OrderMainBlockLayout mainBlockLayout = orderMainBlockLayouts.get(i);
            // Taken by index, so it may be a block that is later skipped as empty.
            OrderMainBlockLayout nextMainBlockLayout = (i < orderMainBlockLayouts.size() - 1) ? orderMainBlockLayouts.get(i+1) : null;

            String val = transportOrder.getFieldValue(context, mainBlockLayout.getAttribute());
            if(val != null) {
                val = val.trim();
            }

            //hide empty order values if specified in transportOrder layout
            if (hideEmptyValues(mainBlockLayout) && isValueEmpty(val)) {
                // A skipped block keeps null title and value views, which the second pass relies
                // on to leave it alone.
                continue;
            }

            LinearLayout itemLayout = getItemLayout(lastMainBlockLayout, mainBlockLayout, nextMainBlockLayout);


            // Every item layout is expected to hold the title TextView at child 0 and the value
            // TextView at child 1.
            TextView titleTv = (TextView) itemLayout.getChildAt(0);
            TextView valueTv = (TextView) itemLayout.getChildAt(1);

            // Only block 0 is bolded; if block 0 is skipped as empty, no field gets the bold font.
            if(i == 0) {
                adjustFirstFieldFont(valueTv);
            }
            // The delivery verification value is shown in red, bold, 20sp text so it stands out
            // from the other fields.
            if("CO-deliveryVerification".equals(mainBlockLayout.getAttribute())) {
                valueTv.setTextColor(Color.RED);
                valueTv.setTypeface(null, Typeface.BOLD);
                valueTv.setTextSize(20);
            }

            //placing at root flexbox
            holder.flexBoxRoot.addView(itemLayout);

            mainBlockLayout.setTitle(titleTv);
            mainBlockLayout.setValue(valueTv);

            // Text matching the phone number pattern from resources becomes a tel: link.
            Linkify.addLinks(valueTv, Pattern.compile(context.getString(R.string.phone_number_regex)), "tel:");

            lastMainBlockLayout = mainBlockLayout;
        }

        // Second pass recomputes each value and repeats the same emptiness check, so it skips
        // exactly the blocks the first pass skipped.
        for (OrderMainBlockLayout item : orderMainBlockLayouts) {

            String val = transportOrder.getFieldValue(context, item.getAttribute());
            if(val != null) {
                val = val.trim();
            }

            //hide empty order values if specified in transportOrder layout
            if (hideEmptyValues(item) && isValueEmpty(val)) {
                continue;
            }

            if (item.getTitle() != null) {
                if(showTitles()) {
                    // A non-empty altLabel from the configuration replaces the field title that
                    // the order supplies.
                    item.getTitle().setText(item.getAltLabel() != null && item.getAltLabel().length() > 0 ? item.getAltLabel() : transportOrder.getFieldTitle(context, item.getAttribute()));
                }
                else {
                    item.getTitle().setVisibility(View.GONE);
                }
            }

            if (item.getValue() != null) {
                item.getValue().setText(val);
                setMainBlockFieldWrapping(item.getValue());
            }
        }

        // These run after the blocks are placed; the click handler reads the transportOrder field
        // when the card is tapped, so it reports whichever order was bound last.
        setupOrderCLicked();

        setupStatusHeader();

        setupRank();

        // Restores full size because onItemSelected may have shrunk this recycled card to 0.9
        // while it was dragged.
        holder.root.setScaleX(1f);
        holder.root.setScaleY(1f);
    }

    protected void adjustFirstFieldFont(TextView valueTv) {
        valueTv.setTypeface(null, Typeface.BOLD);
    }

    protected void setupRank() {
        int rank = transportOrder.getRank();
        if(holder.rank != null) {
            // The rank is shown counting from 1, so a stored rank of 0 displays "1"; the default
            // rank shows blank. The rank view is optional in the layout.
            holder.rank.setText(rank == Variable.TRANSPORT_ORDER_DEFAULT_RANK ? "" : "" + (rank+1));
        }
    }

    /**
     * Picks the item layout from the block's position: BOTH uses the full layout; LEFT uses the
     * left layout only if the next block is also LEFT, otherwise small; RIGHT uses small after a
     * drawn LEFT block, otherwise the right layout. For example, LEFT followed by RIGHT gives
     * small and small.
     */
    protected LinearLayout getItemLayout(OrderMainBlockLayout lastMainBlockLayout, OrderMainBlockLayout mainBlockLayout, OrderMainBlockLayout nextMainBlockLayout) {
        FlexboxLayout.LayoutParams flexboxlp = new FlexboxLayout.LayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int layoutRes = -1;
        switch (mainBlockLayout.getPosition()) {
            case "BOTH":
                layoutRes = R.layout.card_order_overview_item_full;
            break;
            case "LEFT":
                if(nextMainBlockLayout != null && "LEFT".equals(nextMainBlockLayout.getPosition())) {
                    layoutRes = R.layout.card_order_overview_item_left;
                }
                else {
                    layoutRes = R.layout.card_order_overview_item_small;
                }
                break;
            case "RIGHT":
                if(lastMainBlockLayout != null && "LEFT".equals(lastMainBlockLayout.getPosition())) {
                    layoutRes = R.layout.card_order_overview_item_small;
                }
                else {
                    layoutRes = R.layout.card_order_overview_item_right;
                }
                break;
        }
        LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(layoutRes, null);
        // Small items take the card_order_small_item fraction as their flex basis and all others
        // take card_order_full_item; with base 1 the resource fraction is used unchanged.
        flexboxlp.setFlexBasisPercent(context.getResources().getFraction(layoutRes == R.layout.card_order_overview_item_small ? R.dimen.card_order_small_item : R.dimen.card_order_full_item, 1, 1));
        itemLayout.setLayoutParams(flexboxlp);
        //setup padding
        itemLayout.setPadding(itemLayout.getPaddingLeft(), getMainBlockItemTopPadding(), itemLayout.getPaddingRight(), itemLayout.getPaddingBottom());
        return itemLayout;
    }

    /**
     * Keeps each value to a single line; subclasses may override this to wrap.
     */
    protected void setMainBlockFieldWrapping(TextView valueT) {
        valueT.setMaxLines(1);
    }

    protected void setupStatusHeader() {
        // ASSETRENTAL orders show a short subworkflow status in place of the order number.
        if("ASSETRENTAL".equals(transportOrder.getOrder().getTransportWorkflow())) {
            holder.valStatus.setVisibility(View.VISIBLE);
            holder.valOrderHeader.setVisibility(View.GONE);
            holder.valStatus.setText(transportOrder.getSubworkflowShortString(context));
        }
        else {
            holder.valStatus.setVisibility(View.GONE);
            holder.valOrderHeader.setVisibility(View.VISIBLE);
            holder.valOrderHeader.setText(transportOrder.getTransportOrderIdentifier().getTransportOrderNumber() + "");
        }
        holder.headerColorLayout.setBackgroundResource(getHeaderColorRes());
    }

    /**
     * The checks run in order, so new wins over finished and finished wins over agreed; started
     * and any other state share the started drawable.
     */
    protected int getHeaderColorRes() {
        int res;
        if (transportOrder.isNew()) {
            res = R.drawable.order_header_new_overview;
        }
        else if (transportOrder.isFinished()) {
            res = R.drawable.order_header_finished_overview;
        }
        else if (transportOrder.isAgreed()) {
            res = R.drawable.order_header_agreed_overview;
        }
        else if (transportOrder.isStarted()) {
            res = R.drawable.order_header_started_overview;
        }
        else {
            res = R.drawable.order_header_started_overview;
        }
        return res;
    }

    protected int getColumns(OrderMainBlockLayout mainBlockLayout) {
        return mainBlockLayout.getColumns();
    }

    /**
     * Records the previous and the new clicked oid before notifying the listener, which may be
     * null.
     */
    protected void setupOrderCLicked() {
        holder.root.setOnClickListener((View v) -> {
            previousClickedOrderOid = clickedOrderOid;
            clickedOrderOid = transportOrder.getTransportOrderIdentifier().getTransportOrderOid();

            if (clickListener != null) {
                clickListener.viewOrderClicked(transportOrder);
            }
        });
    }

    protected int getMainBlockItemTopPadding() {
        return context.getResources().getDimensionPixelSize(R.dimen.main_block_item_overview_top_padding);
    }

    /**
     * Values arrive trimmed. Null, "", "-", "0", "0.0" and "null" (in any case) count as empty, as
     * does any value starting with "0 " or "0.0 ". For example, "0 kg" is empty, while "0.5 kg"
     * and "00" are not.
     */
    protected boolean isValueEmpty(String value){
        return value == null || value.equalsIgnoreCase("") || value.equalsIgnoreCase("-") ||
                value.equalsIgnoreCase("0") || value.equalsIgnoreCase("0.0") || value.startsWith("0 ") || value.startsWith("0.0 ") || value.equalsIgnoreCase("null");
    }

    public boolean isDraggableInOverview() {
        return transportOrder.isRankable();
    }

    public boolean isSwipableInOverview() {
        return transportOrder.isNew();
    }

    /**
     * Callbacks to the screen that owns the list; only viewOrderClicked is called from this
     * controller.
     */
    public interface ClickListener {
        public void viewOrderClicked(TransportOrder truckOrder);
        public void orderAccepted(long transportOrderOid);
    }

    /**
     * The base card draws every block, even empty ones; subclasses override this to hide empty
     * values.
     */
    protected boolean hideEmptyValues(OrderMainBlockLayout mainBlockLayout) {
        return false;
    }

    /**
     * The base card hides titles; subclasses override this to show them.
     */
    protected boolean showTitles() {
        return false;
    }


}
