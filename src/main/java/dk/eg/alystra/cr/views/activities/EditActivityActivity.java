/*
 * Form screen for creating or editing one activity row of a transport order. onCreate reads the
 * order, the add/edit flag and, in edit mode, the existing activity from the intent. setData then
 * fills the quantity-unit spinner from the stored app configuration, wires the pickers and step
 * buttons, and copies the activity's values into the fields. The toolbar menu either saves the
 * edited activity or creates a new one through the same update request, and the screen finishes on
 * success. Copy switches an edit into add mode, back asks for confirmation when dataEntered finds
 * changes, and picked addresses return through onActivityResult.
 */
package dk.eg.alystra.cr.views.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.models.Activity;
import dk.eg.alystra.cr.models.QuantityUnit;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.bodies.UpdateActivitiesBody;
import dk.eg.alystra.cr.volley.requests.UpdateActivitiesRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EditActivityActivity extends AppCompatActivity {

    /**
     * Tags passed to showDatePicker that choose which text view and which stored millisecond value
     * a picked date goes to.
     */
    private static final int DATE_FROM = 0;
    private static final int DATE_TO = 1;

    @BindView(R.id.editActivity_tv_dateFrom)
    TextView tv_dateFrom;

    @BindView(R.id.editActivity_tv_dateTo)
    TextView tv_dateTo;

    @BindView(R.id.editActivity_et_locationFrom)
    EditText et_locationFrom;

    @BindView(R.id.editActivity_et_locationTo)
    EditText et_locationTo;

    @BindView(R.id.editActivity_et_activity)
    EditText et_activity;

    @BindView(R.id.editActivity_et_quantity)
    EditText et_quantity;

    @BindView(R.id.editActivity_s_quantityUnit)
    Spinner s_quantityUnit;

    @BindView(R.id.editActivity_et_runs)
    EditText et_runs;

    @BindView(R.id.editActivity_et_hours)
    EditText et_hours;

    @BindView(R.id.editActivity_iv_dateFromPicker)
    ImageView iv_dateFromPicker;
    @BindView(R.id.editActivity_iv_dateToPicker)
    ImageView iv_dateToPicker;

    @BindView(R.id.editActivity_iv_runsMinus)
    ImageView iv_runsMinus;
    @BindView(R.id.editActivity_iv_runsPlus)
    ImageView iv_runsPlus;

    @BindView(R.id.editActivity_iv_hoursMinus)
    ImageView iv_hoursMinus;
    @BindView(R.id.editActivity_iv_hoursPlus)
    ImageView iv_hoursPlus;

    @BindView(R.id.editActivity_iv_locationFromPicker)
    ImageView iv_locationFromPicker;
    @BindView(R.id.editActivity_iv_locationToPicker)
    ImageView iv_locationToPicker;

    private TransportOrder transportOrder = null;
    private Activity activity = null;
    /**
     * True when the screen creates a new activity. The copy action can flip it to true later,
     * which changes the title and the menu.
     */
    private boolean isNewActivityAdding = false;

    /**
     * Picked dates in epoch milliseconds, -1 until a date is chosen. They are used only to bound
     * the other picker's allowed range.
     */
    private long selectedFromDate = -1;
    private long selectedToDate = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //lock screen to be portrait if not tablet
        setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Utils.updateDefaultLanguage(getBaseContext());

        setContentView(R.layout.activity_edit_activity);

        Toolbar toolbar = findViewById(R.id.editActivity_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        Intent i = getIntent();
        // The order is required; without it the screen finishes at once.
        this.transportOrder = i.getParcelableExtra("transportOrder");
        isNewActivityAdding = i.getBooleanExtra("isNewActivityAdding", false);
        // In add mode activity stays null, which is how setData and dataEntered tell the two modes
        // apart.
        if (!isNewActivityAdding)
            this.activity = i.getParcelableExtra("activity");

        if (transportOrder == null) //fail safe
            finish();

        // The title follows the mode flag and is set again the same way after a copy.
        setTitle(getResources().getString(isNewActivityAdding ? R.string.editActivity_title_add : R.string.editActivity_title_edit));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // Binding must precede setData, which reads and writes the bound views.
        ButterKnife.bind(this);

        setData();
    }

    public void setData() {
        //fill spinner
        MobileAppConfiguration appConfiguration = new JsonPersistentController().getMobileAppConfiguration(this);
        List<String> s = new ArrayList<>();
        for (QuantityUnit t : appConfiguration.getBasicData().getQuantityUnits())
            s.add(t.getName());
        s_quantityUnit.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, s));

        // Picker, date and step buttons are wired here, so they work in both modes.
        iv_locationFromPicker.setOnClickListener(view -> selectLocation(5002));
        iv_locationToPicker.setOnClickListener(view -> selectLocation(5003));

        iv_dateFromPicker.setOnClickListener(view -> showDatePicker(DATE_FROM));
        iv_dateToPicker.setOnClickListener(view -> showDatePicker(DATE_TO));

        iv_runsMinus.setOnClickListener(view -> crementValue(et_runs, false, true));
        iv_runsPlus.setOnClickListener(view -> crementValue(et_runs, false, false));

        iv_hoursMinus.setOnClickListener(view -> crementValue(et_hours, true, true));
        iv_hoursPlus.setOnClickListener(view -> crementValue(et_hours, true, false));

        if (activity != null) {
            tv_dateFrom.setText(activity.getLoadingDate());
            tv_dateTo.setText(activity.getUnloadingDate());

            et_locationFrom.setText(activity.getLoadingExchangePointName());
            et_locationTo.setText(activity.getUnloadingExchangePointName());

            // Numbers are shown through string concatenation, and dataEntered compares against the
            // same strings, so a field counts as unchanged only while it holds exactly this text.
            et_runs.setText("" + activity.getExecutions());
            et_hours.setText("" + activity.getHours());

            et_quantity.setText("" + activity.getQuantity());

            int pos = 0;
            try {
                // If the unit is not in the list, indexOf gives -1 and the first entry is selected
                // instead.
                pos = s.indexOf(activity.getQuantityUnit());
            } catch (Exception e) {
                e.printStackTrace();
            }
            s_quantityUnit.setSelection(pos != -1 ? pos : 0);

            et_activity.setText(activity.getActivity());
        }
        else {
            s_quantityUnit.setSelection(0);
        }
    }

    /**
     * Steps a numeric field by one, never below zero, and treats text that does not parse as 0.
     * Example: hours "0.5" minus gives -0.5, which is clamped to "0.0"; runs "" plus gives "1";
     * hours "" plus gives "1.0", because the double branch prints a decimal part.
     */
    private void crementValue(EditText editText, boolean isDouble, boolean isMinus) {
        if (isDouble) {
            double value = 0; //default
            try {
                value = Double.parseDouble(editText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            value += isMinus ? -1 : +1; //crement
            value = value < 0 ? 0 : value; //validity
            editText.setText("" + value);
        }
        else {
            int value = 0; //default
            try {
                value = Integer.parseInt(editText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            value += isMinus ? -1 : +1; //crement
            value = value < 0 ? 0 : value; //validity
            editText.setText("" + value);
        }
    }

    /**
     * The request code picks which field onActivityResult fills: 5002 for the loading place, 5003
     * for the unloading place.
     */
    private void selectLocation(int requestCode) {
        Intent i = new Intent(this, SelectAddressActivity.class);
        startActivityForResult(i, requestCode);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_activity, menu);

        // Each icon is mutated first so the white tint applies to this menu's copy and not to the
        // drawable's shared state.
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Add mode shows only the add action, and edit mode shows copy and save.
        // invalidateOptionsMenu after a copy reruns this to swap them. Each findItem here expects
        // the item to exist in menu_edit_activity.
        if (isNewActivityAdding) {
            menu.findItem(R.id.action_copy).setVisible(false);
            menu.findItem(R.id.action_save).setVisible(false);
        }
        else {
            menu.findItem(R.id.action_add).setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        else if (item.getItemId() == R.id.action_copy) {
            // Copy keeps the current field values and the original activity. From then on the menu
            // offers add instead of save, so the form creates a new activity rather than changing
            // the old one.
            isNewActivityAdding = true;
            setTitle(getResources().getString(isNewActivityAdding ? R.string.editActivity_title_add : R.string.editActivity_title_edit));
            invalidateOptionsMenu();
        }
        else if (item.getItemId() == R.id.action_save) {
            // Sends one UpdateOrderActivity built from the form, keyed by the existing activity's
            // oid and external id. The screen finishes only after the server accepts it, and a
            // failure leaves the form open with a toast.
            List<UpdateActivitiesBody.UpdateOrderActivity> updateOrderActivities = new ArrayList<>();
            updateOrderActivities.add(new UpdateActivitiesBody.UpdateOrderActivity(activity.getOid(),
                    activity.getExternalId(),
                    tv_dateFrom.getText().toString(),
                    et_locationFrom.getText().toString(),
                    tv_dateTo.getText().toString(),
                    et_locationTo.getText().toString(),
                    et_activity.getText().toString(),
                    et_quantity.getText().toString(),
                    new UpdateActivitiesBody.QuantityUnit((String)s_quantityUnit.getSelectedItem()),
                    et_runs.getText().toString(),
                    et_hours.getText().toString()
            ));
            // The update list goes in the fifth argument and the create list is null. The order is
            // identified by its transport order number and identifier oid.
            RequestManager.Companion.getInstance().addToRequestQueue(new UpdateActivitiesRequest(null,
                    transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                    transportOrder.getTransportOrderIdentifier().getOid(),
                    null,
                    updateOrderActivities,
                    null, response -> {
                finish();
            }, error -> {
                Toast.makeText(this, getString(R.string.editActivity_update_failed), Toast.LENGTH_SHORT).show();

                Log.v("EditActivityActivity", "" + error.getMessage());
            }));

        }
        else if (item.getItemId() == R.id.action_add) {
            List<UpdateActivitiesBody.CreateOrderActivity> createOrderActivities = new ArrayList<>();
            // Here the list goes in the create position and the entry has no id. The argument
            // order differs from the update entry: runs comes before the quantity unit.
            createOrderActivities.add(new UpdateActivitiesBody.CreateOrderActivity(null,
                    tv_dateFrom.getText().toString(),
                    et_locationFrom.getText().toString(),
                    tv_dateTo.getText().toString(),
                    et_locationTo.getText().toString(),
                    et_activity.getText().toString(),
                    et_quantity.getText().toString(),
                    et_runs.getText().toString(),
                    new UpdateActivitiesBody.QuantityUnit((String)s_quantityUnit.getSelectedItem()),
                    et_hours.getText().toString()
            ));
            RequestManager.Companion.getInstance().addToRequestQueue(new UpdateActivitiesRequest(null,
                    transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                    transportOrder.getTransportOrderIdentifier().getOid(),
                    createOrderActivities,
                    null,
                    null, response -> {
                finish();
            }, error -> {
                Toast.makeText(this, getString(R.string.editActivity_creation_failed), Toast.LENGTH_SHORT).show();

                Log.v("EditActivityActivity", "" + error.getMessage());
            }));

        }

        // Save, copy and add also fall through to the superclass, so their return value is
        // whatever it gives.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Leaving with changes asks for confirmation first.
        if (dataEntered()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(EditActivityActivity.this);
            builder.setMessage(getResources().getString(R.string.back_out_warning));
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Calls the superclass directly so the changed-data check is not run again.
                    EditActivityActivity.super.onBackPressed();
                }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
        else  {
            super.onBackPressed();
        }
    }

    /**
     * In edit mode, data counts as entered when any text field differs from the activity's stored
     * value. In add mode it counts when any text field is non-empty. The quantity unit spinner is
     * not checked in either case.
     */
    private boolean dataEntered() {
        if (activity != null) {
            return !(tv_dateFrom.getText().toString().equals(activity.getLoadingDate()) &&
                tv_dateTo.getText().toString().equals(activity.getUnloadingDate()) &&
                et_locationFrom.getText().toString().equals(activity.getLoadingExchangePointName()) &&
                et_locationTo.getText().toString().equals(activity.getUnloadingExchangePointName()) &&
                et_runs.getText().toString().equals("" + activity.getExecutions()) &&
                et_hours.getText().toString().equals("" + activity.getHours()) &&
                et_quantity.getText().toString().equals(""  + activity.getQuantity()) &&
                et_activity.getText().toString().equals(activity.getActivity()));
        }
        else {
            return !((tv_dateFrom.getText().toString().length() == 0) &&
                (tv_dateTo.getText().toString().length() == 0) &&
                (et_locationFrom.getText().toString().length() == 0) &&
                (et_locationTo.getText().toString().length() == 0) &&
                (et_runs.getText().toString().length() == 0) &&
                (et_hours.getText().toString().length() == 0) &&
                (et_quantity.getText().toString().length() == 0) &&
                (et_activity.getText().toString().length() == 0));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves the field as it was, and other request codes are ignored.
        switch (requestCode) {
            case 5002: {
                if (resultCode == RESULT_OK)
                    et_locationFrom.setText(data.getStringExtra("selectedLocationName"));
                break;
            }

            case 5003: {
                if (resultCode == RESULT_OK)
                    et_locationTo.setText(data.getStringExtra("selectedLocationName"));
                break;
            }
        }
    }

    /**
     * The dialog opens on today's date.
     */
    public void showDatePicker(final int dateType) {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Only year, month and day are set on a fresh calendar, so the stored millis keep the
        // current time of day. The text view shows only yyyy-MM-dd.
        DatePickerDialog dialog = new DatePickerDialog(this, (datePicker, pickedYear, pickedMonth, pickedDay) -> {
            final Calendar calendar1 = Calendar.getInstance();
            calendar1.set(pickedYear, pickedMonth, pickedDay);

            if (dateType == DATE_FROM) {
                selectedFromDate = calendar1.getTimeInMillis();
            } else {
                selectedToDate = calendar1.getTimeInMillis();
            }
            (dateType == DATE_FROM ? tv_dateFrom : tv_dateTo).setText(Utils.getDateAndTimeFromMiliSecondsByFormat(calendar1.getTimeInMillis(), "yyyy-MM-dd"));
        }, year, month, day);

        // The from date may not fall before the order's planned start or after a chosen to date.
        // The to date's minimum is the later of the planned start and the chosen from date.
        // Because selectedFromDate starts at -1, the planned start wins until a from date is
        // picked. Example: a planned start on day 10 and a from date on day 12 give a to-date
        // minimum of day 12.
        if (dateType == DATE_FROM) {
            dialog.getDatePicker().setMinDate(transportOrder.getPlannedStartTimeMilliSec());
            if (selectedToDate > -1) {
                dialog.getDatePicker().setMaxDate(selectedToDate);
            }
        } else {
            dialog.getDatePicker().setMinDate(transportOrder.getPlannedStartTimeMilliSec() > selectedFromDate ? transportOrder.getPlannedStartTimeMilliSec() : selectedFromDate);
        }
        dialog.show();
    }

}
