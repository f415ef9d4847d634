/*
 * Collects references to the views of one transport order card so they are looked up once, when
 * the holder is created. The constructor hands the view and controller to
 * TransportOrderOverviewViewHolder, keeps its own controller reference for getViewController, and
 * then has ButterKnife fill the @BindView fields from the card layout. The fields are grouped by
 * the section their ids name: header and status, sub-customer, locations, quantities, load
 * materials, notes, instructions, documents, deviations, activities, goods and the order action
 * buttons. Four static nested holders do the same for document, location, load material and
 * quantity rows, each through its own TransportOrderViewHolder$..._ViewBinding class.
 */
package dk.eg.alystra.cr.viewControllers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.utils.LimitedRecyclerView;

@SuppressWarnings({"WeakerAccess", "unused"})
public class TransportOrderViewHolder extends TransportOrderOverviewViewHolder {
    // A separate copy of the controller given to super. getViewController returns this copy, not
    // any reference the superclass may hold.
    private TransportOrderOverviewViewController viewController;

    // Returns null if it is called while the superclass constructor is still running, because this
    // field is assigned only after super(...) returns.
    @Override
    public TransportOrderOverviewViewController getViewController() {
        return viewController;
    }

    public TransportOrderViewHolder(View view, TransportOrderOverviewViewController viewController) {
        super(view, viewController);
        this.viewController = viewController;
        // Binding has to follow super(...) because it writes fields of this object; until this
        // line every @BindView field below is null. The returned Unbinder is not stored, so
        // nothing in this class ever clears these bindings.
        ButterKnife.bind(this, view);
    }

    // @BindView fields must stay non-private and non-static so the binding class in this package
    // can assign them. Each id must exist in the card layout with a compatible view class, or bind
    // throws.
    @BindView(R.id.progressBar) ProgressBar progressBar;

    @BindView(R.id.transporOrder_cardBackground) ViewGroup cardBackground;
    @BindView(R.id.blockRoot) LinearLayout blockRoot;
    @BindView(R.id.headerColorLayout) LinearLayout headerColorLayout;
    @BindView(R.id.valStatus) TextView valStatus;
    @BindView(R.id.valOrderHeader) TextView valOrderHeader;
    @BindView(R.id.val_orderDate) TextView val_orderDate;
    @BindView(R.id.val_orderTime) TextView val_orderTime;
    @BindView(R.id.btnViewOrder) LinearLayout btnViewOrder;
    @BindView(R.id.btnViewOrderLayout) LinearLayout btnViewOrderLayout;
    // The only public field in this class, so code outside the package can reach the card's
    // ScrollView directly; every other field is package-private.
    @BindView(R.id.transporOrder_root) public ScrollView root;
    @BindView(R.id.flexBoxRoot) FlexboxLayout flexBoxRoot;

    // Most sections below follow the same pattern: a header layout, a label, an arrow icon,
    // sometimes an add icon, then a block layout and a content container.
    @BindView(R.id.ll_subcustomerHeader) LinearLayout subcustomerHeader;
    @BindView(R.id.tv_subcustomerLabel) TextView subcustomerLabel;
    @BindView(R.id.iv_subcustomerArrow) ImageView subcustomerArrow;
    @BindView(R.id.iv_subcustomerAdd) ImageView subcustomerAdd;

    @BindView(R.id.subcustomer_pb_progress) ProgressBar subcustomer_pb_progress;

    // Marked unused because nothing in this class reads it. The lookup is still required, so the
    // id must exist in the layout. The same holds for every other block field annotated this way.
    @SuppressWarnings("unused")
    @BindView(R.id.subcustomer_ll_layout) LinearLayout subcustomerBlock;
    @BindView(R.id.ll_subcustomerInputLayout) LinearLayout subcustomerInputLayout;
    @BindView(R.id.subcustomer_et_input) EditText subcustomer_et_input;
    @BindView(R.id.subcustomer_tv_save) TextView subcustomer_tv_save;
    @BindView(R.id.subcustomer_tv_cancel) TextView subcustomer_tv_cancel;
    // Declared as LimitedRecyclerView, so the layout must use that class or a subclass at this id;
    // a plain RecyclerView would fail the type check at bind time.
    @BindView(R.id.subcustomer_rv_recycler) LimitedRecyclerView subcustomer_rv_recycler;

