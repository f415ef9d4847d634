/*
 * Binds TransportOrderDeviationActivity's form views and wires two photo-source views to the
 * activity's pickPhoto and takePhoto methods through ButterKnife. The constructor assigns each
 * looked-up view into the activity's fields. It also keeps the two clickable views in its own
 * fields, because unbind must reach them again to remove their listeners. unbind clears the
 * activity's fields and those listeners and may run only once.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

import fr.ganfra.materialspinner.MaterialSpinner;

public class TransportOrderDeviationActivity_ViewBinding implements Unbinder {
  private TransportOrderDeviationActivity target;

  /**
   * Kept only so unbind can detach the listener that calls pickPhoto; the activity has no field
   * for this view. view7f09005f plays the same role for takePhoto.
   */
  private View view7f09005e;

  private View view7f09005f;

  public TransportOrderDeviationActivity_ViewBinding(TransportOrderDeviationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is declared final because the anonymous click listeners below capture it.
   */
  public TransportOrderDeviationActivity_ViewBinding(final TransportOrderDeviationActivity target,
      View source) {
    this.target = target;

    // A temporary reused for the two views that are bound to methods rather than fields.
    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.textCommentFixed = Utils.findRequiredViewAsType(source, R.id.textCommentFixed, "field 'textCommentFixed'", TextView.class);
    target.spinnerTransportOrders = Utils.findRequiredViewAsType(source, R.id.spinnerTransportOrders, "field 'spinnerTransportOrders'", Spinner.class);
    target.btnStakeholder = Utils.findRequiredViewAsType(source, R.id.btnStakeholder, "field 'btnStakeholder'", Button.class);
    target.fldComment = Utils.findRequiredViewAsType(source, R.id.fldComment, "field 'fldComment'", EditText.class);
    target.materialSpinnerDeviationTypes = Utils.findRequiredViewAsType(source, R.id.materialSpinnerDeviationTypes, "field 'materialSpinnerDeviationTypes'", MaterialSpinner.class);
    target.materialSpinnerDeviationCauses = Utils.findRequiredViewAsType(source, R.id.materialSpinnerDeviationCauses, "field 'materialSpinnerDeviationCauses'", MaterialSpinner.class);
    target.materialSpinnerDeviationActions = Utils.findRequiredViewAsType(source, R.id.materialSpinnerDeviationActions, "field 'materialSpinnerDeviationActions'", MaterialSpinner.class);
    // findRequiredView checks only that the view is present, not its type, since any View can take
    // a click listener. The description names the method, so a missing id is reported against
    // pickPhoto.
    view = Utils.findRequiredView(source, R.id.addDeviation_iv_selectImage, "method 'pickPhoto'");
    view7f09005e = view;
    // DebouncingOnClickListener drops clicks that arrive before it is re-enabled on a later
    // main-thread pass, so a quick double tap calls pickPhoto only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.addDeviation_iv_takePhoto, "method 'takePhoto'");
    view7f09005f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
  }

  @Override
  public void unbind() {
    TransportOrderDeviationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.textCommentFixed = null;
    target.spinnerTransportOrders = null;
    target.btnStakeholder = null;
    target.fldComment = null;
    target.materialSpinnerDeviationTypes = null;
    target.materialSpinnerDeviationCauses = null;
    target.materialSpinnerDeviationActions = null;

    // Each anonymous listener holds the activity, so removing the listeners is what stops these
    // views from still referencing it after unbind.
    view7f09005e.setOnClickListener(null);
    view7f09005e = null;
    view7f09005f.setOnClickListener(null);
    view7f09005f = null;
  }
}
