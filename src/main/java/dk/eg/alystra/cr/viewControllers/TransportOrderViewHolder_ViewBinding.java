/*
 * Wires a transport order card's layout to its holder's fields, so the holder can read and change
 * each view without searching the tree again. The constructor first lets the parent binding bind
 * from the same source view, then looks up each view below by its resource id, casts it to the
 * field's type and stores it on the target holder. unbind() undoes this by nulling the same
 * fields, then calls the parent's unbind(). The two calls form a pair: bind once, unbind once,
 * since a second unbind() throws.
 */
package dk.eg.alystra.cr.viewControllers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.utils.LimitedRecyclerView;

/**
 * Extends the overview card's binding, so a TransportOrderViewHolder carries both the parent's
 * bound views and the detail views bound here. Each field is filled only through this binding's
 * constructor and cleared only through unbind().
 */
public class TransportOrderViewHolder_ViewBinding extends TransportOrderOverviewViewHolder_ViewBinding {
  /**
   * Holder whose fields this binding fills. It stays set from construction until unbind(), and its
   * null value is what marks the bindings as already cleared.
   */
  private TransportOrderViewHolder target;

  /**
   * Binds every listed field in one pass. If any id is absent from source, or its view is not of
   * the requested class, findRequiredViewAsType throws and the constructor does not finish. The
   * views in this block and the parent's must therefore all exist in the inflated layout.
   */
  public TransportOrderViewHolder_ViewBinding(TransportOrderViewHolder target, View source) {
    // Java requires this call first. It lets the parent binding look up its views from the same
    // source before any field below is assigned.
    super(target, source);

    // Kept so that unbind() knows which holder to clear, and can tell whether it has already run.
    this.target = target;

    // The quoted text names the field in the error message when a lookup fails. It does not affect
    // which view is found; only the id and the class do that.
    target.root = Utils.findRequiredViewAsType(source, R.id.transporOrder_root, "field 'root'", ScrollView.class);
    // Typed only as ViewGroup, so any container layout can carry this id without breaking the
    // cast.
    target.cardBackground = Utils.findRequiredViewAsType(source, R.id.transporOrder_cardBackground, "field 'cardBackground'", ViewGroup.class);
    target.headerColorLayout = Utils.findRequiredViewAsType(source, R.id.headerColorLayout, "field 'headerColorLayout'", LinearLayout.class);
    target.valOrderHeader = Utils.findRequiredViewAsType(source, R.id.valOrderHeader, "field 'valOrderHeader'", TextView.class);
    target.valStatus = Utils.findRequiredViewAsType(source, R.id.valStatus, "field 'valStatus'", TextView.class);
    // A FlexboxLayout from the Google flexbox library, cast to that exact class. A plain
    // LinearLayout in its place would fail the type check.
    target.flexBoxRoot = Utils.findRequiredViewAsType(source, R.id.flexBoxRoot, "field 'flexBoxRoot'", FlexboxLayout.class);
    target.val_orderDate = Utils.findRequiredViewAsType(source, R.id.val_orderDate, "field 'val_orderDate'", TextView.class);
    target.val_orderTime = Utils.findRequiredViewAsType(source, R.id.val_orderTime, "field 'val_orderTime'", TextView.class);
    // The delete-from-group icon and the grouped label that follows are both required views. The
    // holder gets non-null references even when the card is not grouped; showing or hiding them is
    // left to the holder.
    target.orderCard_iv_deleteFromGroup = Utils.findRequiredViewAsType(source, R.id.orderCard_iv_deleteFromGroup, "field 'orderCard_iv_deleteFromGroup'", ImageView.class);
    target.orderCard_tv_grouped = Utils.findRequiredViewAsType(source, R.id.orderCard_tv_grouped, "field 'orderCard_tv_grouped'", TextView.class);
    // There are two action rows. The first holds the reject and accept buttons, and the second,
    // bound at orderCard_ll_acceptedActionLayout, holds more, start and finish. Both must be
    // present in the layout at once.
    target.orderCard_ll_newActionLayout = Utils.findRequiredViewAsType(source, R.id.orderCard_ll_newActionLayout, "field 'orderCard_ll_newActionLayout'", LinearLayout.class);
    target.orderCard_tv_reject = Utils.findRequiredViewAsType(source, R.id.orderCard_tv_reject, "field 'orderCard_tv_reject'", TextView.class);
    target.orderCard_tv_accept = Utils.findRequiredViewAsType(source, R.id.orderCard_tv_accept, "field 'orderCard_tv_accept'", TextView.class);
    target.orderCard_ll_acceptedActionLayout = Utils.findRequiredViewAsType(source, R.id.orderCard_ll_acceptedActionLayout, "field 'orderCard_ll_acceptedActionLayout'", LinearLayout.class);
    target.orderCard_iv_more = Utils.findRequiredViewAsType(source, R.id.orderCard_iv_more, "field 'orderCard_iv_more'", ImageView.class);
    target.orderCard_tv_start = Utils.findRequiredViewAsType(source, R.id.orderCard_tv_start, "field 'orderCard_tv_start'", TextView.class);
    target.orderCard_tv_finish = Utils.findRequiredViewAsType(source, R.id.orderCard_tv_finish, "field 'orderCard_tv_finish'", TextView.class);
    target.btnViewOrder = Utils.findRequiredViewAsType(source, R.id.btnViewOrder, "field 'btnViewOrder'", LinearLayout.class);
    // This is the card-level progress bar. The subcustomer and documents sections below each bind
    // their own separate ProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Container for the collapsible sections that follow. Each section is bound as a block, a
    // header, a label or header text, an arrow icon, sometimes an add or fullscreen icon, and a
    // list or content view. A new section needs all of its parts in the layout.
    target.blockRoot = Utils.findRequiredViewAsType(source, R.id.blockRoot, "field 'blockRoot'", LinearLayout.class);
    // The field is named activitiesBLock with that capital L. Later code must use the name exactly
    // as written here.
    target.activitiesBLock = Utils.findRequiredViewAsType(source, R.id.ll_activitiesBlock, "field 'activitiesBLock'", LinearLayout.class);
    target.activitiesHeader = Utils.findRequiredViewAsType(source, R.id.ll_activitiesHeader, "field 'activitiesHeader'", LinearLayout.class);
    target.activitiesLabel = Utils.findRequiredViewAsType(source, R.id.tv_activitiesLabel, "field 'activitiesLabel'", TextView.class);
    target.activitiesCount = Utils.findRequiredViewAsType(source, R.id.tv_activitiesCount, "field 'activitiesCount'", TextView.class);
    target.activitiesArrow = Utils.findRequiredViewAsType(source, R.id.iv_activitiesArrow, "field 'activitiesArrow'", ImageView.class);
    target.activitiesList = Utils.findRequiredViewAsType(source, R.id.ll_activitiesList, "field 'activitiesList'", LinearLayout.class);
    target.activitiesAdd = Utils.findRequiredViewAsType(source, R.id.iv_activitiesAdd, "field 'activitiesAdd'", ImageView.class);
    // The subcustomer section has an editing area beyond the usual header parts: an input layout,
    // a text field, a result list, a progress bar, and cancel and save buttons.
    target.subcustomerBlock = Utils.findRequiredViewAsType(source, R.id.subcustomer_ll_layout, "field 'subcustomerBlock'", LinearLayout.class);
    target.subcustomerHeader = Utils.findRequiredViewAsType(source, R.id.ll_subcustomerHeader, "field 'subcustomerHeader'", LinearLayout.class);
    target.subcustomerArrow = Utils.findRequiredViewAsType(source, R.id.iv_subcustomerArrow, "field 'subcustomerArrow'", ImageView.class);
    target.subcustomerLabel = Utils.findRequiredViewAsType(source, R.id.tv_subcustomerLabel, "field 'subcustomerLabel'", TextView.class);
    target.subcustomerAdd = Utils.findRequiredViewAsType(source, R.id.iv_subcustomerAdd, "field 'subcustomerAdd'", ImageView.class);
    target.subcustomerInputLayout = Utils.findRequiredViewAsType(source, R.id.ll_subcustomerInputLayout, "field 'subcustomerInputLayout'", LinearLayout.class);
    target.subcustomer_et_input = Utils.findRequiredViewAsType(source, R.id.subcustomer_et_input, "field 'subcustomer_et_input'", EditText.class);
    // Cast to the project's LimitedRecyclerView class from dk.eg.alystra.cr.utils. A plain
    // RecyclerView under this id would fail the type check.
    target.subcustomer_rv_recycler = Utils.findRequiredViewAsType(source, R.id.subcustomer_rv_recycler, "field 'subcustomer_rv_recycler'", LimitedRecyclerView.class);
    target.subcustomer_pb_progress = Utils.findRequiredViewAsType(source, R.id.subcustomer_pb_progress, "field 'subcustomer_pb_progress'", ProgressBar.class);
    target.subcustomer_tv_cancel = Utils.findRequiredViewAsType(source, R.id.subcustomer_tv_cancel, "field 'subcustomer_tv_cancel'", TextView.class);
    target.subcustomer_tv_save = Utils.findRequiredViewAsType(source, R.id.subcustomer_tv_save, "field 'subcustomer_tv_save'", TextView.class);
    // The quantities section has a fullscreen icon in place of an add icon. Its list container is
    // ll_quantitiesList.
    target.quantitiesBlock = Utils.findRequiredViewAsType(source, R.id.quantities_ll_layout, "field 'quantitiesBlock'", LinearLayout.class);
    target.quantitiesHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ll_quantitiesHeaderLayout, "field 'quantitiesHeaderLayout'", LinearLayout.class);
    target.quantitiesHeader = Utils.findRequiredViewAsType(source, R.id.tv_quantitiesHeader, "field 'quantitiesHeader'", TextView.class);
    target.quantitiesArrow = Utils.findRequiredViewAsType(source, R.id.iv_quantitiesArrow, "field 'quantitiesArrow'", ImageView.class);
    target.quantities_iv_fullscreen = Utils.findRequiredViewAsType(source, R.id.quantities_iv_fullscreen, "field 'quantities_iv_fullscreen'", ImageView.class);
    target.ll_quantitiesList = Utils.findRequiredViewAsType(source, R.id.ll_quantitiesList, "field 'll_quantitiesList'", LinearLayout.class);
    // The notes section binds an edit icon and a single TextView for its body, not a list
    // container.
    target.notesBlock = Utils.findRequiredViewAsType(source, R.id.notes_ll_layout, "field 'notesBlock'", LinearLayout.class);
    target.notesHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ll_notesHeaderLayout, "field 'notesHeaderLayout'", LinearLayout.class);
    target.notesHeader = Utils.findRequiredViewAsType(source, R.id.tv_notesHeader, "field 'notesHeader'", TextView.class);
    target.notesArrow = Utils.findRequiredViewAsType(source, R.id.iv_notesArrow, "field 'notesArrow'", ImageView.class);
    target.notes_iv_edit = Utils.findRequiredViewAsType(source, R.id.notes_iv_edit, "field 'notes_iv_edit'", ImageView.class);
    target.notes_tv_text = Utils.findRequiredViewAsType(source, R.id.notes_tv_text, "field 'notes_tv_text'", TextView.class);
    // Instructions are read-only here. No add or edit icon is bound, only the header parts and one
    // text view.
    target.instructionsBlock = Utils.findRequiredViewAsType(source, R.id.instructions_ll_layout, "field 'instructionsBlock'", LinearLayout.class);
    target.instructionsHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ll_instructionsHeaderLayout, "field 'instructionsHeaderLayout'", LinearLayout.class);
    target.instructionsHeader = Utils.findRequiredViewAsType(source, R.id.tv_instructionsHeader, "field 'instructionsHeader'", TextView.class);
    target.instructionsArrow = Utils.findRequiredViewAsType(source, R.id.iv_instructionsArrow, "field 'instructionsArrow'", ImageView.class);
    target.instructions_tv_text = Utils.findRequiredViewAsType(source, R.id.instructions_tv_text, "field 'instructions_tv_text'", TextView.class);
    // The deviations section uses the same naming pattern as activities, including the capital L
    // in deviationsBLock. Its content container is deviationsView.
    target.deviationsBLock = Utils.findRequiredViewAsType(source, R.id.ll_deviationsBlock, "field 'deviationsBLock'", LinearLayout.class);
    target.deviationsHeader = Utils.findRequiredViewAsType(source, R.id.ll_deviationsHeader, "field 'deviationsHeader'", LinearLayout.class);
    target.deviationsArrow = Utils.findRequiredViewAsType(source, R.id.iv_deviationsArrow, "field 'deviationsArrow'", ImageView.class);
    target.deviationsLabel = Utils.findRequiredViewAsType(source, R.id.tv_deviationsLabel, "field 'deviationsLabel'", TextView.class);
    target.deviationsAdd = Utils.findRequiredViewAsType(source, R.id.iv_deviationsAdd, "field 'deviationsAdd'", ImageView.class);
    target.deviationsView = Utils.findRequiredViewAsType(source, R.id.ll_deviationsView, "field 'deviationsView'", LinearLayout.class);
    // The documents section adds an indicator icon, documentsHas, and its own progress bar next to
    // the usual arrow, add icon and list.
    target.documentsBlock = Utils.findRequiredViewAsType(source, R.id.documents_ll_block, "field 'documentsBlock'", LinearLayout.class);
    target.documentsHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ll_documentsHeaderLayout, "field 'documentsHeaderLayout'", LinearLayout.class);
    target.documentsHeader = Utils.findRequiredViewAsType(source, R.id.tv_documentsHeader, "field 'documentsHeader'", TextView.class);
    target.documentsHas = Utils.findRequiredViewAsType(source, R.id.iv_documentsHas, "field 'documentsHas'", ImageView.class);
    target.documentsArrow = Utils.findRequiredViewAsType(source, R.id.iv_documentsArrow, "field 'documentsArrow'", ImageView.class);
    target.documentsAdd = Utils.findRequiredViewAsType(source, R.id.iv_documentsAdd, "field 'documentsAdd'", ImageView.class);
    target.documentsProgress = Utils.findRequiredViewAsType(source, R.id.pb_documentsProgress, "field 'documentsProgress'", ProgressBar.class);
    target.ll_documentsList = Utils.findRequiredViewAsType(source, R.id.ll_documentsList, "field 'll_documentsList'", LinearLayout.class);
    // The goods section binds a count, a fullscreen icon and a card of fixed text views, one per
    // cargo attribute, in place of a dynamic list.
    target.goodsBlock = Utils.findRequiredViewAsType(source, R.id.goods_ll_block, "field 'goodsBlock'", LinearLayout.class);
    target.goodsHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ll_goodsHeaderLayout, "field 'goodsHeaderLayout'", LinearLayout.class);
    target.goodsHeader = Utils.findRequiredViewAsType(source, R.id.tv_goodsHeader, "field 'goodsHeader'", TextView.class);
    target.goodsCount = Utils.findRequiredViewAsType(source, R.id.tv_goodsCount, "field 'goodsCount'", TextView.class);
    target.goodsArrow = Utils.findRequiredViewAsType(source, R.id.iv_goodsArrow, "field 'goodsArrow'", ImageView.class);
    target.goodsFullscreen = Utils.findRequiredViewAsType(source, R.id.goods_iv_fullscreen, "field 'goodsFullscreen'", ImageView.class);
    target.goodsCard = Utils.findRequiredViewAsType(source, R.id.goods_ll_card, "field 'goodsCard'", LinearLayout.class);
    // These TextViews are bound in the same order they are cleared in unbind(). Keeping the two
    // lists in step makes a missed field easy to spot.
    target.goods_tv_natureOfCargo = Utils.findRequiredViewAsType(source, R.id.goods_tv_natureOfCargo, "field 'goods_tv_natureOfCargo'", TextView.class);
    target.goods_tv_weight = Utils.findRequiredViewAsType(source, R.id.goods_tv_weight, "field 'goods_tv_weight'", TextView.class);
    target.goods_tv_volume = Utils.findRequiredViewAsType(source, R.id.goods_tv_volume, "field 'goods_tv_volume'", TextView.class);
    target.goods_tv_loadMeters = Utils.findRequiredViewAsType(source, R.id.goods_tv_loadMeters, "field 'goods_tv_loadMeters'", TextView.class);
    target.goods_tv_palletPlaces = Utils.findRequiredViewAsType(source, R.id.goods_tv_palletPlaces, "field 'goods_tv_palletPlaces'", TextView.class);
    target.goods_tv_quantity = Utils.findRequiredViewAsType(source, R.id.goods_tv_quantity, "field 'goods_tv_quantity'", TextView.class);
    target.goods_tv_goodsTypes = Utils.findRequiredViewAsType(source, R.id.goods_tv_goodsTypes, "field 'goods_tv_goodsTypes'", TextView.class);
    target.goods_tv_slu = Utils.findRequiredViewAsType(source, R.id.goods_tv_slu, "field 'goods_tv_slu'", TextView.class);
    target.goods_tv_specification = Utils.findRequiredViewAsType(source, R.id.goods_tv_specification, "field 'goods_tv_specification'", TextView.class);
    // The locations section follows the activities pattern of header, arrow, add icon and list
    // container.
    target.locationsBlock = Utils.findRequiredViewAsType(source, R.id.locations_ll_block, "field 'locationsBlock'", LinearLayout.class);
    target.locationsHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ll_locationsHeaderLayout, "field 'locationsHeaderLayout'", LinearLayout.class);
    target.locationsHeader = Utils.findRequiredViewAsType(source, R.id.tv_locationsHeader, "field 'locationsHeader'", TextView.class);
    target.locationsArrow = Utils.findRequiredViewAsType(source, R.id.iv_locationsArrow, "field 'locationsArrow'", ImageView.class);
    target.locationsAdd = Utils.findRequiredViewAsType(source, R.id.iv_locationsAdd, "field 'locationsAdd'", ImageView.class);
    target.locationsList = Utils.findRequiredViewAsType(source, R.id.ll_locationsList, "field 'locationsList'", LinearLayout.class);
    // The load materials section has the same shape as locations. Its list field keeps the ll_
    // prefix.
    target.loadMaterialsBlock = Utils.findRequiredViewAsType(source, R.id.loadMaterials_ll_layout, "field 'loadMaterialsBlock'", LinearLayout.class);
    target.loadMaterialsHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ll_loadMaterialsHeaderLayout, "field 'loadMaterialsHeaderLayout'", LinearLayout.class);
    target.loadMaterialsHeader = Utils.findRequiredViewAsType(source, R.id.tv_loadMaterialsHeader, "field 'loadMaterialsHeader'", TextView.class);
    target.loadMaterialsArrow = Utils.findRequiredViewAsType(source, R.id.iv_loadMaterialsArrow, "field 'loadMaterialsArrow'", ImageView.class);
    target.loadMaterialsAdd = Utils.findRequiredViewAsType(source, R.id.iv_loadMaterialsAdd, "field 'loadMaterialsAdd'", ImageView.class);
    target.ll_loadMaterialsList = Utils.findRequiredViewAsType(source, R.id.ll_loadMaterialsList, "field 'll_loadMaterialsList'", LinearLayout.class);
    // The show-details and hide-details layouts are distinct views under distinct ids. Switching
    // between them is done in the holder, not in this binding.
    target.btnViewOrderLayout = Utils.findRequiredViewAsType(source, R.id.btnViewOrderLayout, "field 'btnViewOrderLayout'", LinearLayout.class);
    target.showDetails_layout = Utils.findRequiredViewAsType(source, R.id.orderlist_ll_showDetails_layout, "field 'showDetails_layout'", LinearLayout.class);
    target.hideDetails_layout = Utils.findRequiredViewAsType(source, R.id.orderlist_ll_hideDetails_layout, "field 'hideDetails_layout'", LinearLayout.class);
  }

  /**
   * Releases every view reference bound here so the holder does not keep the view tree alive. It
   * then calls the parent's unbind() so the parent can release its own views.
   */
  @Override
  public void unbind() {
    // Reads the field into a local first, so the checks and clearing below use one value even
    // after the field is set to null.
    TransportOrderViewHolder target = this.target;
    // A second call finds target already null and throws. Callers must therefore unbind exactly
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the holder's fields, so the "already cleared" state holds from this point on.
    // This is true even though the fields are nulled only afterwards.
    this.target = null;

    // Every field assigned in the constructor is set to null here. A field added there must also
    // be added to this list, or the holder keeps a reference to that view after unbinding.
    target.root = null;
    target.cardBackground = null;
    target.headerColorLayout = null;
    target.valOrderHeader = null;
    target.valStatus = null;
    target.flexBoxRoot = null;
    target.val_orderDate = null;
    target.val_orderTime = null;
    target.orderCard_iv_deleteFromGroup = null;
    target.orderCard_tv_grouped = null;
    target.orderCard_ll_newActionLayout = null;
    target.orderCard_tv_reject = null;
    target.orderCard_tv_accept = null;
    target.orderCard_ll_acceptedActionLayout = null;
    target.orderCard_iv_more = null;
    target.orderCard_tv_start = null;
    target.orderCard_tv_finish = null;
    target.btnViewOrder = null;
    target.progressBar = null;
    target.blockRoot = null;
    // The names keep their spelling from the holder, as in the constructor.
    target.activitiesBLock = null;
    target.activitiesHeader = null;
    target.activitiesLabel = null;
    target.activitiesCount = null;
    target.activitiesArrow = null;
    target.activitiesList = null;
    target.activitiesAdd = null;
    target.subcustomerBlock = null;
    target.subcustomerHeader = null;
    target.subcustomerArrow = null;
    target.subcustomerLabel = null;
    target.subcustomerAdd = null;
    target.subcustomerInputLayout = null;
    target.subcustomer_et_input = null;
    target.subcustomer_rv_recycler = null;
    target.subcustomer_pb_progress = null;
    target.subcustomer_tv_cancel = null;
    target.subcustomer_tv_save = null;
    target.quantitiesBlock = null;
    target.quantitiesHeaderLayout = null;
    target.quantitiesHeader = null;
    target.quantitiesArrow = null;
    target.quantities_iv_fullscreen = null;
    target.ll_quantitiesList = null;
    target.notesBlock = null;
    target.notesHeaderLayout = null;
    target.notesHeader = null;
    target.notesArrow = null;
    target.notes_iv_edit = null;
    target.notes_tv_text = null;
    target.instructionsBlock = null;
    target.instructionsHeaderLayout = null;
    target.instructionsHeader = null;
    target.instructionsArrow = null;
    target.instructions_tv_text = null;
    target.deviationsBLock = null;
    target.deviationsHeader = null;
    target.deviationsArrow = null;
    target.deviationsLabel = null;
    target.deviationsAdd = null;
    target.deviationsView = null;
    target.documentsBlock = null;
    target.documentsHeaderLayout = null;
    target.documentsHeader = null;
    target.documentsHas = null;
    target.documentsArrow = null;
    target.documentsAdd = null;
    target.documentsProgress = null;
    target.ll_documentsList = null;
    target.goodsBlock = null;
    target.goodsHeaderLayout = null;
    target.goodsHeader = null;
    target.goodsCount = null;
    target.goodsArrow = null;
    target.goodsFullscreen = null;
    target.goodsCard = null;
    target.goods_tv_natureOfCargo = null;
    target.goods_tv_weight = null;
    target.goods_tv_volume = null;
    target.goods_tv_loadMeters = null;
    target.goods_tv_palletPlaces = null;
    target.goods_tv_quantity = null;
    target.goods_tv_goodsTypes = null;
    target.goods_tv_slu = null;
    // The goods attribute views are cleared in the same order as they were bound. The section
    // blocks that follow keep that order as well.
    target.goods_tv_specification = null;
    target.locationsBlock = null;
    target.locationsHeaderLayout = null;
    target.locationsHeader = null;
    target.locationsArrow = null;
    target.locationsAdd = null;
    target.locationsList = null;
    target.loadMaterialsBlock = null;
    target.loadMaterialsHeaderLayout = null;
    target.loadMaterialsHeader = null;
    target.loadMaterialsArrow = null;
    target.loadMaterialsAdd = null;
    target.ll_loadMaterialsList = null;
    target.btnViewOrderLayout = null;
    target.showDetails_layout = null;
    // This is the last field this binding owns. Anything declared on the parent holder is left to
    // the parent binding.
    target.hideDetails_layout = null;

    // Runs last, after this class has released its own fields. The parent unbind() is given no
    // target from here, so it must rely on what it stored in its own constructor.
    super.unbind();
  }
}