    @BindView(R.id.ll_locationsHeaderLayout) LinearLayout locationsHeaderLayout;
    @BindView(R.id.tv_locationsHeader) TextView locationsHeader;
    @BindView(R.id.iv_locationsArrow) ImageView locationsArrow;
    @BindView(R.id.iv_locationsAdd) ImageView locationsAdd;

    @SuppressWarnings("unused")
    @BindView(R.id.locations_ll_block) LinearLayout locationsBlock;
    // Unlike the sub-customer list, the list containers for locations, quantities, load materials
    // and documents are plain LinearLayouts, not RecyclerViews.
    @BindView(R.id.ll_locationsList) LinearLayout locationsList;

    @BindView(R.id.ll_quantitiesHeaderLayout) LinearLayout quantitiesHeaderLayout;
    @BindView(R.id.tv_quantitiesHeader) TextView quantitiesHeader;
    @BindView(R.id.quantities_iv_fullscreen) ImageView quantities_iv_fullscreen;
    @BindView(R.id.iv_quantitiesArrow) ImageView quantitiesArrow;

    @SuppressWarnings("unused")
    @BindView(R.id.quantities_ll_layout) LinearLayout quantitiesBlock;
    @BindView(R.id.ll_quantitiesList) LinearLayout ll_quantitiesList;

    @BindView(R.id.ll_loadMaterialsHeaderLayout) LinearLayout loadMaterialsHeaderLayout;
    @BindView(R.id.tv_loadMaterialsHeader) TextView loadMaterialsHeader;
    @BindView(R.id.iv_loadMaterialsArrow) ImageView loadMaterialsArrow;
    @BindView(R.id.iv_loadMaterialsAdd) ImageView loadMaterialsAdd;

    @SuppressWarnings("unused")
    @BindView(R.id.loadMaterials_ll_layout) LinearLayout loadMaterialsBlock;
    @BindView(R.id.ll_loadMaterialsList) LinearLayout ll_loadMaterialsList;

    @BindView(R.id.ll_notesHeaderLayout) LinearLayout notesHeaderLayout;
    @BindView(R.id.tv_notesHeader) TextView notesHeader;
    @BindView(R.id.iv_notesArrow) ImageView notesArrow;

    @SuppressWarnings("unused")
    @BindView(R.id.notes_ll_layout) LinearLayout notesBlock;
    @BindView(R.id.notes_tv_text) TextView notes_tv_text;
    @BindView(R.id.notes_iv_edit) ImageView notes_iv_edit;

    @BindView(R.id.ll_instructionsHeaderLayout) LinearLayout instructionsHeaderLayout;
    @BindView(R.id.tv_instructionsHeader) TextView instructionsHeader;
    @BindView(R.id.iv_instructionsArrow) ImageView instructionsArrow;

    @SuppressWarnings("unused")
    @BindView(R.id.instructions_ll_layout) LinearLayout instructionsBlock;
    @BindView(R.id.instructions_tv_text) TextView instructions_tv_text;

    // The documents section also binds a progress bar and a separate icon next to its add icon,
    // and its block field carries no unused suppression.
    @BindView(R.id.ll_documentsHeaderLayout) LinearLayout documentsHeaderLayout;
    @BindView(R.id.documents_ll_block) LinearLayout documentsBlock;
    @BindView(R.id.tv_documentsHeader) TextView documentsHeader;
    @BindView(R.id.pb_documentsProgress) ProgressBar documentsProgress;
    @BindView(R.id.iv_documentsArrow) ImageView documentsArrow;
    @BindView(R.id.iv_documentsAdd) ImageView documentsAdd;
    @BindView(R.id.iv_documentsHas) ImageView documentsHas;
    @BindView(R.id.ll_documentsList) LinearLayout ll_documentsList;

    @BindView(R.id.ll_deviationsHeader) LinearLayout deviationsHeader;
    @BindView(R.id.tv_deviationsLabel) TextView deviationsLabel;
    @BindView(R.id.iv_deviationsArrow) ImageView deviationsArrow;
    @BindView(R.id.iv_deviationsAdd) ImageView deviationsAdd;

    @SuppressWarnings("unused")
    @BindView(R.id.ll_deviationsBlock) LinearLayout deviationsBLock;
    @BindView(R.id.ll_deviationsView) LinearLayout deviationsView;

    @BindView(R.id.ll_activitiesHeader) LinearLayout activitiesHeader;
    @BindView(R.id.tv_activitiesLabel) TextView activitiesLabel;
    @BindView(R.id.tv_activitiesCount) TextView activitiesCount;
    @BindView(R.id.iv_activitiesArrow) ImageView activitiesArrow;
    @BindView(R.id.iv_activitiesAdd) ImageView activitiesAdd;

