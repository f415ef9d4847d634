/*
 * Builds and binds one expandable transport order card, picking a phone or tablet layout and
 * filling the header and the detail blocks for activities, subcustomer, charges, notes,
 * instructions, deviations, documents, goods, locations and load materials. Which blocks appear,
 * their labels and their order come from the OrderLayout configured for the order's transport
 * workflow, fetched again on each call. createViewHolder must run before anything else, because it
 * sets the shared holder and the tabletUI flag that every setup method and getColumns read. Edits
 * to subcustomers, charge quantities and load materials go out as volley requests; charge and
 * load-material saves then re-fetch the transport order and rebuild their list from the server
 * copy. The expanded or collapsed state of each card is stored in Realm as a TransportOrderExpanse
 * keyed by transport order oid, so it survives rebinding.
 */
package dk.eg.alystra.cr.viewControllers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.maps.model.LatLng;
import com.google.common.collect.Range;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.Variable;
import dk.eg.alystra.cr.adapters.SubCustomerAdapter;
import dk.eg.alystra.cr.models.Activity;
import dk.eg.alystra.cr.models.DebitFreightId;
import dk.eg.alystra.cr.models.LoadMaterialType;
import dk.eg.alystra.cr.models.LoadMaterialsExchangeBean;
import dk.eg.alystra.cr.models.OrderCustomerId;
import dk.eg.alystra.cr.models.OrderPort;
import dk.eg.alystra.cr.models.TransportCharge;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.TransportOrderExpanse;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.models.configuration.OrderBlock;
import dk.eg.alystra.cr.models.configuration.OrderLayout;
import dk.eg.alystra.cr.models.configuration.OrderMainBlockLayout;
import dk.eg.alystra.cr.utils.CPreferenceManager;
import dk.eg.alystra.cr.utils.DecimalDigitsInputFilter;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.views.activities.AddSubCustomerActivity;
import dk.eg.alystra.cr.views.activities.DocumentListActivity;
import dk.eg.alystra.cr.views.activities.LocationDetailsActivity;
import dk.eg.alystra.cr.views.fragments.MapCapturer;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.bodies.UpdateTransportChargeBody;
import dk.eg.alystra.cr.volley.requests.CreateLoadMaterialExchangeRequest;
import dk.eg.alystra.cr.volley.requests.DeleteLoadMaterialExchangeRequest;
import dk.eg.alystra.cr.volley.requests.DeleteSubCustomer;
import dk.eg.alystra.cr.volley.requests.GetDocumentsRequest;
import dk.eg.alystra.cr.volley.requests.GetSubCustomersRequest;
import dk.eg.alystra.cr.volley.requests.GetTransportOrderRequest;
import dk.eg.alystra.cr.volley.requests.SearchCustomersRequest;
import dk.eg.alystra.cr.volley.requests.UpdateCOSubCustomerRequest;
import dk.eg.alystra.cr.volley.requests.UpdateLoadMaterialExchangeRequest;
import dk.eg.alystra.cr.volley.requests.UpdateTransportChargeRequest;
import dk.eg.alystra.cr.volley.responses.GetDocumentsResponse;
import dk.eg.alystra.cr.volley.responses.GetSubCustomersResponse;
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Renders a {@link TransportOrder} as an expandable order card.
 */
public class TransportOrderBaseViewController extends TransportOrderOverviewViewController {
    /**
     * Told when a charge quantity field gains focus, with the whole card's holder rather than the
     * row's; may be null, and every use checks for that.
     */
    private final QuantityEditListener quantityEditListener;
    /**
     * Set only by createViewHolder and read by every setup, toggle and save method, so none of
     * them may run before a holder has been created.
     */
    protected TransportOrderViewHolder holder;

    /**
     * Kept with the subclass type as well as passed to super, so the card can call the extra
     * actions declared in this class's ClickListener.
     */
    private ClickListener clickListener;

    /**
     * True while activity rows are inflated; the header click adds all rows when expanding and
     * removes them when collapsing, so rows are rebuilt on every expand rather than hidden.
     */
    boolean activitiesListExpanded = false;

    /**
     * Cache of the main customer's subcustomer names, replaced as a whole by each download; while
     * it is empty, typing in the field starts a new download.
     */
    List<String> subcustomers = new ArrayList<>();
    /**
     * Guard held true from the start of downloadSubcustomers until every success or failure branch
     * of both requests resets it, so fast typing does not queue repeated downloads.
     */
    boolean requestingSubcustomers = false;
    /**
     * Filtered copy of the cache shown in the popup; the same list object is handed to
     * SubCustomerAdapter, so it is cleared and refilled in place and the adapter only needs
     * notifyDataSetChanged.
     */
    List<String> subcustomersToShowInPopup = new ArrayList<>();
    /**
     * Format mask for new subcustomers from the subcustomer response; while it is null, the add
     * button downloads first and opens the create screen only when a mask arrives.
     */
    String subCustomerMask = null;
    /**
     * Oid of the first customer returned by the customer search; stays -1 until a search succeeds
     * and is then sent to the subcustomer request and the create screen.
     */
    long mainCustomerOid = -1;
    /**
     * Taken from the first search result and passed to SubCustomerAdapter when the popup is first
     * built.
     */
    boolean mainCustomerMandatorySubcustomer = false;
    /**
     * Lets the subcustomer TextWatcher tell typing from programmatic setText calls made while the
     * field has no focus, so restoring the stored value never triggers a download or the popup.
     */
    private boolean subcustomerInputHasFocus = false;

    /**
     * Fixed when the view holder is created from the layout actually inflated; getColumns uses it
     * to choose tablet column counts.
     */
    protected boolean tabletUI = false;

    /**
     * Optional map snapshot helper; when null, location rows are added without a map image.
     */
    private MapCapturer mapCapturer;

    /**
     * Source of the permission flags checked for subcustomer creation and order changes, and of
     * the session id used when deleting a load material exchange.
     */
    protected User user;

    /**
     * Stores the listeners, user and map helper; the view holder and tabletUI stay unset until
     * createViewHolder runs.
     */
    public TransportOrderBaseViewController(ClickListener clickListener, Context context, User user, MapCapturer mapCapturer, QuantityEditListener quantityEditListener) {
        super(clickListener, context);
        this.clickListener = clickListener;
        this.user = user;
        this.mapCapturer = mapCapturer;
        this.quantityEditListener = quantityEditListener;
    }

    /**
     * Falls back to an empty list when the configuration has no layout for this order's transport
     * workflow, so callers simply iterate over nothing.
     */
    @Override
    public List<OrderMainBlockLayout> getOrderListLayoutList(){
        OrderLayout ol = mobileAppConfiguration.getOrderLayout(transportOrder.getOrder().getTransportWorkflow());
        return ol != null ? ol.getOrderMainBlockLayouts() : new ArrayList<>();
    }

    /**
     * Looked up again on each call from the current order's workflow; each block setup scans this
     * list, and an empty list hides every block.
     */
    public List<OrderBlock> getCardBlockConfigList(){
        OrderLayout ol = mobileAppConfiguration.getOrderLayout(transportOrder.getOrder().getTransportWorkflow());
        return ol != null ? ol.getOrderBlocks() : new ArrayList<>();
    }

    @Override
    public TransportOrderViewHolder createViewHolder(ViewGroup parent) {

        // The phone card is the default layout and is kept unless a forced tablet mode or a tablet
        // device resource selects the tablet card.
        int layout = R.layout.card_transport_order_list;
        String screenMode = new CPreferenceManager(context).getStringValue(Variable.SCREEN_MODE_ATTRIBUTE);
        // A missing preference is treated as responsive mode, which defers to the device resource
        // in the default branch.
        if (screenMode == null)
            screenMode = "RESPONSIVE";
        // "PHONE" and "TABLET" force a layout; any other value uses the isTablet boolean resource.
        // Example: a stored "TABLET" on a phone inflates the tablet card and makes tabletUI true.
        switch (screenMode){
            case "PHONE":
                layout = R.layout.card_transport_order_list;
                break;
            case "TABLET":
                layout =  R.layout.card_transport_order_list_tablet;
                break;
            default:
                if(context.getResources().getBoolean(R.bool.isTablet)){
                    layout =  R.layout.card_transport_order_list_tablet;
                }
        }
        // Derived from the layout finally chosen rather than the preference, so responsive mode on
        // a tablet also counts as tablet UI.
        tabletUI = layout == R.layout.card_transport_order_list_tablet;
        View rootView = LayoutInflater.from(context).inflate(layout, parent, false);
        // The holder is kept in the field as well as returned, because all later binding reads the
        // field.
        holder = new TransportOrderViewHolder(rootView, this);
        return holder;
    }

    @Override
    public View getRootView() {
        // Valid only after createViewHolder has created the holder.
        return holder.root;
    }

    @Override
    public void bindViewHolder(TransportOrder transportOrder) {
        // The superclass binding runs first with this card's holder; the planned start date and
        // time and the details toggles are then added on top.
        super.bindViewHolder(transportOrder, holder);

        // Date and time fields are written only when a planned start time exists; otherwise they
        // are left as they are.
        if(transportOrder.getPlannedStartTime()!=null){
            holder.val_orderDate.setText(""+ Utils.getDateStringFromLongTimestamp(transportOrder.getPlannedStartTime()));
            holder.val_orderTime.setText(""+ Utils.getTimeStringFromLongTimestamp(transportOrder.getPlannedStartTime()));
        }

        // Both toggles go through setDetailsVisibility, which also stores the new expanded state
        // for this transport order oid.
        holder.showDetails_layout.setOnClickListener(v -> setDetailsVisibility(transportOrder.getTransportOrderIdentifier().getTransportOrderOid(), View.VISIBLE));
        holder.hideDetails_layout.setOnClickListener(v -> setDetailsVisibility(transportOrder.getTransportOrderIdentifier().getTransportOrderOid(), View.GONE));
    }

