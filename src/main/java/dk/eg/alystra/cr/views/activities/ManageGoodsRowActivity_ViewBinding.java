/*
 * Connects the view fields of ManageGoodsRowActivity to views found under a root view: paired
 * minus/plus images and edit boxes for quantity, weight, load meters, pallet places and volume,
 * unit labels with edit boxes for length, width and height, a goods type spinner and a stackable
 * switch. Clicks on the apply-volume label go to applyVolume; unbind clears every field and that
 * listener.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

import fr.ganfra.materialspinner.MaterialSpinner;

public class ManageGoodsRowActivity_ViewBinding implements Unbinder {
  private ManageGoodsRowActivity target;

  private View tvApplyVolumeView;

  /**
   * Uses the window's decor view as root, so the activity's content view must be set before this
   * runs.
   */
  public ManageGoodsRowActivity_ViewBinding(ManageGoodsRowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of another type throws an exception that
   * names the field, so the layout must contain all these views.
   */
  public ManageGoodsRowActivity_ViewBinding(final ManageGoodsRowActivity target, View source) {
    this.target = target;

    View view;
    target.spinnerGoodsType = Utils.findRequiredViewAsType(source, R.id.spinnerGoodsType, "field 'spinnerGoodsType'", MaterialSpinner.class);
    target.iv_quantityMinus = Utils.findRequiredViewAsType(source, R.id.manageGood_iv_quantityMinus, "field 'iv_quantityMinus'", ImageView.class);
    target.et_quantity = Utils.findRequiredViewAsType(source, R.id.manageGood_et_quantity, "field 'et_quantity'", EditText.class);
    target.iv_quantityPlus = Utils.findRequiredViewAsType(source, R.id.manageGood_iv_quantityPlus, "field 'iv_quantityPlus'", ImageView.class);
    target.iv_weightMinus = Utils.findRequiredViewAsType(source, R.id.manageGood_iv_weightMinus, "field 'iv_weightMinus'", ImageView.class);
    target.et_weight = Utils.findRequiredViewAsType(source, R.id.manageGood_et_weight, "field 'et_weight'", EditText.class);
    target.iv_weightPlus = Utils.findRequiredViewAsType(source, R.id.manageGood_iv_weightPlus, "field 'iv_weightPlus'", ImageView.class);
    target.iv_loadMetersMinus = Utils.findRequiredViewAsType(source, R.id.manageGood_iv_loadMetersMinus, "field 'iv_loadMetersMinus'", ImageView.class);
    target.et_loadMeters = Utils.findRequiredViewAsType(source, R.id.manageGood_et_loadMeters, "field 'et_loadMeters'", EditText.class);
    target.iv_loadMetersPlus = Utils.findRequiredViewAsType(source, R.id.manageGood_iv_loadMetersPlus, "field 'iv_loadMetersPlus'", ImageView.class);
    target.iv_palletPlacesMinus = Utils.findRequiredViewAsType(source, R.id.manageGood_iv_palletPlacesMinus, "field 'iv_palletPlacesMinus'", ImageView.class);
    target.et_palletPlaces = Utils.findRequiredViewAsType(source, R.id.manageGood_et_palletPlaces, "field 'et_palletPlaces'", EditText.class);
    target.iv_palletPlacesPlus = Utils.findRequiredViewAsType(source, R.id.manageGood_iv_palletPlacesPlus, "field 'iv_palletPlacesPlus'", ImageView.class);
    target.iv_volumeMinus = Utils.findRequiredViewAsType(source, R.id.manageGood_iv_volumeMinus, "field 'iv_volumeMinus'", ImageView.class);
    target.et_volume = Utils.findRequiredViewAsType(source, R.id.manageGood_et_volume, "field 'et_volume'", EditText.class);
    target.iv_volumePlus = Utils.findRequiredViewAsType(source, R.id.manageGood_iv_volumePlus, "field 'iv_volumePlus'", ImageView.class);
    target.tv_lengthUnit = Utils.findRequiredViewAsType(source, R.id.manageGood_tv_lengthUnit, "field 'tv_lengthUnit'", TextView.class);
    target.et_length = Utils.findRequiredViewAsType(source, R.id.manageGood_et_length, "field 'et_length'", EditText.class);
    target.tv_widthUnit = Utils.findRequiredViewAsType(source, R.id.manageGood_tv_widthUnit, "field 'tv_widthUnit'", TextView.class);
    target.et_width = Utils.findRequiredViewAsType(source, R.id.manageGood_et_width, "field 'et_width'", EditText.class);
    target.tv_heightUnit = Utils.findRequiredViewAsType(source, R.id.manageGood_tv_heightUnit, "field 'tv_heightUnit'", TextView.class);
    target.et_height = Utils.findRequiredViewAsType(source, R.id.manageGood_et_height, "field 'et_height'", EditText.class);
    // Looked up as a plain view first, so the same object can receive the click listener and be
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.manageGood_tv_applyVolume, "field 'tv_applyVolume' and method 'applyVolume'");
    target.tv_applyVolume = Utils.castView(view, R.id.manageGood_tv_applyVolume, "field 'tv_applyVolume'", TextView.class);
    tvApplyVolumeView = view;
    // The debouncing listener drops rapid repeat clicks; applyVolume is called with no argument,
    // so it gets no access to the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.applyVolume();
      }
    });
    // Bound last, after the click wiring, with the same required-view rule as the other fields.
    target.s_stackable = Utils.findRequiredViewAsType(source, R.id.manageGood_s_stackable, "field 's_stackable'", Switch.class);
  }

  @Override
  public void unbind() {
    ManageGoodsRowActivity target = this.target;
    // Guards against a second unbind, which would throw because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field releases the views so the activity no longer holds them after unbinding.
    target.spinnerGoodsType = null;
    target.iv_quantityMinus = null;
    target.et_quantity = null;
    target.iv_quantityPlus = null;
    target.iv_weightMinus = null;
    target.et_weight = null;
    target.iv_weightPlus = null;
    target.iv_loadMetersMinus = null;
    target.et_loadMeters = null;
    target.iv_loadMetersPlus = null;
    target.iv_palletPlacesMinus = null;
    target.et_palletPlaces = null;
    target.iv_palletPlacesPlus = null;
    target.iv_volumeMinus = null;
    target.et_volume = null;
    target.iv_volumePlus = null;
    target.tv_lengthUnit = null;
    target.et_length = null;
    target.tv_widthUnit = null;
    target.et_width = null;
    target.tv_heightUnit = null;
    target.et_height = null;
    target.tv_applyVolume = null;
    target.s_stackable = null;

    // Removes the listener, which keeps a reference to the activity, then drops the saved view.
    tvApplyVolumeView.setOnClickListener(null);
    tvApplyVolumeView = null;
  }
}
