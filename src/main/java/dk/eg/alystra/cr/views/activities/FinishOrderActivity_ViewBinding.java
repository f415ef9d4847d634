/*
 * Binds the views of the finish-order screen to fields of FinishOrderActivity, and later clears
 * them. The constructor looks up each view by resource id under a root view. It casts each one to
 * the field's declared type using ButterKnife's Utils.findRequiredViewAsType, which throws an
 * IllegalStateException naming the field when the view is missing or has another class. unbind()
 * reverses this by nulling every field set here and dropping its reference to the activity, so
 * each binding object can be unbound only once.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.switchmaterial.SwitchMaterial;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.utils.SignatureView;

import fr.ganfra.materialspinner.MaterialSpinner;

/**
 * Implements ButterKnife's Unbinder, the handle whose unbind() undoes the assignments this
 * constructor makes on target.
 */
public class FinishOrderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). There a null value marks the binding as spent, and
   * a second call is rejected.
   */
  private FinishOrderActivity target;

  /**
   * Activity form: searches the whole window decor view, which holds whatever setContentView
   * installed. The layout must therefore already be inflated, or the first lookup throws.
   */
  public FinishOrderActivity_ViewBinding(FinishOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root that every id is resolved under. Lookups run top to bottom and do not
   * depend on each other. If one throws, target has already been stored and earlier fields stay
   * assigned on the activity.
   */
  public FinishOrderActivity_ViewBinding(FinishOrderActivity target, View source) {
    this.target = target;

    // Each call pairs a resource id with a description string and a class. The string only feeds
    // the error message. The class decides the cast, so the layout view must be that class or a
    // subclass.
    target.ll_headerLayout = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_headerLayout, "field 'll_headerLayout'", LinearLayout.class);
    target.ll_subWorkFlowLayout = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_subWorkFlowLayout, "field 'll_subWorkFlowLayout'", LinearLayout.class);
    target.tv_subWorkFlow = Utils.findRequiredViewAsType(source, R.id.finishOrder_tv_subWorkFlow, "field 'tv_subWorkFlow'", TextView.class);
    target.ll_assetTypeLayout = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_assetTypeLayout, "field 'll_assetTypeLayout'", LinearLayout.class);
    target.tv_assetType = Utils.findRequiredViewAsType(source, R.id.finishOrder_tv_assetType, "field 'tv_assetType'", TextView.class);
    target.iv_editAssetType = Utils.findRequiredViewAsType(source, R.id.finishOrder_iv_editAssetType, "field 'iv_editAssetType'", ImageView.class);
    target.ll_replacedOrReusedLayout = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_replacedOrReusedLayout, "field 'll_replacedOrReusedLayout'", LinearLayout.class);
    target.s_containerWasReplaced = Utils.findRequiredViewAsType(source, R.id.finishOrder_s_containerWasReplaced, "field 's_containerWasReplaced'", SwitchMaterial.class);
    // The field name is not derived from the id here: it binds
    // finishOrder_ll_deployedAssetIndividualLayout. Renaming either one means changing this line,
    // the layout and the matching null in unbind().
    target.ll_depoyedAssetIndividualLayout = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_deployedAssetIndividualLayout, "field 'll_depoyedAssetIndividualLayout'", LinearLayout.class);
    target.label_deployedAssetId = Utils.findRequiredViewAsType(source, R.id.finishOrder_tv_deployedAssetId, "field 'label_deployedAssetId'", TextView.class);
    target.et_deployedAssetId = Utils.findRequiredViewAsType(source, R.id.finishOrder_et_deployedAssetId, "field 'et_deployedAssetId'", EditText.class);
    // Bound as EditText whatever its prefix says, so the view under this id must be an EditText. A
    // plain TextView there would make the cast fail and the constructor throw.
    target.tv_deployedAssetString = Utils.findRequiredViewAsType(source, R.id.finishOrder_tv_deployedAssetString, "field 'tv_deployedAssetString'", EditText.class);
    // RecyclerViews are only located here. Adapters and layout managers are not attached by this
    // binding.
    target.rv_deployedAssetIndividuals = Utils.findRequiredViewAsType(source, R.id.finishOrder_rv_deployedAssetIndividuals, "field 'rv_deployedAssetIndividuals'", RecyclerView.class);
    target.ll_returnedAssetIndividualLayout = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_returnedAssetIndividualLayout, "field 'll_returnedAssetIndividualLayout'", LinearLayout.class);
    target.label_returnedAssetId = Utils.findRequiredViewAsType(source, R.id.finishOrder_tv_returnedAssetId, "field 'label_returnedAssetId'", TextView.class);
    target.et_returnedAssetId = Utils.findRequiredViewAsType(source, R.id.finishOrder_et_returnedAssetId, "field 'et_returnedAssetId'", EditText.class);
    target.tv_returnedAssetString = Utils.findRequiredViewAsType(source, R.id.finishOrder_tv_returnedAssetString, "field 'tv_returnedAssetString'", EditText.class);
    target.rv_returnedAssetIndividuals = Utils.findRequiredViewAsType(source, R.id.finishOrder_rv_returnedAssetIndividuals, "field 'rv_returnedAssetIndividuals'", RecyclerView.class);
    target.label_depotLocation = Utils.findRequiredViewAsType(source, R.id.finishOrder_tv_depotLocation, "field 'label_depotLocation'", TextView.class);
    target.et_depotLocation = Utils.findRequiredViewAsType(source, R.id.finishOrder_et_depotLocation, "field 'et_depotLocation'", EditText.class);
    target.rv_depotLocations = Utils.findRequiredViewAsType(source, R.id.finishOrder_rv_depotLocations, "field 'rv_depotLocations'", RecyclerView.class);
    target.tv_depotLocationAddress = Utils.findRequiredViewAsType(source, R.id.finishOrder_tv_depotLocationAddress, "field 'tv_depotLocationAddress'", TextView.class);
    target.ll_tipLocationLayout = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_tipLocationLayout, "field 'll_tipLocationLayout'", LinearLayout.class);
    // Cast to TextView, not ImageView, because the class argument rules and the field prefix does
    // not. Code using this field gets a TextView.
    target.iv_tipLocationHeader = Utils.findRequiredViewAsType(source, R.id.finishOrder_tv_tipLocationHeader, "field 'iv_tipLocationHeader'", TextView.class);
    target.label_tipLocation = Utils.findRequiredViewAsType(source, R.id.finishOrder_tv_tipLocation, "field 'label_tipLocation'", TextView.class);
    target.et_tipLocation = Utils.findRequiredViewAsType(source, R.id.finishOrder_et_tipLocation, "field 'et_tipLocation'", EditText.class);
    target.rv_tipLocations = Utils.findRequiredViewAsType(source, R.id.finishOrder_rv_tipLocations, "field 'rv_tipLocations'", RecyclerView.class);
    target.tv_tipLocationAddress = Utils.findRequiredViewAsType(source, R.id.finishOrder_tv_tipLocationAddress, "field 'tv_tipLocationAddress'", TextView.class);
    target.iv_tipLocationClear = Utils.findRequiredViewAsType(source, R.id.finishOrder_iv_tipLocationClear, "field 'iv_tipLocationClear'", ImageView.class);
    // The MaterialSpinner class comes from the fr.ganfra library, so the layout must declare that
    // exact widget class for this cast to succeed.
    target.locationSpinnerLayout = Utils.findRequiredViewAsType(source, R.id.finishOrder_locationSpinnerLayout, "field 'locationSpinnerLayout'", LinearLayout.class);
    target.locationSpinner = Utils.findRequiredViewAsType(source, R.id.finishOrder_locationSpinner, "field 'locationSpinner'", MaterialSpinner.class);
    // This id and the next few (fldId, btnSign, signatureLayout, signatureView and the signature
    // buttons) lack the finishOrder_ prefix. findViewById returns the first match in the tree
    // under source, so a duplicate id in an included layout would bind that view instead.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.ll_confirmation = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_confirmation, "field 'll_confirmation'", LinearLayout.class);
    target.labelAckByName = Utils.findRequiredViewAsType(source, R.id.finishOrder_tv_ackByName, "field 'labelAckByName'", TextView.class);
    target.ackByName = Utils.findRequiredViewAsType(source, R.id.finishOrder_et_ackByName, "field 'ackByName'", EditText.class);
    target.fldId = Utils.findRequiredViewAsType(source, R.id.fldId, "field 'fldId'", EditText.class);
    target.btnSign = Utils.findRequiredViewAsType(source, R.id.btnSign, "field 'btnSign'", Button.class);
    target.signatureLayout = Utils.findRequiredViewAsType(source, R.id.signatureLayout, "field 'signatureLayout'", LinearLayout.class);
    // SignatureView is the app's own view class, and the layout must use it or a subclass under
    // this id.
    target.signatureView = Utils.findRequiredViewAsType(source, R.id.signatureView, "field 'signatureView'", SignatureView.class);
    target.signatureClear = Utils.findRequiredViewAsType(source, R.id.signatureClear, "field 'signatureClear'", Button.class);
    target.signatureDone = Utils.findRequiredViewAsType(source, R.id.signatureDone, "field 'signatureDone'", Button.class);
    // The e-mail and quantities blocks below follow the same pattern. Each of their ids must exist
    // in the layout even when the block is hidden, because findRequiredViewAsType accepts no
    // absent view.
    target.ll_EmailsLayout = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_EmailsLayout, "field 'll_EmailsLayout'", LinearLayout.class);
    target.s_emailConfirmation = Utils.findRequiredViewAsType(source, R.id.finishOrder_s_emailConfirmation, "field 's_emailConfirmation'", SwitchMaterial.class);
    target.ll_emailList = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_emailList, "field 'll_emailList'", LinearLayout.class);
    target.ll_emailInputLayout = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_emailInputLayout, "field 'll_emailInputLayout'", LinearLayout.class);
    target.et_emailInput = Utils.findRequiredViewAsType(source, R.id.finishOrder_et_emailInput, "field 'et_emailInput'", EditText.class);
    target.rv_emailOptions = Utils.findRequiredViewAsType(source, R.id.finishOrder_rv_emailOptions, "field 'rv_emailOptions'", RecyclerView.class);
    target.iv_addEmail = Utils.findRequiredViewAsType(source, R.id.finishOrder_iv_addEmail, "field 'iv_addEmail'", ImageView.class);
    target.quantitiesBlock = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_quantities, "field 'quantitiesBlock'", LinearLayout.class);
    target.quantitiesHeaderLayout = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_quantitiesHeaderLayout, "field 'quantitiesHeaderLayout'", LinearLayout.class);
    target.quantitiesHeader = Utils.findRequiredViewAsType(source, R.id.finishOrder_tv_quantitiesHeader, "field 'quantitiesHeader'", TextView.class);
    target.quantitiesArrow = Utils.findRequiredViewAsType(source, R.id.finishOrder_iv_quantitiesArrow, "field 'quantitiesArrow'", ImageView.class);
    target.quantities_iv_fullscreen = Utils.findRequiredViewAsType(source, R.id.finishOrder_iv_quantitiesFullscreen, "field 'quantities_iv_fullscreen'", ImageView.class);
    target.ll_quantitiesList = Utils.findRequiredViewAsType(source, R.id.finishOrder_ll_quantitiesList, "field 'll_quantitiesList'", LinearLayout.class);
  }

  /**
   * Detaches the activity from its views. After this, every field listed below reads null until a
   * new binding is constructed.
   */
  @Override
  public void unbind() {
    // Copies the field into a local so the activity is still reachable for the nulling below after
    // the field itself is cleared.
    FinishOrderActivity target = this.target;
    // A repeated call finds target already null and throws with this message. Callers must
    // therefore call unbind exactly once per binding instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means this object no longer keeps the activity reachable,
    // whatever happens to the binding object afterwards.
    this.target = null;

    // Mirrors the constructor one-for-one and in the same order. A new binding needs its own line
    // here, or that view stays referenced by the activity after unbind.
    target.ll_headerLayout = null;
    target.ll_subWorkFlowLayout = null;
    target.tv_subWorkFlow = null;
    target.ll_assetTypeLayout = null;
    target.tv_assetType = null;
    target.iv_editAssetType = null;
    target.ll_replacedOrReusedLayout = null;
    target.s_containerWasReplaced = null;
    target.ll_depoyedAssetIndividualLayout = null;
    target.label_deployedAssetId = null;
    target.et_deployedAssetId = null;
    target.tv_deployedAssetString = null;
    target.rv_deployedAssetIndividuals = null;
    target.ll_returnedAssetIndividualLayout = null;
    target.label_returnedAssetId = null;
    target.et_returnedAssetId = null;
    target.tv_returnedAssetString = null;
    target.rv_returnedAssetIndividuals = null;
    target.label_depotLocation = null;
    target.et_depotLocation = null;
    target.rv_depotLocations = null;
    target.tv_depotLocationAddress = null;
    target.ll_tipLocationLayout = null;
    target.iv_tipLocationHeader = null;
    target.label_tipLocation = null;
    target.et_tipLocation = null;
    target.rv_tipLocations = null;
    target.tv_tipLocationAddress = null;
    target.iv_tipLocationClear = null;
    target.locationSpinnerLayout = null;
    target.locationSpinner = null;
    target.image = null;
    target.ll_confirmation = null;
    target.labelAckByName = null;
    target.ackByName = null;
    // fldId and ackByName are both EditTexts and are cleared like the rest. No text or state is
    // saved before the reference is dropped.
    target.fldId = null;
    target.btnSign = null;
    target.signatureLayout = null;
    target.signatureView = null;
    target.signatureClear = null;
    target.signatureDone = null;
    target.ll_EmailsLayout = null;
    target.s_emailConfirmation = null;
    target.ll_emailList = null;
    target.ll_emailInputLayout = null;
    target.et_emailInput = null;
    target.rv_emailOptions = null;
    target.iv_addEmail = null;
    target.quantitiesBlock = null;
    target.quantitiesHeaderLayout = null;
    target.quantitiesHeader = null;
    target.quantitiesArrow = null;
    target.quantities_iv_fullscreen = null;
    // Last field bound by the constructor. Once it is nulled, the activity holds none of the views
    // this binding assigned.
    target.ll_quantitiesList = null;
  }
}