    @SuppressWarnings("unused")
    @BindView(R.id.ll_activitiesBlock) LinearLayout activitiesBLock;
    @BindView(R.id.ll_activitiesList) LinearLayout activitiesList;

    // Every goods field is annotated as unused, yet each one is still a required lookup. A card
    // layout missing any of these ids fails at bind even though nothing here reads them.
    @SuppressWarnings("unused")
    @BindView(R.id.goods_ll_card) LinearLayout goodsCard;
    @SuppressWarnings("unused")
    @BindView(R.id.ll_goodsHeaderLayout) LinearLayout goodsHeaderLayout;
    @SuppressWarnings("unused")
    @BindView(R.id.tv_goodsHeader) TextView goodsHeader;
    @SuppressWarnings("unused")
    @BindView(R.id.iv_goodsArrow) ImageView goodsArrow;
    @SuppressWarnings("unused")
    @BindView(R.id.goods_ll_block) LinearLayout goodsBlock;
    @SuppressWarnings("unused")
    @BindView(R.id.tv_goodsCount) TextView goodsCount;
    @SuppressWarnings("unused")
    @BindView(R.id.goods_iv_fullscreen) ImageView goodsFullscreen;
    @SuppressWarnings("unused")
    @BindView(R.id.goods_tv_quantity) TextView goods_tv_quantity;
    @SuppressWarnings("unused")
    @BindView(R.id.goods_tv_weight) TextView goods_tv_weight;
    @SuppressWarnings("unused")
    @BindView(R.id.goods_tv_volume) TextView goods_tv_volume;
    @SuppressWarnings("unused")
    @BindView(R.id.goods_tv_loadMeters) TextView goods_tv_loadMeters;
    @SuppressWarnings("unused")
    @BindView(R.id.goods_tv_slu) TextView goods_tv_slu;
    @SuppressWarnings("unused")
    @BindView(R.id.goods_tv_palletPlaces) TextView goods_tv_palletPlaces;
    @SuppressWarnings("unused")
    @BindView(R.id.goods_tv_natureOfCargo) TextView goods_tv_natureOfCargo;
    @SuppressWarnings("unused")
    @BindView(R.id.goods_tv_specification) TextView goods_tv_specification;
    @SuppressWarnings("unused")
    @BindView(R.id.goods_tv_goodsTypes) TextView goods_tv_goodsTypes;

    // Both action rows, start/finish and accept/reject, are bound together with the more,
    // delete-from-group and grouped views, so the card layout must contain all of them.
    @BindView(R.id.orderCard_ll_acceptedActionLayout) LinearLayout orderCard_ll_acceptedActionLayout;
    @BindView(R.id.orderCard_tv_start) TextView orderCard_tv_start;
    @BindView(R.id.orderCard_tv_finish) TextView orderCard_tv_finish;
    @BindView(R.id.orderCard_ll_newActionLayout) LinearLayout orderCard_ll_newActionLayout;
    @BindView(R.id.orderCard_tv_accept) TextView orderCard_tv_accept;
    @BindView(R.id.orderCard_tv_reject) TextView orderCard_tv_reject;
    @BindView(R.id.orderCard_iv_more) ImageView orderCard_iv_more;
    @BindView(R.id.orderCard_iv_deleteFromGroup) ImageView orderCard_iv_deleteFromGroup;
    @BindView(R.id.orderCard_tv_grouped) TextView orderCard_tv_grouped;

    // The hide and show layouts for the details area are bound as a pair and both must be present.
    @BindView(R.id.orderlist_ll_hideDetails_layout) LinearLayout hideDetails_layout;
    @BindView(R.id.orderlist_ll_showDetails_layout) LinearLayout showDetails_layout;

