/*
 * Lets the user edit a transport order's note in one field and type extra text in a second, then
 * saves their concatenation to the server. onCreate reads the order from the intent, closing at
 * once if it is missing, and setData fills the edit field and attaches the listeners. The save
 * menu item is enabled only while dataEntered sees a change. After a save succeeds, the order is
 * fetched again and setData reloads the field. Backing out with unsaved text asks for confirmation
 * first.
 */
package dk.eg.alystra.cr.views.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kaopiz.kprogresshud.KProgressHUD;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.utils.ViewUtil;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.GetTransportOrderRequest;
import dk.eg.alystra.cr.volley.requests.PutUpdateNoteRequest;
import dk.eg.alystra.cr.volley.responses.GetTransportOrderResponse;
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse;
import dk.eg.alystra.cr.models.MessageType;

import java.util.regex.Pattern;

public class TransportOrderNoteActivity extends AppCompatActivity {
  /**
   * Kept from onCreateOptionsMenu so refreshSaveButton can reach the save item; it is null until
   * the menu has been created.
   */
  private Menu menu;
  @BindView(R.id.notes_et_edit)
  EditText edit;
  @BindView(R.id.notes_et_append)
  EditText append;
  private TransportOrder transportOrder;
  private KProgressHUD hud;
  private MobileAppConfiguration mobileAppConfiguration;
  /**
   * Kept so that setData can detach the old watcher from both fields before attaching a new one.
   */
  private TextWatcher textWatcher;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    Utils.updateDefaultLanguage(getBaseContext());
    setContentView(R.layout.activity_transport_order_note);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    setTitle(getResources().getString(R.string.notes_header));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }
    ButterKnife.bind(this);
    transportOrder = getIntent().getParcelableExtra("transportOrder");
    // Without an order there is nothing to show or save, so the screen closes before setData would
    // read the order.
    if (transportOrder == null) {
      finish();
      return;
    }
    JsonPersistentController controller = new JsonPersistentController();
    mobileAppConfiguration = controller.getMobileAppConfiguration(this);
    setData();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_notes, menu);
    this.menu = menu;
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Each time the menu is prepared, the save item starts disabled; only refreshSaveButton, run
    // on text changes, enables it.
    MenuItem item = menu.findItem(R.id.action_save_notes);
    item.setEnabled(false);
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    } else if (item.getItemId() == R.id.action_save_notes) {
      actionSubmit();
    }
    return super.onOptionsItemSelected(item);
  }

  private void refreshSaveButton() {
    // Text can change before the menu exists, so the null checks skip the update until the menu
    // and its save item are there.
    if (menu != null) {
      MenuItem item = menu.findItem(R.id.action_save_notes);
      if (item != null) {
        item.setEnabled(dataEntered());
      }
    }
  }

  public void setData() {
    // Links are added only when a non-empty note exists. Web URLs are linked first, then numbers
    // matching the phone_number_regex resource, linked with the tel: scheme.
    if (transportOrder.getNote() != null && transportOrder.getNote().length() > 0) {
      edit.setText(transportOrder.getNote());
      Linkify.addLinks(edit, Linkify.WEB_URLS);
      Linkify.addLinks(edit, Pattern.compile(getString(R.string.phone_number_regex)), "tel:");
    } else {
      edit.setText("");
    }
    edit.removeTextChangedListener(textWatcher);
    append.removeTextChangedListener(textWatcher);
    textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        refreshSaveButton();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    // setData runs again after each save; the previous watcher is removed above, and the focus
    // listeners are replaced too.
    edit.addTextChangedListener(textWatcher);
    append.addTextChangedListener(textWatcher);
    edit.setOnFocusChangeListener((v, hasFocus)->{
      if(!hasFocus)
        Utils.hideKeyboard(this, edit);
    });
    append.setOnFocusChangeListener((v, hasFocus)->{
      if(!hasFocus)
        Utils.hideKeyboard(this, append);
    });
  }

  public void actionSubmit() {
    showLoading(getString(R.string.loading));
    // The saved note is the edit text followed directly by the appended text, with no separator.
    // For example, "Gate 4" and " closed" give "Gate 4 closed". The literal CHANGE is sent
    // together with the order's transport order oid.
    RequestManager.Companion.getInstance().addToRequestQueue(new PutUpdateNoteRequest(edit.getText().toString() + append.getText().toString(), transportOrder.getTransportOrderIdentifier().getTransportOrderOid(), "CHANGE", new Response.Listener<SimpleStatusResponse>() {
      @Override
      public void onResponse(SimpleStatusResponse status) {
        hideLoading();
        ViewUtil.showSnackBar(TransportOrderNoteActivity.this, edit, getString(R.string.note_saved), MessageType.SUCCESS);
        // The order is fetched again by its oid to refresh the note. The error listener passed is
        // null, so nothing here reacts if this fetch fails, and the old order stays in place.
        RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest(transportOrder.getTransportOrderIdentifier().getOid(), new Response.Listener<GetTransportOrderResponse>() {
          @Override
          public void onResponse(GetTransportOrderResponse getResponse) {
            transportOrder = getResponse.getTransportOrder();
            setData();
          }
        }, null));
        // append is cleared at once, while edit is only reset when the fetch returns. The
        // transportOrder used below is therefore still the pre-save object, because the fetch
        // response arrives after this callback ends.
        append.setText("");
        Intent i = new Intent();
        i.putExtra("transportOrderOid", transportOrder.getTransportOrderIdentifier().getTransportOrderOid());
        setResult(RESULT_OK, i);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError e) {
        hideLoading();
        ViewUtil.showSnackBar(TransportOrderNoteActivity.this, edit, getString(R.string.note_save_err), MessageType.ERROR);
      }
    }));
  }

  public void showLoading(String message) {
    // Any earlier HUD is dismissed first, so repeated saves do not stack two spinners.
    if (hud != null) {
      hud.dismiss();
    }
    hud = KProgressHUD.create(this)
        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        .setDetailsLabel(message)
        .setDimAmount(0.5f)
        .show();
  }

  public void hideLoading() {
    if (hud != null)
      hud.dismiss();
  }

  @Override
  public void onBackPressed() {
    // Unsaved text triggers a yes/no warning. Yes performs the normal back action through the
    // superclass, and no only closes the dialog.
    if (dataEntered()) {
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
      alertDialog.setMessage(getResources().getString(R.string.back_out_warning));
      alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          TransportOrderNoteActivity.super.onBackPressed();
        }
      });

      alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });

      alertDialog.show();
    } else {
      super.onBackPressed();
    }
  }

  private boolean dataEntered() {
    // The edit field is compared with the stored note, with a null note treated as empty; for
    // example, a null note and an empty field give false. Any text in append counts as entered.
    return (!edit.getText().toString().equals(transportOrder.getNote() == null ? "" : transportOrder.getNote()) || append.getText().toString().length() > 0);
  }
}
