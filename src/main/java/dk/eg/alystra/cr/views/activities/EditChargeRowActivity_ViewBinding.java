/*
 * Binds the charge-row editing screen's views to fields of EditChargeRowActivity and sends clicks
 * on six areas to its handler methods. The constructors find each view under a root view and
 * assign it to the target. For the clickable areas, the same view is also kept in a private field
 * and given a debouncing listener that calls back into the target. unbind() reverses both steps:
 * it nulls the target's view fields, then removes each listener through the kept views and drops
 * them.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

import fr.ganfra.materialspinner.MaterialSpinner;

public class EditChargeRowActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null means the bindings were already cleared.
   */
  private EditChargeRowActivity target;

  /**
   * The six views below are kept only so unbind() can remove their click listeners. The target's
   * fields are nulled first, and the attach-file view has no field on the target at all.
   */
  private View referencesFolderClickView;
  private View documentsFolderClickView;
  private View takePhotoClickView;
  private View selectImageClickView;
  private View freeTextsFolderClickView;
  private View attachFileClickView;

  /**
   * Searches from the window decor view, which needs the content view to be set before this runs.
   */
  public EditChargeRowActivity_ViewBinding(EditChargeRowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners capture it, and each one calls back into the
   * activity passed here. Any lookup throws IllegalStateException naming the quoted field or
   * method when the id is absent or the view has a different class.
   */
  public EditChargeRowActivity_ViewBinding(final EditChargeRowActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up untyped, cast for the target field, saved
    // for unbind(), and then given its listener.
    View view;
    target.editCharge_pb_progress = Utils.findRequiredViewAsType(source, R.id.editCharge_pb_progress, "field 'editCharge_pb_progress'", ProgressBar.class);
    // The requested class must match the layout element, so these lookups fail if the layout uses
    // a plain Spinner instead of MaterialSpinner.
    target.articleGroupSpinner = Utils.findRequiredViewAsType(source, R.id.editCharge_ms_articleGroupSpinner, "field 'articleGroupSpinner'", MaterialSpinner.class);
    target.articleSpinner = Utils.findRequiredViewAsType(source, R.id.editCharge_ms_articleSpinner, "field 'articleSpinner'", MaterialSpinner.class);
    target.editArticle = Utils.findRequiredViewAsType(source, R.id.editCharge_iv_edit, "field 'editArticle'", ImageView.class);
    target.specification = Utils.findRequiredViewAsType(source, R.id.editCharge_et_specification, "field 'specification'", TextView.class);
    target.quantityLayout = Utils.findRequiredViewAsType(source, R.id.editCharge_ll_quantityLayout, "field 'quantityLayout'", LinearLayout.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.editCharge_et_quantity, "field 'quantity'", EditText.class);
    target.quantityUnit = Utils.findRequiredViewAsType(source, R.id.editCharge_tv_quantityUnit, "field 'quantityUnit'", TextView.class);
    target.removeQuantity = Utils.findRequiredViewAsType(source, R.id.editCharge_iv_removeQuantity, "field 'removeQuantity'", ImageView.class);
    target.matrixLayout = Utils.findRequiredViewAsType(source, R.id.editCharge_ll_matrixLayout, "field 'matrixLayout'", LinearLayout.class);
    target.xValue = Utils.findRequiredViewAsType(source, R.id.editCharge_et_xValue, "field 'xValue'", EditText.class);
    target.xUnit = Utils.findRequiredViewAsType(source, R.id.editCharge_tv_xUnit, "field 'xUnit'", TextView.class);
    target.removeXValue = Utils.findRequiredViewAsType(source, R.id.editCharge_iv_removeXValue, "field 'removeXValue'", ImageView.class);
    target.yValue = Utils.findRequiredViewAsType(source, R.id.editCharge_et_yValue, "field 'yValue'", EditText.class);
    target.yUnit = Utils.findRequiredViewAsType(source, R.id.editCharge_tv_yUnit, "field 'yUnit'", TextView.class);
    target.removeYValue = Utils.findRequiredViewAsType(source, R.id.editCharge_iv_removeYValue, "field 'removeYValue'", ImageView.class);
    target.referencesOuter = Utils.findRequiredViewAsType(source, R.id.editCharge_ll_referencesOuter, "field 'referencesOuter'", LinearLayout.class);
    // Clickable views are fetched once with findRequiredView and cast separately, so one View
    // instance serves as the target field, the listener owner and the saved reference.
    view = Utils.findRequiredView(source, R.id.editCharge_ll_referencesFolder, "field 'referencesFolder' and method 'referencesFolderClick'");
    target.referencesFolder = Utils.castView(view, R.id.editCharge_ll_referencesFolder, "field 'referencesFolder'", LinearLayout.class);
    referencesFolderClickView = view;
    // DebouncingOnClickListener drops extra clicks that arrive before it re-enables itself, so a
    // fast double tap calls referencesFolderClick() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.referencesFolderClick();
      }
    });
    target.referencesLayout = Utils.findRequiredViewAsType(source, R.id.editCharge_ll_referencesLayout, "field 'referencesLayout'", LinearLayout.class);
    target.referenceTypeSpinner = Utils.findRequiredViewAsType(source, R.id.editCharge_ms_referenceTypeSpinner, "field 'referenceTypeSpinner'", MaterialSpinner.class);
    target.referenceValue = Utils.findRequiredViewAsType(source, R.id.editCharge_et_referenceValue, "field 'referenceValue'", EditText.class);
    target.referencesList = Utils.findRequiredViewAsType(source, R.id.editCharge_ll_referencesList, "field 'referencesList'", LinearLayout.class);
    target.documentsOuter = Utils.findRequiredViewAsType(source, R.id.editCharge_ll_documentsOuter, "field 'documentsOuter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.editCharge_ll_documentsFolder, "field 'documentsFolder' and method 'documentsFolderClick'");
    target.documentsFolder = Utils.castView(view, R.id.editCharge_ll_documentsFolder, "field 'documentsFolder'", LinearLayout.class);
    documentsFolderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.documentsFolderClick();
      }
    });
    target.documentsLayout = Utils.findRequiredViewAsType(source, R.id.editCharge_ll_documentsLayout, "field 'documentsLayout'", LinearLayout.class);
    // editCharge_s_documentType is a platform Spinner, unlike the MaterialSpinner fields above.
    target.editCharge_s_documentType = Utils.findRequiredViewAsType(source, R.id.editCharge_s_documentType, "field 'editCharge_s_documentType'", Spinner.class);
    target.editCharge_et_identity = Utils.findRequiredViewAsType(source, R.id.editCharge_et_identity, "field 'editCharge_et_identity'", EditText.class);
    target.editCharge_et_description = Utils.findRequiredViewAsType(source, R.id.editCharge_et_description, "field 'editCharge_et_description'", EditText.class);
    view = Utils.findRequiredView(source, R.id.editCharge_ll_takePhoto, "field 'editCharge_ll_takePhoto' and method 'takePhoto'");
    target.editCharge_ll_takePhoto = Utils.castView(view, R.id.editCharge_ll_takePhoto, "field 'editCharge_ll_takePhoto'", LinearLayout.class);
    takePhotoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
    // The handler name differs from the id: a click on editCharge_ll_selectImage calls
    // pickPhoto(), just as editCharge_ll_takePhoto calls takePhoto().
    view = Utils.findRequiredView(source, R.id.editCharge_ll_selectImage, "field 'editCharge_ll_selectImage' and method 'pickPhoto'");
    target.editCharge_ll_selectImage = Utils.castView(view, R.id.editCharge_ll_selectImage, "field 'editCharge_ll_selectImage'", LinearLayout.class);
    selectImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickPhoto();
      }
    });
    target.editCharge_iv_imagePreview = Utils.findRequiredViewAsType(source, R.id.editCharge_iv_imagePreview, "field 'editCharge_iv_imagePreview'", ImageView.class);
    target.editCharge_tv_filePreview = Utils.findRequiredViewAsType(source, R.id.editCharge_tv_filePreview, "field 'editCharge_tv_filePreview'", TextView.class);
    target.editCharge_tv_documentOverwriteWarning = Utils.findRequiredViewAsType(source, R.id.editCharge_tv_documentOverwriteWarning, "field 'editCharge_tv_documentOverwriteWarning'", TextView.class);
    target.freeTextsOuter = Utils.findRequiredViewAsType(source, R.id.editCharge_ll_freeTextsOuter, "field 'freeTextsOuter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.editCharge_ll_freeTextsFolder, "field 'freeTextsFolder' and method 'freeTextsFolderClick'");
    target.freeTextsFolder = Utils.castView(view, R.id.editCharge_ll_freeTextsFolder, "field 'freeTextsFolder'", LinearLayout.class);
    freeTextsFolderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.freeTextsFolderClick();
      }
    });
    target.freeTextsLayout = Utils.findRequiredViewAsType(source, R.id.editCharge_ll_freeTextsLayout, "field 'freeTextsLayout'", LinearLayout.class);
    target.freeText1 = Utils.findRequiredViewAsType(source, R.id.editCharge_et_freeText1, "field 'freeText1'", EditText.class);
    target.freeText2 = Utils.findRequiredViewAsType(source, R.id.editCharge_et_freeText2, "field 'freeText2'", EditText.class);
    target.freeText3 = Utils.findRequiredViewAsType(source, R.id.editCharge_et_freeText3, "field 'freeText3'", EditText.class);
    target.freeText4 = Utils.findRequiredViewAsType(source, R.id.editCharge_et_freeText4, "field 'freeText4'", EditText.class);
    // The attach-file area is bound only for its click. No target field receives it, so
    // attachFileClickView is the only reference from which its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.editCharge_ll_attachFile, "method 'selectPdf'");
    attachFileClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPdf();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing this.target first makes a repeated unbind() throw at once. Otherwise it would reach
    // the saved click views, which are already null, and fail with NullPointerException.
    EditChargeRowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view field in binding order; after this the activity must not read them.
    target.editCharge_pb_progress = null;
    target.articleGroupSpinner = null;
    target.articleSpinner = null;
    target.editArticle = null;
    target.specification = null;
    target.quantityLayout = null;
    target.quantity = null;
    target.quantityUnit = null;
    target.removeQuantity = null;
    target.matrixLayout = null;
    target.xValue = null;
    target.xUnit = null;
    target.removeXValue = null;
    target.yValue = null;
    target.yUnit = null;
    target.removeYValue = null;
    target.referencesOuter = null;
    target.referencesFolder = null;
    target.referencesLayout = null;
    target.referenceTypeSpinner = null;
    target.referenceValue = null;
    target.referencesList = null;
    target.documentsOuter = null;
    target.documentsFolder = null;
    target.documentsLayout = null;
    target.editCharge_s_documentType = null;
    target.editCharge_et_identity = null;
    target.editCharge_et_description = null;
    target.editCharge_ll_takePhoto = null;
    target.editCharge_ll_selectImage = null;
    target.editCharge_iv_imagePreview = null;
    target.editCharge_tv_filePreview = null;
    target.editCharge_tv_documentOverwriteWarning = null;
    target.freeTextsOuter = null;
    target.freeTextsFolder = null;
    target.freeTextsLayout = null;
    target.freeText1 = null;
    target.freeText2 = null;
    target.freeText3 = null;
    target.freeText4 = null;

    // The listeners capture the activity, so removing them breaks the view-to-activity link. Each
    // saved view is then set to null, so the binding holds no view once unbind() returns.
    referencesFolderClickView.setOnClickListener(null);
    referencesFolderClickView = null;
    documentsFolderClickView.setOnClickListener(null);
    documentsFolderClickView = null;
    takePhotoClickView.setOnClickListener(null);
    takePhotoClickView = null;
    selectImageClickView.setOnClickListener(null);
    selectImageClickView = null;
    freeTextsFolderClickView.setOnClickListener(null);
    freeTextsFolderClickView = null;
    attachFileClickView.setOnClickListener(null);
    attachFileClickView = null;
  }
}
