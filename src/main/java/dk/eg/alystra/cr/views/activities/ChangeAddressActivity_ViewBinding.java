/*
 * Connects the views of the change-address screen to the fields of ChangeAddressActivity and sends
 * taps on three search icons and the update and delete buttons to the activity's matching methods.
 * The constructor looks up every required view by id under a root view, assigns it to the
 * activity, and keeps each clickable view in a private field. unbind later nulls the activity's
 * fields and detaches those click listeners. The constructor must run before unbind, and unbind
 * works only once per instance.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import dk.eg.alystra.cr.R;

import fr.ganfra.materialspinner.MaterialSpinner;

/**
 * Implements Butter Knife's Unbinder, so whoever keeps this object can call unbind to drop every
 * view reference it set on the activity.
 */
public class ChangeAddressActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and a null value is how a
   * repeated unbind is detected.
   */
  private ChangeAddressActivity target;

  /**
   * The five clickable views are kept here as well as in the activity's fields, so unbind can
   * still remove their listeners after the activity's fields have been nulled.
   */
  private View viewEditSearch;
  private View viewSelectAddressSearchExPoint;
  private View viewSelectAddressSearchInMap;
  private View viewUpdate;
  private View viewDelete;

  /**
   * Searches from the window's decor view, so the activity's content must already be set;
   * otherwise the first required id is missing and the other constructor throws.
   */
  public ChangeAddressActivity_ViewBinding(ChangeAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException when the id is absent from source, with the
   * quoted description in the message. Every id below must therefore exist in the layout, and its
   * view must be of the stated class.
   */
  public ChangeAddressActivity_ViewBinding(final ChangeAddressActivity target, View source) {
    this.target = target;

    // Reused holder for each clickable view between its lookup, its cast into the activity field,
    // and the listener registration.
    View view;
    target.oldAddress = Utils.findRequiredViewAsType(source, R.id.changeAddress_tv_oldAddress, "field 'oldAddress'", TextView.class);
    target.changeOptionSpinner = Utils.findRequiredViewAsType(source, R.id.changeAddress_s_changeOption, "field 'changeOptionSpinner'", MaterialSpinner.class);
    target.methodSpinner = Utils.findRequiredViewAsType(source, R.id.changeAddress_s_method, "field 'methodSpinner'", MaterialSpinner.class);
    target.addressSpinner = Utils.findRequiredViewAsType(source, R.id.changeAddress_s_address, "field 'addressSpinner'", MaterialSpinner.class);
    target.editThisAddressLayout = Utils.findRequiredViewAsType(source, R.id.changeAddress_fl_editThisAddressLayout, "field 'editThisAddressLayout'", FlexboxLayout.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.changeAddress_et_edit_name, "field 'editName'", EditText.class);
    target.editStreetName = Utils.findRequiredViewAsType(source, R.id.changeAddress_et_edit_streetName, "field 'editStreetName'", EditText.class);
    target.editStreetNumber = Utils.findRequiredViewAsType(source, R.id.changeAddress_et_edit_streetNumber, "field 'editStreetNumber'", EditText.class);
    target.editPostCode = Utils.findRequiredViewAsType(source, R.id.changeAddress_et_edit_postCode, "field 'editPostCode'", EditText.class);
    target.editCity = Utils.findRequiredViewAsType(source, R.id.changeAddress_et_edit_city, "field 'editCity'", EditText.class);
    target.editCountry = Utils.findRequiredViewAsType(source, R.id.changeAddress_et_edit_country, "field 'editCountry'", EditText.class);
    // Looked up as a plain View first because the same instance is needed twice: cast into the
    // ImageView field, and given a listener. The description names both the field and the method
    // so a failure message points to both.
    view = Utils.findRequiredView(source, R.id.changeAddress_iv_edit_search, "field 'editSearch' and method 'editSearch'");
    target.editSearch = Utils.castView(view, R.id.changeAddress_iv_edit_search, "field 'editSearch'", ImageView.class);
    viewEditSearch = view;
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so one quick double tap leads to one editSearch call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is the final constructor parameter captured by the listener, not this.target, so
        // clearing this.target alone would not stop this call; unbind removes the listener for
        // that reason.
        target.editSearch();
      }
    });
    target.selectAddressLayout = Utils.findRequiredViewAsType(source, R.id.changeAddress_fl_selectAddressLayout, "field 'selectAddressLayout'", FlexboxLayout.class);
    target.selectAddress_labelExPoint = Utils.findRequiredViewAsType(source, R.id.changeAddress_tv_selectAddress_labelExPoint, "field 'selectAddress_labelExPoint'", TextView.class);
    target.selectAddress_labelName = Utils.findRequiredViewAsType(source, R.id.changeAddress_tv_selectAddress_labelName, "field 'selectAddress_labelName'", TextView.class);
    target.selectAddress_name = Utils.findRequiredViewAsType(source, R.id.changeAddress_et_selectAddressName, "field 'selectAddress_name'", EditText.class);
    // Same lookup, cast and debounced listener as the edit-search icon, here calling
    // selectAddressSearchExPoint.
    view = Utils.findRequiredView(source, R.id.changeAddress_iv_selectAddress_searchExPoint, "field 'selectAddress_searchExPoint' and method 'selectAddressSearchExPoint'");
    target.selectAddress_searchExPoint = Utils.castView(view, R.id.changeAddress_iv_selectAddress_searchExPoint, "field 'selectAddress_searchExPoint'", ImageView.class);
    viewSelectAddressSearchExPoint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAddressSearchExPoint();
      }
    });
    target.selectAddress_selectExPoint_layout = Utils.findRequiredViewAsType(source, R.id.changeAddress_rl_selectAddress_selectExPoint_layout, "field 'selectAddress_selectExPoint_layout'", RelativeLayout.class);
    target.selectAddress_selectExPoint = Utils.findRequiredViewAsType(source, R.id.changeAddress_lv_selectAddress_selectExPoint, "field 'selectAddress_selectExPoint'", ListView.class);
    // Same pattern again, calling selectAddressSearchInMap when the map-search icon is tapped.
    view = Utils.findRequiredView(source, R.id.changeAddress_iv_selectAddress_searchInMap, "field 'selectAddress_searchInMap' and method 'selectAddressSearchInMap'");
    target.selectAddress_searchInMap = Utils.castView(view, R.id.changeAddress_iv_selectAddress_searchInMap, "field 'selectAddress_searchInMap'", ImageView.class);
    viewSelectAddressSearchInMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAddressSearchInMap();
      }
    });
    target.selectAddress_streetName = Utils.findRequiredViewAsType(source, R.id.changeAddress_tv_selectAddress_streetName, "field 'selectAddress_streetName'", TextView.class);
    target.selectAddress_streetNumber = Utils.findRequiredViewAsType(source, R.id.changeAddress_tv_selectAddress_streetNumber, "field 'selectAddress_streetNumber'", TextView.class);
    target.selectAddress_postCode = Utils.findRequiredViewAsType(source, R.id.changeAddress_tv_selectAddress_postCode, "field 'selectAddress_postCode'", TextView.class);
    target.selectAddress_city = Utils.findRequiredViewAsType(source, R.id.changeAddress_tv_selectAddress_city, "field 'selectAddress_city'", TextView.class);
    target.selectAddress_country = Utils.findRequiredViewAsType(source, R.id.changeAddress_tv_selectAddress_country, "field 'selectAddress_country'", TextView.class);
    target.contactInfoLayout = Utils.findRequiredViewAsType(source, R.id.changeAddress_fl_contactInfoLayout, "field 'contactInfoLayout'", FlexboxLayout.class);
    target.additionalInfo = Utils.findRequiredViewAsType(source, R.id.changeAddress_et_additionalInfo, "field 'additionalInfo'", EditText.class);
    target.contactName = Utils.findRequiredViewAsType(source, R.id.changeAddress_et_contactName, "field 'contactName'", EditText.class);
    target.contactPhone = Utils.findRequiredViewAsType(source, R.id.changeAddress_et_contactPhone, "field 'contactPhone'", EditText.class);
    target.contactEmail = Utils.findRequiredViewAsType(source, R.id.changeAddress_et_contactEmail, "field 'contactEmail'", EditText.class);
    target.workTypeLayout = Utils.findRequiredViewAsType(source, R.id.changeAddress_ll_workType, "field 'workTypeLayout'", LinearLayout.class);
    target.workType = Utils.findRequiredViewAsType(source, R.id.changeAddress_s_workType, "field 'workType'", MaterialSpinner.class);
    // The update button is bound as a Button, so the view with this id must be a Button or the
    // cast fails while binding.
    view = Utils.findRequiredView(source, R.id.changeAddress_b_update, "field 'update' and method 'update'");
    target.update = Utils.castView(view, R.id.changeAddress_b_update, "field 'update'", Button.class);
    viewUpdate = view;
    // Debounced like the icons, so a fast double tap on update calls update once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.update();
      }
    });
    // The delete button follows the same pattern; its listener is the last one set, and viewDelete
    // is the last one cleared in unbind.
    view = Utils.findRequiredView(source, R.id.changeAddress_b_delete, "field 'delete' and method 'delete'");
    target.delete = Utils.castView(view, R.id.changeAddress_b_delete, "field 'delete'", Button.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the field into a local so the activity can still be cleared after this.target is set
    // to null.
    ChangeAddressActivity target = this.target;
    // A second unbind on the same instance reaches this throw instead of failing later on a null
    // view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the activity's fields, so even if a later step throws, this binding already
    // counts as released.
    this.target = null;

    // Nulling each field releases the activity's hold on the view tree; after this, activity code
    // that reads these fields sees null.
    target.oldAddress = null;
    target.changeOptionSpinner = null;
    target.methodSpinner = null;
    target.addressSpinner = null;
    target.editThisAddressLayout = null;
    target.editName = null;
    target.editStreetName = null;
    target.editStreetNumber = null;
    target.editPostCode = null;
    target.editCity = null;
    target.editCountry = null;
    target.editSearch = null;
    target.selectAddressLayout = null;
    target.selectAddress_labelExPoint = null;
    target.selectAddress_labelName = null;
    target.selectAddress_name = null;
    target.selectAddress_searchExPoint = null;
    target.selectAddress_selectExPoint_layout = null;
    target.selectAddress_selectExPoint = null;
    target.selectAddress_searchInMap = null;
    target.selectAddress_streetName = null;
    target.selectAddress_streetNumber = null;
    target.selectAddress_postCode = null;
    target.selectAddress_city = null;
    target.selectAddress_country = null;
    target.contactInfoLayout = null;
    target.additionalInfo = null;
    target.contactName = null;
    target.contactPhone = null;
    target.contactEmail = null;
    target.workTypeLayout = null;
    target.workType = null;
    target.update = null;
    target.delete = null;

    // Each listener holds the activity through its captured target. Setting the listener to null
    // breaks that link and stops taps from calling into an activity whose view fields are now
    // null. Each stored view is nulled right after its listener is removed.
    viewEditSearch.setOnClickListener(null);
    viewEditSearch = null;
    viewSelectAddressSearchExPoint.setOnClickListener(null);
    viewSelectAddressSearchExPoint = null;
    viewSelectAddressSearchInMap.setOnClickListener(null);
    viewSelectAddressSearchInMap = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
