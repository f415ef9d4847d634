/*
 * Puts the add-document screen's views into fields of an AddDocumentActivity and sends taps on
 * five of them to its methods. The constructor looks up each view by resource id under a root
 * view, casts it, and stores it in the activity. The date row, take-photo, select-image,
 * attach-file and submit views also get a debouncing click listener that calls showDatePicker,
 * takePhoto, pickPhoto, selectPdf or submit. Those five views are also kept in this object so
 * unbind can detach their listeners. unbind nulls all thirteen activity fields and the five
 * listeners, and it works only once.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class AddDocumentActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses the null value to detect a second
   * call.
   */
  private AddDocumentActivity target;

  /**
   * Each of these view fields holds a clickable view only so unbind can remove the listener the
   * constructor attached to it.
   */
  private View view7f090067;

  private View view7f090066;

  private View view7f090065;

  private View view7f090063;

  private View view7f090060;

  /**
   * Searches from the window's decor view, so the activity must already have its content view set
   * or every required lookup fails.
   */
  public AddDocumentActivity_ViewBinding(AddDocumentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddDocumentActivity_ViewBinding(final AddDocumentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field in the quoted text,
    // when the id is absent or the view has another type, so a layout mismatch fails here rather
    // than later as a null field.
    target.addDocument_s_documentType = Utils.findRequiredViewAsType(source, R.id.addDocument_s_documentType, "field 'addDocument_s_documentType'", Spinner.class);
    target.addDocument_et_identity = Utils.findRequiredViewAsType(source, R.id.addDocument_et_identity, "field 'addDocument_et_identity'", EditText.class);
    // Fetched as a plain View first so the same instance can be cast into the field and also given
    // the click listener below.
    view = Utils.findRequiredView(source, R.id.addDocument_ll_dateTime, "field 'addDocument_ll_dateTime' and method 'showDatePicker'");
    target.addDocument_ll_dateTime = Utils.castView(view, R.id.addDocument_ll_dateTime, "field 'addDocument_ll_dateTime'", LinearLayout.class);
    view7f090067 = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a fast double tap
    // does not open two date pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDatePicker();
      }
    });
    target.addDocument_tv_dateTimeText = Utils.findRequiredViewAsType(source, R.id.addDocument_tv_dateTimeText, "field 'addDocument_tv_dateTimeText'", TextView.class);
    target.addDocument_tv_relation = Utils.findRequiredViewAsType(source, R.id.addDocument_tv_relation, "field 'addDocument_tv_relation'", TextView.class);
    target.addDocument_et_description = Utils.findRequiredViewAsType(source, R.id.addDocument_et_description, "field 'addDocument_et_description'", EditText.class);
    view = Utils.findRequiredView(source, R.id.addDocument_iv_takePhoto, "field 'addDocument_iv_takePhoto' and method 'takePhoto'");
    target.addDocument_iv_takePhoto = Utils.castView(view, R.id.addDocument_iv_takePhoto, "field 'addDocument_iv_takePhoto'", ImageView.class);
    view7f090066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.addDocument_iv_selectImage, "field 'addDocument_iv_selectImage' and method 'pickPhoto'");
    target.addDocument_iv_selectImage = Utils.castView(view, R.id.addDocument_iv_selectImage, "field 'addDocument_iv_selectImage'", ImageView.class);
    view7f090065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.addDocument_iv_attachFile, "field 'addDocument_iv_attachFile' and method 'selectPdf'");
    target.addDocument_iv_attachFile = Utils.castView(view, R.id.addDocument_iv_attachFile, "field 'addDocument_iv_attachFile'", ImageView.class);
    view7f090063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPdf();
      }
    });
    target.addDocument_iv_imagePreview = Utils.findRequiredViewAsType(source, R.id.addDocument_iv_imagePreview, "field 'addDocument_iv_imagePreview'", ImageView.class);
    target.addDocument_tv_filePreview = Utils.findRequiredViewAsType(source, R.id.addDocument_tv_filePreview, "field 'addDocument_tv_filePreview'", TextView.class);
    // Submit gets the same debounce, which keeps a double tap from reaching submit twice at once.
    view = Utils.findRequiredView(source, R.id.addDocument_b_submit, "field 'addDocument_b_submit' and method 'submit'");
    target.addDocument_b_submit = Utils.castView(view, R.id.addDocument_b_submit, "field 'addDocument_b_submit'", Button.class);
    view7f090060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.addDocument_ll_progressFade = Utils.findRequiredViewAsType(source, R.id.addDocument_ll_progressFade, "field 'addDocument_ll_progressFade'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddDocumentActivity target = this.target;
    // Nulling target right after this check makes unbind single-use: any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the activity's views be released even if this binding object
    // is still held.
    target.addDocument_s_documentType = null;
    target.addDocument_et_identity = null;
    target.addDocument_ll_dateTime = null;
    target.addDocument_tv_dateTimeText = null;
    target.addDocument_tv_relation = null;
    target.addDocument_et_description = null;
    target.addDocument_iv_takePhoto = null;
    target.addDocument_iv_selectImage = null;
    target.addDocument_iv_attachFile = null;
    target.addDocument_iv_imagePreview = null;
    target.addDocument_tv_filePreview = null;
    target.addDocument_b_submit = null;
    target.addDocument_ll_progressFade = null;

    // The anonymous listeners capture target, so leaving them attached would keep the activity
    // reachable through its views.
    view7f090067.setOnClickListener(null);
    view7f090067 = null;
    view7f090066.setOnClickListener(null);
    view7f090066 = null;
    view7f090065.setOnClickListener(null);
    view7f090065 = null;
    view7f090063.setOnClickListener(null);
    view7f090063 = null;
    view7f090060.setOnClickListener(null);
    view7f090060 = null;
  }
}