    @Override
    protected LinearLayout getItemLayout(OrderMainBlockLayout currentBlock, OrderMainBlockLayout rowItemBlock, OrderMainBlockLayout accessoryFieldBlock){
        // Picks one of six item layouts by column count and label position, then gives it a flex
        // basis so FlexboxLayout can wrap items into rows.
        LinearLayout itemView = null;
        // Starts from wrap-content params; only the flex basis set below decides how much of a row
        // the item takes.
        FlexboxLayout.LayoutParams p = new FlexboxLayout.LayoutParams(new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT));
        // A one-column block gets the small item layouts and the small basis; any other column
        // count gets the full layouts and the full basis.
        if(getColumns(rowItemBlock) == 1){
            // "LEFT" and "NONE" select their own layouts; any other label position, including
            // null, uses the label-above layout.
            if("LEFT".equals(rowItemBlock.getLabelPos())){
                itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_card_order_list_item_small_left, null);
            } else if("NONE".equals(rowItemBlock.getLabelPos())){
                itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_card_order_list_item_small_none, null);
            } else {
                itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_card_order_list_item_small_above, null);
            }

            // getFraction with base and parent base of 1 returns the resource fraction unchanged,
            // and that value is used directly as the flex basis.
            p.setFlexBasisPercent(context.getResources().getFraction(R.dimen.card_order_small_item, 1, 1));
        } else {
            if("LEFT".equals(rowItemBlock.getLabelPos())){
                itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_card_order_list_item_full_left, null);
            } else if("NONE".equals(rowItemBlock.getLabelPos())){
                itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_card_order_list_item_full_none, null);
            } else {
                itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_card_order_list_item_full_above, null);
            }

            p.setFlexBasisPercent(context.getResources().getFraction(R.dimen.card_order_full_item, 1, 1));
        }

        itemView.setLayoutParams(p);
        // Only the top padding is replaced, with the main block item spacing; the other three
        // sides keep the inflated layout's values.
        itemView.setPadding(itemView.getPaddingLeft(), getMainBlockItemTopPadding(), itemView.getPaddingRight(), itemView.getPaddingBottom());

        return itemView;
    }

    @Override
    protected void setupStatusHeader() {
        // The header shows the transport order number, a short status text and a coloured header
        // background that follow the order state.
        holder.valOrderHeader.setText(""+transportOrder.getTransportOrderIdentifier().getTransportOrderNumber());
        holder.valStatus.setText(context.getResources().getString(getHeaderStatusTextId() ));
        holder.headerColorLayout.setBackgroundResource(getHeaderColorRes());
    }

    protected int getHeaderStatusTextId()  {
        // State checks run in priority order new, finished, agreed, started; the first true flag
        // wins, and an order with none of them set keeps the agreed text.
        int textId = R.string.agreed_short;

        if(transportOrder.isNew()) {
            textId = R.string.new_short;
        } else if(transportOrder.isFinished()) {
            textId = R.string.finished_short;
        } else if(transportOrder.isAgreed()) {
            textId = R.string.agreed_short;
        } else if(transportOrder.isStarted()) {
            textId = R.string.started_short;
        }

        return textId;
    }

    @Override
    protected int getHeaderColorRes() {
        // Uses the same priority as the status text, but any order that is not new, finished or
        // agreed gets the started background.
        int colorRes = R.drawable.order_header_agreed;

        if(transportOrder.isNew()) {
            colorRes = R.drawable.order_header_new;
        } else if(transportOrder.isFinished()) {
            colorRes = R.drawable.order_header_finished;
        } else if(transportOrder.isAgreed()) {
            colorRes = R.drawable.order_header_agreed;
        } else {
            colorRes = R.drawable.order_header_started;
        }

        return colorRes;
    }

    @Override
    protected int getColumns(OrderMainBlockLayout block) {
        // Tablet column counts are used only on the tablet card and only when positive. Example:
        // columns 1 and tabletColumns 2 give 2 on a tablet and 1 on a phone; tabletColumns 0 gives
        // 1 on both.
        return tabletUI && block.getTabletColumns() > 0 ? block.getTabletColumns() : block.getColumns();
    }

    @Override
    protected void setupOrderCLicked(){
        // The view-order button is shown and wired only when the general properties enable the
        // details view; otherwise it is removed from the layout.
        if(mobileAppConfiguration.getGeneralProperties().getShowDetailsView()){
            holder.btnViewOrder.setVisibility(View.VISIBLE);
            holder.btnViewOrder.setOnClickListener(v -> {
                clickListener.viewOrderClicked(transportOrder);
            });
        } else {
            holder.btnViewOrder.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean hideEmptyValues(OrderMainBlockLayout block){
        // Turns the block's showEmpty flag around, so a block that does not show empty values has
        // them hidden.
        return !block.getShowEmpty();
    }

    @Override
    protected boolean showTitles() {
        // This card always shows field titles.
        return true;
    }

    @Override
    protected int getMainBlockItemTopPadding(){
        // Top padding for main block items, read in pixels from a dimension resource and applied
        // in getItemLayout.
        return context.getResources().getDimensionPixelSize(R.dimen.main_block_item_top_padding);
    }

    /**
     * Left empty, so this card makes no font change to the first field.
     */
    @Override
    protected void adjustFirstFieldFont(TextView valueView) {}

    /**
     * Left empty, so this card sets no special wrapping on main block fields.
     */
    @Override
    protected void setMainBlockFieldWrapping(TextView valueView) {}

    public void showOrHideDetails(long transportOrderOid, boolean defaultDetailsVisibility) {
        // Reads the stored expanded flag for this transport order; without a stored record the
        // caller's default is used.
        Realm realm = Realm.getDefaultInstance();
        TransportOrderExpanse transportOrderExpanse = realm.where(TransportOrderExpanse.class).equalTo("transportOrderOid", transportOrderOid).findFirst();
        boolean expanded = transportOrderExpanse != null ? transportOrderExpanse.getExpanded() : defaultDetailsVisibility;
        // The Realm instance is closed before setDetailsVisibility, which opens its own instance
        // and writes the state back, so even the default is stored after the first call.
        realm.close();
        setDetailsVisibility(transportOrderOid, expanded ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs each block setup in a fixed order; each one shows or hides its own block from the
     * configuration and returns early when hidden. On-screen order is set separately by
     * setupBlockOrder.
     */
    protected void setupBlocks(){
        setupActivities();
        setupSubCustomer();
        setupQuantities();
        setupNotes();
        setupDriverInstructions();
        setupDeviations();
        setupDocuments();
        setupGoods();
        setupLocations();
        setupLoadMaterials();
    }

    protected void setupBlockOrder(){
        // Views stay attached to blockRoot between binds, so removing them first is needed before
        // they can be added again in the configured order.
        holder.blockRoot.removeAllViews();
        // Blocks are attached in configuration order; entries that are not displayed, have no name
        // or use an unknown name attach nothing. A name listed twice would add a view that already
        // has a parent, which Android rejects.
        for(OrderBlock ob : getCardBlockConfigList()){
            if(ob.getDisplay() && ob.getName() != null){
                switch (ob.getName()) {
                    case "INSTRUCTIONS":
                        holder.blockRoot.addView(holder.instructionsBlock);
                        break;
                    case "NOTES":
                        holder.blockRoot.addView(holder.notesBlock);
                        break;
                    case "ACTIVITIES":
                        holder.blockRoot.addView(holder.activitiesBLock);
                        break;
                    case "PRICE_BASIS":
                        holder.blockRoot.addView(holder.quantitiesBlock);
                        break;
                    case "SUBCUSTOMER":
                        holder.blockRoot.addView(holder.subcustomerBlock);
                        break;
                    case "LOCATIONS":
                        holder.blockRoot.addView(holder.locationsBlock);
                        break;
                    case "DEVIATIONS":
                        holder.blockRoot.addView(holder.deviationsBLock);
                        break;
                    case "GOODS_ITEMS":
                        holder.blockRoot.addView(holder.goodsBlock);
                        break;
                    case "PHOTOS_DOCS":
                        holder.blockRoot.addView(holder.documentsBlock);
                        break;
                    case "LOAD_MATERIAL":
                        holder.blockRoot.addView(holder.loadMaterialsBlock);
                        break;
                }
            }
        }
    }

    private void setupActivities(){
        // Searches for an ACTIVITIES entry with display on; entries with display off are skipped,
        // so a later matching entry with display on still shows the block.
        boolean block_display = false;
        for(OrderBlock ob : getCardBlockConfigList()){
            if("ACTIVITIES".equals(ob.getName())){
                if(ob.getDisplay()){
                    block_display = true;
                    // An alternative label replaces the default heading only when it is non-empty.
                    if(ob.getBlockAltLabel() != null && ob.getBlockAltLabel().length() > 0)
                        holder.activitiesLabel.setText(ob.getBlockAltLabel());
                    break;
                }
            }
        }
        if(block_display) {
            holder.activitiesBLock.setVisibility(View.VISIBLE);
        } else {
            holder.activitiesBLock.setVisibility(View.GONE);
            return;
        }
        // Shows the activity count in brackets, e.g. "(3)" for three activities.
        holder.activitiesCount.setText("("+transportOrder.getActivities().size()+")");
        holder.activitiesHeader.setOnClickListener(v -> {
            // Orders without activities ignore the header click, so the arrow and the expanded
            // flag stay unchanged.
            if(transportOrder.getActivities().size() > 0){
                if(!activitiesListExpanded){
                    activitiesListExpanded = true;
                    holder.activitiesArrow.setImageResource(R.drawable.baseline_keyboard_arrow_up_black_24);
                    for(int i =0; i<transportOrder.getActivities().size(); i++){
                        // Rows are built from the current activity list on each expand, so changes
                        // made between expands appear after the next collapse and expand.
                        addActivityView(holder.activitiesList, transportOrder.getActivities().get(i));
                    }
                } else {
                    activitiesListExpanded = false;
                    holder.activitiesArrow.setImageResource(R.drawable.baseline_keyboard_arrow_down_black_24);
                    holder.activitiesList.removeAllViews();
                }
            }
        });

        // Adding activities is offered only for editable orders.
        if(transportOrder.isEditable()){
            holder.activitiesAdd.setVisibility(View.VISIBLE);
            holder.activitiesAdd.setOnClickListener(v -> clickListener.addActivity(transportOrder));
        } else {
            holder.activitiesAdd.setVisibility(View.GONE);
        }
    }

    private void setupDeviations(){
        boolean block_display = false;
        // Same lookup as the other blocks: the first DEVIATIONS entry with display on wins, and
        // its alternative label is used only when non-empty.
        for(OrderBlock ob : getCardBlockConfigList()){
            if("DEVIATIONS".equals(ob.getName())){
                if(ob.getDisplay()){
                    block_display = true;
                    if(ob.getBlockAltLabel() != null && ob.getBlockAltLabel().length() > 0)
                        holder.deviationsLabel.setText(ob.getBlockAltLabel());
                    break;
                }
            }
        }
        if(block_display) {
            holder.deviationsBLock.setVisibility(View.VISIBLE);
        } else {
            holder.deviationsBLock.setVisibility(View.GONE);
            return;
        }

        // The header toggles the deviations view and swaps the arrow between up and down to match.
        holder.deviationsHeader.setOnClickListener(v -> {
            if(holder.deviationsView.getVisibility() != View.VISIBLE){
                holder.deviationsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_up_black_24);
                holder.deviationsView.setVisibility(View.VISIBLE);
            } else {
                holder.deviationsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_down_black_24);
                holder.deviationsView.setVisibility(View.GONE);
            }
        });

        // The add action is wired whatever the order's editability.
        holder.deviationsAdd.setOnClickListener(v -> clickListener.addDeviation(transportOrder));

        // Opening deviations passes the transport order oid, not the order oid.
        holder.deviationsView.setOnClickListener(v -> clickListener.viewDeviations(transportOrder.getTransportOrderIdentifier().getTransportOrderOid()));
    }

    //region -- Sub customer --

    private void setupSubCustomer(){
        // The subcustomer block shows the current value in an input that can pick from a
        // downloaded list, create a new subcustomer, save or cancel, depending on permissions.
        boolean block_display = false;
        for(OrderBlock ob : getCardBlockConfigList()){
            if("SUBCUSTOMER".equals(ob.getName())){
                if(ob.getDisplay()){
                    if(ob.getBlockAltLabel() != null && ob.getBlockAltLabel().length() > 0)
                        holder.subcustomerLabel.setText(ob.getBlockAltLabel());
                    block_display = true;
                    break;
                }
            }
        }
        if(block_display)
            holder.subcustomerBlock.setVisibility(View.VISIBLE);
        else {
            holder.subcustomerBlock.setVisibility(View.GONE);
            return;
        }

        // Collapsing discards any unsaved text by restoring the stored subcustomer or "-" and
        // hides the buttons, progress and popup; expanding only reveals the input.
        holder.subcustomerHeader.setOnClickListener(v -> {
            if(holder.subcustomerInputLayout.getVisibility() == View.VISIBLE){
                holder.subcustomer_et_input.setText((transportOrder.getOrder().getCustomerId().getSubCustomer() != null ? transportOrder.getOrder().getCustomerId().getSubCustomer() : "-"));
                holder.subcustomer_tv_cancel.setVisibility(View.GONE);
                holder.subcustomer_tv_save.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.subcustomerInputLayout.setVisibility(View.GONE);
                holder.subcustomer_rv_recycler.setVisibility(View.GONE);
                holder.subcustomerArrow.setImageResource(R.drawable.baseline_keyboard_arrow_down_black_24);
            } else {
                holder.subcustomerInputLayout.setVisibility(View.VISIBLE);
                holder.subcustomerArrow.setImageResource(R.drawable.baseline_keyboard_arrow_up_black_24);
            }
        });

        // "-" stands for no subcustomer; focus clears it before typing and saving "-" deletes the
        // subcustomer.
        holder.subcustomer_et_input.setText((transportOrder.getOrder().getCustomerId().getSubCustomer() != null ? transportOrder.getOrder().getCustomerId().getSubCustomer() : "-"));
        // Creating needs an editable order and the user's create permission. The first click
        // downloads the list and mask and opens the create screen only if a mask arrives; once a
        // mask is known, clicks open it directly.
        if(transportOrder.isEditable() && user.getAllowedToCreateSubCustomer()){
            holder.subcustomerAdd.setVisibility(View.VISIBLE);
            holder.subcustomerAdd.setOnClickListener(v -> {
                if(subCustomerMask == null){
                    downloadSubcustomers(holder, true);
                } else  {
                    openSubcustomerCreatingActivity();
                }
            });

        } else
            holder.subcustomerAdd.setVisibility(View.GONE);

        // Editing the value needs an editable order and order-change permission; without them the
        // field is disabled and no listeners are attached.
        if(transportOrder.isEditable() && user.getAllowedOrderChange()){
            holder.subcustomer_et_input.setEnabled(true);

            // Focus drives the watcher's flag; gaining focus empties a "-" placeholder so typing
            // starts from blank, and losing focus hides the keyboard.
            holder.subcustomer_et_input.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    subcustomerInputHasFocus = true;
                    EditText et = (EditText) v;
                    if(et.getText().toString().equalsIgnoreCase("-"))
                        et.setText("");
                } else {
                    subcustomerInputHasFocus = false;
                    Utils.hideKeyboard(context, holder.subcustomer_et_input);
                }
            });

            // Any change shows cancel. When the user is typing, an empty cache with no request
            // running starts a download, which shows the filtered list itself; otherwise the
            // cached list is filtered at once.
            holder.subcustomer_et_input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    holder.subcustomer_tv_cancel.setVisibility(View.VISIBLE);
                    if(subcustomerInputHasFocus){
                        if(!requestingSubcustomers && subcustomers.isEmpty())
                            downloadSubcustomers(holder, false);
                        else
                            showSubcustomersList(holder);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });

            // The stored value is restored while the field still has focus, so the watcher may
            // show the popup; hiding the list and buttons must therefore come after setText, and
            // clearing focus last resets the flag.
            holder.subcustomer_tv_cancel.setOnClickListener(v -> {
                holder.subcustomer_et_input.setText( (transportOrder.getOrder().getCustomerId().getSubCustomer() != null ? transportOrder.getOrder().getCustomerId().getSubCustomer() : "-"));
                holder.subcustomer_rv_recycler.setVisibility(View.GONE);
                holder.subcustomer_tv_cancel.setVisibility(View.GONE);
                holder.subcustomer_tv_save.setVisibility(View.GONE);
                Utils.hideKeyboard(context, holder.subcustomer_et_input);
                holder.subcustomer_et_input.clearFocus();
            });

            // The progress bar shows while a request runs. Text that is null or "-" deletes the
            // subcustomer by order oid; anything else is sent as the new subcustomer along with
            // order and transport order identifiers.
            holder.subcustomer_tv_save.setOnClickListener(v -> {
                holder.subcustomer_pb_progress.setVisibility(View.VISIBLE);

                if(holder.subcustomer_et_input.getText() == null ||
                        holder.subcustomer_et_input.getText().toString().equals("-"))
                {
                    RequestManager.Companion
                            .getInstance()
                            .addToRequestQueue(new DeleteSubCustomer(
                                    transportOrder.getOrder().getOrderIdentifier().getOrderOid(),
                                    response -> {
                                        // Clearing the local value keeps later cancel and collapse
                                        // actions showing "-" without reloading the order.
                                        transportOrder.getOrder().getCustomerId().setSubCustomer(null);
                                        holder.subcustomer_tv_cancel.setVisibility(View.GONE);
                                        holder.subcustomer_tv_save.setVisibility(View.GONE);
                                        holder.subcustomer_pb_progress.setVisibility(View.GONE);
                                    },
                                    error -> {
                                        // A failed delete puts the stored value back in the field
                                        // and hides the buttons.
                                        holder.subcustomer_et_input.setText( (transportOrder.getOrder().getCustomerId().getSubCustomer() != null ? transportOrder.getOrder().getCustomerId().getSubCustomer() : "-"));
                                        holder.subcustomer_tv_cancel.setVisibility(View.GONE);
                                        holder.subcustomer_tv_save.setVisibility(View.GONE);
                                        holder.subcustomer_pb_progress.setVisibility(View.GONE);
                                    }));
                } else
                    RequestManager.Companion
                            .getInstance()
                            .addToRequestQueue(
                                    new UpdateCOSubCustomerRequest(
                                            null,null,null,null,
                                            transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
                                            transportOrder.getOrder().getOrderIdentifier().getOrderOid(),
                                            (holder.subcustomer_et_input.getText() != null && holder.subcustomer_et_input.getText().length() > 0) ? holder.subcustomer_et_input.getText().toString() : "",
                                            transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                                            transportOrder.getTransportOrderIdentifier().getTransportOrderOid(),
                                            response -> {
                                                // The field's text at response time becomes the
                                                // local subcustomer, so later restores show the
                                                // saved value.
                                                transportOrder.getOrder().getCustomerId().setSubCustomer(holder.subcustomer_et_input.getText().toString());
                                                holder.subcustomer_tv_cancel.setVisibility(View.GONE);
                                                holder.subcustomer_tv_save.setVisibility(View.GONE);
                                                holder.subcustomer_pb_progress.setVisibility(View.GONE);
                                            },
                                            error -> {
                                                // A failed update keeps the typed text and the save
                                                // and cancel buttons, so the user can retry; only
                                                // the progress bar is hidden.
                                                error.printStackTrace();
                                                Toast.makeText(context, "Updating sub customer failed", Toast.LENGTH_SHORT).show();
                                                holder.subcustomer_pb_progress.setVisibility(View.GONE);
                                            }));
            });
        } else {
            holder.subcustomer_et_input.setEnabled(false);
        }
    }

    private void downloadSubcustomers(TransportOrderViewHolder holder, boolean downloadMask) {
        // The flag is set before the first request is queued, so watcher calls during the round
        // trip do not start a second download.
        requestingSubcustomers = true;
        holder.subcustomer_pb_progress.setVisibility(View.VISIBLE);
        // Two chained requests: a customer search by the order's customer code, then the
        // subcustomers of the first customer found. downloadMask is true when the add button
        // started the download, false when typing did.
        RequestManager.Companion
                .getInstance()
                .addToRequestQueue(new SearchCustomersRequest(transportOrder.getOrder().getCustomerId().getCustomerCode(),
                        response -> {
                            // Only a non-empty result with a non-null first entry continues; the
                            // first customer is taken as the main customer.
                            if(response != null && response.getCustomers() != null && response.getCustomers().size() > 0 && response.getCustomers().get(0) != null){

                                mainCustomerOid = response.getCustomers().get(0).getCustomerOid();
                                mainCustomerMandatorySubcustomer = response.getCustomers().get(0).getMandatorySubCustomer();

                                RequestManager.Companion
                                        .getInstance()
                                        .addToRequestQueue(new GetSubCustomersRequest(
                                                mainCustomerOid,
                                                true,
                                                responseSubcustomers -> {
                                                    holder.subcustomer_pb_progress.setVisibility(View.GONE);
                                                    // The cache is cleared before refilling, and null
                                                    // entries and entries without a name are skipped.
                                                    subcustomers.clear();
                                                    if(responseSubcustomers.getSubCustomers() != null && responseSubcustomers.getSubCustomers().size() > 0){
                                                        for(GetSubCustomersResponse.SubCustomer sc : responseSubcustomers.getSubCustomers()) {
                                                            if (sc != null && sc.getName() != null){
                                                                subcustomers.add(sc.getName());
                                                            }
                                                        }
                                                        // Typing downloads show the filtered popup right
                                                        // away; add-button downloads skip the popup and
                                                        // continue to the mask check.
                                                        if(!downloadMask)
                                                            showSubcustomersList(holder);
                                                    } else
                                                        Toast.makeText(context, context.getResources().getString(R.string.noSubcustomerFound), Toast.LENGTH_SHORT).show();

                                                    // The mask is stored even when null, so the next
                                                    // add-button click downloads again.
                                                    subCustomerMask = responseSubcustomers.getNewSubCustomerFormatMask();

                                                    // Only the add-button path opens the create screen,
                                                    // and only when the response carried a mask.
                                                    if(downloadMask){
                                                        if(subCustomerMask != null)
                                                            openSubcustomerCreatingActivity();
                                                        else
                                                            Toast.makeText(context, context.getResources().getString(R.string.subcustomerTemplateNotFound), Toast.LENGTH_SHORT).show();
                                                    }

                                                    // Reset after the whole success path, so a new
                                                    // download can start on the next keystroke if the
                                                    // cache is still empty.
                                                    requestingSubcustomers = false;
                                                },
                                                error -> {
                                                    holder.subcustomer_pb_progress.setVisibility(View.GONE);
                                                    Toast.makeText(context, context.getResources().getString(R.string.noSubcustomerFound), Toast.LENGTH_SHORT).show();
                                                    error.printStackTrace();
                                                    requestingSubcustomers = false;
                                                }));
                            } else {
                                // An empty or unusable search result ends quietly without a
                                // message, and the flag is cleared.
                                holder.subcustomer_pb_progress.setVisibility(View.GONE);
                                requestingSubcustomers = false;
                            }
                        },
                        error -> {
                            // A failed customer search shows the no-subcustomer message and clears
                            // the flag, the same as a failed subcustomer request.
                            holder.subcustomer_pb_progress.setVisibility(View.GONE);
                            Toast.makeText(context, context.getResources().getString(R.string.noSubcustomerFound), Toast.LENGTH_SHORT).show();
                            error.printStackTrace();
                            requestingSubcustomers = false;
                        }));
    }

    private void openSubcustomerCreatingActivity(){
        // Opened only once subCustomerMask is set, which happens only after a successful search,
        // so mainCustomerOid holds the searched customer's oid here.
        Intent intent = new Intent(context, AddSubCustomerActivity.class);
        OrderCustomerId oid = new OrderCustomerId();
        oid.setOid(mainCustomerOid); oid.setName(transportOrder.getOrder().getCustomerId().getName()); oid.setSubCustomer(transportOrder.getOrder().getCustomerId().getSubCustomer());
        intent.putExtra("customerId", oid);
        intent.putExtra("regexp", subCustomerMask);
        // The cast works because the field is created as an ArrayList and is only cleared and
        // refilled, never replaced.
        intent.putStringArrayListExtra("existingSubCustomers", (ArrayList<String>) subcustomers);
        context.startActivity(intent);
    }

    //endregion

    //region -- Quantities --

    private void setupQuantities() {
        // Uses the same display lookup as the other blocks, but keeps the alternative label to
        // build the header text with a count.
        boolean block_display = false;
        String quantitiesLabel = null;
        for(OrderBlock ob : getCardBlockConfigList()){
            if("PRICE_BASIS".equals(ob.getName())) {
                if(ob.getDisplay()){
                    block_display = true;
                    if(ob.getBlockAltLabel() != null && ob.getBlockAltLabel().length() > 0)
                        quantitiesLabel = ob.getBlockAltLabel();
                    break;
                }
            }
        }
        if(block_display)
            holder.quantitiesBlock.setVisibility(View.VISIBLE);
        else {
            holder.quantitiesBlock.setVisibility(View.GONE);
            return;
        }

        // Old rows are removed first so rebinding does not duplicate them.
        holder.ll_quantitiesList.removeAllViews();
        for(TransportCharge tc : transportOrder.getOrder().getTransportCharges()){
            addQuantityView(holder, holder.ll_quantitiesList, tc);
        }
        // The count is the number of rows actually added, because addQuantityView can skip
        // charges. Example: five charges with two hidden non-editable ones give "(3)" after the
        // label.
        holder.quantitiesHeader.setText((quantitiesLabel == null ? context.getString(R.string.quantity) : quantitiesLabel) + "(" + holder.ll_quantitiesList.getChildCount() + ")");

        // Toggles the charge rows and the arrow; an empty list still toggles.
        holder.quantitiesHeaderLayout.setOnClickListener(v -> {
            if(holder.ll_quantitiesList.getVisibility() ==  View.GONE){
                holder.quantitiesArrow.setImageResource(R.drawable.baseline_keyboard_arrow_up_black_24);
                holder.ll_quantitiesList.setVisibility(View.VISIBLE);
            } else {
                holder.quantitiesArrow.setImageResource(R.drawable.baseline_keyboard_arrow_down_black_24);
                holder.ll_quantitiesList.setVisibility(View.GONE);
            }
        });

        // Opening charge details is skipped when no click listener was given.
        holder.quantities_iv_fullscreen.setOnClickListener(v -> {
            if(clickListener != null)
                clickListener.openChargeDetails(transportOrder);
        });

    }

    /**
     * Each document becomes a row showing id, timestamp and mime type, with "-" for missing
     * values.
     */
    private void addDocumentView(LinearLayout parentLayout, GetDocumentsResponse.Document document) {

        View view = LayoutInflater.from(context).inflate(R.layout.card_document, null, false);
        TransportOrderViewHolder.DocumentViewHolder documentItemHolder = new TransportOrderViewHolder.DocumentViewHolder(view);

        documentItemHolder.documentItem_tv_identity.setText(document.getDocumentId() != null ? document.getDocumentId() : "-");
        documentItemHolder.documentItem_tv_date.setText(document.getCurrentDateTimeStamp() != null ? document.getCurrentDateTimeStamp() : "-");
        documentItemHolder.documentItem_tv_type.setText(document.getMimeType() != null ? document.getMimeType() : "-");

        // Tapping any row opens the document list for the whole transport order, not only the
        // tapped document.
        documentItemHolder.documentItem_ll_root.setOnClickListener(v -> {
            Intent i = new Intent(context, DocumentListActivity.class);
            i.putExtra("transportOrder", transportOrder);
            context.startActivity(i);
        });

        parentLayout.addView(view);
    }

    /**
     * Builds one activity row with loading and unloading dates and places, and shows hours,
     * quantity and runs only when each is positive.
     */
    private void addActivityView(LinearLayout parentLayout, Activity activity) {
        View view;

        view = LayoutInflater.from(context).inflate(R.layout.order_activity_item, null, false);
        TextView dateFrom = view.findViewById(R.id.orderActivity_tv_dateFrom);
        TextView locationFrom = view.findViewById(R.id.orderActivity_tv_locationFrom);
        TextView dateTo = view.findViewById(R.id.orderActivity_tv_dateTo);
        TextView locationTo = view.findViewById(R.id.orderActivity_tv_locationTo);
        TextView activityText = view.findViewById(R.id.orderActivity_tv_activity);
        TextView hours = view.findViewById(R.id.orderActivity_tv_hours);
        TextView hoursUnit = view.findViewById(R.id.orderActivity_tv_hoursUnit);
        TextView quantity = view.findViewById(R.id.orderActivity_tv_quantity);
        TextView quantityUnit = view.findViewById(R.id.orderActivity_tv_quantityUnit);
        View quantitySeparator = view.findViewById(R.id.orderActivity_v_quantitySeparator);
        View runsSeparator = view.findViewById(R.id.orderActivity_v_runsSeparator);
        TextView runs = view.findViewById(R.id.orderActivity_tv_runs);
        TextView runsUnit = view.findViewById(R.id.orderActivity_tv_runsUnit);

        dateFrom.setText(activity.getLoadingDate());
        locationFrom.setText(activity.getLoadingExchangePointName());
        dateTo.setText(activity.getUnloadingDate());
        locationTo.setText(activity.getUnloadingExchangePointName());
        activityText.setText(activity.getActivity());
        if(activity.getHours() > 0){
            hours.setVisibility(View.VISIBLE);
            hoursUnit.setVisibility(View.VISIBLE);
            hours.setText(""+activity.getHours());
        } else {
            hours.setVisibility(View.GONE);
            hoursUnit.setVisibility(View.GONE);
        }
        if(activity.getQuantity() > 0){
            quantity.setVisibility(View.VISIBLE);
            quantityUnit.setVisibility(View.VISIBLE);
            // A separator goes before quantity only when hours are shown as well.
            quantitySeparator.setVisibility((activity.getHours() > 0 ? View.VISIBLE : View.GONE));
            quantity.setText(""+activity.getQuantity());
            quantityUnit.setText(activity.getQuantityUnit());
        } else {
            quantity.setVisibility(View.GONE);
            quantityUnit.setVisibility(View.GONE);
            quantitySeparator.setVisibility(View.GONE);
        }
        if(activity.getExecutions() > 0){
            runs.setVisibility(View.VISIBLE);
            runsUnit.setVisibility(View.VISIBLE);
            // A separator goes before runs when hours or quantity are shown. Example: hours 0,
            // quantity 5, runs 2 shows "5 unit", then a separator, then "2".
            runsSeparator.setVisibility((activity.getHours() > 0 || activity.getQuantity() > 0 ? View.VISIBLE : View.GONE));
            runs.setText(""+activity.getExecutions());
        } else {
            runs.setVisibility(View.GONE);
            runsUnit.setVisibility(View.GONE);
            runsSeparator.setVisibility(View.GONE);
        }

        parentLayout.addView(view);
        // Activities can be edited only on editable orders; passing null removes any earlier click
        // listener.
        view.setOnClickListener(transportOrder.isEditable() ? v -> clickListener.editActivity(transportOrder, activity) : null);
    }

    private void addQuantityView(TransportOrderViewHolder parentHolder, LinearLayout parentLayout, final TransportCharge transportCharge) {

        // Each row has its own validator, held by the row's click, save and focus listeners.
        AwesomeValidation validator = new AwesomeValidation(ValidationStyle.BASIC);

        // A row is added when the charge is editable, when the configuration shows non-editable
        // rows, or when the configuration reports this charge as a rare-case editable article;
        // otherwise nothing is added.
        if (transportCharge.getEditable() || mobileAppConfiguration.getGeneralProperties().getShowNonEditableChargeRows() || mobileAppConfiguration.isRareCaseMmArticleEditable(transportCharge)) {
            View view = LayoutInflater.from(context).inflate(R.layout.card_quantity, null, false);
            TransportOrderViewHolder.QuantityViewHolder quantityViewHolder = new TransportOrderViewHolder.QuantityViewHolder(view);

            quantityViewHolder.quantityItem_tv_articleGroup.setText(transportCharge.getArticleGroup());
            quantityViewHolder.quantityItem_tv_article.setText(transportCharge.getArticle().getId());
            quantityViewHolder.quantityItem_tv_articleDescription.setText(transportCharge.getSpecification());

            quantityViewHolder.quantityItem_et_quantity.setSelectAllOnFocus(true);

            // Quantity editing needs order-change permission, an editable order, and either the
            // rare-case rule or a charge that is editable with an editable quantity.
            if (user.getAllowedOrderChange() &&
                    (mobileAppConfiguration.isRareCaseMmArticleEditable(transportCharge) || (transportCharge.getEditable() && transportCharge.getEditableQuantity())) &&
                    transportOrder.isEditable()){       //editable
                // Tapping the row outside the input clears validation messages, hides the keyboard
                // and drops the input's focus.
                quantityViewHolder.quantityItem_ll_root.setOnClickListener(v -> {
                    validator.clear();
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(quantityViewHolder.quantityItem_ll_root.getWindowToken(),
                            0);
                    quantityViewHolder.quantityItem_et_quantity.clearFocus();
                });
                quantityViewHolder.quantityItem_ll_editable.setVisibility(View.VISIBLE);
                quantityViewHolder.quantityItem_ll_uneditable.setVisibility(View.GONE);
                quantityViewHolder.quantityItem_ll_root.setBackgroundResource(R.drawable.order_block_item_editable);

                // Both the read-only label and the hidden edit field start at the stored quantity.
                quantityViewHolder.quantityItem_tv_quantityEditable.setText("" + transportCharge.getQuantity());
                quantityViewHolder.quantityItem_et_quantity.setText("" + transportCharge.getQuantity());

                // Tapping the label swaps it for the edit field and shows dismiss; focus and
                // keyboard are posted so they run after the field has been made visible.
                quantityViewHolder.quantityItem_tv_quantityEditable.setOnClickListener(v -> {
                    quantityViewHolder.quantityItem_et_quantity.setVisibility(View.VISIBLE);
                    quantityViewHolder.quantityItem_et_quantity.setText("" + transportCharge.getQuantity());
                    quantityViewHolder.quantityItem_et_quantity.post(new Runnable() {
                        @Override
                        public void run() {
                            quantityViewHolder.quantityItem_et_quantity.requestFocus();
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(quantityViewHolder.quantityItem_et_quantity, InputMethodManager.SHOW_IMPLICIT);
                        }
                    });
                    quantityViewHolder.quantityItem_tv_quantityEditable.setVisibility(View.GONE);
                    quantityViewHolder.quantityItem_tv_dismiss.setVisibility(View.VISIBLE);
                });

                // Gaining focus reports the card's holder, not the row's, to the optional
                // listener.
                quantityViewHolder.quantityItem_et_quantity.setOnFocusChangeListener((v, hasFocus) -> {
                    if(hasFocus){
                        if(quantityEditListener != null)
                            quantityEditListener.onEditQuantity(parentHolder);
                    }
                });

                quantityViewHolder.quantityItem_et_quantity.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(6, 2) });

                // A positive maximum is used as given, otherwise 50000; the minimum is used as
                // given. Example: maximum 0 and minimum 10 give the range 10 to 50000.
                double maximum = transportCharge.getMaximumQuantity() > 0 ? transportCharge.getMaximumQuantity() : 50000,
                        minimum = transportCharge.getMinimumQuantity();
                // No range rule is added when the maximum is not above the minimum, e.g. both 5,
                // so any parsable value passes validation.
                if (maximum > minimum) {
                    validator.addValidation(quantityViewHolder.quantityItem_et_quantity
                            , Range.closed(minimum, maximum), context.getResources().getString(R.string.editCharge_rangeValidationWarning, minimum, maximum));
                }

                quantityViewHolder.quantityItem_et_quantity.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        //Check for changes and set visibility of save-button
                        if (quantityViewHolder.quantityItem_et_quantity.getVisibility() == View.VISIBLE) {
                            // Compares text, not numbers. Example: a stored 2.0 shows as "2.0", so
                            // typing "2" shows save even though the value is the same.
                            quantityViewHolder.quantityItem_tv_save.setVisibility(s.toString().equals("" + transportCharge.getQuantity()) ? View.GONE : View.VISIBLE);

                            quantityViewHolder.quantityItem_iv_clear.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE); //Show clear-button
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                quantityViewHolder.quantityItem_tv_unitEditable.setText(transportCharge.getQuantityUnit());

                // Dismiss hides the keyboard, restores the stored quantity in both views, hides
                // the edit field and hides save and dismiss.
                quantityViewHolder.quantityItem_tv_dismiss.setOnClickListener(v -> {
                    quantityViewHolder.quantityItem_tv_quantityEditable.setText("" + transportCharge.getQuantity());
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(quantityViewHolder.quantityItem_et_quantity.getWindowToken(), 0);
                    quantityViewHolder.quantityItem_et_quantity.setVisibility(View.GONE);
                    quantityViewHolder.quantityItem_et_quantity.setText(quantityViewHolder.quantityItem_tv_quantityEditable.getText());
                    quantityViewHolder.quantityItem_tv_quantityEditable.setVisibility(View.VISIBLE);
                    quantityViewHolder.quantityItem_tv_dismiss.setVisibility(View.GONE);
                    quantityViewHolder.quantityItem_tv_save.setVisibility(View.GONE);
                });

                // Saving runs only when the range rule, if any, passes.
                quantityViewHolder.quantityItem_tv_save.setOnClickListener(v -> {
                    if(validator != null && validator.validate())
                        saveQuantity(parentHolder, quantityViewHolder, transportCharge);
                });

                // Clear resets the label to "0.0", empties the field and sets both number pickers
                // to 0; save appears only when the stored quantity is not already 0.
                quantityViewHolder.quantityItem_iv_clear.setOnClickListener(v -> {
                    quantityViewHolder.quantityItem_tv_quantityEditable.setText("0.0");
                    quantityViewHolder.quantityItem_et_quantity.setText("");
                    quantityViewHolder.quantityItem_np_quantityIntegers.setValue(0);
                    quantityViewHolder.quantityItem_np_quantityHundreds.setValue(0);
                    quantityViewHolder.quantityItem_iv_clear.setVisibility(View.GONE);
                    if(transportCharge.getQuantity() != 0)
                        quantityViewHolder.quantityItem_tv_save.setVisibility(View.VISIBLE);    //Only allow saving of change in value
                });
            } else {        //Not editable
                // Read-only rows show the quantity and unit with the uneditable background and get
                // no listeners.
                quantityViewHolder.quantityItem_ll_editable.setVisibility(View.GONE);
                quantityViewHolder.quantityItem_ll_uneditable.setVisibility(View.VISIBLE);
                quantityViewHolder.quantityItem_ll_root.setBackgroundResource(R.drawable.order_block_item_uneditable);

                quantityViewHolder.quantityItem_tv_quantityUneditable.setText("" + transportCharge.getQuantity());
                quantityViewHolder.quantityItem_tv_unitUneditable.setText(transportCharge.getQuantityUnit());
            }

            // The row is added only inside the display check, so skipped charges leave no view.
            parentLayout.addView(view);
        }
    }

    /**
     * Depth-first search that returns the first EditText found under the parent, descending into
     * nested groups before moving to later siblings; returns null when there is none.
     */
    private EditText findInput(ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                EditText found = findInput((ViewGroup) child);
                if (found != null)
                    return found;
            } else if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        return null;
    }

    private void saveQuantity(TransportOrderViewHolder parentHolder, TransportOrderViewHolder.QuantityViewHolder quantityViewHolder, TransportCharge transportCharge) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(quantityViewHolder.quantityItem_et_quantity.getWindowToken(), 0);

        List<UpdateTransportChargeBody.UpdateChargeRow> chargeRows = new ArrayList<>();
        UpdateTransportChargeBody.QuantitySpecification quantitySpecification = null;
        List<UpdateTransportChargeBody.DebitFreightObject> debitFreightObjects = null;
        // The field text is parsed as a double, and empty text counts as 0; text that fails to
        // parse logs the error and returns without sending anything.
        try {
            // The clear button empties the field, which saves 0.
            String quantityText = quantityViewHolder.quantityItem_et_quantity.getText().toString();
            double quantity = quantityText.isEmpty() ? 0 : Double.parseDouble(quantityText);
            quantitySpecification = new UpdateTransportChargeBody.QuantitySpecification(quantity, transportCharge.getQuantityUnit());
            // Price-matrix charges also send the quantity as an X-axis input when X is editable,
            // otherwise as Y when Y is editable; with neither, an empty list is sent.
            if (transportCharge.getPriceMatrix()) {
                debitFreightObjects = new ArrayList<>();
                if (transportCharge.getEditableX())
                    debitFreightObjects.add(new UpdateTransportChargeBody.DebitFreightObject(DebitFreightId.X_AXIS_INPUT_VALUE_FOR_2ND_PRISE_MATRIX, quantity));
                else if (transportCharge.getEditableY())
                    debitFreightObjects.add(new UpdateTransportChargeBody.DebitFreightObject(DebitFreightId.Y_AXIS_INPUT_VALUE_FOR_2ND_PRISE_MATRIX, quantity));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        // The article is identified by code and group, with the first identifier field left null.
        UpdateTransportChargeBody.ArticleIdentifier articleIdentifier = new UpdateTransportChargeBody.ArticleIdentifier(null, transportCharge.getArticleCode(), transportCharge.getArticleGroup());
        // A single row is sent, identified by the charge's debit row oid; the null arguments are
        // fields the request leaves unset.
        chargeRows.add(new UpdateTransportChargeBody.UpdateChargeRow(articleIdentifier, null, quantitySpecification, debitFreightObjects, null, null, null, null, null, null,
                new UpdateTransportChargeBody.DebitRowIdentifier(transportCharge.getDebitRowOid().longValue())));

        // Success hides the row's buttons and then re-fetches the transport order; failure
        // re-fetches as well, so the list always ends up showing the server's charges. Errors of
        // the re-fetch itself are not handled.
        RequestManager.Companion
                .getInstance()
                .addToRequestQueue(new UpdateTransportChargeRequest(
                        null,
                        transportOrder.getOrder().getOrderIdentifier().getOid(),
                        transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
                        transportOrder.getTransportOrderIdentifier().getOid(),
                        transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                        chargeRows,
                        null,
                        null,
                        response -> {
                            quantityViewHolder.quantityItem_ll_buttons.setVisibility(View.GONE);

                            RequestManager.Companion
                                    .getInstance()
                                    .addToRequestQueue(new GetTransportOrderRequest(
                                            transportOrder.getTransportOrderIdentifier().getOid(),
                                            response1 -> {
                                                // The local charge list is replaced in place and
                                                // every row rebuilt, which also drops any other
                                                // unsaved edits on this card.
                                                transportOrder.getOrder().getTransportCharges().clear();
                                                transportOrder.getOrder().getTransportCharges().addAll(response1.getTransportOrder().getOrder().getTransportCharges());

                                                parentHolder.ll_quantitiesList.removeAllViews();
                                                for(TransportCharge tc : transportOrder.getOrder().getTransportCharges()){
                                                    addQuantityView(parentHolder, parentHolder.ll_quantitiesList, tc);
                                                }
                                            },
                                            null
                                    ));
                        },
                        error -> RequestManager.Companion
                                .getInstance()
                                .addToRequestQueue(new GetTransportOrderRequest(
                                        transportOrder.getTransportOrderIdentifier().getOid(),
                                        response -> {
                                            transportOrder.getOrder().getTransportCharges().clear();
                                            transportOrder.getOrder().getTransportCharges().addAll(response.getTransportOrder().getOrder().getTransportCharges());

                                            parentHolder.ll_quantitiesList.removeAllViews();
                                            for(TransportCharge tc : transportOrder.getOrder().getTransportCharges()){
                                                addQuantityView(parentHolder, parentHolder.ll_quantitiesList, tc);
                                            }
                                        },
                                        null
                                ))));
    }

    private void showSubcustomersList(TransportOrderViewHolder holder){
        // Case-insensitive substring filter over the cache; empty input lists every subcustomer.
        // Example: input "nor" keeps "North Depot" and drops "South".
        String input = holder.subcustomer_et_input.getText() != null ? holder.subcustomer_et_input.getText().toString() : null;

        subcustomersToShowInPopup.clear();
        for(String s : subcustomers) {
            if(input != null && !input.isEmpty()){
                if(s.toUpperCase().contains(input.toUpperCase()))
                    subcustomersToShowInPopup.add(s);
            } else {
                subcustomersToShowInPopup.add(s);
            }
        }

        if(!subcustomersToShowInPopup.isEmpty()){
            holder.subcustomer_rv_recycler.setVisibility(View.VISIBLE);
            // The RecyclerView setup and adapter are created once per holder; later calls only
            // notify the adapter, because it shares the filtered list.
            if(holder.subcustomer_rv_recycler.getAdapter() == null){
                holder.subcustomer_rv_recycler.setLayoutManager(new LinearLayoutManager(context));
                holder.subcustomer_rv_recycler.setItemAnimator(new DefaultItemAnimator());
                holder.subcustomer_rv_recycler.setAdapter(new SubCustomerAdapter(context, subcustomersToShowInPopup, selectedSubcustomer -> {
                    // Selecting sets the text, which triggers the watcher while focused and may
                    // refilter the popup; hiding the list afterwards is what closes it.
                    holder.subcustomer_et_input.setText(selectedSubcustomer != null ? selectedSubcustomer : "-");

                    // Save is shown only when the choice differs from the stored value, ignoring
                    // case; a null choice counts as unchanged when no subcustomer is stored.
                    boolean selectedCurrentValue = (selectedSubcustomer != null ? selectedSubcustomer.equalsIgnoreCase(transportOrder.getOrder().getCustomerId().getSubCustomer()) : transportOrder.getOrder().getCustomerId().getSubCustomer() == null);
                    holder.subcustomer_tv_save.setVisibility(selectedCurrentValue ? View.GONE : View.VISIBLE);
                    if(selectedCurrentValue)
                        holder.subcustomer_tv_cancel.setVisibility(View.GONE);
                    holder.subcustomer_rv_recycler.setVisibility(View.GONE);
                }, mainCustomerMandatorySubcustomer));
            } else {
                holder.subcustomer_rv_recycler.getAdapter().notifyDataSetChanged();
            }
        } else {
            // With no match the popup is hidden rather than shown empty.
            holder.subcustomer_rv_recycler.setVisibility(View.GONE);
        }
    }

    //endregion

    private void setupNotes(){
        // Same block lookup as the others; an alternative label replaces the notes header only
        // when non-empty.
        boolean block_display = false;
        for(OrderBlock ob : getCardBlockConfigList()){
            if("NOTES".equals(ob.getName())){
                if(ob.getDisplay()){
                    block_display = true;
                    if(ob.getBlockAltLabel() != null && ob.getBlockAltLabel().length() > 0)
                        holder.notesHeader.setText(ob.getBlockAltLabel());
                    break;
                }
            }
        }
        if(block_display)
            holder.notesBlock.setVisibility(View.VISIBLE);
        else {
            holder.notesBlock.setVisibility(View.GONE);
            return;
        }

        // Empty or missing notes show "-".
        holder.notes_tv_text.setText(transportOrder.getNote() != null && transportOrder.getNote().length() > 0 ? transportOrder.getNote() : "-");
        // Text matching the phone-number regex resource is turned into tel: links, so numbers in
        // the note can be tapped.
        Linkify.addLinks(holder.notes_tv_text, Pattern.compile(context.getString(R.string.phone_number_regex)), "tel:");

        holder.notesHeaderLayout.setOnClickListener(v -> {
            if(holder.notes_tv_text.getVisibility() == View.GONE){
                holder.notesArrow.setImageResource(R.drawable.baseline_keyboard_arrow_up_black_24);
                holder.notes_tv_text.setVisibility(View.VISIBLE);
            } else {
                holder.notesArrow.setImageResource(R.drawable.baseline_keyboard_arrow_down_black_24);
                holder.notes_tv_text.setVisibility(View.GONE);
            }
        });

        // Note editing is handed to the click listener and skipped when there is none.
        holder.notes_iv_edit.setOnClickListener(v -> {
            if(clickListener != null)
                clickListener.editNote(transportOrder);
        });
    }

    private void setupDriverInstructions(){
        // Same block lookup as the others; an alternative label replaces the instructions header
        // only when non-empty.
        boolean block_display = false;
        for(OrderBlock ob : getCardBlockConfigList()){
            if("INSTRUCTIONS".equals(ob.getName())){
                if(ob.getDisplay()){
                    block_display = true;
                    if(ob.getBlockAltLabel() != null && ob.getBlockAltLabel().length() > 0)
                        holder.instructionsHeader.setText(ob.getBlockAltLabel());
                    break;
                }
            }
        }
        if(block_display)
            holder.instructionsBlock.setVisibility(View.VISIBLE);
        else {
            holder.instructionsBlock.setVisibility(View.GONE);
            return;
        }

        // Empty or missing carrier instructions show "-", and phone numbers are linked as in
        // notes.
        holder.instructions_tv_text.setText(transportOrder.getCarrierInstruction() != null && transportOrder.getCarrierInstruction().length() > 0 ? transportOrder.getCarrierInstruction() : "-");
        Linkify.addLinks(holder.instructions_tv_text, Pattern.compile(context.getString(R.string.phone_number_regex)), "tel:");

        holder.instructionsHeaderLayout.setOnClickListener(v -> {
            if(holder.instructions_tv_text.getVisibility() == View.GONE){
                holder.instructionsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_up_black_24);
                holder.instructions_tv_text.setVisibility(View.VISIBLE);
            } else {
                holder.instructionsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_down_black_24);
                holder.instructions_tv_text.setVisibility(View.GONE);
            }
        });
    }

    private void setupDocuments() {

        // Without document management support in the general properties the block is hidden
        // whatever the block configuration says.
        if(!mobileAppConfiguration.getGeneralProperties().getDocumentManagementSupport()){
            holder.documentsBlock.setVisibility(View.GONE);
            return;
        }

        String documentsLabel = null;
        boolean block_display = false;
        for(OrderBlock ob : getCardBlockConfigList()){
            if("PHOTOS_DOCS".equals(ob.getName())){
                if(ob.getDisplay()){
                    block_display = true;
                    if(ob.getBlockAltLabel() != null && ob.getBlockAltLabel().length() > 0)
                        documentsLabel = ob.getBlockAltLabel();
                    break;
                }
            }
        }
        if(!block_display) {
            holder.documentsBlock.setVisibility(View.GONE);
            return;
        }

        holder.documentsHeader.setText(documentsLabel != null ? documentsLabel : context.getString(R.string.documentsPhotos_card));
        // The has-documents marker follows the order metadata until the list is loaded.
        holder.documentsHas.setVisibility(transportOrder.getMetaData().getHasDocuments() ? View.VISIBLE : View.GONE);

        // Documents are not loaded here; the list is emptied and filled on first expand.
        holder.ll_documentsList.removeAllViews();
        String finalDocumentsLabel = documentsLabel;
        holder.documentsHeaderLayout.setOnClickListener(v -> {
            if(holder.ll_documentsList.getVisibility() == View.GONE){
                holder.documentsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_up_black_24);
                holder.ll_documentsList.setVisibility(View.VISIBLE);
                // A fetch runs only when the metadata says documents exist and no rows are
                // present, so the child count marks whether documents were already loaded.
                if(transportOrder.getMetaData().getHasDocuments() && holder.ll_documentsList.getChildCount() == 0) {

                    holder.documentsProgress.setVisibility(View.VISIBLE);

                    RequestManager.Companion
                            .getInstance()
                            .addToRequestQueue(
                                    new GetDocumentsRequest(
                                            transportOrder.getTransportOrderIdentifier().getTransportOrderOid(),
                                            "TRANSPORT_ORDER",
                                            response -> {
                                                holder.documentsProgress.setVisibility(View.GONE);
                                                // An empty or missing result only hides the
                                                // progress, leaving no rows, so the next expand
                                                // fetches again.
                                                if (response.getExternalDocuments() != null && response.getExternalDocuments().size() > 0) {
                                                    for (GetDocumentsResponse.Document document : response.getExternalDocuments()) {
                                                        addDocumentView(holder.ll_documentsList, document);
                                                    }
                                                    holder.documentsProgress.setVisibility(View.GONE);
                                                    // The header gains the loaded count, e.g. " (2)",
                                                    // and the has-documents marker is hidden once rows
                                                    // exist.
                                                    holder.documentsHeader.setText((finalDocumentsLabel != null ? finalDocumentsLabel : context.getString(R.string.documentsPhotos_card)) + " (" + response.getExternalDocuments().size() + ")");
                                                    holder.documentsHas.setVisibility(View.GONE);
                                                }
                                            },
                                            error -> {
                                                // A failed fetch hides the whole documents block.
                                                holder.documentsBlock.setVisibility(View.GONE);
                                                holder.documentsProgress.setVisibility(View.GONE);
                                            }
                                    ));
                }
            } else {
                holder.documentsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_down_black_24);
                holder.ll_documentsList.setVisibility(View.GONE);
            }
        });

        // Adding documents is handed to the click listener and skipped when there is none.
        holder.documentsAdd.setOnClickListener(v -> {
            if(clickListener != null){
                clickListener.addDocument(transportOrder);
            }
        });
    }

    private void setupGoods(){
        // Same block lookup as the others; an alternative label replaces the goods header only
        // when non-empty.
        boolean block_display = false;
        for(OrderBlock ob : getCardBlockConfigList()){
            if("GOODS_ITEMS".equals(ob.getName())){
                if(ob.getDisplay()){
                    block_display = true;
                    if(ob.getBlockAltLabel() != null && ob.getBlockAltLabel().length() > 0)
                        holder.goodsHeader.setText(ob.getBlockAltLabel());
                    break;
                }
            }
        }
        if(block_display)
            holder.goodsBlock.setVisibility(View.VISIBLE);
        else {
            holder.goodsBlock.setVisibility(View.GONE);
            return;
        }

        // The count is the number of goods rows, while the fields below come from the order's
        // control totals.
        holder.goodsCount.setText("(" + transportOrder.getOrder().getGoodsRows().size() + ")");

        holder.goodsHeaderLayout.setOnClickListener(v -> {
            if(holder.goodsCard.getVisibility() == View.GONE){
                holder.goodsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_up_black_24);
                holder.goodsCard.setVisibility(View.VISIBLE);
            } else {
                holder.goodsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_down_black_24);
                holder.goodsCard.setVisibility(View.GONE);
            }
        });

        // Nature of cargo is translated for display and left unchanged when missing.
        if(transportOrder.getOrder().getNatureOfCargo()!=null) holder.goods_tv_natureOfCargo.setText(Utils.translateCargo(context,  transportOrder.getOrder().getNatureOfCargo() ));

        holder.goods_tv_quantity.setText(""+transportOrder.getOrder().getControlTotals().getNumberOfPackages());
        holder.goods_tv_goodsTypes.setText(transportOrder.getOrder().getControlTotals().getGoodsTypeSummary());
        holder.goods_tv_weight.setText(""+transportOrder.getOrder().getControlTotals().getGrossWeight());
        holder.goods_tv_volume.setText(""+transportOrder.getOrder().getControlTotals().getVolume());
        holder.goods_tv_loadMeters.setText(""+transportOrder.getOrder().getControlTotals().getLoadingMetres());
        holder.goods_tv_slu.setText(""+transportOrder.getOrder().getControlTotals().getStandardLogisticUnits());
        holder.goods_tv_palletPlaces.setText(""+transportOrder.getOrder().getControlTotals().getPalletPlaces());
        // Specification comes from the first goods row only and shows "-" when there is none.
        if( transportOrder.getOrder().getGoodsRows().size() > 0 &&
                transportOrder.getOrder().getGoodsRows().get(0) != null &&
                transportOrder.getOrder().getGoodsRows().get(0).getSpecification() != null )
        {
            holder.goods_tv_specification.setText(transportOrder.getOrder().getGoodsRows().get(0).getSpecification());
        } else {
            holder.goods_tv_specification.setText("-");
        }

        // The full goods list is handed to the click listener.
        holder.goodsFullscreen.setOnClickListener(v -> clickListener.openGoodsList(transportOrder));
    }

    /**
     * Displays the locations card.
     */
    private void setupLocations(){

        // Same block lookup as the others; the alternative label is kept to build the header with
        // the port count.
        String locationsLabel = null;
        boolean block_display = false;
        for(OrderBlock ob : getCardBlockConfigList()){
            if("LOCATIONS".equals(ob.getName())){
                if(ob.getDisplay()){
                    block_display = true;
                    if(ob.getBlockAltLabel() != null && ob.getBlockAltLabel().length() > 0)
                        locationsLabel = ob.getBlockAltLabel();
                    break;
                }
            }
        }
        if(block_display)
            holder.locationsBlock.setVisibility(View.VISIBLE);
        else {
            holder.locationsBlock.setVisibility(View.GONE);
            return;
        }

        // Rows are rebuilt from the order's ports, and the header count is the port list size,
        // e.g. "(4)" after the label.
        holder.locationsList.removeAllViews();
        for(OrderPort op : transportOrder.getPorts()){
            addLocationView(holder.locationsList, op);
        }
        holder.locationsHeader.setText((locationsLabel != null ? locationsLabel : context.getString(R.string.locations)) + "(" + transportOrder.getPorts().size() + ")");

        holder.locationsHeaderLayout.setOnClickListener(v -> {
            if(holder.locationsList.getVisibility() == View.GONE){
                holder.locationsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_up_black_24);
                holder.locationsList.setVisibility(View.VISIBLE);
            } else {
                holder.locationsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_down_black_24);
                holder.locationsList.setVisibility(View.GONE);
            }
        });

        // Adding a location is handed to the click listener whatever the order's editability.
        holder.locationsAdd.setOnClickListener(v -> clickListener.addLocation(transportOrder));
    }

    private void setupLoadMaterials(){
        // Only the display flag is checked here; the header label and count are set by
        // updateLoadMaterialHeaderCount.
        boolean block_display = false;
        for(OrderBlock ob : getCardBlockConfigList()){
            if("LOAD_MATERIAL".equals(ob.getName()) && ob.getDisplay()){
                block_display = true;
                break;
            }
        }
        if(block_display)
            holder.loadMaterialsBlock.setVisibility(View.VISIBLE);
        else {
            holder.loadMaterialsBlock.setVisibility(View.GONE);
            return;
        }

        updateLoadMaterialHeaderCount(holder);

        // Rows are rebuilt from the order's exchange list.
        holder.ll_loadMaterialsList.removeAllViews();
        for(LoadMaterialsExchangeBean lmeb : transportOrder.getOrder().getLoadMaterialsExchangeBeans()){
            addLoadMaterialView(holder, holder.ll_loadMaterialsList, lmeb);
        }

        holder.loadMaterialsHeaderLayout.setOnClickListener(v -> {
            if(holder.ll_loadMaterialsList.getVisibility() == View.GONE){
                holder.loadMaterialsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_up_black_24);
                holder.ll_loadMaterialsList.setVisibility(View.VISIBLE);
            } else {
                holder.loadMaterialsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_down_black_24);
                holder.ll_loadMaterialsList.setVisibility(View.GONE);
            }
        });

        // The add button appears only while the order has no exchange, so at most one new row can
        // be started from here.
        holder.loadMaterialsAdd.setVisibility(transportOrder.getOrder().getLoadMaterialsExchangeBeans().size() > 0 ? View.GONE : View.VISIBLE);
        holder.loadMaterialsAdd.setOnClickListener(v -> {
            // New exchange between the first and the last stop's load material accounts
            LoadMaterialsExchangeBean newBean = new LoadMaterialsExchangeBean(
                    0L,
                    0,
                    mobileAppConfiguration.getBasicData().getLoadMaterialTypes().get(0),
                    0,
                    transportOrder.getOrder().getStops().get(0).getLoadMaterialsAccountId(),
                    transportOrder.getOrder().getStops().get(transportOrder.getOrder().getStops().size() - 1).getLoadMaterialsAccountId(),
                    false,
                    false);
            addLoadMaterialView(holder, holder.ll_loadMaterialsList, newBean);
            // The list is expanded if it was collapsed, so the new row is visible, and the add
            // button is hidden.
            if(holder.ll_loadMaterialsList.getVisibility() == View.GONE){
                holder.loadMaterialsArrow.setImageResource(R.drawable.baseline_keyboard_arrow_up_black_24);
                holder.ll_loadMaterialsList.setVisibility(View.VISIBLE);
            }
            holder.loadMaterialsAdd.setVisibility(View.GONE);
        });
    }

    private void addLoadMaterialView(final TransportOrderViewHolder parentHolder, LinearLayout parentLayout, final LoadMaterialsExchangeBean loadMaterialsExchangeBean) {
        View view;

        view = LayoutInflater.from(context).inflate(R.layout.card_load_material_exchange_bean, null, false);
        final TransportOrderViewHolder.LoadMaterialViewHolder loadMaterialItemHolder = new TransportOrderViewHolder.LoadMaterialViewHolder(view);

        loadMaterialItemHolder.loadMaterialItem_et_shipperNumber.setText(loadMaterialsExchangeBean.getShipperAccountId());
        loadMaterialItemHolder.loadMaterialItem_et_consigneeNumber.setText(loadMaterialsExchangeBean.getConsigneeAccountId());
        loadMaterialItemHolder.loadMaterialItem_et_quantity.setText(""+loadMaterialsExchangeBean.getQuantity());

        // Accounts are editable only while the order has no saved exchange, i.e. for the new row;
        // saved rows lock them.
        if(transportOrder.getOrder().getLoadMaterialsExchangeBeans().size() > 0){
            loadMaterialItemHolder.loadMaterialItem_et_shipperNumber.setEnabled(false);
            loadMaterialItemHolder.loadMaterialItem_et_consigneeNumber.setEnabled(false);
        } else {
            loadMaterialItemHolder.loadMaterialItem_et_shipperNumber.setEnabled(true);
            loadMaterialItemHolder.loadMaterialItem_et_consigneeNumber.setEnabled(true);

            // Account edits on the new row recompute whether save and dismiss are shown.
            loadMaterialItemHolder.loadMaterialItem_et_shipperNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateLoadMaterialCrudButtons(loadMaterialItemHolder, loadMaterialsExchangeBean);
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });

            loadMaterialItemHolder.loadMaterialItem_et_consigneeNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateLoadMaterialCrudButtons(loadMaterialItemHolder, loadMaterialsExchangeBean);
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });
        }

        loadMaterialItemHolder.loadMaterialItem_et_quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unparseable or empty text counts as 0.
                int n = 0;
                try{
                    n = Integer.parseInt(loadMaterialItemHolder.loadMaterialItem_et_quantity.getText().toString());
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Values outside 0 to 99 are replaced by the limit; setText runs this watcher
                // again with the clamped value. Example: "150" becomes "99", and the second pass
                // handles 99 as a normal value.
                if(n > 99){
                    loadMaterialItemHolder.loadMaterialItem_et_quantity.setText("99");
                } else if (n < 0){
                    loadMaterialItemHolder.loadMaterialItem_et_quantity.setText("0");
                } else {
                    // Buttons show when the quantity differs from the saved one; the check below
                    // then recomputes this with the accounts included.
                    loadMaterialItemHolder.loadMaterialItem_ll_buttons.setVisibility(n == loadMaterialsExchangeBean.getQuantity() ? View.GONE : View.VISIBLE);

                    updateLoadMaterialCrudButtons(loadMaterialItemHolder, loadMaterialsExchangeBean);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // The type spinner lists every configured load material type.
        loadMaterialItemHolder.loadMaterialItem_s_type.setAdapter(
                new ArrayAdapter<>(context,
                        R.layout.spinner_item,
                        mobileAppConfiguration.getBasicData().getLoadMaterialTypes()));

        // Delete is offered only once the order has a saved exchange.
        loadMaterialItemHolder.loadMaterialItem_iv_delete.setVisibility(transportOrder.getOrder().getLoadMaterialsExchangeBeans().size() > 0 ? View.VISIBLE : View.GONE);
        loadMaterialItemHolder.loadMaterialItem_iv_delete.setOnClickListener(v -> deleteLoadMaterial(parentHolder, loadMaterialItemHolder));

        // Dismiss puts back the saved quantity and accounts; the watchers then hide the buttons
        // once all three match again.
        loadMaterialItemHolder.loadMaterialItem_tv_dismiss.setOnClickListener(v -> {
            loadMaterialItemHolder.loadMaterialItem_et_quantity.setText(""+loadMaterialsExchangeBean.getQuantity());
            loadMaterialItemHolder.loadMaterialItem_et_shipperNumber.setText(loadMaterialsExchangeBean.getShipperAccountId());
            loadMaterialItemHolder.loadMaterialItem_et_consigneeNumber.setText(loadMaterialsExchangeBean.getConsigneeAccountId());
        });

        loadMaterialItemHolder.loadMaterialItem_tv_save.setOnClickListener(v -> saveLoadMaterial(parentHolder, loadMaterialItemHolder, loadMaterialsExchangeBean));

        parentLayout.addView(view);
    }

    private void updateLoadMaterialCrudButtons(TransportOrderViewHolder.LoadMaterialViewHolder loadMaterialItemHolder, LoadMaterialsExchangeBean loadMaterialsExchangeBean){
        // Buttons are hidden only when quantity, shipper and consignee all equal the saved values;
        // an unparseable quantity counts as 0.
        String shipper = loadMaterialItemHolder.loadMaterialItem_et_shipperNumber.getText().toString();
        String consignee = loadMaterialItemHolder.loadMaterialItem_et_consigneeNumber.getText().toString();
        int n = 0;
        try {
            n = Integer.parseInt(loadMaterialItemHolder.loadMaterialItem_et_quantity.getText().toString());
        } catch (Exception e){
            e.printStackTrace();
        }

        loadMaterialItemHolder.loadMaterialItem_ll_buttons.setVisibility(
                n == loadMaterialsExchangeBean.getQuantity() &&
                        shipper.equals(loadMaterialsExchangeBean.getShipperAccountId()) &&
                        consignee.equals(loadMaterialsExchangeBean.getConsigneeAccountId())
                        ? View.GONE : View.VISIBLE );
    }

    private void deleteLoadMaterial(TransportOrderViewHolder orderHolder, TransportOrderViewHolder.LoadMaterialViewHolder holder){
        // After a successful delete the row's buttons are hidden and the order is re-fetched to
        // rebuild the rows, add button and header.
        Response.Listener<SimpleStatusResponse> listener = new Response.Listener<SimpleStatusResponse>() {
            @Override
            public void onResponse(SimpleStatusResponse response) {
                holder.loadMaterialItem_ll_buttons.setVisibility(View.GONE);

                RequestManager.Companion
                        .getInstance()
                        .addToRequestQueue(new GetTransportOrderRequest(
                                transportOrder.getTransportOrderIdentifier().getOid(),
                                response1 -> {
                                    transportOrder.getOrder().getLoadMaterialsExchangeBeans().clear();
                                    transportOrder.getOrder().getLoadMaterialsExchangeBeans().addAll(response1.getTransportOrder().getOrder().getLoadMaterialsExchangeBeans());

                                    orderHolder.ll_loadMaterialsList.removeAllViews();
                                    for(LoadMaterialsExchangeBean lmeb : transportOrder.getOrder().getLoadMaterialsExchangeBeans()){
                                        addLoadMaterialView(orderHolder, orderHolder.ll_loadMaterialsList, lmeb);
                                    }
                                    orderHolder.loadMaterialsAdd.setVisibility(transportOrder.getOrder().getLoadMaterialsExchangeBeans().size() == 0 ? View.VISIBLE : View.GONE);

                                    updateLoadMaterialHeaderCount(orderHolder);
                                },
                                null
                        ));
            }
        };

        // A failed delete also re-fetches and rebuilds, so the card shows what the server holds.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                RequestManager.Companion
                        .getInstance()
                        .addToRequestQueue(new GetTransportOrderRequest(
                                transportOrder.getTransportOrderIdentifier().getOid(),
                                response -> {
                                    transportOrder.getOrder().getLoadMaterialsExchangeBeans().clear();
                                    transportOrder.getOrder().getLoadMaterialsExchangeBeans().addAll(response.getTransportOrder().getOrder().getLoadMaterialsExchangeBeans());

                                    orderHolder.ll_loadMaterialsList.removeAllViews();
                                    for(LoadMaterialsExchangeBean lmeb : transportOrder.getOrder().getLoadMaterialsExchangeBeans()){
                                        addLoadMaterialView(orderHolder, orderHolder.ll_loadMaterialsList, lmeb);
                                    }
                                    orderHolder.loadMaterialsAdd.setVisibility(transportOrder.getOrder().getLoadMaterialsExchangeBeans().size() == 0 ? View.VISIBLE : View.GONE);

                                    updateLoadMaterialHeaderCount(orderHolder);
                                },
                                null
                        ));
            }
        };

        // The exchange is deleted by order oid with the card user's session id, through the queue
        // method for delete requests with a body.
        RequestManager.Companion
                .getInstance()
                .addDeleteWithBodyToRequestQueue(new DeleteLoadMaterialExchangeRequest(
                        user.getSessionId(),
                        transportOrder.getOrder().getOrderIdentifier().getOid(),
                        listener,
                        errorListener));
    }

    private void updateLoadMaterialHeaderCount(TransportOrderViewHolder holder){
        // The label comes from the first displayed LOAD_MATERIAL entry with a non-empty
        // alternative label, otherwise the default string.
        String loadMaterialsLabel = null;
        for(OrderBlock ob : getCardBlockConfigList()){
            if("LOAD_MATERIAL".equals(ob.getName())){
                if(ob.getDisplay()){
                    if(ob.getBlockAltLabel() != null && ob.getBlockAltLabel().length() > 0)
                        loadMaterialsLabel = ob.getBlockAltLabel();
                    break;
                }
            }
        }

        // Only the first exchange's quantity is shown, and only when positive. Example: a first
        // exchange with quantity 12 gives the label followed by "(12)"; quantity 0 or no exchange
        // gives the bare label.
        int loadMaterialQuantity = transportOrder.getOrder().getLoadMaterialsExchangeBeans().size() > 0 ? (transportOrder.getOrder().getLoadMaterialsExchangeBeans().get(0) == null ? 0 : transportOrder.getOrder().getLoadMaterialsExchangeBeans().get(0).getQuantity()) : 0;
        holder.loadMaterialsHeader.setText( (loadMaterialsLabel == null ? context.getString(R.string.loadMaterial) : loadMaterialsLabel) + (loadMaterialQuantity > 0 ? "("+loadMaterialQuantity+")" : "") );
    }

    private void saveLoadMaterial(final TransportOrderViewHolder orderHolder, final TransportOrderViewHolder.LoadMaterialViewHolder holder, final LoadMaterialsExchangeBean loadMaterialsExchangeBean){
        // Both account numbers are required; the message lists every missing one, and nothing is
        // sent while any is missing.
        boolean isShipperMissing = holder.loadMaterialItem_et_shipperNumber.getText() == null || holder.loadMaterialItem_et_shipperNumber.getText().length() == 0,
                isConsigneeMissing = holder.loadMaterialItem_et_consigneeNumber.getText() == null || holder.loadMaterialItem_et_consigneeNumber.getText().length() == 0;

        String message = null;
        if(isShipperMissing && isConsigneeMissing)
            message = context.getResources().getString(R.string.shipperNumberEmpty_warning) + "\n" + context.getResources().getString(R.string.consigneeNumberEmpty_warning);
        else if(isShipperMissing)
            message = context.getResources().getString(R.string.shipperNumberEmpty_warning);
        else if(isConsigneeMissing)
            message = context.getResources().getString(R.string.consigneeNumberEmpty_warning);

        if(message != null){
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            return;
        }

        // This local user shadows the field, so the session id for save requests comes from a user
        // loaded from the context.
        final User user = new User();
        user.loadUser(context);

        // An unparseable quantity is sent as 0.
        int quantity = 0;
        try {
            quantity = Integer.parseInt(holder.loadMaterialItem_et_quantity.getText().toString());
        } catch (Exception e){
            e.printStackTrace();
        }

        // Success hides the row's buttons and re-fetches the order to rebuild the rows, add button
        // and header.
        Response.Listener<SimpleStatusResponse> listener = new Response.Listener<SimpleStatusResponse>() {
            @Override
            public void onResponse(SimpleStatusResponse response) {
                holder.loadMaterialItem_ll_buttons.setVisibility(View.GONE);

                RequestManager.Companion
                        .getInstance()
                        .addToRequestQueue(new GetTransportOrderRequest(
                                transportOrder.getTransportOrderIdentifier().getOid(),
                                response1 -> {
                                    transportOrder.getOrder().getLoadMaterialsExchangeBeans().clear();
                                    transportOrder.getOrder().getLoadMaterialsExchangeBeans().addAll(response1.getTransportOrder().getOrder().getLoadMaterialsExchangeBeans());

                                    orderHolder.ll_loadMaterialsList.removeAllViews();
                                    for(LoadMaterialsExchangeBean lmeb : transportOrder.getOrder().getLoadMaterialsExchangeBeans()){
                                        addLoadMaterialView(orderHolder, orderHolder.ll_loadMaterialsList, lmeb);
                                    }
                                    orderHolder.loadMaterialsAdd.setVisibility(transportOrder.getOrder().getLoadMaterialsExchangeBeans().size() == 0 ? View.VISIBLE : View.GONE);

                                    updateLoadMaterialHeaderCount(orderHolder);
                                },
                                null
                        ));
            }
        };

        // Failure re-fetches and rebuilds as well, dropping the unsaved edits.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                RequestManager.Companion
                        .getInstance()
                        .addToRequestQueue(new GetTransportOrderRequest(
                                transportOrder.getTransportOrderIdentifier().getOid(),
                                response -> {
                                    transportOrder.getOrder().getLoadMaterialsExchangeBeans().clear();
                                    transportOrder.getOrder().getLoadMaterialsExchangeBeans().addAll(response.getTransportOrder().getOrder().getLoadMaterialsExchangeBeans());

                                    orderHolder.ll_loadMaterialsList.removeAllViews();
                                    for(LoadMaterialsExchangeBean lmeb : transportOrder.getOrder().getLoadMaterialsExchangeBeans()){
                                        addLoadMaterialView(orderHolder, orderHolder.ll_loadMaterialsList, lmeb);
                                    }
                                    orderHolder.loadMaterialsAdd.setVisibility(transportOrder.getOrder().getLoadMaterialsExchangeBeans().size() == 0 ? View.VISIBLE : View.GONE);

                                    updateLoadMaterialHeaderCount(orderHolder);
                                },
                                null
                        ));
            }
        };

        // With a saved exchange, a positive quantity updates it with the selected type and
        // accounts, and a quantity of 0 deletes it; without one, a new exchange is created with
        // whatever quantity was entered.
        if(transportOrder.getOrder().getLoadMaterialsExchangeBeans().size() > 0){
            if(quantity > 0)
                RequestManager.Companion
                        .getInstance()
                        .addToRequestQueue(new UpdateLoadMaterialExchangeRequest(
                                user.getSessionId(),
                                transportOrder.getOrder().getOrderIdentifier().getOid(),
                                loadMaterialsExchangeBean.getOid(),
                                ((LoadMaterialType)holder.loadMaterialItem_s_type.getSelectedItem()).getOid(),
                                quantity,
                                holder.loadMaterialItem_et_shipperNumber.getText().toString(),
                                holder.loadMaterialItem_et_consigneeNumber.getText().toString(),
                                listener,
                                errorListener));
            else
                RequestManager.Companion
                        .getInstance()
                        .addDeleteWithBodyToRequestQueue(new DeleteLoadMaterialExchangeRequest(
                                user.getSessionId(),
                                transportOrder.getOrder().getOrderIdentifier().getOid(),
                                listener,
                                errorListener));

        } else {
            RequestManager.Companion
                    .getInstance()
                    .addToRequestQueue(new CreateLoadMaterialExchangeRequest(
                            user.getSessionId(),
                            transportOrder.getOrder().getOrderIdentifier().getOid(),
                            ((LoadMaterialType)holder.loadMaterialItem_s_type.getSelectedItem()).getOid(),
                            quantity,
                            holder.loadMaterialItem_et_shipperNumber.getText().toString(),
                            holder.loadMaterialItem_et_consigneeNumber.getText().toString(),
                            listener,
                            errorListener));
        }
    }

    private void addLocationView(LinearLayout parentLayout, final OrderPort orderPort) {
        // Builds one location row with name, contact and phone, plus optional map and call
        // actions.
        View view = LayoutInflater.from(context).inflate(R.layout.card_location, null, false);
        TransportOrderViewHolder.LocationViewHolder locationItemHolder = new TransportOrderViewHolder.LocationViewHolder(view);

        locationItemHolder.locationItem_tv_name.setText(orderPort.getStringForLocationsBlockItem());
        String contactName = orderPort.getContactInformation().getEmployeeName();
        // Missing or empty contact names show "-".
        locationItemHolder.locationItem_tv_contactName.setText((contactName != null && contactName.length()>0) ? contactName : "-");
        final String contactPhone = orderPort.getContactInformation().getPhone();
        // The call icon appears only with a phone number and opens the dialer with it filled in
        // rather than placing the call.
        if(contactPhone != null && contactPhone.length()>0){
            locationItemHolder.locationItem_tv_contactPhone.setText(contactPhone);
            locationItemHolder.locationItem_iv_call.setVisibility(View.VISIBLE);
            locationItemHolder.locationItem_iv_call.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", contactPhone, null));
                context.startActivity(intent);
            });
        } else {
            locationItemHolder.locationItem_tv_contactPhone.setText("");
            locationItemHolder.locationItem_iv_call.setVisibility(View.GONE);
        }
        // The details screen gets the tapped port, every port from the click listener and the
        // transport order.
        locationItemHolder.locationItem_iv_fullscreen.setOnClickListener(v -> {
            Intent intent = new Intent(context, LocationDetailsActivity.class);
            intent.putExtra("orderPort", orderPort);
            intent.putParcelableArrayListExtra("orderPorts", clickListener.getAllOrderPorts());
            intent.putExtra("transportOrder", transportOrder);
            context.startActivity(intent);
        });

        parentLayout.addView(view);

        // Map snapshots need a capturer; the port's X is passed as latitude and Y as longitude.
        if(mapCapturer != null)
            mapCapturer.requestCapturing(new LatLng(orderPort.getX(), orderPort.getY()), locationItemHolder.locationItem_iv_map);
    }

    /**
     * Card actions the host must implement on top of the overview listener; this class calls them
     * for adding and editing, and getAllOrderPorts feeds the location details screen.
     */
    public interface ClickListener extends TransportOrderOverviewViewController.ClickListener {
       void addActivity(TransportOrder transportOrder);
       void editActivity(TransportOrder transportOrder, Activity activity);
       void openChargeDetails(TransportOrder transportOrder);
       void openGoodsList(TransportOrder transportOrder);
       void addDocument(TransportOrder transportOrder);
       void addLocation(TransportOrder transportOrder);
       void addDeviation(TransportOrder transportOrder);
       void viewDeviations(long orderOid);
       void editNote(TransportOrder transportOrder);
       ArrayList<OrderPort> getAllOrderPorts();
    }

    /**
     * Receives the card's holder when a charge quantity field gains focus.
     */
    public interface QuantityEditListener{
        void onEditQuantity(TransportOrderViewHolder positionInList);
    }

    protected void setDetailsVisibility(long transportOrderOid, int visibility){
        // The details toggle, every block and the view-order button layout get the same
        // visibility; the show-details toggle gets the opposite one.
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

        if(visibility == View.VISIBLE)
            holder.showDetails_layout.setVisibility(View.GONE);
        else
            holder.showDetails_layout.setVisibility(View.VISIBLE);

        //Save status
        Realm realm = Realm.getDefaultInstance();
        // The new expanded flag is written inside a Realm transaction, so showOrHideDetails
        // restores it on the next bind.
        realm.beginTransaction();
        realm.insertOrUpdate(new TransportOrderExpanse(transportOrderOid, visibility == View.VISIBLE));
        realm.commitTransaction();
        realm.close();
    }
}
