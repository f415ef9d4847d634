/*
 * Connects TransportOrderActivity's view fields to the views in its inflated layout, and later
 * disconnects them, through ButterKnife's Unbinder contract. The constructor looks up each layout
 * id under a source view, casts the result to the field's declared type and assigns it straight
 * into the activity's package-visible fields. unbind() reverses this by clearing every one of
 * those fields. The layout must already be set on the activity before construction, and unbind may
 * run only once per instance.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

/**
 * Holds no views itself: every lookup result is written into the activity, so the binding only
 * needs to remember which activity to clear later.
 */
public class TransportOrderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null and then uses that null to
   * detect a repeated call.
   */
  private TransportOrderActivity target;

  /**
   * Binds against the activity's whole window hierarchy, so setContentView must already have run;
   * otherwise none of the required ids are found and construction throws.
   */
  public TransportOrderActivity_ViewBinding(TransportOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Ids are searched under source. Any view that contains the activity's layout works here, not
   * only the decor view.
   */
  public TransportOrderActivity_ViewBinding(TransportOrderActivity target, View source) {
    this.target = target;

    // Each lookup is required. ButterKnife throws an IllegalStateException, quoting the field
    // description, when an id is absent from the source or its view is not of the given class. A
    // layout change that removes or retypes one of these views therefore fails at binding time,
    // not later.
    target.orderLayout = Utils.findRequiredViewAsType(source, R.id.orderLayout, "field 'orderLayout'", LinearLayout.class);
    target.txtTransportOrderNumber = Utils.findRequiredViewAsType(source, R.id.txtTransportOrderNumber, "field 'txtTransportOrderNumber'", TextView.class);
    target.txtOperation = Utils.findRequiredViewAsType(source, R.id.txtOperation, "field 'txtOperation'", TextView.class);
    target.txtConsignmentId = Utils.findRequiredViewAsType(source, R.id.txtConsignmentId, "field 'txtConsignmentId'", TextView.class);
    target.txtService = Utils.findRequiredViewAsType(source, R.id.txtService, "field 'txtService'", TextView.class);
    target.txtPlannedStart = Utils.findRequiredViewAsType(source, R.id.txtPlannedStart, "field 'txtPlannedStart'", TextView.class);
    target.txtPlannedStop = Utils.findRequiredViewAsType(source, R.id.txtPlannedStop, "field 'txtPlannedStop'", TextView.class);
    target.txtState = Utils.findRequiredViewAsType(source, R.id.txtState, "field 'txtState'", TextView.class);
    target.txtLastEvent = Utils.findRequiredViewAsType(source, R.id.txtLastEvent, "field 'txtLastEvent'", TextView.class);
    // Several ids here do not match their field names, such as card_customer_order_customer for
    // cardCustomer and card_customer_arrow for customerArrow. Renaming either the id or the field
    // means updating this pairing by hand.
    target.cardCustomer = Utils.findRequiredViewAsType(source, R.id.card_customer_order_customer, "field 'cardCustomer'", CardView.class);
    target.customerArrow = Utils.findRequiredViewAsType(source, R.id.card_customer_arrow, "field 'customerArrow'", ImageView.class);
    target.txtCustomer = Utils.findRequiredViewAsType(source, R.id.txtCustomer, "field 'txtCustomer'", TextView.class);
    target.txtCustomerNumber = Utils.findRequiredViewAsType(source, R.id.txtCustomerNumber, "field 'txtCustomerNumber'", TextView.class);
    target.txtContact = Utils.findRequiredViewAsType(source, R.id.txtContact, "field 'txtContact'", TextView.class);
    target.txtSubCustomer = Utils.findRequiredViewAsType(source, R.id.txtSubCustomer, "field 'txtSubCustomer'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", TextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextView.class);
    target.txtCustomerReference = Utils.findRequiredViewAsType(source, R.id.txtCustomerReference, "field 'txtCustomerReference'", TextView.class);
    target.txtLocations = Utils.findRequiredViewAsType(source, R.id.txtLocations, "field 'txtLocations'", TextView.class);
    target.txtEquipment = Utils.findRequiredViewAsType(source, R.id.txtEquipment, "field 'txtEquipment'", TextView.class);
    target.txtProperty = Utils.findRequiredViewAsType(source, R.id.txtProperty, "field 'txtProperty'", TextView.class);
    target.txtNotes = Utils.findRequiredViewAsType(source, R.id.txtNotes, "field 'txtNotes'", TextView.class);
    // Each price is bound twice: once as its LinearLayout row and once as the TextView that shows
    // the value. The layout must contain both views for every price.
    target.cardChargeInfo = Utils.findRequiredViewAsType(source, R.id.card_charge_info, "field 'cardChargeInfo'", CardView.class);
    target.ll_customerPrice = Utils.findRequiredViewAsType(source, R.id.ll_customerPrice, "field 'll_customerPrice'", LinearLayout.class);
    target.txtCustomerPrice = Utils.findRequiredViewAsType(source, R.id.txtCustomerPrice, "field 'txtCustomerPrice'", TextView.class);
    target.ll_customerPriceNet = Utils.findRequiredViewAsType(source, R.id.ll_customerPriceNet, "field 'll_customerPriceNet'", LinearLayout.class);
    target.txtCustomerPriceNet = Utils.findRequiredViewAsType(source, R.id.txtCustomerPriceNet, "field 'txtCustomerPriceNet'", TextView.class);
    target.ll_carrierPrice = Utils.findRequiredViewAsType(source, R.id.ll_carrierPrice, "field 'll_carrierPrice'", LinearLayout.class);
    target.txtCarrierPrice = Utils.findRequiredViewAsType(source, R.id.txtCarrierPrice, "field 'txtCarrierPrice'", TextView.class);
    target.ll_carrierPriceNet = Utils.findRequiredViewAsType(source, R.id.ll_carrierPriceNet, "field 'll_carrierPriceNet'", LinearLayout.class);
    target.txtCarrierPriceNet = Utils.findRequiredViewAsType(source, R.id.txtCarrierPriceNet, "field 'txtCarrierPriceNet'", TextView.class);
    target.cardWasteContainer = Utils.findRequiredViewAsType(source, R.id.cardWasteContainer, "field 'cardWasteContainer'", CardView.class);
    target.txtWasteContainerType = Utils.findRequiredViewAsType(source, R.id.txtWasteContainerType, "field 'txtWasteContainerType'", TextView.class);
    target.txtWasteContainerId = Utils.findRequiredViewAsType(source, R.id.txtWasteContainerId, "field 'txtWasteContainerId'", TextView.class);
    target.txtGoodsNatureOfCargo = Utils.findRequiredViewAsType(source, R.id.txtGoodsNatureOfCargo, "field 'txtGoodsNatureOfCargo'", TextView.class);
    target.txtGoodsQuantity = Utils.findRequiredViewAsType(source, R.id.txtGoodsQuantity, "field 'txtGoodsQuantity'", TextView.class);
    target.txtGoodsTypeSummary = Utils.findRequiredViewAsType(source, R.id.txtGoodsTypeSummary, "field 'txtGoodsTypeSummary'", TextView.class);
    target.txtGoodsGrossWeight = Utils.findRequiredViewAsType(source, R.id.txtGoodsGrossWeight, "field 'txtGoodsGrossWeight'", TextView.class);
    target.txtGoodsVolume = Utils.findRequiredViewAsType(source, R.id.txtGoodsVolume, "field 'txtGoodsVolume'", TextView.class);
    target.txtGoodsLoadMeters = Utils.findRequiredViewAsType(source, R.id.txtGoodsLoadMeters, "field 'txtGoodsLoadMeters'", TextView.class);
    target.txtGoodsSLU = Utils.findRequiredViewAsType(source, R.id.txtGoodsSLU, "field 'txtGoodsSLU'", TextView.class);
    target.txtGoodsPaletPlaces = Utils.findRequiredViewAsType(source, R.id.txtGoodsPaletPlaces, "field 'txtGoodsPaletPlaces'", TextView.class);
    target.txtActivities = Utils.findRequiredViewAsType(source, R.id.txtActivities, "field 'txtActivities'", TextView.class);
    // card_activities is another id whose name differs from its field, cardActivities.
    target.cardActivities = Utils.findRequiredViewAsType(source, R.id.card_activities, "field 'cardActivities'", CardView.class);
    target.txtLocationNameA = Utils.findRequiredViewAsType(source, R.id.txtLocationNameA, "field 'txtLocationNameA'", TextView.class);
    target.txtLocationNameB = Utils.findRequiredViewAsType(source, R.id.txtLocationNameB, "field 'txtLocationNameB'", TextView.class);
    target.txtDriverInstructions = Utils.findRequiredViewAsType(source, R.id.txtDriverInstructions, "field 'txtDriverInstructions'", TextView.class);
    target.cardGoods = Utils.findRequiredViewAsType(source, R.id.cardGoods, "field 'cardGoods'", CardView.class);
    target.cardLocations = Utils.findRequiredViewAsType(source, R.id.cardLocations, "field 'cardLocations'", CardView.class);
    target.cardEquipments = Utils.findRequiredViewAsType(source, R.id.cardEquipments, "field 'cardEquipments'", CardView.class);
    target.cardProperties = Utils.findRequiredViewAsType(source, R.id.cardProperties, "field 'cardProperties'", CardView.class);
    target.cardNotes = Utils.findRequiredViewAsType(source, R.id.cardNotes, "field 'cardNotes'", CardView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.cardDeviations = Utils.findRequiredViewAsType(source, R.id.cardDeviations, "field 'cardDeviations'", CardView.class);
    target.txtDeviations = Utils.findRequiredViewAsType(source, R.id.txtDeviations, "field 'txtDeviations'", TextView.class);
    target.imageMoreDeviations = Utils.findRequiredViewAsType(source, R.id.imageMoreDeviations, "field 'imageMoreDeviations'", ImageView.class);
    target.cardDangerousSubstances = Utils.findRequiredViewAsType(source, R.id.cardDangerousSubstances, "field 'cardDangerousSubstances'", CardView.class);
    target.txtDangerousSubstance = Utils.findRequiredViewAsType(source, R.id.txtDangerousSubstance, "field 'txtDangerousSubstance'", TextView.class);
    // This is the last lookup. If any lookup throws, the fields already assigned above stay set on
    // the activity, and no binding object exists on which unbind could be called.
    target.cardDocuments = Utils.findRequiredViewAsType(source, R.id.cardDocuments, "field 'cardDocuments'", CardView.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local first so the instance field can be cleared before the views are.
    // The binding is marked as spent even while the clearing runs.
    TransportOrderActivity target = this.target;
    // A second call finds target null and throws, so callers must not unbind the same binding
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, in the same order. After this, any
    // access to these fields from the activity throws a NullPointerException. A binding added to
    // the constructor needs a matching line here.
    target.orderLayout = null;
    target.txtTransportOrderNumber = null;
    target.txtOperation = null;
    target.txtConsignmentId = null;
    target.txtService = null;
    target.txtPlannedStart = null;
    target.txtPlannedStop = null;
    target.txtState = null;
    target.txtLastEvent = null;
    target.cardCustomer = null;
    target.customerArrow = null;
    target.txtCustomer = null;
    target.txtCustomerNumber = null;
    target.txtContact = null;
    target.txtSubCustomer = null;
    target.txtPhone = null;
    target.txtEmail = null;
    target.txtCustomerReference = null;
    target.txtLocations = null;
    target.txtEquipment = null;
    target.txtProperty = null;
    target.txtNotes = null;
    target.cardChargeInfo = null;
    target.ll_customerPrice = null;
    target.txtCustomerPrice = null;
    target.ll_customerPriceNet = null;
    target.txtCustomerPriceNet = null;
    target.ll_carrierPrice = null;
    target.txtCarrierPrice = null;
    target.ll_carrierPriceNet = null;
    target.txtCarrierPriceNet = null;
    target.cardWasteContainer = null;
    target.txtWasteContainerType = null;
    target.txtWasteContainerId = null;
    target.txtGoodsNatureOfCargo = null;
    target.txtGoodsQuantity = null;
    target.txtGoodsTypeSummary = null;
    target.txtGoodsGrossWeight = null;
    target.txtGoodsVolume = null;
    target.txtGoodsLoadMeters = null;
    target.txtGoodsSLU = null;
    target.txtGoodsPaletPlaces = null;
    target.txtActivities = null;
    target.cardActivities = null;
    target.txtLocationNameA = null;
    target.txtLocationNameB = null;
    target.txtDriverInstructions = null;
    target.cardGoods = null;
    target.cardLocations = null;
    target.cardEquipments = null;
    target.cardProperties = null;
    target.cardNotes = null;
    target.progressBar = null;
    target.cardDeviations = null;
    target.txtDeviations = null;
    target.imageMoreDeviations = null;
    target.cardDangerousSubstances = null;
    target.txtDangerousSubstance = null;
    target.cardDocuments = null;
  }
}
