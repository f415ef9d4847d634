/*
 * Wires each view field of the equipment card's row holder to its widget in an inflated row, and
 * later clears those fields again. The constructor runs once per holder and receives the row's
 * root view as source. Every field is looked up by its resource id and cast to its declared widget
 * type, so a layout that lacks one of the ids, or uses a different widget class for it, fails when
 * the holder is built rather than at first use. The instance keeps the holder in target so that
 * unbind can later set every field back to null, and unbind may run only once per binding.
 */
package dk.eg.alystra.cr.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

/**
 * Implements ButterKnife's Unbinder, so whoever holds this object can release the holder's view
 * references. ButterKnife.bind, called from the holder's constructor, locates this class by the
 * holder's class name plus _ViewBinding and invokes its two-argument constructor.
 */
public class EquipmentItemViewListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; it is non-null from construction until unbind runs,
   * after which null marks the binding as released.
   */
  private EquipmentItemViewListAdapter.ViewHolder target;

  /**
   * source is the row's root view, and each lookup searches it by id. The quoted string names the
   * field in the exception message when the lookup or the cast fails, so a broken layout points
   * straight at the field involved.
   */
  public EquipmentItemViewListAdapter$ViewHolder_ViewBinding(EquipmentItemViewListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // No assignment here depends on another. The first missing or mistyped view aborts the
    // constructor, leaving target already stored and the fields before it already set.
    target.ll_equipmentDetail_root = Utils.findRequiredViewAsType(source, R.id.ll_equipmentDetail_root, "field 'll_equipmentDetail_root'", LinearLayout.class);
    target.txtEquipmentName = Utils.findRequiredViewAsType(source, R.id.txtEquipmentName, "field 'txtEquipmentName'", TextView.class);
    target.txtEquipmentDescription = Utils.findRequiredViewAsType(source, R.id.txtEquipmentDescription, "field 'txtEquipmentDescription'", TextView.class);
    target.txtEquipmentLength = Utils.findRequiredViewAsType(source, R.id.txtEquipmentLength, "field 'txtEquipmentLength'", TextView.class);
    target.txtEquipmentWidth = Utils.findRequiredViewAsType(source, R.id.txtEquipmentWidth, "field 'txtEquipmentWidth'", TextView.class);
    target.txtEquipmentHeight = Utils.findRequiredViewAsType(source, R.id.txtEquipmentHeight, "field 'txtEquipmentHeight'", TextView.class);
    target.txtEquipmentCurbWeight = Utils.findRequiredViewAsType(source, R.id.txtEquipmentCurbWeight, "field 'txtEquipmentCurbWeight'", TextView.class);
    target.txtEquipmentTotalWeight = Utils.findRequiredViewAsType(source, R.id.txtEquipmentTotalWeight, "field 'txtEquipmentTotalWeight'", TextView.class);
    // The outer container, and each of the five row containers below it, is a LinearLayout; each
    // row container is followed by its Name, Type, From and To text views. onBindViewHolder
    // addresses these five groups by position 0 to 4, so ids 1 to 5 must stay in step with its
    // arrays.
    target.equipmentLimitingValues = Utils.findRequiredViewAsType(source, R.id.equipmentLimitingValues, "field 'equipmentLimitingValues'", LinearLayout.class);
    target.equipmentLimitingValue1 = Utils.findRequiredViewAsType(source, R.id.equipmentLimitingValue1, "field 'equipmentLimitingValue1'", LinearLayout.class);
    target.txtequipmentLimitingValue1Name = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue1Name, "field 'txtequipmentLimitingValue1Name'", TextView.class);
    target.txtequipmentLimitingValue1Type = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue1Type, "field 'txtequipmentLimitingValue1Type'", TextView.class);
    target.txtequipmentLimitingValue1From = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue1From, "field 'txtequipmentLimitingValue1From'", TextView.class);
    target.txtequipmentLimitingValue1To = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue1To, "field 'txtequipmentLimitingValue1To'", TextView.class);
    target.equipmentLimitingValue2 = Utils.findRequiredViewAsType(source, R.id.equipmentLimitingValue2, "field 'equipmentLimitingValue2'", LinearLayout.class);
    target.txtequipmentLimitingValue2Name = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue2Name, "field 'txtequipmentLimitingValue2Name'", TextView.class);
    target.txtequipmentLimitingValue2Type = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue2Type, "field 'txtequipmentLimitingValue2Type'", TextView.class);
    target.txtequipmentLimitingValue2From = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue2From, "field 'txtequipmentLimitingValue2From'", TextView.class);
    target.txtequipmentLimitingValue2To = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue2To, "field 'txtequipmentLimitingValue2To'", TextView.class);
    target.equipmentLimitingValue3 = Utils.findRequiredViewAsType(source, R.id.equipmentLimitingValue3, "field 'equipmentLimitingValue3'", LinearLayout.class);
    target.txtequipmentLimitingValue3Name = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue3Name, "field 'txtequipmentLimitingValue3Name'", TextView.class);
    target.txtequipmentLimitingValue3Type = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue3Type, "field 'txtequipmentLimitingValue3Type'", TextView.class);
    target.txtequipmentLimitingValue3From = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue3From, "field 'txtequipmentLimitingValue3From'", TextView.class);
    target.txtequipmentLimitingValue3To = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue3To, "field 'txtequipmentLimitingValue3To'", TextView.class);
    target.equipmentLimitingValue4 = Utils.findRequiredViewAsType(source, R.id.equipmentLimitingValue4, "field 'equipmentLimitingValue4'", LinearLayout.class);
    target.txtequipmentLimitingValue4Name = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue4Name, "field 'txtequipmentLimitingValue4Name'", TextView.class);
    target.txtequipmentLimitingValue4Type = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue4Type, "field 'txtequipmentLimitingValue4Type'", TextView.class);
    target.txtequipmentLimitingValue4From = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue4From, "field 'txtequipmentLimitingValue4From'", TextView.class);
    target.txtequipmentLimitingValue4To = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue4To, "field 'txtequipmentLimitingValue4To'", TextView.class);
    target.equipmentLimitingValue5 = Utils.findRequiredViewAsType(source, R.id.equipmentLimitingValue5, "field 'equipmentLimitingValue5'", LinearLayout.class);
    target.txtequipmentLimitingValue5Name = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue5Name, "field 'txtequipmentLimitingValue5Name'", TextView.class);
    target.txtequipmentLimitingValue5Type = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue5Type, "field 'txtequipmentLimitingValue5Type'", TextView.class);
    target.txtequipmentLimitingValue5From = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue5From, "field 'txtequipmentLimitingValue5From'", TextView.class);
    target.txtequipmentLimitingValue5To = Utils.findRequiredViewAsType(source, R.id.txtequipmentLimitingValue5To, "field 'txtequipmentLimitingValue5To'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local and clearing the field before touching the holder means a second
    // unbind call hits the null check and throws IllegalStateException instead of silently running
    // again.
    EquipmentItemViewListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the holder's references to the row's widgets, so any holder
    // code that reads these fields after unbind gets null.
    target.ll_equipmentDetail_root = null;
    target.txtEquipmentName = null;
    target.txtEquipmentDescription = null;
    target.txtEquipmentLength = null;
    target.txtEquipmentWidth = null;
    target.txtEquipmentHeight = null;
    target.txtEquipmentCurbWeight = null;
    target.txtEquipmentTotalWeight = null;
    target.equipmentLimitingValues = null;
    target.equipmentLimitingValue1 = null;
    target.txtequipmentLimitingValue1Name = null;
    target.txtequipmentLimitingValue1Type = null;
    target.txtequipmentLimitingValue1From = null;
    target.txtequipmentLimitingValue1To = null;
    target.equipmentLimitingValue2 = null;
    target.txtequipmentLimitingValue2Name = null;
    target.txtequipmentLimitingValue2Type = null;
    target.txtequipmentLimitingValue2From = null;
    target.txtequipmentLimitingValue2To = null;
    target.equipmentLimitingValue3 = null;
    target.txtequipmentLimitingValue3Name = null;
    target.txtequipmentLimitingValue3Type = null;
    target.txtequipmentLimitingValue3From = null;
    target.txtequipmentLimitingValue3To = null;
    target.equipmentLimitingValue4 = null;
    target.txtequipmentLimitingValue4Name = null;
    target.txtequipmentLimitingValue4Type = null;
    target.txtequipmentLimitingValue4From = null;
    target.txtequipmentLimitingValue4To = null;
    target.equipmentLimitingValue5 = null;
    target.txtequipmentLimitingValue5Name = null;
    target.txtequipmentLimitingValue5Type = null;
    target.txtequipmentLimitingValue5From = null;
    target.txtequipmentLimitingValue5To = null;
  }
}
