/*
 * Binds the activity's annotated view fields by id under a source view and releases them again.
 * Each lookup fails with a message naming the field if the view is missing or has the wrong type.
 * unbind nulls every bound field and may be called only once.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.utils.SignatureView;

public class StakeholderConfirmationActivity_ViewBinding implements Unbinder {
  private StakeholderConfirmationActivity target;

  public StakeholderConfirmationActivity_ViewBinding(StakeholderConfirmationActivity target) {
    // The default source is the window's decor view, so the views must already be inflated by
    // setContentView when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public StakeholderConfirmationActivity_ViewBinding(StakeholderConfirmationActivity target,
      View source) {
    this.target = target;

    // The quoted description names the field in the error raised when the id is absent or its view
    // is not an ImageView.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.stakeholder_et_name, "field 'et_name'", EditText.class);
    target.et_organization = Utils.findRequiredViewAsType(source, R.id.stakeholder_et_organization, "field 'et_organization'", EditText.class);
    target.et_identity = Utils.findRequiredViewAsType(source, R.id.stakeholder_et_identity, "field 'et_identity'", EditText.class);
    target.btnSign = Utils.findRequiredViewAsType(source, R.id.btnSign, "field 'btnSign'", Button.class);
    target.signatureLayout = Utils.findRequiredViewAsType(source, R.id.signatureLayout, "field 'signatureLayout'", LinearLayout.class);
    target.signatureView = Utils.findRequiredViewAsType(source, R.id.signatureView, "field 'signatureView'", SignatureView.class);
    target.signatureClear = Utils.findRequiredViewAsType(source, R.id.signatureClear, "field 'signatureClear'", Button.class);
    target.signatureDone = Utils.findRequiredViewAsType(source, R.id.signatureDone, "field 'signatureDone'", Button.class);
  }

  @Override
  public void unbind() {
    StakeholderConfirmationActivity target = this.target;
    // A second unbind throws. The target reference is cleared before the fields, so the binding no
    // longer holds on to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.et_name = null;
    target.et_organization = null;
    target.et_identity = null;
    target.btnSign = null;
    target.signatureLayout = null;
    target.signatureView = null;
    target.signatureClear = null;
    target.signatureDone = null;
  }
}
