/*
 * Connects the views of a DeliverOrderGroupActivity layout to the activity's fields and later
 * disconnects them. The constructor looks up each view by id under a root view and stores it in
 * the matching field. unbind sets the same fields to null, so the activity no longer holds the
 * view tree. The binding keeps the activity only until unbind, which can run once.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.utils.SignatureView;

/**
 * Binds the views of DeliverOrderGroupActivity. Each lookup throws if the id is missing or the view
 * has another type.
 */
public class DeliverOrderGroupActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private DeliverOrderGroupActivity target;

  public DeliverOrderGroupActivity_ViewBinding(DeliverOrderGroupActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run on the
    // activity, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public DeliverOrderGroupActivity_ViewBinding(DeliverOrderGroupActivity target, View source) {
    this.target = target;

    // The string argument names the field for the message of the exception thrown when a lookup
    // fails; the class argument is the type the view is cast to.
    target.fldName = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_tv_fldName, "field 'fldName'", EditText.class);
    target.fldId = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_tv_fldId, "field 'fldId'", EditText.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_iv_image, "field 'image'", ImageView.class);
    target.btnSign = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_b_btnSign, "field 'btnSign'", Button.class);
    target.signatureClear = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_b_signatureClear, "field 'signatureClear'", Button.class);
    target.signatureDone = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_b_signatureDone, "field 'signatureDone'", Button.class);
    target.signatureLayout = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_ll_signatureLayout, "field 'signatureLayout'", LinearLayout.class);
    // Looked up with SignatureView as its type, so the layout's view under this id must be a
    // SignatureView or a subclass of it.
    target.signatureView = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_sv_signatureView, "field 'signatureView'", SignatureView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_pb_progress, "field 'progress'", ProgressBar.class);
    target.deliverOrderGroup_tv_locationList = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_tv_locationList, "field 'deliverOrderGroup_tv_locationList'", TextView.class);
    target.s_emailConfirmation = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_s_emailConfirmation, "field 's_emailConfirmation'", SwitchMaterial.class);
    target.ll_emailInputLayout = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_ll_emailInputLayout, "field 'll_emailInputLayout'", LinearLayout.class);
    target.ll_emailList = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_ll_emailList, "field 'll_emailList'", LinearLayout.class);
    target.et_emailInput = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_et_emailInput, "field 'et_emailInput'", EditText.class);
    target.iv_addEmail = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_iv_addEmail, "field 'iv_addEmail'", ImageView.class);
    target.ll_confirmation = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_ll_confirmation, "field 'll_confirmation'", LinearLayout.class);
    target.rv_emailOptions = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_rv_emailOptions, "field 'rv_emailOptions'", RecyclerView.class);
    target.ll_EmailsLayout = Utils.findRequiredViewAsType(source, R.id.deliverOrderGroup_ll_EmailsLayout, "field 'll_EmailsLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The activity is copied to a local before the field is cleared, so the nulling below still
    // reaches it. A second unbind finds the field null and throws.
    DeliverOrderGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is set to null here; a field added to one list must be
    // added to the other.
    target.fldName = null;
    target.fldId = null;
    target.image = null;
    target.btnSign = null;
    target.signatureClear = null;
    target.signatureDone = null;
    target.signatureLayout = null;
    target.signatureView = null;
    target.progress = null;
    target.deliverOrderGroup_tv_locationList = null;
    target.s_emailConfirmation = null;
    target.ll_emailInputLayout = null;
    target.ll_emailList = null;
    target.et_emailInput = null;
    target.iv_addEmail = null;
    target.ll_confirmation = null;
    target.rv_emailOptions = null;
    target.ll_EmailsLayout = null;
  }
}