    // Static, so a DocumentViewHolder holds no reference to an outer TransportOrderViewHolder and
    // can be created from its row view alone.
    public static class DocumentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.documentItem_ll_root) LinearLayout documentItem_ll_root;
        @BindView(R.id.documentItem_tv_identity) TextView documentItem_tv_identity;
        @BindView(R.id.documentItem_tv_type) TextView documentItem_tv_type;
        @BindView(R.id.documentItem_tv_date) TextView documentItem_tv_date;

        public DocumentViewHolder(View view) {
            super(view);
            // ButterKnife finds the binding class from this class's runtime name plus
            // _ViewBinding, here TransportOrderViewHolder$DocumentViewHolder_ViewBinding, so
            // renaming or moving this class means renaming that binding class too.
            ButterKnife.bind(this, view);
        }
    }

    // Built the same way as DocumentViewHolder: ButterKnife.bind in the constructor sets the seven
    // fields, and this class keeps no Unbinder.
    public static class LocationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.locationItem_ll_root) LinearLayout locationItem_ll_root;
        @BindView(R.id.locationItem_tv_name) TextView locationItem_tv_name;
        @BindView(R.id.locationItem_iv_fullscreen) ImageView locationItem_iv_fullscreen;
        @BindView(R.id.locationItem_tv_contactName) TextView locationItem_tv_contactName;
        @BindView(R.id.locationItem_tv_contactPhone) TextView locationItem_tv_contactPhone;
        @BindView(R.id.locationItem_iv_call) ImageView locationItem_iv_call;
        @BindView(R.id.locationItem_iv_map) ImageView locationItem_iv_map;

        public LocationViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    // The Spinner field only requires a Spinner at loadMaterialItem_s_type; nothing here sets its
    // adapter or selection.
    public static class LoadMaterialViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.loadMaterialItem_ll_root) LinearLayout loadMaterialItem_ll_root;
        @BindView(R.id.loadMaterialItem_et_shipperNumber) EditText loadMaterialItem_et_shipperNumber;
        @BindView(R.id.loadMaterialItem_et_consigneeNumber) EditText loadMaterialItem_et_consigneeNumber;
        @BindView(R.id.loadMaterialItem_et_quantity) EditText loadMaterialItem_et_quantity;
        @BindView(R.id.loadMaterialItem_s_type) Spinner loadMaterialItem_s_type;
        @BindView(R.id.loadMaterialItem_ll_buttons) LinearLayout loadMaterialItem_ll_buttons;
        @BindView(R.id.loadMaterialItem_iv_delete) ImageView loadMaterialItem_iv_delete;
        @BindView(R.id.loadMaterialItem_tv_dismiss) TextView loadMaterialItem_tv_dismiss;
        @BindView(R.id.loadMaterialItem_tv_save) TextView loadMaterialItem_tv_save;

        public LoadMaterialViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    // The largest row holder, with eighteen fields. Every quantity row layout passed in must
    // contain the editable and uneditable layouts, the picker with both NumberPickers, and the
    // button strip.
    public static class QuantityViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.quantityItem_ll_root) LinearLayout quantityItem_ll_root;
        @BindView(R.id.quantityItem_ll_editable) LinearLayout quantityItem_ll_editable;
        @BindView(R.id.quantityItem_ll_uneditable) LinearLayout quantityItem_ll_uneditable;
        @BindView(R.id.quantityItem_tv_articleGroup) TextView quantityItem_tv_articleGroup;
        @BindView(R.id.quantityItem_tv_article) TextView quantityItem_tv_article;
        @BindView(R.id.quantityItem_tv_articleDescription) TextView quantityItem_tv_articleDescription;
        @BindView(R.id.quantityItem_tv_quantityUneditable) TextView quantityItem_tv_quantityUneditable;
        @BindView(R.id.quantityItem_tv_unitUneditable) TextView quantityItem_tv_unitUneditable;
        @BindView(R.id.quantityItem_tv_quantityEditable) TextView quantityItem_tv_quantityEditable;
        @BindView(R.id.quantityItem_et_quantity) EditText quantityItem_et_quantity;
        @BindView(R.id.quantityItem_ll_quantityPicker) LinearLayout quantityItem_ll_quantityPicker;
        @BindView(R.id.quantityItem_np_quantityIntegers) NumberPicker quantityItem_np_quantityIntegers;
        @BindView(R.id.quantityItem_np_quantityHundreds) NumberPicker quantityItem_np_quantityHundreds;
        @BindView(R.id.quantityItem_tv_unitEditable) TextView quantityItem_tv_unitEditable;
        @BindView(R.id.quantityItem_ll_buttons) LinearLayout quantityItem_ll_buttons;
        @BindView(R.id.quantityItem_iv_clear) ImageView quantityItem_iv_clear;
        @BindView(R.id.quantityItem_tv_dismiss) TextView quantityItem_tv_dismiss;
        @BindView(R.id.quantityItem_tv_save) TextView quantityItem_tv_save;

        public QuantityViewHolder(View view) {
            super(view);
            // Required lookups either return a view or throw, so once this constructor returns,
            // all eighteen fields are non-null.
            ButterKnife.bind(this, view);
        }
    }
}
