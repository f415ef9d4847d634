/*
 * Connects the views of the activity-editing screen to fields of EditActivityActivity and later
 * releases them. The one-argument constructor takes the window's decor view and passes it to the
 * two-argument constructor. That constructor looks up each view by id under that root and stores
 * it on the target. unbind() may then be called once; it clears every field so the activity no
 * longer refers to its views.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class EditActivityActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind(), and null afterwards, which is how a second unbind() is
   * detected.
   */
  private EditActivityActivity target;

  /**
   * Searches from the whole window decor view, so it must run after the activity has set its
   * content view, or every lookup below fails.
   */
  public EditActivityActivity_ViewBinding(EditActivityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException naming the quoted field when the id is missing under
   * source or the view is not of the requested class. A layout change therefore fails here, not
   * later as a NullPointerException. The target fields are assigned directly, so they must not be
   * private.
   */
  public EditActivityActivity_ViewBinding(EditActivityActivity target, View source) {
    this.target = target;

    target.tv_dateFrom = Utils.findRequiredViewAsType(source, R.id.editActivity_tv_dateFrom, "field 'tv_dateFrom'", TextView.class);
    target.iv_dateFromPicker = Utils.findRequiredViewAsType(source, R.id.editActivity_iv_dateFromPicker, "field 'iv_dateFromPicker'", ImageView.class);
    target.tv_dateTo = Utils.findRequiredViewAsType(source, R.id.editActivity_tv_dateTo, "field 'tv_dateTo'", TextView.class);
    target.iv_dateToPicker = Utils.findRequiredViewAsType(source, R.id.editActivity_iv_dateToPicker, "field 'iv_dateToPicker'", ImageView.class);
    target.et_locationFrom = Utils.findRequiredViewAsType(source, R.id.editActivity_et_locationFrom, "field 'et_locationFrom'", EditText.class);
    target.iv_locationFromPicker = Utils.findRequiredViewAsType(source, R.id.editActivity_iv_locationFromPicker, "field 'iv_locationFromPicker'", ImageView.class);
    target.et_locationTo = Utils.findRequiredViewAsType(source, R.id.editActivity_et_locationTo, "field 'et_locationTo'", EditText.class);
    target.iv_locationToPicker = Utils.findRequiredViewAsType(source, R.id.editActivity_iv_locationToPicker, "field 'iv_locationToPicker'", ImageView.class);
    target.et_runs = Utils.findRequiredViewAsType(source, R.id.editActivity_et_runs, "field 'et_runs'", EditText.class);
    target.iv_runsMinus = Utils.findRequiredViewAsType(source, R.id.editActivity_iv_runsMinus, "field 'iv_runsMinus'", ImageView.class);
    target.iv_runsPlus = Utils.findRequiredViewAsType(source, R.id.editActivity_iv_runsPlus, "field 'iv_runsPlus'", ImageView.class);
    target.et_hours = Utils.findRequiredViewAsType(source, R.id.editActivity_et_hours, "field 'et_hours'", EditText.class);
    target.iv_hoursMinus = Utils.findRequiredViewAsType(source, R.id.editActivity_iv_hoursMinus, "field 'iv_hoursMinus'", ImageView.class);
    target.iv_hoursPlus = Utils.findRequiredViewAsType(source, R.id.editActivity_iv_hoursPlus, "field 'iv_hoursPlus'", ImageView.class);
    target.et_quantity = Utils.findRequiredViewAsType(source, R.id.editActivity_et_quantity, "field 'et_quantity'", EditText.class);
    target.s_quantityUnit = Utils.findRequiredViewAsType(source, R.id.editActivity_s_quantityUnit, "field 's_quantityUnit'", Spinner.class);
    target.et_activity = Utils.findRequiredViewAsType(source, R.id.editActivity_et_activity, "field 'et_activity'", EditText.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local and clears the member before nulling fields, so any call after
    // the first hits the exception below.
    EditActivityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Views are released in the order they were bound; the activity must not use these fields
    // after unbind().
    target.tv_dateFrom = null;
    target.iv_dateFromPicker = null;
    target.tv_dateTo = null;
    target.iv_dateToPicker = null;
    target.et_locationFrom = null;
    target.iv_locationFromPicker = null;
    target.et_locationTo = null;
    target.iv_locationToPicker = null;
    target.et_runs = null;
    target.iv_runsMinus = null;
    target.iv_runsPlus = null;
    target.et_hours = null;
    target.iv_hoursMinus = null;
    target.iv_hoursPlus = null;
    target.et_quantity = null;
    target.s_quantityUnit = null;
    target.et_activity = null;
  }
}
